package com.galmeto.kkalphavideo;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

    }

    public static final class raw {

        private raw() {
        }

        public static final int rawVideoIdFirst = 2131755009;
        public static final int rawVideoIdSecond = 2131755020;

    }
}
