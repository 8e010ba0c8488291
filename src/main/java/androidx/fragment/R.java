package androidx.fragment;

public final class R {
  private R() {}

  public static final class id {
    public static final int fragmentIdFirst = 2131297589;
    public static final int fragmentIdSecond = 2131300887;
    public static final int fragmentIdThird = 2131301715;

    private id() {}
  }

  public static final class drawable {
    private drawable() {}
  }

  public static final class string {
    private string() {}
  }

  public static final class style {
    private style() {}
  }

  public static final class attr {
    private attr() {}
  }

  public static final class styleable {
    public static final int scalarFirst = 1;
    public static final int scalarSecond = 1;
    public static final int scalarThird = 2;
    public static final int scalarFourth = 0;
    public static final int scalarFifth = 0;
    public static final int[] attrsFirst = new int[] {
        16843173, 16843551, 2130968625
    };
    public static final int[] attrsSecond = new int[] {
        2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346
    };
    public static final int[] attrsThird = new int[] {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969338, 2130969347, 2130969348,
        2130969349, 2130970254
    };
    public static final int[] attrsFourth = new int[] {
        16842755, 16842960, 16842961
    };
    public static final int[] attrsFifth = new int[] {
        16842755, 16842961
    };
    public static final int[] attrsSixth = new int[] {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051
    };
    public static final int[] attrsSeventh = new int[] {
        16843173, 16844052
    };

    private styleable() {}
  }

  public static final class dimen {
    private dimen() {}
  }

  public static final class anim {
    private anim() {}
  }

  public static final class animator {
    public static final int animatorFirst = 2130837507;
    public static final int animatorSixth = 2130837512;
    public static final int animatorThird = 2130837509;
    public static final int animatorSecond = 2130837508;
    public static final int animatorFourth = 2130837510;
    public static final int animatorFifth = 2130837511;

    private animator() {}
  }

  public static final class color {
    private color() {}
  }

  public static final class integer {
    private integer() {}
  }

  public static final class layout {
    private layout() {}
  }
}
