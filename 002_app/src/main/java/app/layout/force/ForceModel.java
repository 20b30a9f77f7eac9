/*
 * Adapts a node's step weight from its recent motion. computeForce returns zero when friction is
 * exactly one. Otherwise it adds a delta to the node's weight and clamps the sum to 0..1. The
 * delta comes from a per-node MotionTracker: while the movement cosine keeps its sign, the
 * positive or high multiplier applies; when the sign flips, the negative or low multiplier
 * applies.
 */
package app.layout.force;

import java.util.HashMap;
import java.util.Map;

class ForceModel implements EnergyModel {
   private static final double EPSILON    = 1E-7;
   private static final double DEFAULT_NEG= 0.01;
   private static final double DEFAULT_POS= 0.04;
   private static final double DEFAULT_LOW = 0.01;
   private static final double DEFAULT_HIGH = 0.04;

   public static final double ONE                      = 1.0;
   public static final double ZERO                     = 0.0;
   private Map states                                  = new HashMap( );
   double multiplierNeg;
   double multiplierPos;
   double multiplierLow;
   double multiplierHigh;

   ForceModel( ) {
      this(0.0099999, 0.0399999, DEFAULT_LOW, DEFAULT_HIGH);
   }

   ForceModel(double negative, double positive, double low, double high) {
      this.multiplierHigh = high;
      this.multiplierPos = positive;
      this.multiplierNeg = negative;
      this.multiplierLow = low;
   }

   public double computeForce(NodeInfo node, LayoutContext ctx) {
     if (node.getFriction( ) == ONE) return ZERO;
      double delta = computeDelta(node);
      // Weight 0.5 with cosine 0.5 and no sign change gives about 0.5 + 0.04 × 0.5 = 0.52.
      return Math.max(ZERO, Math.min(node.getWeight( ) + delta, ONE));
   }

   double computeDelta(NodeInfo node) {
      MotionTracker state = getState(node);
      state.push(node.getLastPosition( ));
      double cosine = state.getAngleCosine( );
      // The product of the previous and current cosine is negative only when the direction
      // reversed.
      double interaction = state.getLastCosine( )*cosine;
      if (interaction>= 0 ) {
         // the cosine kept its sign
         if (cosine > 0) {
            return multiplierPos * cosine;
         } else {
            return multiplierHigh* cosine;
         }

      } else {
         // the cosine changed its sign: oscillation
         if (cosine > 0) {
            return multiplierNeg * cosine;
         } else {
            return multiplierLow * cosine;
         }
      }
   }

   MotionTracker getState(NodeInfo node) {
      // Creates a tracker on first use and keeps it in states for later calls.
      MotionTracker state = (MotionTracker) states.get(node);
      if (state == null) {
         state = new MotionTracker( );
         states.put(node, state);
      }
      return state;
   }

}
