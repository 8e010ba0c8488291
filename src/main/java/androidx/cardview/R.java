package androidx.cardview;

public final class R
{
  private R()
  {
  }

  public static final class attr
  {

    public static final int value = 2130969029;

    private attr()
    {
    }
  }

  public static final class color
  {

    public static final int color1 = 2131099712;
    public static final int color2 = 2131099714;
    public static final int color3 = 2131099713;
    public static final int color4 = 2131099715;

    private color()
    {
    }
  }

  public static final class dimen
  {

    public static final int value = 2131165270;

    private dimen()
    {
    }
  }

  public static final class style
  {

    public static final int value = 2131886318;

    private style()
    {
    }
  }

  public static final class styleable
  {

    public static final int[] styleableArray1;
    public static final int index1 = 9;
    public static final int index2 = 12;
    public static final int index3 = 4;
    public static final int index4 = 11;
    public static final int index5 = 10;
    public static final int index6 = 8;
    public static final int index7 = 5;
    public static final int index8 = 1;
    public static final int index9 = 0;
    public static final int index10 = 2;
    public static final int index11 = 3;
    public static final int index12 = 6;
    public static final int index13 = 7;

    private styleable()
    {
    }

    static
    {
      styleableArray1 = (new int[] {
          16843071, 16843072, 2130969022, 2130969023, 2130969024, 2130969026, 2130969027,
          2130969028, 2130969147, 2130969148, 2130969150, 2130969151, 2130969153
      });
    }
  }
}
