package app.graphview;

/**
 * A handler that takes up one configuration of the layout registry, which this class owns. It
 * also caches the slot types that the registry looks up by name.
 */
public class ClassCache {
  private static final LayoutRegistry REGISTRY = new LayoutRegistry();

  static Class nodeLayouterClass;
  static Class edgeLayouterClass;
  static Class labelLayouterClass;
  static Class portLayouterClass;
  static Class bendLayouterClass;
  static Class routeResolverClass;
  static Class segmentLayouterClass;
  static Class chainLayouterClass;
  static Class lineLayouterClass;
  static Class groupLayouterClass;
  static Class bendHandlerClass;
  static Class flowLayouterClass;
  static Class zoneLayouterClass;
  static Class constraintLayouterClass;
  static Class loopLayouterClass;
  static Class pathFinderClass;

  private LayoutEntry entry;
  private String configuration;

  public static LayoutRegistry getRegistry() {
    return REGISTRY;
  }

  static LayoutEntry getEntry(ClassCache handler) {
    return handler.entry;
  }

  static void setEntry(ClassCache handler, LayoutEntry entry) {
    handler.entry = entry;
  }

  /** Takes up the key of the entry the handler now uses. */
  public void refresh() {
    configuration = entry != null ? entry.key : null;
  }

  /** The key of the configuration taken up at the last refresh, or null. */
  public String getConfiguration() {
    return configuration;
  }

  /** A missing class becomes a NoClassDefFoundError carrying the same message. */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
