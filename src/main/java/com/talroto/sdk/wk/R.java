package com.talroto.sdk.wk;

public final class R {


    private R() {
    }

    public static final class anim {
        public static final int sim_fw_left_in = 0x7f010000;
        public static final int sim_fw_left_out = 0x7f010001;
        public static final int sim_top_in_anim = 0x7f010002;
        public static final int sim_top_out_anim = 0x7f010003;

        private anim() {
        }
    }

    public static final class animator {
        public static final int sim_objanima = 0x7f020000;

        private animator() {
        }
    }

    public static final class color {
        public static final int sim_auxi_color = 0x7f030000;
        public static final int sim_bg_listview_color_select = 0x7f030001;
        public static final int sim_black = 0x7f030002;
        public static final int sim_bule_color = 0x7f030003;
        public static final int sim_bule_color_press = 0x7f030004;
        public static final int sim_cancel_color = 0x7f030005;
        public static final int sim_color_black = 0x7f030006;
        public static final int sim_color_white = 0x7f030007;
        public static final int sim_dimgray_color = 0x7f030008;
        public static final int sim_float_title_color = 0x7f030009;
        public static final int sim_gray_color = 0x7f03000a;
        public static final int sim_gray_txt_color = 0x7f03000b;
        public static final int sim_line_color = 0x7f03000c;
        public static final int sim_line_color_deep = 0x7f03000d;
        public static final int sim_main_text_color = 0x7f03000e;
        public static final int sim_red_color = 0x7f03000f;

        private color() {
        }
    }

    public static final class drawable {
        public static final int sdk_splash_land = 0x7f040001;
        public static final int sdk_splash_port = 0x7f040002;
        public static final int sim_checkbox_icon = 0x7f040003;
        public static final int sim_checkbox_icon_nike = 0x7f040004;
        public static final int sim_checkbox_white = 0x7f040005;
        public static final int sim_close_eye_icon = 0x7f040006;
        public static final int sim_close_icon = 0x7f040007;
        public static final int sim_close_icon_gary = 0x7f040008;
        public static final int sim_drop_down_icon = 0x7f04000a;
        public static final int sim_edit_bg = 0x7f04000b;
        public static final int sim_eye_open_icon = 0x7f04000c;
        public static final int sim_fillet_white_bg = 0x7f04000d;
        public static final int sim_float_button_icon = 0x7f04000e;
        public static final int sim_float_button_icon_tips_l = 0x7f04000f;
        public static final int sim_float_button_icon_tips_r = 0x7f040010;
        public static final int sim_float_gift_icon_f = 0x7f040011;
        public static final int sim_float_gift_icon_t = 0x7f040012;
        public static final int sim_float_icon_inleft = 0x7f040013;
        public static final int sim_float_icon_inright = 0x7f040014;
        public static final int sim_float_id_icon = 0x7f040015;
        public static final int sim_float_more_icon_f = 0x7f040016;
        public static final int sim_float_more_icon_t = 0x7f040017;
        public static final int sim_float_selector_img_floattitle = 0x7f040018;
        public static final int sim_float_selector_img_gift = 0x7f040019;
        public static final int sim_float_selector_img_more = 0x7f04001a;
        public static final int sim_float_selector_img_service = 0x7f04001b;
        public static final int sim_float_selector_img_user = 0x7f04001c;
        public static final int sim_float_selector_txt = 0x7f04001d;
        public static final int sim_float_service_icon_f = 0x7f04001e;
        public static final int sim_float_service_icon_t = 0x7f04001f;
        public static final int sim_float_user_icon_f = 0x7f040020;
        public static final int sim_float_user_icon_t = 0x7f040021;
        public static final int sim_go_back = 0x7f040022;
        public static final int sim_loading_out = 0x7f040023;
        public static final int sim_login_bg = 0x7f040024;
        public static final int sim_login_bg_n = 0x7f040025;
        public static final int sim_login_pwd_icon = 0x7f040026;
        public static final int sim_login_user_icon = 0x7f040027;
        public static final int sim_logo = 0x7f040028;
        public static final int sim_logo_progress = 0x7f040029;
        public static final int sim_message_icon = 0x7f04002a;
        public static final int sim_open_eye_icon = 0x7f04002b;
        public static final int sim_phone_icon = 0x7f04002c;
        public static final int sim_selector_btn_bg = 0x7f04002e;
        public static final int sim_selector_btn_pure_bg = 0x7f04002f;
        public static final int sim_selector_cancel_bg = 0x7f040030;
        public static final int sim_update_progressbar = 0x7f040032;
        public static final int sim_web_close = 0x7f040033;
        public static final int talroto_loading_progress = 0x7f040035;
        public static final int talroto_mid_b_bg = 0x7f040036;
        public static final int talroto_mid_selector_btn = 0x7f040037;
        public static final int talroto_mid_selector_cancel_btn = 0x7f040038;
        public static final int wk_loading_bg = 0x7f040039;

