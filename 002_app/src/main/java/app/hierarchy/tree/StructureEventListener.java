/*
 * Forwards graph events to HierarchyModel.onStructureChange for event types 0, 1, 3, 5, 6, 7, 9,
 * 10 and 11; types 2, 4 and 8, and any other value, are ignored.
 */
package app.hierarchy.tree;

import v.graph.GraphEvent;
import v.graph.GraphEventListener;

class StructureEventListener
  implements GraphEventListener
{
  private final HierarchyModel model;
  
  StructureEventListener(HierarchyModel paramHierarchyManager)
  {
    this.model = paramHierarchyManager;
  }
  
  public void onGraphEvent(GraphEvent paramGraphEvent)
  {
    switch (paramGraphEvent.getType())
    {
    case 0: 
    case 1: 
    case 3: 
    case 5: 
    case 6: 
    case 7: 
    case 9: 
    case 10: 
    case 11: 
      HierarchyModel.onStructureChange(this.model);
      break;
    case 2: 
    case 4: 
    case 8: 
    default: 
      break;
    }
  }
}
