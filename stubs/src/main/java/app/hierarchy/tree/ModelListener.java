// Stand-in for the graph library's hierarchy listener.
package app.hierarchy.tree;

public interface ModelListener {
  void handleChange(ModelEvent event);
}
