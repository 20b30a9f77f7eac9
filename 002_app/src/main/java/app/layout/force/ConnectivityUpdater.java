/*
 * Builds a temporary Components over the layout graph and walks every node. A node with members
 * gets its body fixed, and a node assigned to a component takes that component's info. The finally
 * block disposes the Components even if the walk throws.
 */
package app.layout.force;

import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.LayoutGraph;
import app.layout.components.Components;

class ConnectivityUpdater implements Updater {

   public void applyOffset(LayoutContext ctx, GraphData data) {
      LayoutGraph source = data.getGraph( );
      // An empty graph returns before any Components is built.
      if (Components.isEmpty( source )) return;
      Components comps = new Components( source );
      try {
         NodeIterator iter = source.nodeIterator( );
         while (iter.hasNext( )) {
            Node node = iter.nextNode( );
            NodeBody body = data.getBody( node );
            if (comps.contains( node ) && comps.getMembers( node ).size( ) > 0)
               body.setFixed( true );
            if (comps.getComponent(node) != comps.getUnassigned( ))
               body.setInfo( data.getInfo( comps.getComponent( node ) ) );
            iter.advance( );
         }
      } finally {
         comps.dispose( );
      }
   }

}
