package com.jalrato.parentcontrol;

public final class R {
    private R() {
    }
    public static final class id {
        private id() {
        }

        public static final int unitySurfaceView = 2130771968;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int app_icon = 2130837504;
        public static final int app_icon_round = 2130837505;
        public static final int ic_launcher_background = 2130837506;
        public static final int ic_launcher_foreground = 2130837507;
    }

    public static final class string {
        private string() {
        }

        public static final int AUTH_REQUIRE_TITLE = 2130903040;
        public static final int CHOOSE_IMAGE = 2130903041;
        public static final int DOWNLOAD_COMPLETED = 2130903042;
        public static final int DOWNLOAD_DESCRIPTION = 2130903043;
        public static final int DOWNLOAD_STARTED = 2130903044;
        public static final int EXTERNAL_WRITE_PERMISSION_LACK = 2130903045;
        public static final int FreeformWindowOrientation_landscape = 2130903046;
        public static final int FreeformWindowOrientation_portrait = 2130903047;
        public static final int FreeformWindowSize_maximize = 2130903048;
        public static final int FreeformWindowSize_phone = 2130903049;
        public static final int FreeformWindowSize_tablet = 2130903050;
        public static final int INVALID_URL = 2130903051;
        public static final int LOADING = 2130903052;
        public static final int PASSWORD = 2130903053;
        public static final int SAVE_IMAGE = 2130903054;
        public static final int USERNAME = 2130903055;
        public static final int app_name = 2130903056;
        public static final int exo_download_completed = 2130903057;
        public static final int exo_download_description = 2130903058;
        public static final int exo_download_downloading = 2130903059;
        public static final int exo_download_failed = 2130903060;
        public static final int exo_download_notification_channel_name = 2130903061;
        public static final int exo_download_paused = 2130903062;
        public static final int exo_download_paused_for_network = 2130903063;
        public static final int exo_download_paused_for_wifi = 2130903064;
        public static final int exo_download_removing = 2130903065;
        public static final int game_view_content_description = 2130903066;
    }

    public static final class style {
        private style() {
        }

        public static final int BaseUnityTheme = 2130968576;
        public static final int UnityThemeSelector = 2130968577;
        public static final int UnityThemeSelector_Translucent = 2130968578;
    }

    public static final class xml {
        private xml() {
        }

        public static final int provider_paths = 2131034112;
    }
}
