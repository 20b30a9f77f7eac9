// Stand-in for the graph library's ui of a resizable node realizer.
package app.hierarchy.tree;

import app.graphview.NodeRealizer;

public class ResizableNodeUi extends NodeUi {
  public ResizableNodeUi(NodeRealizer realizer) {
    super(realizer);
  }
}
