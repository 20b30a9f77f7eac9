// Stand-in for the graph library's ArrowSupport, which the parts only hold or pass on.
package app.graphview;

public class ArrowSupport {
}
