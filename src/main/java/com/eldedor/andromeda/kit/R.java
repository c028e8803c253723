package com.eldedor.andromeda.kit;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0e002e;

        private string() {
        }
    }
}
