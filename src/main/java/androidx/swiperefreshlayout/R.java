package androidx.swiperefreshlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class dimen {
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
