package com.talroto.sdk.core;

public final class R {
    private R() {}
    public static final class animator {
        private animator() {}
        public static final int sim_objanima=0x7f020000;
    }
    public static final class drawable {
        private drawable() {}
        public static final int sdk_splash_land=0x7f040001;
        public static final int sdk_splash_port=0x7f040002;
        public static final int sim_fillet_white_bg=0x7f04000d;
        public static final int sim_go_back=0x7f040022;
        public static final int sim_update_progressbar=0x7f040032;
        public static final int sim_web_close=0x7f040033;
        public static final int talroto_loading_progress=0x7f040035;
        public static final int talroto_mid_b_bg=0x7f040036;
        public static final int talroto_mid_selector_btn=0x7f040037;
        public static final int talroto_mid_selector_cancel_btn=0x7f040038;
        public static final int wk_loading_bg=0x7f040039;
    }
    public static final class id {
        private id() {}
        public static final int bottom=0x7f050002;
        public static final int cancel=0x7f050004;
        public static final int confirm=0x7f050005;
        public static final int header=0x7f05000b;
        public static final int hide_btn=0x7f05000c;
        public static final int hide_view=0x7f05000d;
        public static final int layout_exit_btns=0x7f05000f;
        public static final int layout_tips_btns=0x7f050010;
        public static final int layout_title=0x7f050011;
        public static final int loading=0x7f050012;
        public static final int message=0x7f050016;
        public static final int progress=0x7f050018;
        public static final int progress_view=0x7f050019;
        public static final int progressbar=0x7f05001a;
        public static final int sim_btn_enter_bbs=0x7f050020;
        public static final int sim_btn_exit_game=0x7f050021;
        public static final int sim_exit_bg=0x7f050026;
        public static final int sim_float_dialog_line=0x7f050029;
        public static final int sim_img_exit_res=0x7f050033;
        public static final int sim_img_notice_close=0x7f050034;
        public static final int sim_layout_notice_title=0x7f050035;
        public static final int sim_notice_dialog_close=0x7f050063;
        public static final int sim_text_notice_title=0x7f050067;
        public static final int sim_tips_dialog_cancel=0x7f050068;
        public static final int sim_tips_dialog_confirm=0x7f050069;
        public static final int sim_tips_dialog_message=0x7f05006a;
        public static final int sim_tips_title=0x7f05006b;
        public static final int sim_webview_notice=0x7f05006c;
        public static final int stop_start_btn=0x7f05006e;
        public static final int tv_content=0x7f050071;
        public static final int tv_main=0x7f050072;
        public static final int update_notice=0x7f050073;
        public static final int update_size=0x7f050074;
        public static final int wk_policy_bg=0x7f050076;
        public static final int xy_img_notice_close=0x7f050077;
        public static final int xy_layout_webview_title=0x7f050078;
        public static final int xy_text_notice_title=0x7f050079;
        public static final int yqgame_item_layout=0x7f05007a;
    }
    public static final class layout {
        private layout() {}
        public static final int sim_confirm_dialog=0x7f060003;
        public static final int sim_exit_dialog=0x7f060005;
        public static final int sim_notice_dialog=0x7f060010;
        public static final int sim_progress_dialog=0x7f060012;
        public static final int sim_tips_dialog=0x7f060014;
        public static final int sim_update_layout=0x7f060015;
        public static final int wk_common_title_webview=0x7f060016;
        public static final int wk_privacy_policy_view=0x7f060017;
    }
    public static final class style {
        private style() {}
        public static final int sim_Mdialog=0x7f080000;
        public static final int sim_common_Mdialog=0x7f080002;
        public static final int sim_progressDialog=0x7f080004;
    }
    public static final class xml {
        private xml() {}
        public static final int file_provider_paths=0x7f090000;
    }
}
