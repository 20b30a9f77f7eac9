/*
 * Mutable three-dimensional double vector used as a point and as a force accumulator. Arithmetic
 * methods change this vector in place. subtractInto writes into the passed vector instead, and the
 * distance and dot methods only read. Comparisons use an absolute tolerance of 0.00001 per axis.
 */
package app.layout.force;

import java.text.NumberFormat;

public final class Vector3 implements MutableVector {
   private static final boolean DEBUG    = false;
   private double x;
   private double y;
   private double z;

   public Vector3( ) {
   }

   public Vector3(Vector32 src) {
      this(src.getX( ), src.getY( ), src.getZ( ) );
   }

   public Vector3(double x, double y, double z) {
      setX(x);
      setY(y);
      setZ(z);
   }
   
   public void setZero( ) {
      this.x = 0;
      this.y = 0;
      this.z= 0;
   }
   
   public double length( ) {
      return Math.sqrt(x * x + y * y + z * z);
   }

   /**
    * Writes this minus p into diff and returns it, so one vector can be reused. diff may be this
    * vector, since each component is read before it is written.
    */
   public MutableVector subtractInto(Vector32 p, MutableVector diff) {
      diff.setX(x - p.getX( ));
      diff.setY(y - p.getY( ));
      diff.setZ(z - p.getZ( ));
      return diff;
   }

   public double distanceTo(Vector32 p) {
      return Math.sqrt((x - p.getX( )) * (x - p.getX( )) + (y - p.getY( )) * (y - p.getY( )) +(z - p.getZ( )) * (z - p.getZ( )));
   }

   /**
    * Skips the square root, which is enough for comparing distances.
    */
   public double distanceSquaredTo(Vector32 p) {
      return
            (x - p.getX( )) * (x - p.getX( )) +
            (y - p.getY( )) * (y - p.getY( )) +
            (z - p.getZ( )) * (z - p.getZ( ))
      ;
   }

   public void add(Vector32 p) {
      // A null argument adds nothing.
      if (p == null) return;
     
      x += p.getX( );
      y += p.getY( );
      z += p.getZ( )  ;
   }

   
   public void add(double x, double y, double z) {
      this.x += x;
      this.y += y;
      this.z += z;
   }
   
   /**
    * Adding (2,4,0) scaled by 0.5 to (1,0,0) gives (2,2,0).
    */
   public void addScaled(Vector32 v, double s) {
      x += (v.getX( ) * s);
      y += (v.getY( ) * s);
      z += (v.getZ( ) * s);
   
   }

   public double dot(Vector32 p) {
      return (x * p.getX( ) + y * p.getY( ) + z * p.getZ( ) );
   }

   public void scale(double scale) {
      x *= scale;
      y *= scale;
      z *= scale;
   }

   public boolean isZero( ) {
      // Exact comparison: tiny nonzero components count as nonzero.
      return x == 0 && y == 0  && z== 0;
   }

   public void normalize( ) {
      normalizeTo(1.0);
   }

   public void normalizeTo(double target) {
      double length = length( );

      // A zero vector stays zero instead of dividing by zero.
      if (length == 0) return;

      // (3,4,0) scaled to target 10: length 5, factor 2, result (6,8,0).
      double factor = target / length;

      x *= factor;
      y *= factor;
      z *= factor;
   }
   
   public double getX() {
      return x;
   }

   public double getY() {
      return y;
   }

   public double getZ() {
      return z;
   }

   public void setX( double x ) {
            this.x = x;
   }

   public void setY( double y ) {
            this.y = y;
   }

   public void setZ( double z ) {
            this.z = z;
   }

   
   public void set(double x, double y, double z) {
      setX(x);
      setY(y);
      setZ(z);
     
   }
   
   public String toString( ) {
      final StringBuffer sb = new StringBuffer( "Point3F{" );
      sb.append( "x=" ).append( x );
      sb.append( ", y=" ).append( y );
      sb.append( ", z=" ).append( z );
      sb.append( '}' );
      return sb.toString( );
   }
   
   public static String formatVector(Vector32 v) {
      // Uses the default locale's number format, so separators vary; exactly two decimals are
      // always shown.
      NumberFormat format = NumberFormat.getNumberInstance( );
      format.setMaximumFractionDigits( 2 );
      format.setMinimumFractionDigits( 2 );
      return  format.format( v.getX())+" : " +format.format( v.getY())+" : " + format.format( v.getZ() );

   }
   
   public boolean isNear(Vector32 p) {
      // Checks each axis separately rather than the Euclidean distance; a difference of exactly
      // 0.00001 still counts as near.
      if (Math.abs( p.getX( ) - x) > .00001) return false;
      if (Math.abs( p.getY( ) - y) > .00001) return false;
      return Math.abs( p.getZ( ) - z) <= .00001;
   }
   
   public static boolean approximatelyEquals(Vector32 lhs, Vector32 rhs) {
      if (Math.abs( rhs.getX( ) - lhs.getX( )) > .00001) return false;
      if (Math.abs( rhs.getY( ) - lhs.getY( )) > .00001) return false;
      if (Math.abs( rhs.getZ( ) - lhs.getZ( )) > .00001) return false;
      return true;
   }

}
