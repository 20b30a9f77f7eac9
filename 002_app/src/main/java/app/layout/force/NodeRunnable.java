/*
 * Task that, when run, removes the given node through the controller's mutator, so the removal can
 * be queued.
 */
package app.layout.force;

import app.graph.Node;

class NodeRunnable implements Runnable {
   private final Node originalNode;
   private final LayoutController controller;

   NodeRunnable(LayoutController controller, Node originalNode){
      this.controller = controller;
      this. originalNode = originalNode;
   }
   
   public void run() {
      LayoutController.getMutator(controller).removeNode( originalNode );
   }

}
