package com.talroto.sdk.video;

public final class R {
    private R() {
    }

    public static final class animator {
        public static final int sim_objanima = 2130837504;

        private animator() {
        }
    }

    public static final class drawable {
        public static final int splash_ad = 2131034172;

        private drawable() {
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

    public static final class id {
        public static final int bottom = 2131099649;

        private id() {
        }
    }
}
