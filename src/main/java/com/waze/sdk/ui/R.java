package com.waze.sdk.ui;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int enableBluetoothCheck = com.draralor.imk.lib.R.attr.enableBluetoothCheck;
        public static final int font = com.draralor.imk.lib.R.attr.font;
        public static final int fontProviderAuthority = com.draralor.imk.lib.R.attr.fontProviderAuthority;
        public static final int fontProviderCerts = com.draralor.imk.lib.R.attr.fontProviderCerts;
        public static final int fontProviderFetchStrategy = com.draralor.imk.lib.R.attr.fontProviderFetchStrategy;
        public static final int fontProviderFetchTimeout = com.draralor.imk.lib.R.attr.fontProviderFetchTimeout;
        public static final int fontProviderPackage = com.draralor.imk.lib.R.attr.fontProviderPackage;
        public static final int fontProviderQuery = com.draralor.imk.lib.R.attr.fontProviderQuery;
        public static final int fontStyle = com.draralor.imk.lib.R.attr.fontStyle;
        public static final int fontWeight = com.draralor.imk.lib.R.attr.fontWeight;
        public static final int navBarBackgroundColor = com.draralor.imk.lib.R.attr.navBarBackgroundColor;
        public static final int navBarTextColor = com.draralor.imk.lib.R.attr.navBarTextColor;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100530;
        public static final int notification_icon_bg_color = 2131100531;
        public static final int ripple_material_light = 2131100589;
        public static final int secondary_text_default_material_light = 2131100598;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165368;
        public static final int compat_button_inset_vertical_material = 2131165369;
        public static final int compat_button_padding_horizontal_material = 2131165370;
        public static final int compat_button_padding_vertical_material = 2131165371;
        public static final int compat_control_corner_material = 2131165372;
        public static final int notification_action_icon_size = 2131166252;
        public static final int notification_action_text_size = 2131166253;
        public static final int notification_big_circle_margin = 2131166254;
        public static final int notification_content_margin_start = 2131166255;
        public static final int notification_large_icon_height = 2131166256;
        public static final int notification_large_icon_width = 2131166257;
        public static final int notification_main_column_padding_top = 2131166258;
        public static final int notification_media_narrow_margin = 2131166259;
        public static final int notification_right_icon_size = 2131166260;
        public static final int notification_right_side_padding_top = 2131166261;
        public static final int notification_small_icon_background_padding = 2131166262;
        public static final int notification_small_icon_size_as_large = 2131166263;
        public static final int notification_subtext_size = 2131166264;
        public static final int notification_top_pad = 2131166265;
        public static final int notification_top_pad_large_text = 2131166266;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int audio_banner_app_close = 2131230857;
        public static final int audio_banner_app_icon = 2131230858;
        public static final int big_direction_end = 2131230867;
        public static final int big_direction_exit_left = 2131230868;
        public static final int big_direction_exit_right = 2131230869;
        public static final int big_direction_forward = 2131230870;
        public static final int big_direction_left = 2131230871;
        public static final int big_direction_right = 2131230872;
        public static final int big_directions_roundabout = 2131230873;
        public static final int big_directions_roundabout_l = 2131230874;
        public static final int big_directions_roundabout_l_lhs = 2131230875;
        public static final int big_directions_roundabout_lhs = 2131230876;
        public static final int big_directions_roundabout_r = 2131230877;
        public static final int big_directions_roundabout_r_lhs = 2131230878;
        public static final int big_directions_roundabout_s = 2131230879;
        public static final int big_directions_roundabout_s_lhs = 2131230880;
        public static final int big_directions_roundabout_u = 2131230881;
        public static final int big_directions_roundabout_u_lhs = 2131230882;
        public static final int big_directions_uturn = 2131230883;
        public static final int big_directions_uturn_lhs = 2131230884;
        public static final int capsule_background = 2131230941;
        public static final int notification_action_background = 2131231779;
        public static final int notification_bg = 2131231780;
        public static final int notification_bg_low = 2131231781;
        public static final int notification_bg_low_normal = 2131231782;
        public static final int notification_bg_low_pressed = 2131231783;
        public static final int notification_bg_normal = 2131231784;
        public static final int notification_bg_normal_pressed = 2131231785;
        public static final int notification_icon_background = 2131231786;
        public static final int notification_template_icon_bg = 2131231788;
        public static final int notification_template_icon_low_bg = 2131231789;
        public static final int notification_tile_bg = 2131231790;
        public static final int notify_panel_notification_icon_bg = 2131231791;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131427393;
        public static final int action_divider = 2131427395;
        public static final int action_image = 2131427396;
        public static final int action_text = 2131427403;
        public static final int actions = 2131427404;
        public static final int async = 2131427458;
        public static final int blocking = 2131427481;
        public static final int chronometer = 2131427642;
        public static final int forever = 2131427960;
        public static final int icon = 2131428055;
        public static final int icon_group = 2131428060;
        public static final int info = 2131428145;
        public static final int italic = 2131428158;
        public static final int line1 = 2131428189;
        public static final int line3 = 2131428190;
        public static final int normal = 2131428444;
        public static final int notification_background = 2131428446;
        public static final int notification_main_column = 2131428447;
        public static final int notification_main_column_container = 2131428448;
        public static final int right_icon = 2131428620;
        public static final int right_side = 2131428621;
        public static final int tag_transition_group = 2131428789;
        public static final int text = 2131428796;
        public static final int text2 = 2131428797;
        public static final int time = 2131428852;
        public static final int title = 2131428854;
        public static final int wazeIcon = 2131429004;
        public static final int wazeNavBarCloseButton = 2131429005;
        public static final int wazeNavBarDistance = 2131429006;
        public static final int wazeNavBarGeneralLayout = 2131429007;
        public static final int wazeNavBarInstruction = 2131429008;
        public static final int wazeNavBarInstructionLayout = 2131429009;
        public static final int wazeNavBarNavigationLayout = 2131429010;
        public static final int wazeNavBarRoundaboutExitNumber = 2131429011;
        public static final int wazeNavBarStartWazeDescription = 2131429012;
        public static final int wazeNavBarStartWazeText = 2131429013;
        public static final int wazeNavBarStreetName = 2131429014;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131492961;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131624292;
        public static final int notification_action_tombstone = 2131624293;
        public static final int notification_template_custom_big = 2131624300;
        public static final int notification_template_icon_group = 2131624301;
        public static final int notification_template_part_chronometer = 2131624305;
        public static final int notification_template_part_time = 2131624306;
        public static final int waze_navigation_bar = 2131624424;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2132082837;
        public static final int status_bar_notification_info_overflow = 2132084085;
        public static final int waze_nav_bar_see_waze_direction = 2132084345;
        public static final int waze_nav_bar_start_waze = 2132084346;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132148957;
        public static final int TextAppearance_Compat_Notification_Info = 2132148958;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132148960;
        public static final int TextAppearance_Compat_Notification_Time = 2132148963;
        public static final int TextAppearance_Compat_Notification_Title = 2132148965;
        public static final int WazeNavBarBlack = 2132149284;
        public static final int WazeNavBarBlue = 2132149285;
        public static final int WazeNavBarGreen = 2132149286;
        public static final int WazeNavBarWhite = 2132149287;
        public static final int Widget_Compat_NotificationActionContainer = 2132149363;
        public static final int Widget_Compat_NotificationActionText = 2132149364;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, com.draralor.imk.lib.R.attr.fontProviderSystemFontFamily};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, com.draralor.imk.lib.R.attr.fontVariationSettings, R.attr.fontWeight, com.draralor.imk.lib.R.attr.ttcIndex};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] WazeNavigationBar = new int[]{R.attr.enableBluetoothCheck, R.attr.navBarBackgroundColor, R.attr.navBarTextColor};
        public static final int WazeNavigationBar_enableBluetoothCheck = 0;
        public static final int WazeNavigationBar_navBarBackgroundColor = 1;
        public static final int WazeNavigationBar_navBarTextColor = 2;

        private styleable() {
        }
    }
}
