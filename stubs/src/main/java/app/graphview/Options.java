// Stand-in for the graph library's viewer options.
package app.graphview;

public final class Options {
  private Options() {
  }

  /** Whether a context menu without items is still shown; off by default. */
  public static boolean ALLOW_EMPTY_POPUP;
}
