// Stand-in for the force layout's falloff: a strength limited to the range.
package app.layout.force;

public final class Falloff {
  private Falloff() {
  }

  public static double apply(double strength, double range) {
    return Math.min(strength, range);
  }
}