        private drawable() {
        }
    }

    public static final class id {
        public static final int account = 0x7f050000;
        public static final int accountTv = 0x7f050001;
        public static final int bottom = 0x7f050002;
        public static final int btn_changeAccount = 0x7f050003;
        public static final int cancel = 0x7f050004;
        public static final int confirm = 0x7f050005;
        public static final int content = 0x7f050006;
        public static final int delete = 0x7f050007;
        public static final int dialog_bg = 0x7f050009;
        public static final int fw_content = 0x7f05000a;
        public static final int header = 0x7f05000b;
        public static final int hide_btn = 0x7f05000c;
        public static final int hide_view = 0x7f05000d;
        public static final int layout_change_account_title = 0x7f05000e;
        public static final int layout_exit_btns = 0x7f05000f;
        public static final int layout_tips_btns = 0x7f050010;
        public static final int layout_title = 0x7f050011;
        public static final int loading = 0x7f050012;
        public static final int login3 = 0x7f050013;
        public static final int login4 = 0x7f050014;
        public static final int login6 = 0x7f050015;
        public static final int message = 0x7f050016;
        public static final int policy = 0x7f050017;
        public static final int progress = 0x7f050018;
        public static final int progress_view = 0x7f050019;
        public static final int progressbar = 0x7f05001a;
        public static final int pwdTv = 0x7f05001b;
        public static final int sdkVersion = 0x7f05001c;
        public static final int sim_auto_layout = 0x7f05001d;
        public static final int sim_bindphone_tips = 0x7f05001f;
        public static final int sim_btn_enter_bbs = 0x7f050020;
        public static final int sim_btn_exit_game = 0x7f050021;
        public static final int sim_cert_completeBtn = 0x7f050022;
        public static final int sim_cert_name = 0x7f050023;
        public static final int sim_cert_userId = 0x7f050024;
        public static final int sim_close_btn = 0x7f050025;
        public static final int sim_exit_bg = 0x7f050026;
        public static final int sim_find_pwd_txt = 0x7f050027;
        public static final int sim_float_account_bt = 0x7f050028;
        public static final int sim_float_dialog_line = 0x7f050029;
        public static final int sim_float_gift_bt = 0x7f05002a;
        public static final int sim_float_main_progress = 0x7f05002b;
        public static final int sim_float_more_bt = 0x7f05002c;
        public static final int sim_float_service_bt = 0x7f05002d;
        public static final int sim_fw_ml_container_rl = 0x7f05002e;
        public static final int sim_fw_ml_content_rl = 0x7f05002f;
        public static final int sim_fw_ml_side_ll = 0x7f050030;
        public static final int sim_fw_over_layout = 0x7f050031;
        public static final int sim_img_exit_res = 0x7f050033;
        public static final int sim_img_notice_close = 0x7f050034;
        public static final int sim_layout_notice_title = 0x7f050035;
        public static final int sim_line = 0x7f050036;
        public static final int sim_login_byphone_loginBtn = 0x7f050037;
        public static final int sim_login_close = 0x7f050038;
        public static final int sim_login_close_btn = 0x7f050039;
        public static final int sim_login_find_pwd_Btn = 0x7f05003a;
        public static final int sim_login_find_pwd_eye = 0x7f05003b;
        public static final int sim_login_find_pwd_getVerificationCode = 0x7f05003c;
        public static final int sim_login_find_pwd_pwd = 0x7f05003d;
        public static final int sim_login_find_pwd_userPhone = 0x7f05003e;
        public static final int sim_login_find_pwd_verificationCode = 0x7f05003f;
        public static final int sim_login_forgetpwd_tv = 0x7f050040;
        public static final int sim_login_getVerificationCode = 0x7f050041;
        public static final int sim_login_home = 0x7f050042;
        public static final int sim_login_home_arrow = 0x7f050043;
        public static final int sim_login_home_arrowR1 = 0x7f050044;
        public static final int sim_login_home_by_phone = 0x7f050045;
        public static final int sim_login_home_fastRegister = 0x7f050046;
        public static final int sim_login_home_forgetPwd = 0x7f050047;
        public static final int sim_login_home_loginBtn = 0x7f050048;
        public static final int sim_login_home_logo = 0x7f050049;
        public static final int sim_login_home_phoneReg = 0x7f05004a;
        public static final int sim_login_home_pwd = 0x7f05004b;
        public static final int sim_login_home_regaccount = 0x7f05004c;
        public static final int sim_login_home_username = 0x7f05004d;
        public static final int sim_login_pb_btn = 0x7f05004e;
        public static final int sim_login_pb_getVerificationCode = 0x7f05004f;
        public static final int sim_login_pb_userPhone = 0x7f050050;
        public static final int sim_login_pb_verificationCode = 0x7f050051;
        public static final int sim_login_phonereg_eye = 0x7f050052;
        public static final int sim_login_phonereg_getVerificationCode = 0x7f050053;
        public static final int sim_login_phonereg_loginBtn = 0x7f050054;
        public static final int sim_login_phonereg_pwd = 0x7f050055;
        public static final int sim_login_phonereg_userPhone = 0x7f050056;
        public static final int sim_login_phonereg_verificationCode = 0x7f050057;
        public static final int sim_login_pwd_eye = 0x7f050058;
        public static final int sim_login_reg_accountCod = 0x7f050059;
        public static final int sim_login_reg_eye = 0x7f05005a;
        public static final int sim_login_reg_phoneRegister = 0x7f05005b;
        public static final int sim_login_reg_pwd = 0x7f05005c;
        public static final int sim_login_reg_registerBtn = 0x7f05005d;
        public static final int sim_login_title = 0x7f05005e;
        public static final int sim_login_uname_layout = 0x7f05005f;
        public static final int sim_login_user_agree = 0x7f050060;
        public static final int sim_login_user_phone = 0x7f050061;
        public static final int sim_login_verificationCode = 0x7f050062;
        public static final int sim_notice_dialog_close = 0x7f050063;
        public static final int sim_regist_user_aggrement = 0x7f050064;
        public static final int sim_regist_user_policy = 0x7f050065;
        public static final int sim_text_notice_title = 0x7f050067;
        public static final int sim_tips_dialog_cancel = 0x7f050068;
        public static final int sim_tips_dialog_confirm = 0x7f050069;
        public static final int sim_tips_dialog_message = 0x7f05006a;
        public static final int sim_tips_title = 0x7f05006b;
        public static final int sim_webview_notice = 0x7f05006c;
        public static final int stop_start_btn = 0x7f05006e;
        public static final int textView2 = 0x7f05006f;
        public static final int text_account = 0x7f050070;
        public static final int tv_content = 0x7f050071;
        public static final int tv_main = 0x7f050072;
        public static final int update_notice = 0x7f050073;
        public static final int update_size = 0x7f050074;
        public static final int user = 0x7f050075;
        public static final int wk_policy_bg = 0x7f050076;
        public static final int xy_img_notice_close = 0x7f050077;
        public static final int xy_layout_webview_title = 0x7f050078;
        public static final int xy_text_notice_title = 0x7f050079;
        public static final int yqgame_item_layout = 0x7f05007a;

