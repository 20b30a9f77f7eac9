// Stand-in for the graph library's queued tree event: the event and its kind (0 removed, 1 inserted, 2 changed), sent later to the tree model's listeners.
package app.hierarchy.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class PendingEvent {
  final TreeModelEvent event;
  private final byte kind;

  PendingEvent(TreeModelEvent event, byte kind) {
    this.event = event;
    this.kind = kind;
  }

  void dispatch(List listeners) {
    for (Object o : new ArrayList<Object>(listeners)) {
      TreeModelListener l = (TreeModelListener) o;
      if (kind == 0) l.treeNodesRemoved(event);
      else if (kind == 1) l.treeNodesInserted(event);
      else l.treeNodesChanged(event);
    }
  }
}
