/*
 * Computes a containment force for a node inside a rectangle, with a margin band along each edge.
 * apply measures the node's offset from the cached center and writes into the caller's vector.
 * Outside the rectangle the result is zero, and in the inner area it is a unit vector away from
 * the center. In an edge band it is a scaled horizontal or vertical value, and in a corner a
 * diagonal value that fades out. Each setter recomputes centerX and centerY from the bounds.
 */
package app.layout.force;

class CircleBody implements ForceModel2 {
   private double x;

   private double y;
   private double width;
   private double height;
   /**
    * These initializers run while x, y, width and height are still zero, so the center sits at the
    * origin until setBounds or a setter runs.
    */
   private double centerX = x+width/2;
   private double centerY = y+height/2;

   private double margin=50;

    public void setBounds (double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        centerX = this.x+width /2;
        centerY = this.y +height/2;
    }
    
    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin= margin;
    }
    
    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
        centerY = y+height/2;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
        centerX = this.x+width/2;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
        centerX = x +width/2;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
        centerY = y + height/2;
    }

    public CircleBody() {

    }
    
    public CircleBody(double x, double y, double width, double height, double margin) {
       this.setBounds( x, y, width, height);
       this.margin= margin;
   }

    public Vector32 apply(NodeInfo querent, LayoutContext ctx, final MutableVector result) {

        // get the objects position
        Vector32 nodePosition = querent.getPosition( );;

        // A rectangle without positive size returns result as passed in, without zeroing it.
        if ((width <=0)||(height <=0))  return result ;

        // Size of the inner area lying margin inside each edge; width 400 with margin 50 gives
        // 300.
        double distX = width -2*margin;
        double distY = height - 2*margin;
        
        // The offset also subtracts the node's radius on both axes.
        double  dx =  nodePosition.getX()-centerX-querent.getRadius();
        double  dy = nodePosition.getY()-centerY - querent.getRadius();

        if (Math.abs(dx)>width/2  || Math.abs(dy)>height/2) {
           result.setZero( );
           return result;
        }
        else
        if ((Math.abs(dx)<=distX/2 )&&( Math.abs(dy)<=distY/2)) {
          //normalize
           result .set(dx,dy,0);
           // Inside the inner area only the direction of the offset is kept, at length one.
           result.normalize();
           return result;
        }
        double hconvexity=0;
        double vconvexity=0;
        
        //if p_x is on the right of the right margin 
        //we calculate the horisontal force
        if ( dx > distX /2) {
        // Distance left to the right edge. With width 400, margin 50 and dx 180 it is 20, which
        // gives 20/50 = 0.4 when dy lies in the inner range.
        hconvexity = width /2 - dx;
        
        //if p_y is in the range of Y we immediately return
        //the horisontal force
        if (Math.abs(dy) <=distY /2) {
               result.set(hconvexity/margin ,0,0);               
               return result;
                  }
         }
         //if p_x is on the left of the left margin 
         //we calculate the horisontal force
         else if (dx < -distX /2){
              // Mirror of the right band; the result is negative or zero here.
              hconvexity =  - width /2- dx;
             //if p_y is in the range of Y we immediately return
             //the horisontal force
             if ( Math.abs(dy) <=distY /2) {
                  result.set(hconvexity/margin ,0,0);
             
                  return result;
             }
    
         }
        
         //if p_y is beyond the margin
         //we calculate the vertical force  
         if ( dy > distY/2){
              vconvexity =  height /2 - dy;
              
              if ( Math.abs(dx) <=distX /2) {
                   result.set(0,vconvexity/margin ,0);
                   return result;
              }
         }
	 else if ( dy < -distY /2 ){
              vconvexity = - height /2 - dy;
              
              if ( Math.abs(dx) <=distX /2) {
                   result.set(0,vconvexity/margin ,0);
                   return result;
              }
             
         }

         // In a corner both edge distances are set. incx and incy measure how deep the node sits
         // in each band, and a hypotenuse beyond margin means the node is past the rounded corner.
         double incx = margin - Math.abs(hconvexity);
         double incy = margin -Math.abs(vconvexity);
         double hyp= Math.sqrt(incx *incx+incy*incy);
         
         // With margin 50 and both edge distances 10: incx = incy = 40, hyp ≈ 56.6, so the result
         // is zero.
         if (hyp> margin ) {
              result.setZero( );
              return result;
         }

         // With both edge distances 30: hyp ≈ 28.3 and a ≈ 0.43; a reaches 0 as hyp reaches
         // margin.
         double a = 1 - hyp/margin;      
         
         result.set(hconvexity,vconvexity ,0);
         result.normalize();
         result.scale(a);
         return result;
    }
}
