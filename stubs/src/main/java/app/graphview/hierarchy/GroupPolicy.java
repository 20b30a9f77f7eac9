// Stand-in for the graph library's group policy slot type of a node configuration; nothing calls its members.
package app.graphview.hierarchy;

public interface GroupPolicy {
}
