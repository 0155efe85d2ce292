package unnamed;

public abstract class Bootstrap {

  public static final int NONE;

  // Loading this class triggers the holder's initialization.
  static {
    // NONE is already 0 when the holder's initialize runs.
    NONE = 0;
    BootstrapHolder.instance.initialize();
  }
}
