// Stand-in for one of the graph library's node configuration slot types (NodeRealizerRegistry keeps an instance of it per configuration); nothing calls its members.
package app.graphview;

public interface SelectionPolicy {
}
