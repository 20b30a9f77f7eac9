/*
 * Turns hierarchy ModelEvents into Swing TreeModelEvents for the listeners of a
 * HierarchyTreeModel. Outside a batch each event is fired at once; inside one it is queued as a
 * PendingEvent and replayed when the outermost batch closes, where several queued events are
 * replaced by one structure-changed event. Parent paths and indices come from the tree model's
 * nodeHelper and index helpers, and each flush is wrapped in prepareUpdate and finishUpdate.
 */
package app.hierarchy.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import v.graph.Node;
import v.graph.NodeContainer;
import v.graph.NodeIterator;
import v.graph.NodeQueue;

class TreeModelNotifier
  implements ModelListener
{
  /**
   * Number of open batches: type 10 adds one, type 11 removes one, and events are queued instead
   * of fired while it is above zero.
   */
  private int nestingDepth;
  private final HierarchyTreeModel model;
  /**
   * Queued events with a kind byte: 1 goes with inserted events, 0 with removed ones and 2 with
   * changed ones.
   */
  private List pendingEvents;
  
  private TreeModelNotifier(HierarchyTreeModel paramHierarchyTreeModel)
  {
    this.model = paramHierarchyTreeModel;
    this.pendingEvents = new ArrayList();
  }
  
  /**
   * The access argument is not kept; construction is the same as with the private constructor.
   */
  TreeModelNotifier(HierarchyTreeModel paramHierarchyTreeModel, HierarchyTreeModelAccess paramAccess)
  {
    this(paramHierarchyTreeModel);
  }
  
  // reports the nodes of the node's inner graph as inserted, recursing into nested inner graphs
  private void insertInnerNodes(Node paramNode)
  {
    // Each child of the inner graph gets its own one-child event under the inner graph's path,
    // with currentIndex as its index. A child that owns an inner graph is followed at once by its
    // own children, depth first.
    NodeContainer localNodeContainer = this.model.nodeHelper.getInnerGraph(paramNode);
    Object[] arrayOfObject = this.model.nodeHelper.getPath((Object) localNodeContainer);
    int[] arrayOfInt = new int[1];
    Object[] arrayOfObject2 = new Object[1];
    for (NodeIterator localNodeIterator = localNodeContainer.nodes(); localNodeIterator.hasCurrent(); localNodeIterator.advanceSibling())
    {
      Node localNode = localNodeIterator.getNode();
      arrayOfInt[0] = HierarchyTreeModel.currentIndex(this.model, localNode);
      arrayOfObject2[0] = localNode;
      TreeModelEvent localTreeModelEvent = new TreeModelEvent(this, arrayOfObject, arrayOfInt, arrayOfObject2);
      if (this.nestingDepth == 0) {
        fireNodesInserted(localTreeModelEvent);
        if (HierarchyModel.flag) {
          this.pendingEvents.add(new PendingEvent(localTreeModelEvent, (byte)1));
        }
      } else {
        this.pendingEvents.add(new PendingEvent(localTreeModelEvent, (byte)1));
      }
      if (this.model.nodeHelper.hasInnerGraph(localNode)) {
        insertInnerNodes(localNode);
      }
      if (HierarchyModel.flag) {
        return;
      }
    }
  }
  
  /**
   * Copies the listener list into an array before notifying, so listeners added or removed during
   * the callback do not disturb this round; a null or empty list fires nothing. The three methods
   * below follow the same pattern for the other callbacks.
   */
  private void fireStructureChanged(TreeModelEvent paramTreeModelEvent)
  {
    if ((this.model.listeners != null) && (!this.model.listeners.isEmpty()))
    {
      TreeModelListener[] arrayOfTreeModelListener = new TreeModelListener[this.model.listeners.size()];
      this.model.listeners.toArray(arrayOfTreeModelListener);
      int i = 0;
      while (i < arrayOfTreeModelListener.length)
      {
        arrayOfTreeModelListener[i].treeStructureChanged(paramTreeModelEvent);
        i++;
        if (HierarchyModel.flag) {
          break;
        }
      }
    }
  }
  
  private void fireNodesChanged(TreeModelEvent paramTreeModelEvent)
  {
    if ((this.model.listeners != null) && (!this.model.listeners.isEmpty()))
    {
      TreeModelListener[] arrayOfTreeModelListener = new TreeModelListener[this.model.listeners.size()];
      this.model.listeners.toArray(arrayOfTreeModelListener);
      int i = 0;
      while (i < arrayOfTreeModelListener.length)
      {
        arrayOfTreeModelListener[i].treeNodesChanged(paramTreeModelEvent);
        i++;
        if (HierarchyModel.flag) {
          break;
        }
      }
    }
  }
  
  private void fireNodesInserted(TreeModelEvent paramTreeModelEvent)
  {
    if ((this.model.listeners != null) && (!this.model.listeners.isEmpty()))
    {
      TreeModelListener[] arrayOfTreeModelListener = new TreeModelListener[this.model.listeners.size()];
      this.model.listeners.toArray(arrayOfTreeModelListener);
      int i = 0;
      while (i < arrayOfTreeModelListener.length)
      {
        arrayOfTreeModelListener[i].treeNodesInserted(paramTreeModelEvent);
        i++;
        if (HierarchyModel.flag) {
          break;
        }
      }
    }
  }
  
  private void fireNodesRemoved(TreeModelEvent paramTreeModelEvent)
  {
    if ((this.model.listeners != null) && (!this.model.listeners.isEmpty()))
    {
      TreeModelListener[] arrayOfTreeModelListener = new TreeModelListener[this.model.listeners.size()];
      this.model.listeners.toArray(arrayOfTreeModelListener);
      int i = 0;
      while (i < arrayOfTreeModelListener.length)
      {
        arrayOfTreeModelListener[i].treeNodesRemoved(paramTreeModelEvent);
        i++;
        if (HierarchyModel.flag) {
          break;
        }
      }
    }
  }
  
  public void handleChange(ModelEvent paramModelEvent)
  {
    // bool holds HierarchyModel.flag. While it is clear, each case returns or breaks before the
    // next label, with one exception: type 4 on a sorted model falls through into the type 2
    // handling.
    boolean bool = HierarchyModel.flag;
    switch (paramModelEvent.getType())
    {
    default: 
      break;
    case 10: 
      // a batch of changes begins
      this.nestingDepth += 1;
      if (!bool) {
        return;
      }
    case 11: 
    {
      // a batch of changes ends; collected events are sent once the outermost batch is done
      this.nestingDepth -= 1;
      if (this.nestingDepth != 0) {
        return;
      }
      // Runs only when the outermost batch closes. One queued event is replayed as it was; two or
      // more are replaced by a single structure change, because dispatchEach becomes bool. Either
      // way the queue is cleared and finishUpdate called, even when nothing was queued.
      this.model.prepareUpdate();
      boolean dispatchEach = true;
      if (this.pendingEvents.size() > 1)
      {
        // Above 500 queued events the whole tree is reported changed from the root without
        // searching for an ancestor; 600 events give one treeStructureChanged for the root.
        if (this.pendingEvents.size() > 500)
        {
          fireStructureChanged(new TreeModelEvent(this, new Object[] { this.model.getRoot() }));
        }
        else if (!bool)
        {
          // several events are reported as one structure change below their common graph
          NodeContainer commonGraph = null;
          int k = 0;
          int i3 = this.pendingEvents.size();
          while (k < i3)
          {
            // The last path component is the parent each event was reported under. A non-Node
            // parent makes the root graph the answer at once; otherwise the containers of the
            // parents are folded with getCommonAncestor, skipping null containers.
            Object localObject6 = ((PendingEvent)this.pendingEvents.get(k)).event.getTreePath().getLastPathComponent();
            if (!(localObject6 instanceof Node))
            {
              commonGraph = this.model.nodeHelper.getRootGraph();
              break;
            }
            NodeContainer localNodeContainer = ((Node)localObject6).getContainer();
            if (commonGraph == null) {
              commonGraph = localNodeContainer;
            } else if (localNodeContainer != null) {
              commonGraph = this.model.nodeHelper.getCommonAncestor(commonGraph, localNodeContainer);
            }
            k++;
          }
          if (commonGraph != null)
          {
            Object[] arrayOfObject1 = this.model.nodeHelper.getPath((Object) commonGraph);
            TreePath localTreePath = new TreePath(arrayOfObject1);
            fireStructureChanged(new TreeModelEvent(this, localTreePath));
          }
          else
          {
            fireStructureChanged(new TreeModelEvent(this, new Object[] { this.model.getRoot() }));
          }
        }
        dispatchEach = bool;
      }
      flush: {
        if (dispatchEach)
        {
          int n = 0;
          int m = this.pendingEvents.size();
          while (n < m)
          {
            ((PendingEvent)this.pendingEvents.get(n)).dispatch(this.model.listeners);
            n++;
            if (bool) {
              break flush;
            }
          }
        }
        this.pendingEvents.clear();
        this.model.finishUpdate();
      }
      if (!bool) {
        return;
      }
    }
    case 0: 
    {
      // node inserted
      Node localNode = (Node)paramModelEvent.getSubject();
      // The index comes from insertionIndex; at depth zero the event is fired now, otherwise it
      // waits in the queue.
      Object[] arrayOfObject2 = this.model.nodeHelper.getPath((Object) localNode);
      int[] arrayOfInt2 = new int[1];
      Object[] arrayOfObject3 = new Object[1];
      arrayOfInt2[0] = HierarchyTreeModel.insertionIndex(this.model, localNode);
      arrayOfObject3[0] = localNode;
      TreeModelEvent localTreeModelEvent = new TreeModelEvent(this, arrayOfObject2, arrayOfInt2, arrayOfObject3);
      if (this.nestingDepth == 0) {
        fireNodesInserted(localTreeModelEvent);
        if (!bool) {
          return;
        }
      }
      this.pendingEvents.add(new PendingEvent(localTreeModelEvent, (byte)1));
      if (!bool) {
        return;
      }
    }
    case 1: 
    {
      // node removed
      Node localNode = (Node)paramModelEvent.getSubject();
      Object[] arrayOfObject4 = this.model.nodeHelper.getPath((Object) localNode);
      int[] arrayOfInt3 = new int[1];
      Object[] arrayOfObject5 = new Object[1];
      arrayOfObject5[0] = localNode;
      // The removal index is taken before the node is dropped from model.nodes, so it is computed
      // while the node is still there.
      arrayOfInt3[0] = HierarchyTreeModel.removalIndex(this.model, localNode);
      this.model.nodes.remove(localNode);
      TreeModelEvent localTreeModelEvent = new TreeModelEvent(this, arrayOfObject4, arrayOfInt3, arrayOfObject5);
      if (this.nestingDepth == 0) {
        fireNodesRemoved(localTreeModelEvent);
        if (!bool) {
          return;
        }
      }
      this.pendingEvents.add(new PendingEvent(localTreeModelEvent, (byte)0));
      if (!bool) {
        return;
      }
    }
    case 4: 
      // An unsorted model ignores type 4; a sorted one handles it like type 2.
      if (!HierarchyTreeModel.isSorted(this.model)) {
        return;
      }
    case 2: 
    {
      // node changed; a sorted model moves it by removing and reinserting it
      Node localNode = (Node)paramModelEvent.getSubject();
      Object[] arrayOfObject6 = this.model.nodeHelper.getPath((Object) localNode);
      int[] arrayOfInt4 = new int[1];
      Object[] arrayOfObject7 = new Object[1];
      // Unsorted: a plain changed event at the node's current index. Sorted: the node is
      // invalidated, reported removed at its removalIndex and inserted at its insertionIndex,
      // since its place among sorted siblings can move.
      if (!HierarchyTreeModel.isSorted(this.model))
      {
        arrayOfInt4[0] = HierarchyTreeModel.currentIndex(this.model, localNode);
        arrayOfObject7[0] = localNode;
        TreeModelEvent localTreeModelEvent = new TreeModelEvent(this, arrayOfObject6, arrayOfInt4, arrayOfObject7);
        if (this.nestingDepth == 0) {
          fireNodesChanged(localTreeModelEvent);
          if (!bool) {
            return;
          }
        }
        this.pendingEvents.add(new PendingEvent(localTreeModelEvent, (byte)2));
        if (!bool) {
          return;
        }
      }
      this.model.invalidate(localNode);
      arrayOfInt4[0] = HierarchyTreeModel.removalIndex(this.model, localNode);
      arrayOfObject7[0] = localNode;
      TreeModelEvent localTreeModelEvent = new TreeModelEvent(this, arrayOfObject6, arrayOfInt4, arrayOfObject7);
      if (this.nestingDepth == 0) {
        fireNodesRemoved(localTreeModelEvent);
        if (bool) {
          this.pendingEvents.add(new PendingEvent(localTreeModelEvent, (byte)0));
        }
      } else {
        this.pendingEvents.add(new PendingEvent(localTreeModelEvent, (byte)0));
      }
      int[] arrayOfInt5 = new int[1];
      Object[] arrayOfObject9 = new Object[1];
      arrayOfInt5[0] = HierarchyTreeModel.insertionIndex(this.model, localNode);
      arrayOfObject9[0] = localNode;
      TreeModelEvent localTreeModelEvent1 = new TreeModelEvent(this, arrayOfObject6, arrayOfInt5, arrayOfObject9);
      if (this.nestingDepth == 0)
      {
        fireNodesInserted(localTreeModelEvent1);
        // An immediate insert is followed by finishUpdate here; queued events get it from the
        // batch flush instead.
        this.model.finishUpdate();
        if (!bool) {
          return;
        }
      }
      this.pendingEvents.add(new PendingEvent(localTreeModelEvent1, (byte)1));
      if (!bool) {
        return;
      }
    }
    case 3: 
    case 8: 
    {
      // nodes moved: removed below the old parent, then inserted below the new one
      NodeQueue localNodeQueue = (NodeQueue)paramModelEvent.getSubject();
      // The subject is a NodeQueue. Each node is invalidated and reported removed under the old
      // parent's path, then the queue is walked again from its start and each node reported
      // inserted under the new parent's path. Moved nodes that own inner graphs have their
      // descendants reported inserted too.
      Object[] arrayOfObject8 = this.model.nodeHelper.getPath(paramModelEvent.getOldParent(), true);
      NodeIterator localNodeIterator = localNodeQueue.nodes();
      while (localNodeIterator.hasCurrent())
      {
        Node localNode1 = localNodeIterator.getNode();
        this.model.invalidate(localNode1);
        int[] arrayOfInt7 = { HierarchyTreeModel.removalIndex(this.model, localNode1) };
        Object[] arrayOfObject10 = { localNode1 };
        TreeModelEvent localTreeModelEvent1 = new TreeModelEvent(this, arrayOfObject8, arrayOfInt7, arrayOfObject10);
        if (bool)
        {
          if (this.nestingDepth == 0) {
            return;
          }
          break;
        }
        if (this.nestingDepth == 0) {
          fireNodesRemoved(localTreeModelEvent1);
        } else {
          this.pendingEvents.add(new PendingEvent(localTreeModelEvent1, (byte)0));
        }
        localNodeIterator.advanceSibling();
      }
      if (!bool)
      {
        // The iterator is recreated so the insert pass starts again from the first queued node.
        arrayOfObject8 = this.model.nodeHelper.getPath((Object) localNodeQueue.getNewParent());
        localNodeIterator = localNodeQueue.nodes();
      }
      while (localNodeIterator.hasCurrent())
      {
        Node localNode1 = localNodeIterator.getNode();
        int[] arrayOfInt8 = { HierarchyTreeModel.insertionIndex(this.model, localNode1) };
        Object[] arrayOfObject12 = { localNode1 };
        TreeModelEvent localTreeModelEvent2 = new TreeModelEvent(this, arrayOfObject8, arrayOfInt8, arrayOfObject12);
        if (this.nestingDepth == 0)
        {
          fireNodesInserted(localTreeModelEvent2);
          this.model.finishUpdate();
          if (bool) {
            this.pendingEvents.add(new PendingEvent(localTreeModelEvent2, (byte)1));
          }
        }
        else
        {
          this.pendingEvents.add(new PendingEvent(localTreeModelEvent2, (byte)1));
        }
        if (this.model.nodeHelper.hasInnerGraph(localNode1)) {
          insertInnerNodes(localNode1);
        }
        localNodeIterator.advanceSibling();
        if (bool) {
          return;
        }
      }
    }
    }
  }
}
