// Stand-in for the graph library's map adapter: a node map kept in a hash map, which subclasses may compute instead.
package v.util;

import java.util.HashMap;
import java.util.Map;

public class MapAdapter implements app.graph.NodeMap {
  private final Map<Object, Object> values = new HashMap<>();

  public Object get(Object key) {
    return values.get(key);
  }

  public boolean getBool(Object key) {
    return Boolean.TRUE.equals(get(key));
  }

  public void set(Object key, Object value) {
    values.put(key, value);
  }

  public void clear() {
    values.clear();
  }
}
