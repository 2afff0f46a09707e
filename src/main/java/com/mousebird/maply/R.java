package com.mousebird.maply;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165354;
        public static final int activity_vertical_margin = 2131165355;

        private dimen() {}
    }

    public static final class drawable {
        public static final int maply_ic_launcher = 2131231435;

        private drawable() {}
    }

    public static final class id {
        public static final int action_settings = 2131296327;

        private id() {}
    }

    public static final class menu {
        public static final int main = 2131558403;

        private menu() {}
    }

    public static final class string {
        public static final int action_settings = 2131820572;
        public static final int app_name = 2131820600;
        public static final int hello_world = 2131821422;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886131;
        public static final int AppTheme = 2131886133;

        private style() {}
    }
}
