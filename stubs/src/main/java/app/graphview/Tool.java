// Stand-in for the graph library's viewer tool type.
package app.graphview;

public interface Tool {
}
