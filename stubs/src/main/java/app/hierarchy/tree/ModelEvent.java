// Stand-in for the graph library's hierarchy event: a type (0 node inserted, 1 node removed, 2 node changed, 3 nodes moved, 4 node reordered, 10 batch begins, 11 batch ends), the node or nodes it concerns and, for a move, the graph they left.
package app.hierarchy.tree;

public class ModelEvent {
  private final int type;
  private final Object subject;
  private final Object oldParent;

  public ModelEvent(int type, Object subject, Object oldParent) {
    this.type = type;
    this.subject = subject;
    this.oldParent = oldParent;
  }

  public int getType() {
    return type;
  }

  public Object getSubject() {
    return subject;
  }

  public Object getOldParent() {
    return oldParent;
  }
}
