package com.talroto.sdk.oaid;

public final class R {
    private R() {
    }

    public static final class animator {
        public static final int sim_objanima = 2130837504;

        private animator() {
        }
    }

    public static final class drawable {
        public static final int sdk_splash_land = 2130968577;
        public static final int sdk_splash_port = 2130968578;
        public static final int sim_fillet_white_bg = 2130968589;
        public static final int sim_go_back = 2130968610;
        public static final int sim_update_progressbar = 2130968626;
        public static final int sim_web_close = 2130968627;
        public static final int talroto_loading_progress = 2130968629;
        public static final int talroto_mid_b_bg = 2130968630;
        public static final int talroto_mid_selector_btn = 2130968631;
        public static final int talroto_mid_selector_cancel_btn = 2130968632;
        public static final int wk_loading_bg = 2130968633;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottom = 2131034114;
        public static final int cancel = 2131034116;
        public static final int confirm = 2131034117;
        public static final int header = 2131034123;
        public static final int hide_btn = 2131034124;
        public static final int hide_view = 2131034125;
        public static final int layout_exit_btns = 2131034127;
        public static final int layout_tips_btns = 2131034128;
        public static final int layout_title = 2131034129;
        public static final int loading = 2131034130;
        public static final int message = 2131034134;
        public static final int progress = 2131034136;
        public static final int progress_view = 2131034137;
        public static final int progressbar = 2131034138;
        public static final int sim_btn_enter_bbs = 2131034144;
        public static final int sim_btn_exit_game = 2131034145;
        public static final int sim_exit_bg = 2131034150;
        public static final int sim_float_dialog_line = 2131034153;
        public static final int sim_img_exit_res = 2131034163;
        public static final int sim_img_notice_close = 2131034164;
        public static final int sim_layout_notice_title = 2131034165;
        public static final int sim_notice_dialog_close = 2131034211;
        public static final int sim_text_notice_title = 2131034215;
        public static final int sim_tips_dialog_cancel = 2131034216;
        public static final int sim_tips_dialog_confirm = 2131034217;
        public static final int sim_tips_dialog_message = 2131034218;
        public static final int sim_tips_title = 2131034219;
        public static final int sim_webview_notice = 2131034220;
        public static final int stop_start_btn = 2131034222;
        public static final int tv_content = 2131034225;
        public static final int tv_main = 2131034226;
        public static final int update_notice = 2131034227;
        public static final int update_size = 2131034228;
        public static final int wk_policy_bg = 2131034230;
        public static final int xy_img_notice_close = 2131034231;
        public static final int xy_layout_webview_title = 2131034232;
        public static final int xy_text_notice_title = 2131034233;
        public static final int yqgame_item_layout = 2131034234;

        private id() {
        }
    }

    public static final class layout {
        public static final int sim_confirm_dialog = 2131099651;
        public static final int sim_exit_dialog = 2131099653;
        public static final int sim_notice_dialog = 2131099664;
        public static final int sim_progress_dialog = 2131099666;
        public static final int sim_tips_dialog = 2131099668;
        public static final int sim_update_layout = 2131099669;
        public static final int wk_common_title_webview = 2131099670;
        public static final int wk_privacy_policy_view = 2131099671;

        private layout() {
        }
    }

    public static final class style {
        public static final int sim_Mdialog = 2131230720;
        public static final int sim_common_Mdialog = 2131230722;
        public static final int sim_progressDialog = 2131230724;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_provider_paths = 2131296256;

        private xml() {
        }
    }
}
