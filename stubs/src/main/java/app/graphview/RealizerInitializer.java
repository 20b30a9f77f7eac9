// Stand-in for the graph library's realizer initializer: prepares a node realizer that takes up a configuration.
package app.graphview;

public interface RealizerInitializer {
  void initialize(ConfigurableNodeRealizer realizer);
}
