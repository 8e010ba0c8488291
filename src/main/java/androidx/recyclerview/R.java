package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ATTR_1 = 2130969865;

        private attr() {
        }
    }

    public static final class id {
        public static final int ID_1 = 2131298038;

        private id() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class dimen {
        public static final int DIMEN_1 = 2131165726;
        public static final int DIMEN_2 = 2131165738;
        public static final int DIMEN_3 = 2131165728;
        public static final int DIMEN_4 = 2131165727;
        public static final int DIMEN_5 = 2131165736;
        public static final int DIMEN_6 = 2131165737;

        private dimen() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class styleable {
        public static final int[] ATTRS_1 = {16843173, 16843551, 2130968625};
        public static final int[] ATTRS_2 = {2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346};
        public static final int[] ATTRS_3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969338, 2130969347, 2130969348, 2130969349, 2130970254};
        public static final int[] ATTRS_4 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] ATTRS_5 = {16843173, 16844052};
        public static final int[] ATTRS_6 = {16842948, 16842987, 16842993, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969508, 2130969873, 2130969976, 2130970054};
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_10 = 10;
        public static final int INDEX_11 = 11;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        public static final int INDEX_4 = 4;
        public static final int INDEX_5 = 5;
        public static final int INDEX_6 = 6;
        public static final int INDEX_7 = 7;
        public static final int INDEX_8 = 8;
        public static final int INDEX_9 = 9;

        private styleable() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }
}
