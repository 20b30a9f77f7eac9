package app.layout.force;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class AbstractNode implements GraphElement {
   protected ElementData data;
   protected List children = new ArrayList();
   protected EnergyModel graph;

   /**
    * A read-only view, so later changes to children show through it.
    */
   public List getChildren() {
      return Collections.unmodifiableList(children);
   }

   /**
    * Copies the elements in. Passing the list from getChildren leaves this node empty, since clear
    * runs before addAll reads it.
    */
   public void setChildren(List children) {
      this.children.clear();
      this.children.addAll(children);
   }

   public ElementData getData() {
      return data;
   }

   public void setData(ElementData data) {
      this.data = data;
   }

   public EnergyModel getGraph() {
      return graph;
   }

   public void setGraph(EnergyModel graph) {
      this.graph = graph;
   }

   public void reset( ) {
   }
}
