// Stand-in for the graph library's ToolContext, which the parts only hold or pass on.
package app.graphview;

public class ToolContext {
}
