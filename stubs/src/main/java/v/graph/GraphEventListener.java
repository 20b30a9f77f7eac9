// Stand-in for the graph library's graph event listener.
package v.graph;

public interface GraphEventListener {
  void onGraphEvent(GraphEvent event);
}
