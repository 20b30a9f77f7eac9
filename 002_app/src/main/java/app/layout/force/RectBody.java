package app.layout.force;

import app.graph.Node;
import app.graph.NodeIterator;

/**
 * Rectangular containment area that pushes nodes back inside its inner border and, as an Updater,
 * moves the graph onto its own center.
 */
public class RectBody implements ForceModel2, Updater  {
    private double x;
    private double y;
    private double height;
    private double width;
    /**
     * These initializers run while x, y, height and width are still 0, so the center starts at (0,
     * 0) until a setter runs.
     */
    private double centerX = x + height/2;
    private double centerY = y + width/2;
    private double stiffness = .5;

    private double margin=50;

    /**
     * Every setter that moves or resizes recomputes centerX and centerY, because apply
     * and applyOffset read only the cached center.
     */
    public void setBounds(double x, double y, double height, double width) {
        this.x = x;
        this.y = y;
        this.height = width;
        this.width = height;
        centerX = this.x + this.height / 2;
        centerY = this.y + this.width / 2;
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin= margin;
    }

    public double getStiffness() {
        return stiffness;
    }

    public void setStiffness(double stiffness) {
        this.stiffness = stiffness;
    }

    public double getHeight() {
        return width;
    }

    public void setHeight(double height) {
        width = height;
        centerY = y + width/2;
    }

    public double getWidth() {
        return height;
    }

    public void setWidth(double width) {
        height = width;
        centerX = x + height/2;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
        centerX = this.x + height/2;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
        centerY = y + width/2;
    }

    public RectBody() {
    }

    /**
     * Arguments go in the order x, y, height, width, unlike CircleBody, which takes x, y, width,
     * height.
     */
    public RectBody( double x, double y, double height, double width, double margin){
       this.setBounds( x, y, height, width);
       this.margin = margin;
   }

   /**
    * Returns result itself. margin must be non-zero, since every force is divided by it.
    */
   public Vector32 apply(NodeInfo node, LayoutContext c, final MutableVector result) {
      // without a size there is no containment area, the result stays as it is
      if ((height<=0)||(width<=0)) return result;

      // get the objects position
      Vector32 nodePosition = node.getPosition();

      // calculate the horizontal and vertical distances of the walls from the
      // center of containment area
      double distX = (height -2*margin)/2;
      // Example: height 300 and margin 50 give distX 100, so horizontal force starts 100 units
      // from the center.
      double distY =(width -2*margin)/2;

      // Compute the distance vector between the center of containment area and the center of
      //the node
      double  dx = centerX - nodePosition.getX( );
      // dx and dy are positive when the node lies on the negative side of the center.
      double  dy = centerY - nodePosition.getY( );

      //Now redirect smoothly the force vector in one of 8 directions

      //if the object is beyond the margins on the positive x and the positive y side
       if ( -dx > distX  && -dy > distY){
           // computePush expects positive penetration depths, so the other corners mirror their
           // arguments and flip the result's signs back.
           computePush((nodePosition.getX()-(centerX +distX)),(nodePosition.getY()-(centerY +distY)) ,result);


       }
       //if the object is beyond the margins on the negative x and the positive y side
       else if (dx > distX && -dy > distY){
           computePush(-nodePosition.getX()+(centerX -distX), (nodePosition.getY()-(centerY +distY)), result);
           result.setX(-result.getX( ));


        }

       //if the object is beyond the margins on the negative x and the negative y side
       else if (dx > distX && dy > distY ){
           computePush(-nodePosition.getX()+(centerX -distX), -nodePosition.getY()+(centerY -distY), result);
           result.setX(-result.getX( ));
           result.setY(-result.getY( ));

       }
       //if the object is beyond the margins on the positive x and the negative y side
       else if (-dx > distX && dy > distY ){
           computePush( (nodePosition.getX()-(centerX +distX)), -nodePosition.getY()+(centerY -distY), result);
           result.setY( -result.getY( ));
       }
       else {
           //if the object is on the negative x side of the center
           if (dx > 0) {
               if (dx > distX) {
                   // Example: dx 120, distX 100 and margin 50 give 0.4, which points back toward
                   // the center.
                   result.setX( (dx-distX) / margin);

                   //return immediately to ignore the vertical part
                   return result;
               } else {
                   //within the margin there is no horizontal force
                   result.setX( 0);
               }
           }
           else
          //if the object is beyond the margin on the positive x side
           if (-dx > distX) {
               // dx + distX is negative here, so the force points back toward the center.
               result.setX( (dx+distX) / margin);
               //ignore the vertical part of the vector
               return result;
           } else {
               //within the margin there is no horizontal force
               result.setX( 0);
           }

           if (dy > 0) {
               if (dy > distY) {
                   result.setY( (dy-distY) / margin);

                   //return immediately
                   return result;
               } else {
                   //within the margin there is no vertical force
                   result.setY( 0);
               }
           }
           else
               if (-dy > distY) {
                   result.setY( (dy+distY) / margin);
                   return result;
           }
           else {
               //within the margin there is no vertical force
               result.setY( 0);
           }

       }
       return result;



   }

   /**
    * Works in mirrored coordinates where both arguments are depths past an inner corner, and
    * writes a force pointing back inward.
    */
   private void computePush(double distX, double distY, MutableVector result){
      double fx = 0;
      double fy = 0;
      // str is the band where both axes blend; margin 50 and stiffness .5 give 25.
      double str= (margin *stiffness);
      //apply force only to the x part of the vector

       if (distX-str >= distY){
           fx = -(distX) / margin;
          ;
           result.setX(fx);
          result.setY(fy);
           return;
       }
       //apply force only to the y part of the vector
       if (distY-str >= distX){
           fy= -(distY) / margin ;
           result.setX(fx);
           result.setY( fy);

           return ;
       }

       // Close to the corner, within radius str, the push runs straight back along the
       // penetration.
       if (distX < str  && distY < str) {
           double hyp= Math.sqrt(distX*distX+distY* distY);
           if (hyp<= str ){
               fx= -distX / margin;
               fy= -distY / margin;
               result.setX(fx);
               result.setY(fy);
               return;
           }
       }

      //calc hyp
       double hyp = (distX +distY)/2-Math.sqrt((str*str-((distX-distY)*(distX-distY)/2)))* 0.7071067811865476;
       double a=(hyp+str)/(margin * str);
       fx = (hyp-distX)*a;
       fy = (hyp-distY)*a;
      ;
       result.setX(fx);
       result.setY( fy);

       return ;
   }

   /**
    * Shifts every node body by the offset between this area's center and the graph's center, so
    * the graph ends up centered here.
    */
   public void applyOffset(LayoutContext ctx, GraphData data) {
        double dx = centerX - data.getCenterX( );
        double dy = centerY - data.getCenterY( );

        NodeIterator nodes = data.getGraph( ).nodeIterator( );
        while (nodes.hasNext( )) {
            Node node = nodes.nextNode( );
            NodeBody body = data.getBody( node );
            body.setX( body.getX( ) + dx );
            body.setY( body.getY( ) + dy );
            nodes.advance( );
        }

    }

}
