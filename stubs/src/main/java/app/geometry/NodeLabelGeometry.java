// Stand-in for the graph library's node label geometry type.
package app.geometry;

public interface NodeLabelGeometry {
}
