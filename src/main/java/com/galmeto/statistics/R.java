package com.galmeto.statistics;

public final class R {
  private R() {}

  public static final class menu {
    private menu() {}
  }

  public static final class string {
    public static final int collapseText = 0x7f11095f;

    public static final int expandText = 0x7f111611;

    public static final int createFailedText = 0x7f110e88;

    private string() {}
  }

  public static final class style {
    private style() {}
  }

  public static final class layout {
    public static final int itemLayout = 0x7f0c0233;

    public static final int floatingWindowLayout = 0x7f0c0234;

    private layout() {}
  }

  public static final class id {

    public static final int closeButton = 0x7f0902b9;

    public static final int listView = 0x7f09099e;

    public static final int toggleButton = 0x7f09062d;

    public static final int itemTextView = 0x7f091301;

    private id() {}
  }

  public static final class dimen {

    private dimen() {}
  }
}
