package com.calroren.androidprojects.compoundbuttongroup;

public final class R {
    private R() {}

    public static final class attr {
        public static final int compoundType = 0x7f040098;
        public static final int entries = 0x7f0400cd;
        public static final int labelOrder = 0x7f040122;
        public static final int numCols = 0x7f040183;

        private attr() {}
    }

    public static final class color {
        public static final int colorAccent = 0x7f060035;
        public static final int colorPrimary = 0x7f060036;
        public static final int colorPrimaryDark = 0x7f060037;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004e;
        public static final int activity_vertical_margin = 0x7f07004f;

        private dimen() {}
    }

    public static final class id {
        public static final int after = 0x7f090040;
        public static final int before = 0x7f090051;
        public static final int check_box = 0x7f09009a;
        public static final int radio = 0x7f09017d;

        private id() {}
    }

    public static final class string {
        public static final int app_name = 0x7f10001b;

        private string() {}
    }

    public static final class styleable {
        public static final int CompoundButtonGroup_compoundType = 0x00000000;
        public static final int CompoundButtonGroup_entries = 0x00000001;
        public static final int CompoundButtonGroup_labelOrder = 0x00000002;
        public static final int CompoundButtonGroup_numCols = 0x00000003;
        public static final int[] CompoundButtonGroup = {
                0x7f040098, 0x7f0400cd, 0x7f040122, 0x7f040183
        };

        private styleable() {}
    }
}
