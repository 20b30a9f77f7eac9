// Stand-in for the graph library's read-only node map under its older name.
package v.base;

public interface NodeMap extends app.graph.DataLookup {
}
