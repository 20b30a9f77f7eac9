// Stand-in for the graph library's owner of node realizers (the graph that shows them).
package app.graphview;

public interface RealizerOwner {
}
