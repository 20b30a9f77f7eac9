// Stand-in for the graph library's Mode, which the parts only hold or pass on.
package app.graphview;

public class Mode {
}
