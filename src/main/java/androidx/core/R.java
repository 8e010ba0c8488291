package androidx.core;

public final class R
{
  private R()
  {
  }

  public static final class attr
  {

    public static final int value = 2130968625;

    private attr()
    {
    }
  }

  public static final class color
  {

    public static final int value = 2131101190;

    private color()
    {
    }
  }

  public static final class dimen
  {

    public static final int dimen1 = 2131165279;
    public static final int dimen2 = 2131166031;
    public static final int dimen3 = 2131166035;
    public static final int dimen4 = 2131166032;
    public static final int dimen5 = 2131166023;
    public static final int dimen6 = 2131165280;
    public static final int dimen7 = 2131166026;
    public static final int dimen8 = 2131166029;
    public static final int dimen9 = 2131166033;
    public static final int dimen10 = 2131166034;

    private dimen()
    {
    }
  }

  public static final class drawable
  {

    public static final int drawable1 = 2131234986;
    public static final int drawable2 = 2131234992;
    public static final int drawable3 = 2131234987;
    public static final int drawable4 = 2131234993;
    public static final int drawable5 = 2131234994;

    private drawable()
    {
    }
  }

  public static final class id
  {

    public static final int id1 = 2131301042;
    public static final int id2 = 2131296328;
    public static final int id3 = 2131301051;
    public static final int id4 = 2131301045;
    public static final int id5 = 2131300383;
    public static final int id6 = 2131299467;
    public static final int id7 = 2131296298;
    public static final int id8 = 2131301058;
    public static final int id9 = 2131301093;
    public static final int id10 = 2131296308;
    public static final int id11 = 2131296311;
    public static final int id12 = 2131296303;
    public static final int id13 = 2131297960;
    public static final int id14 = 2131296320;
    public static final int id15 = 2131301055;
    public static final int id16 = 2131296352;
    public static final int id17 = 2131296327;
    public static final int id18 = 2131301091;
    public static final int id19 = 2131296321;
    public static final int id20 = 2131301044;
    public static final int id21 = 2131296310;
    public static final int id22 = 2131296322;
    public static final int id23 = 2131296313;
    public static final int id24 = 2131296330;
    public static final int id25 = 2131296314;
    public static final int id26 = 2131301053;
    public static final int id27 = 2131296312;
    public static final int id28 = 2131299470;
    public static final int id29 = 2131296318;
    public static final int id30 = 2131296360;
    public static final int id31 = 2131296309;
    public static final int id32 = 2131301054;
    public static final int id33 = 2131296319;
    public static final int id34 = 2131296361;
    public static final int id35 = 2131301057;
    public static final int id36 = 2131301050;
    public static final int id37 = 2131298682;
    public static final int id38 = 2131301155;
    public static final int id39 = 2131296307;
    public static final int id40 = 2131301176;
    public static final int id41 = 2131296351;
    public static final int id42 = 2131296326;
    public static final int id43 = 2131298672;
    public static final int id44 = 2131296924;
    public static final int id45 = 2131297879;
    public static final int id46 = 2131296315;
    public static final int id47 = 2131296329;
    public static final int id48 = 2131296304;
    public static final int id49 = 2131296300;
    public static final int id50 = 2131296316;
    public static final int id51 = 2131296349;
    public static final int id52 = 2131296299;
    public static final int id53 = 2131296323;
    public static final int id54 = 2131301056;
    public static final int id55 = 2131301052;
    public static final int id56 = 2131299471;
    public static final int id57 = 2131296324;
    public static final int id58 = 2131296301;
    public static final int id59 = 2131296325;
    public static final int id60 = 2131296302;
    public static final int id61 = 2131296317;
    public static final int id62 = 2131301043;
    public static final int id63 = 2131296305;
    public static final int id64 = 2131296306;
    public static final int id65 = 2131300357;

    private id()
    {
    }
  }

  public static final class integer
  {

    public static final int value = 2131361826;

    private integer()
    {
    }
  }

  public static final class layout
  {

    public static final int layout1 = 2131494177;
    public static final int layout2 = 2131494185;
    public static final int layout3 = 2131494178;

    private layout()
    {
    }
  }

  public static final class string
  {

    public static final int value = 2131827605;

    private string()
    {
    }
  }

  public static final class style
  {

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
    public static final int index1 = 6;
    public static final int index2 = 5;
    public static final int index3 = 0;
    public static final int index4 = 0;
    public static final int index5 = 9;
    public static final int index6 = 11;
    public static final int index7 = 5;
    public static final int index8 = 0;
    public static final int index9 = 2;
    public static final int index10 = 8;
    public static final int index11 = 3;
    public static final int index12 = 1;
    public static final int index13 = 7;
    public static final int index14 = 6;
    public static final int index15 = 8;
    public static final int index16 = 0;
    public static final int index17 = 4;
    public static final int index18 = 10;
    public static final int index19 = 4;
    public static final int index20 = 1;
    public static final int index21 = 4;
    public static final int index22 = 7;
    public static final int index23 = 1;
    public static final int index24 = 1;
    public static final int index25 = 5;
    public static final int index26 = 9;
    public static final int index27 = 0;
    public static final int index28 = 1;
    public static final int index29 = 2;
    public static final int index30 = 2;
    public static final int index31 = 3;
    public static final int index32 = 6;
    public static final int index33 = 2;
    public static final int index34 = 3;

    private styleable()
    {
    }

    static
    {
      int i = attr.value;
      styleableArray1 = (new int[] {
          16843173, 16843551, i
      });
      styleableArray2 = (new int[] {
          2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346
      });
      styleableArray3 = (new int[] {
          16844082, 16844083, 16844095, 16844143, 16844144, 2130969338, 2130969347, 2130969348,
          2130969349, 2130970254
      });
      styleableArray4 = (new int[] {
          16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
          16844048, 16844049, 16844050, 16844051
      });
      styleableArray5 = (new int[] {
          16843173, 16844052
      });
    }
  }
}
