package com.alrarix.models;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int user_agent=2131756824;
        public static final int app_name=2131755405;
    }
}
