package com.soldelin.core.frontend.securedata;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131558407;
        public static final int file_name;
        public static final int inno_key;
        public static final int obfuscator;

        private string() {
        }

        static {
            file_name = 2131558442;
            inno_key = 2131558453;
            obfuscator = 2131558486;
        }
    }
}