        private id() {
        }
    }

    public static final class layout {
        public static final int sim_account_item = 0x7f060000;
        public static final int sim_auto_login_view = 0x7f060001;
        public static final int sim_certification_view = 0x7f060002;
        public static final int sim_confirm_dialog = 0x7f060003;
        public static final int sim_exit_dialog = 0x7f060005;
        public static final int sim_float_main_layout = 0x7f060006;
        public static final int sim_float_main_layout2023 = 0x7f060007;
        public static final int sim_login_agreement = 0x7f060009;
        public static final int sim_login_by_phone = 0x7f06000a;
        public static final int sim_login_dialog = 0x7f06000b;
        public static final int sim_login_find_account = 0x7f06000c;
        public static final int sim_login_home_view = 0x7f06000d;
        public static final int sim_login_reg = 0x7f06000e;
        public static final int sim_login_reg_by_phone = 0x7f06000f;
        public static final int sim_notice_dialog = 0x7f060010;
        public static final int sim_phone_binding = 0x7f060011;
        public static final int sim_progress_dialog = 0x7f060012;
        public static final int sim_save_pwd_img = 0x7f060013;
        public static final int sim_tips_dialog = 0x7f060014;
        public static final int sim_update_layout = 0x7f060015;
        public static final int wk_common_title_webview = 0x7f060016;
        public static final int wk_privacy_policy_view = 0x7f060017;

        private layout() {
        }
    }

    public static final class style {
        public static final int sim_Mdialog = 0x7f080000;
        public static final int sim_MyCheckBox = 0x7f080001;
        public static final int sim_common_Mdialog = 0x7f080002;
        public static final int sim_main_menu_animstyle = 0x7f080003;
        public static final int sim_progressDialog = 0x7f080004;
        public static final int sim_sim_top_animstyle = 0x7f080005;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_provider_paths = 0x7f090000;

        private xml() {
        }
    }
}
