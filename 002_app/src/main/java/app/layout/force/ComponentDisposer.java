/*
 * Disposes the owner's Components, if any, and clears the reference, so later reads through
 * LayoutOwner.getComponents return null.
 */
package app.layout.force;

import app.layout.components.Components;

class ComponentDisposer implements Updater {
   private final LayoutOwner owner;

   ComponentDisposer(LayoutOwner owner){
      this.owner = owner;
   }
   
   public void applyOffset(LayoutContext ctx, GraphData data) {
      if (LayoutOwner.getComponents(owner) != null) {
         LayoutOwner.getComponents(owner).dispose( );
         LayoutOwner.setComponents(owner, (Components) null);
      }
   }

}
