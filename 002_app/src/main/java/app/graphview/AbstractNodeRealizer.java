package app.graphview;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.hierarchy.tree.NodeUi;

/**
 * The base of configurable node realizers: its frame, copying, its ui and its stored form. The
 * node realizer registry that its configurations come from is owned by this class.
 */
public abstract class AbstractNodeRealizer extends ConfigurableNodeRealizer {
  private static final NodeRealizerRegistry DEFAULT_REGISTRY = new NodeRealizerRegistry();

  public AbstractNodeRealizer() {
  }

  /** Starts as a copy of the given realizer's frame. */
  public AbstractNodeRealizer(NodeRealizer realizer) {
    setFrame(realizer.getX(), realizer.getY(), realizer.getWidth(), realizer.getHeight());
  }

  public static NodeRealizerRegistry getDefaultRegistry() {
    return DEFAULT_REGISTRY;
  }

  /** Takes the frame and the configuration of the other realizer. */
  protected void copyProperties(AbstractNodeRealizer copyFrom) {
    setFrame(copyFrom.x, copyFrom.y, copyFrom.width, copyFrom.height);
    configuration = copyFrom.configuration;
  }

  public void setBounds(Rectangle2D bounds) {
    setFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
  }

  public Rectangle2D.Double getBounds() {
    return new Rectangle2D.Double(x, y, width, height);
  }

  public NodeUi getUi() {
    return new NodeUi(this);
  }

  /** Reads the frame in the order writeObject writes it. */
  public void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    setFrame(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
  }

  public void writeObject(ObjectOutputStream out) throws IOException {
    out.writeDouble(x);
    out.writeDouble(y);
    out.writeDouble(width);
    out.writeDouble(height);
  }
}
