package com.example.playermanager;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent;
        public static final int colorPrimary = 2131099760;
        public static final int colorPrimaryDark = 2131099761;
        public static final int exo_bottom_bar_background = 2131099897;

        static {
            colorAccent = 2131099758;
        }
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int p4 = 2131166267;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int cm_placeholder_addon;
        public static final int cm_placeholder_music;
        public static final int cm_placeholder_player_dj;
        public static final int cm_placeholder_podcast;
        public static final int cm_placeholder_radio;
        public static final int ic_back = 2131231236;
        public static final int ic_favorite_rounded = 2131231294;
        public static final int ic_forward = 2131231314;
        public static final int ic_noti;
        public static final int ic_play = 2131231532;
        public static final int ic_rewind = 2131231544;
        public static final int ic_substittle_button = 2131231552;
        public static final int pm_ic_next = 2131231815;
        public static final int pm_ic_previous = 2131231821;
        public static final int pm_next_interval = 2131231831;

        static {
            cm_placeholder_addon = 2131231045;
            cm_placeholder_music = 2131231053;
            cm_placeholder_player_dj = 2131231055;
            cm_placeholder_podcast = 2131231057;
            cm_placeholder_radio = 2131231058;
            ic_noti = 2131231525;
        }
    }

    public static final class id {
        private id() {
        }

        public static final int RelativeLayout1 = 2131427336;
        public static final int btn_back = 2131427518;
        public static final int condensedContent = 2131427678;
        public static final int exo_top_bar = 2131427904;
        public static final int main_title = 2131428240;
        public static final int openedContent = 2131428460;
        public static final int pm_add_to_playlist = 2131428500;
        public static final int pm_container_buttons = 2131428502;
        public static final int pm_container_controls = 2131428503;
        public static final int pm_container_info = 2131428504;
        public static final int pm_container_seek = 2131428505;
        public static final int pm_container_title_bar = 2131428506;
        public static final int pm_container_volume = 2131428507;
        public static final int pm_cover_art = 2131428508;
        public static final int pm_decrease_volume = 2131428509;
        public static final int pm_devices = 2131428510;
        public static final int pm_download = 2131428511;
        public static final int pm_favorite = 2131428513;
        public static final int pm_increase_volume = 2131428514;
        public static final int pm_logo = 2131428515;
        public static final int pm_mini_container_controls = 2131428517;
        public static final int pm_mini_container_info = 2131428518;
        public static final int pm_mini_cover_art = 2131428519;
        public static final int pm_mini_favorite = 2131428520;
        public static final int pm_mini_next = 2131428521;
        public static final int pm_mini_play_pause = 2131428522;
        public static final int pm_mini_prev = 2131428523;
        public static final int pm_mini_seek = 2131428524;
        public static final int pm_mini_subtitle = 2131428525;
        public static final int pm_mini_title = 2131428526;
        public static final int pm_next = 2131428527;
        public static final int pm_next_interval = 2131428528;
        public static final int pm_open_close_player = 2131428529;
        public static final int pm_play_pause = 2131428531;
        public static final int pm_prev = 2131428532;
        public static final int pm_prev_interval = 2131428533;
        public static final int pm_radio = 2131428534;
        public static final int pm_repeat = 2131428535;
        public static final int pm_seek = 2131428536;
        public static final int pm_share = 2131428537;
        public static final int pm_show_playlist = 2131428538;
        public static final int pm_shuffle = 2131428539;
        public static final int pm_speed_change = 2131428540;
        public static final int pm_subtitle = 2131428541;
        public static final int pm_time_elapsed = 2131428542;
        public static final int pm_time_left = 2131428543;
        public static final int pm_timer = 2131428544;
        public static final int pm_title = 2131428545;
        public static final int pm_volume = 2131428546;
        public static final int spv_player_view = 2131428748;
    }

    public static final class integer {
        private integer() {
        }

        public static final int ad_companion_height;
        public static final int ad_companion_width;

        static {
            ad_companion_height = 2131492866;
            ad_companion_width = 2131492867;
        }
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_addon_player = 2131623968;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name;
        public static final int audio = 2132082840;
        public static final int channel_name_podcast;
        public static final int channel_name_tracks;
        public static final int enable_random_adaptation = 2132083154;
        public static final int error_drm_not_supported = 2132083174;
        public static final int error_drm_unknown = 2132083175;
        public static final int error_drm_unsupported_scheme = 2132083176;
        public static final int error_instantiating_decoder = 2132083178;
        public static final int error_no_decoder = 2132083183;
        public static final int error_no_secure_decoder = 2132083184;
        public static final int error_querying_decoders = 2132083186;
        public static final int error_unsupported_audio = 2132083187;
        public static final int error_unsupported_video = 2132083188;
        public static final int ima_not_loaded = 2132083390;
        public static final int retry = 2132083988;
        public static final int sample_list_load_error = 2132084006;
        public static final int selection_default = 2132084030;
        public static final int selection_disabled = 2132084031;
        public static final int storage_permission_denied = 2132084086;
        public static final int text = 2132084145;
        public static final int unexpected_intent_action = 2132084310;
        public static final int user_agent;
        public static final int video = 2132084339;

        static {
            app_name = 2132082837;
            channel_name_podcast = 2132082954;
            channel_name_tracks = 2132082955;
            user_agent = 2132084318;
        }
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2132148240;
        public static final int ExoStyledControls_Button_Bottom_CC = 2132148586;
        public static final int ExoStyledControls_Button_Center_FfwdWithAmount = 2132148596;
        public static final int ExoStyledControls_Button_Center_PlayPause = 2132148598;
        public static final int ExoStyledControls_Button_Center_RewWithAmount = 2132148600;
        public static final int ExoStyledControls_TimeBar = 2132148601;
        public static final int VideoPlayerTitle = 2132149283;
    }
}
