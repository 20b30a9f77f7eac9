/*
 * Task that, when run, removes the given edge through the controller's mutator, so the removal can
 * be queued.
 */
package app.layout.force;

import app.graph.Edge;

class EdgeRunnable implements Runnable {
   private final Edge originalEdge;
   private final LayoutController controller;

   EdgeRunnable(LayoutController controller, Edge originalEdge){
      this.controller = controller;
      this.originalEdge = originalEdge;
   }
   
   public void run() {
      LayoutController.getMutator(controller).removeEdge( originalEdge );

   }

}
