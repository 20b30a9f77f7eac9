// Stand-in for the graph library's node under its older name.
package v.base;

public interface Node {
}
