package com.soldelin.core.frontend.securedata.bridge;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131558407;
        public static final int file_name = 2131558442;
        public static final int inno_key = 2131558453;
        public static final int obfuscator = 2131558486;

        private string() {
        }
    }
}
