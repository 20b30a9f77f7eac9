// Stand-in for the force layout's read-only 3D vector.
package app.layout.force;

public interface Vector32 {
  double getX();

  double getY();

  double getZ();

  double distanceTo(Vector32 p);

  /** Writes this vector minus p into diff and returns diff. */
  MutableVector subtractInto(Vector32 p, MutableVector diff);
}
