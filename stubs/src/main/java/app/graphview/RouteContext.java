// Stand-in for the graph library's RouteContext, which the parts only hold or pass on.
package app.graphview;

public class RouteContext {
}
