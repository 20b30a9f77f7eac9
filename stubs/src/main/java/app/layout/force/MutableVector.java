// Stand-in for the force layout's writable 3D vector, the form in which each force is handed its result.
package app.layout.force;

public interface MutableVector extends Vector32 {
  void setX(double x);

  void setY(double y);

  void setZ(double z);

  void set(double x, double y, double z);

  void setZero();

  void add(double x, double y, double z);

  void add(Vector32 p);

  void scale(double scale);

  void normalize();
}
