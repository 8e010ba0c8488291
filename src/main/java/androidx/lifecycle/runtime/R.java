package androidx.lifecycle.runtime;

public final class R {
  private R() {}

  public static final class id {
    public static final int runtimeIdFirst = 2131301702;

    private id() {}
  }
}
