// Stand-in for the graph library's node geometry as a layout provider hands it out.
package app.geometry;

import java.awt.Rectangle;

public interface NodeGeometry {
  /** Grows r to hold the node. */
  void includeInBounds(Rectangle r);
}
