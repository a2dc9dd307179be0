package com.alrarix.models;

public final class R {
    private R() {}

    public static final class color {
        public static final int color_accessibility = 2131099762;

        public static final int color_background_banner = 2131099765;

        public static final int color_background_card = 2131099766;

        public static final int color_background_gradient = 2131099767;

        public static final int color_brand_primary_dark = 2131099770;

        public static final int color_brand_primary_darkest = 2131099771;

        public static final int color_brand_primary_light = 2131099772;

        public static final int color_brand_primary_lightest = 2131099773;

        public static final int color_brand_primary_medium = 2131099774;

        public static final int color_neutral_cero = 2131099787;

        public static final int color_neutral_cincuenta = 2131099788;

        public static final int color_neutral_cuatrocientos = 2131099789;

        public static final int color_neutral_doscientos = 2131099790;

        public static final int color_neutral_mil = 2131099791;

        public static final int color_neutral_novecientos = 2131099792;

        public static final int color_neutral_ochocientos = 2131099793;

        public static final int color_neutral_quinientos = 2131099797;

        public static final int color_neutral_seiscientoscincuenta = 2131099798;

        public static final int color_support_danger_dark = 2131099799;

        public static final int color_support_danger_light = 2131099800;

        public static final int color_support_highlight_dark = 2131099801;

        public static final int color_support_highlight_darkest = 2131099802;

        public static final int color_support_highlight_light = 2131099803;

        public static final int color_support_highlight_lightest = 2131099804;

        public static final int color_support_highlight_medium = 2131099805;

        public static final int color_support_success_dark = 2131099806;

        public static final int color_support_success_light = 2131099807;

        public static final int placeholder_background_color = 2131100534;

        public static final int placeholder_icon_color = 2131100535;

        private color() {}
    }

    public static final class dimen {
        public static final int addons_md = 2131165267;

        public static final int addons_sm = 2131165268;

        public static final int artist_lg = 2131165276;

        public static final int artist_md = 2131165277;

        public static final int artist_sm = 2131165279;

        public static final int artist_xl = 2131165282;

        public static final int artist_xs = 2131165283;

        public static final int artist_xxs = 2131165284;

        public static final int artist_xxxs = 2131165285;

        public static final int artist_xxxxs = 2131165286;

        public static final int background_md = 2131165291;

        public static final int background_sm = 2131165292;

        public static final int banner_lg = 2131165293;

        public static final int banner_sm = 2131165294;

        public static final int banner_xl = 2131165295;

        public static final int banner_xxl = 2131165296;

        public static final int buy_md = 2131165304;

        public static final int buy_sm = 2131165305;

        public static final int contents_lg = 2131165375;

        public static final int contents_md = 2131165376;

        public static final int contents_sm = 2131165377;

        public static final int contents_xl = 2131165378;

        public static final int cover_lg = 2131165380;

        public static final int cover_md = 2131165381;

        public static final int cover_sm = 2131165387;

        public static final int cover_xl = 2131165388;

        public static final int cover_xs = 2131165389;

        public static final int cover_xxl = 2131165390;

        public static final int cover_xxxl = 2131165391;

        public static final int cover_xxxs = 2131165392;

        public static final int cover_xxxxs = 2131165393;

        public static final int cover_xxxxxs = 2131165394;

        public static final int dot_sm = 2131165449;

        public static final int events_lg = 2131165453;

        public static final int events_md = 2131165454;

        public static final int events_sm = 2131165455;

        public static final int events_xl = 2131165456;

        public static final int input_lg = 2131165583;

        public static final int list_sm = 2131165593;

        public static final int list_xs = 2131165594;

        public static final int margin_lg = 2131165901;

        public static final int margin_md = 2131165902;

        public static final int margin_ml = 2131165903;

        public static final int margin_sm = 2131165905;

        public static final int margin_xl = 2131165906;

        public static final int margin_xs = 2131165907;

        public static final int margin_xxl = 2131165908;

        public static final int margin_xxs = 2131165909;

        public static final int margin_xxxl = 2131165910;

        public static final int margin_xxxs = 2131165911;

        public static final int margin_xxxxl = 2131165912;

        public static final int nav_sm = 2131166243;

        public static final int negative_md = 2131166247;

        public static final int negative_sm = 2131166248;

        public static final int playlist_lg = 2131166280;

        public static final int playlist_md = 2131166281;

        public static final int playlist_sm = 2131166282;

        public static final int playlist_xl = 2131166283;

        public static final int playlist_xs = 2131166284;

        public static final int progress_sm = 2131166298;

        public static final int size_button_lg = 2131166339;

        public static final int size_button_md = 2131166340;

        public static final int size_button_sm = 2131166341;

        public static final int size_button_xl = 2131166343;

        public static final int size_button_xxl = 2131166344;

        public static final int size_icon_lg = 2131166345;

        public static final int size_icon_md = 2131166346;

        public static final int size_icon_sm = 2131166347;

        public static final int size_icon_xl = 2131166348;

        public static final int size_icon_xxl = 2131166349;

        public static final int size_onboarding_box_lg = 2131166352;

        public static final int size_onboarding_box_md = 2131166353;

        public static final int size_onboarding_box_sm = 2131166354;

        public static final int size_onboarding_box_xl = 2131166355;

        public static final int size_onboarding_box_xxl = 2131166356;

        public static final int size_onboarding_box_xxxl = 2131166357;

        public static final int toggle_md = 2131166376;

        public static final int toggle_sm = 2131166377;

        private dimen() {}
    }

    public static final class drawable {
        public static final int banner_artist_medium = 2131230866;

        public static final int button_lg = 2131230927;

        public static final int button_md = 2131230928;

        public static final int button_xxs = 2131230939;

        public static final int button_xxxs = 2131230940;

        public static final int card_artist_md = 2131230942;

        public static final int card_artist_sm = 2131230943;

        public static final int card_artist_xs = 2131230944;

        public static final int card_artist_xxxs = 2131230945;

        public static final int card_artist_xxxxs = 2131230946;

        public static final int check_md = 2131231032;

        public static final int cm_placeholder_album = 2131231046;

        public static final int cm_placeholder_artist = 2131231047;

        public static final int cm_placeholder_avatar = 2131231048;

        public static final int cm_placeholder_country = 2131231050;

        public static final int cm_placeholder_event = 2131231051;

        public static final int cm_placeholder_genre = 2131231052;

        public static final int cm_placeholder_musical_icon = 2131231054;

        public static final int cm_placeholder_playlist = 2131231056;

        public static final int cm_placeholder_vip = 2131231059;

        public static final int cm_widget_placeholder_artist = 2131231060;

        public static final int cm_widget_placeholder_playlist = 2131231061;

        public static final int cm_widget_placeholder_radio = 2131231062;

        public static final int divider_thin = 2131231122;

        public static final int icon_big = 2131231571;

        public static final int icon_medium = 2131231610;

        public static final int icon_thin = 2131231614;

        public static final int input_xs = 2131231632;

        public static final int ic_place_holder_album = 2131231832;

        public static final int ic_place_holder_banner_playlists = 2131231833;

        public static final int ic_place_holder_eventos = 2131231834;

        public static final int place_holder_playlists = 2131231835;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 2132082837;

        public static final int share_artist_subtitle = 2132084036;

        public static final int share_dj_subtitle = 2132084037;

        public static final int share_radio_subtitle = 2132084041;

        public static final int user_agent = 2132084318;

        private string() {}
    }
}
