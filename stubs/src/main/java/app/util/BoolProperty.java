// Stand-in for the graph library's boolean data lookup: subclasses answer getBool, get boxes it.
package app.util;

import app.graph.DataLookup;

public abstract class BoolProperty implements DataLookup {
  public Object get(Object key) {
    return Boolean.valueOf(getBool(key));
  }

  public abstract boolean getBool(Object key);
}
