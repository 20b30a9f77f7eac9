// Stand-in for the graph library's configurable node realizer: a node realizer whose parts come from a named configuration of the node realizer registry.
package app.graphview;

public class ConfigurableNodeRealizer extends NodeRealizer {
  NodeConfiguration configuration;
  private int configurationChanges;

  public NodeRealizer createCopy(NodeRealizer realizer) {
    ConfigurableNodeRealizer copy = new ConfigurableNodeRealizer();
    copy.setFrame(realizer.getX(), realizer.getY(), realizer.getWidth(), realizer.getHeight());
    if (realizer instanceof ConfigurableNodeRealizer) copy.configuration = ((ConfigurableNodeRealizer) realizer).configuration;
    return copy;
  }

  /** The name of the configuration the realizer uses, or null. */
  public String getConfigurationName() {
    return configuration != null ? configuration.name : null;
  }

  /** How many times a configuration was taken up. */
  public int getConfigurationChanges() {
    return configurationChanges;
  }

  public void configurationChanged() {
    configurationChanges++;
  }

  /** The realizer's look is out of date: it is drawn again. */
  public void invalidate() {
    repaint();
  }
}
