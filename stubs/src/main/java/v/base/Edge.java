// Stand-in for the graph library's edge under its older name: its two ends.
package v.base;

public interface Edge {
  Node source();

  Node target();
}
