package de.seltato.utils;

public final class R {
    public static final class string {
        public static final int app_name = 2131755046;
        public static final int cancel = 2131755274;
        public static final int common_google_play_services_enable_button = 2131755325;
        public static final int common_google_play_services_enable_text = 2131755326;
        public static final int common_google_play_services_enable_title = 2131755327;
        public static final int common_google_play_services_install_button = 2131755328;
        public static final int common_google_play_services_install_text = 2131755329;
        public static final int common_google_play_services_install_title = 2131755330;
        public static final int common_google_play_services_notification_channel_name = 2131755331;
        public static final int common_google_play_services_notification_ticker = 2131755332;
        public static final int common_google_play_services_unknown_issue = 2131755333;
        public static final int common_google_play_services_unsupported_text = 2131755334;
        public static final int common_google_play_services_update_button = 2131755335;
        public static final int common_google_play_services_update_text = 2131755336;
        public static final int common_google_play_services_update_title = 2131755337;
        public static final int common_google_play_services_updating_text = 2131755338;
        public static final int common_google_play_services_wear_update_text = 2131755339;
        public static final int common_open_on_phone = 2131755340;
        public static final int common_signin_button_text = 2131755341;
        public static final int common_signin_button_text_long = 2131755342;
        public static final int gcm_fallback_notification_channel_label = 2131755429;
        public static final int missing_service_error = 2131755448;
        public static final int ok = 2131755484;
        public static final int status_bar_notification_info_overflow = 2131755522;
    }
}
