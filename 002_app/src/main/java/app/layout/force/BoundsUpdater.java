/*
 * Resizes the body of each group node to fit its members. For each node in the owner's node order
 * that the owner's Components holds and that is not fixed, it builds a box around all members,
 * each widened by its own radius. It then blends the group body's radius toward half of that box's
 * largest side. It does nothing when the owner has no Components.
 */
package app.layout.force;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeQueue;
import app.layout.components.Components;

final class BoundsUpdater implements Updater {
   private final LayoutOwner owner;

   BoundsUpdater(LayoutOwner owner){
      this.owner = owner;
   }
   
   public void applyOffset(LayoutContext ctx, GraphData data) {
      Components comps = LayoutOwner.getComponents(owner);
      if (comps != null) {
         NodeCursor nodes = LayoutOwner.getNodeOrder(owner).cursor( );
         while (nodes != null) {
            Node node = nodes.current( );
            if (comps.contains( node ) && !data.getInfo( node ).isFixed( )) {
               NodeQueue queue = comps.getMembers( node );
               // Starting from the extremes lets the first member set both bounds. With no
               // members, the differences overflow to negative infinity and the floor of 50
               // decides.
               double minX = Double.MAX_VALUE;
               double minY = Double.MAX_VALUE;
               double minZ = Double.MAX_VALUE;
	      
	       double maxX = -Double.MAX_VALUE;
               double maxY = -Double.MAX_VALUE;
               double maxZ = -Double.MAX_VALUE;
               NodeCursor cursor = queue.head( );
               while (cursor != null) {
                  NodeInfo info = data.getInfo( cursor.current( ) );
                  double x = info.getX( );
                  double y = info.getY( );
                  double z = info.getZ();
                  double radius = info.getRadius();
                  minX = Math.min( minX, x - radius );
                  maxX = Math.max( maxX, x + radius );
                  minY = Math.min( minY, y - radius );
                  maxY = Math.max( maxY, y + radius );
		            minZ = Math.min( minZ, z - radius );
                  maxZ = Math.max( maxZ, z + radius );
                  cursor = cursor.following( );
               }
               NodeBody body = data.getBody( node );
              double innerRadius= Math.max(50,Math.max(Math.max((maxX-minX)/2, (maxY-minY)/2),(maxZ-minZ)/2));
              // Keeps 40% of the old radius and adds 60% of the new one, so size changes
              // gradually: an old radius of 100 and an inner radius of 150 give 130.
              body.setRadius( body.getRadius()*0.4 + innerRadius*0.6);

            }
            nodes = nodes.next( );
         }
      }
   }

}
