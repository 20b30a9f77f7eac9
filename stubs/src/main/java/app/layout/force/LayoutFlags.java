// Stand-in for the force layout's mode switch that its steps read; 0 is the normal mode.
package app.layout.force;

public final class LayoutFlags {
  private LayoutFlags() {
  }

  public static int mode;
}
