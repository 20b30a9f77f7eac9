// Stand-in for the graph library's node realizer: the box of a node in a viewer (it is its own node layout), with its labels and ports.
package app.graphview;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import app.layout.NodeLayout;

public abstract class NodeRealizer extends NodeLayout implements app.geometry.NodeGeometry {
  protected RealizerOwner owner;
  private final List<NodeLabelItem> labels = new ArrayList<>();
  private final List<NodePort> ports = new ArrayList<>();
  private boolean dirty;

  public abstract NodeRealizer createCopy(NodeRealizer realizer);

  public NodeLayout getNodeLayout() {
    return this;
  }

  public List<NodeLabelItem> getLabels() {
    return labels;
  }

  public List<NodePort> getPorts() {
    return ports;
  }

  /** Marks the realizer to be drawn again. */
  public void repaint() {
    dirty = true;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void includeInBounds(Rectangle r) {
    r.add(new java.awt.geom.Rectangle2D.Double(x, y, width, height).getBounds());
    for (NodeLabelItem l : labels) r.add(l.getBox().getBounds());
  }
}
