package com.soldelin.core.frontend.securedata.bridge;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0d0007;
        public static final int file_name = 0x7f0d002a;
        public static final int inno_key = 0x7f0d0035;
        public static final int obfuscator = 0x7f0d0056;

        private string() {
        }
    }
}
