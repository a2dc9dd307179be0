package com.alrarix.common.utils;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int initials_icon_text_size = 2131165582;

        private dimen() {}
    }

    public static final class font {
        public static final int amx_black = 2131296256;
        public static final int amx_blackitalic = 2131296257;
        public static final int amx_bold = 2131296258;
        public static final int amx_bolditalic = 2131296259;
        public static final int amx_italic = 2131296260;
        public static final int amx_light = 2131296261;
        public static final int amx_lightitalic = 2131296262;
        public static final int amx_medium = 2131296263;
        public static final int amx_mediumitalic = 2131296264;
        public static final int amx_regular = 2131296265;
        public static final int amxclaro_brands = 2131296266;

        private font() {}
    }

    public static final class string {
        public static final int app_name = 2132082837;

        private string() {}
    }
}
