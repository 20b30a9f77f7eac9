// Stand-in for the graph library's data lookup factory: a lookup that gives one value for every element.
package app.util;

import app.graph.DataLookup;

public final class DataLookups {
  private DataLookups() {
  }

  public static DataLookup constant(Object value) {
    return v.util.Values.of(value);
  }
}
