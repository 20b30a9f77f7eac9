/*
 * Scalar function that cubes positive inputs and returns 0 for zero or negative ones, the same
 * inputs isZeroAt reports.
 */
package app.layout.force;

class CubicFunction
        implements ScalarFunction {
    public double evaluate(double x) {
        if (this.isZeroAt(x)) {
            return 0.0D;
        }
        return x * x * x;
    }

    public boolean isZeroAt(double x) {
        // NaN is not <= 0, so evaluate passes NaN through.
        return x <= 0.0D;
    }

    public String describe() {
        return "Cubic";
    }
}
