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
    * Copies the elements in. The given list is copied before clearing, so the list from getChildren
    * may be passed.
    */
   public void setChildren(List children) {
      List copy = new ArrayList(children);
      this.children.clear();
      this.children.addAll(copy);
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
