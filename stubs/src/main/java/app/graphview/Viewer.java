// Stand-in for the graph library's Viewer, which the parts only hold or pass on.
package app.graphview;

public class Viewer {
}
