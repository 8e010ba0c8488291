package androidx.coordinatorlayout;

public final class R
{
  private R()
  {
  }

  public static final class attr
  {

    public static final int value = 2130969157;

    private attr()
    {
    }
  }

  public static final class color
  {

    private color()
    {
    }
  }

  public static final class dimen
  {

    private dimen()
    {
    }
  }

  public static final class drawable
  {

    private drawable()
    {
    }
  }

  public static final class id
  {

    private id()
    {
    }
  }

  public static final class integer
  {

    private integer()
    {
    }
  }

  public static final class layout
  {

    private layout()
    {
    }
  }

  public static final class string
  {

    private string()
    {
    }
  }

  public static final class style
  {

    public static final int value = 2131886882;

    private style()
    {
    }
  }

  public static final class styleable
  {

    public static final int[] styleableArray1;
    public static final int[] styleableArray2;
    public static final int[] styleableArray3;
    public static final int[] styleableArray4;
    public static final int[] styleableArray5;
    public static final int[] styleableArray6;
    public static final int[] styleableArray7;
    public static final int index1 = 5;
    public static final int index2 = 0;
    public static final int index3 = 6;
    public static final int index4 = 4;
    public static final int index5 = 1;
    public static final int index6 = 0;
    public static final int index7 = 1;
    public static final int index8 = 2;
    public static final int index9 = 3;

    private styleable()
    {
    }

    static
    {
      styleableArray1 = (new int[] {
          16843173, 16843551, 2130968625
      });
      styleableArray2 = (new int[] {
          2130969459, 2130970071
      });
      styleableArray3 = (new int[] {
          16842931, 2130969511, 2130969512, 2130969513, 2130969562, 2130969576, 2130969582
      });
      styleableArray4 = (new int[] {
          2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346
      });
      styleableArray5 = (new int[] {
          16844082, 16844083, 16844095, 16844143, 16844144, 2130969338, 2130969347, 2130969348,
          2130969349, 2130970254
      });
      styleableArray6 = (new int[] {
          16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
          16844048, 16844049, 16844050, 16844051
      });
      styleableArray7 = (new int[] {
          16843173, 16844052
      });
    }
  }
}
