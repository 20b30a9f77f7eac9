// Stand-in for the graph library's node cell renderer, registered under the renderer slots of a node configuration.
package app.hierarchy.tree;

import app.graphview.DecorationRenderer;
import app.graphview.HandleRenderer;
import app.graphview.ShapeRenderer;

public class NodeCellRenderer implements ShapeRenderer, HandleRenderer, DecorationRenderer {
}
