// Stand-in for the graph library's comparison helpers.
package app.util;

public final class Comparisons {
  private Comparisons() {
  }

  public static int compare(double a, double b) {
    return a < b ? -1 : a > b ? 1 : 0;
  }
}
