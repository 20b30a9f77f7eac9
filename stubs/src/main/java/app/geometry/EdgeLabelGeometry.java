// Stand-in for the graph library's edge label geometry type.
package app.geometry;

public interface EdgeLabelGeometry {
}
