package com.obvaren.obvaren.resources;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_static_notification = 0x7f0600ac;
        public static final int btn_background = 0x7f06007e;
        public static final int ic_launcher_background = 0x7f0600ab;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0c0027;

        private string() {}
    }

    public static final class color {
        public static final int colorAccent = 0x7f04003d;

        private color() {}
    }
}
