// Stand-in for the graph library's data lookup: a value for each graph element.
package app.graph;

public interface DataLookup {
  Object get(Object key);

  /** True only for the value Boolean.TRUE. */
  boolean getBool(Object key);
}
