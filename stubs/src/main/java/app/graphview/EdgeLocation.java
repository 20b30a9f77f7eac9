// Stand-in for the graph library's location of an edge end at a node port.
package app.graphview;

public interface EdgeLocation {
}
