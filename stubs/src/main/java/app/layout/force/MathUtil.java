// Stand-in for the force layout's math helpers.
package app.layout.force;

public final class MathUtil {
  private MathUtil() {
  }

  /** base to a whole power, by repeated multiplication; a negative power gives the reciprocal. */
  public static double pow(double base, int exponent) {
    double r = 1;
    for (int i = Math.abs(exponent); i > 0; i--) r *= base;
    return exponent < 0 ? 1 / r : r;
  }
}
