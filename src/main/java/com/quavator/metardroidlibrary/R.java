package com.quavator.metardroidlibrary;

public final class R {
    private R() {}
    public static final class dimen {
        public static final int activity_horizontal_margin=2131165263;
        public static final int activity_vertical_margin=2131165264;
        private dimen() {}
    }
    public static final class drawable {
        public static final int ic_launcher=2131230842;
        private drawable() {}
    }
    public static final class id {
        public static final int action_settings=2131296325;
        private id() {}
    }
    public static final class layout {
        public static final int activity_main=2131492893;
        private layout() {}
    }
    public static final class menu {
        public static final int main=2131558402;
        private menu() {}
    }
    public static final class string {
        public static final int action_settings=2131755040;
        public static final int app_name=2131755047;
        public static final int hello_world=2131755116;
        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=2131820552;
        public static final int AppTheme=2131820553;
        private style() {}
    }
}
