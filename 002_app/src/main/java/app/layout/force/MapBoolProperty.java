/*
 * Boolean property backed by a node map: getBool looks up the owner's NodeFlag and returns whether
 * it is set.
 */
package app.layout.force;

import app.graph.NodeMap;
import app.util.BoolProperty;

class MapBoolProperty extends BoolProperty {
   private final NodeMap nodeFlags;
   private final Mapper mapper;

   MapBoolProperty(Mapper mapper, NodeMap nodeFlags){
      this.mapper = mapper;
      this.nodeFlags = nodeFlags;
   }
   
   public boolean getBool(Object owner) {
      return ((NodeFlag) nodeFlags.get( owner )).isSet( );
   }

}
