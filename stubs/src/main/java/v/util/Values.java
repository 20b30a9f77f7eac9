// Stand-in for the graph library's constant maps: the same value for every key.
package v.util;

import v.base.NodeMap;

public final class Values {
  private Values() {
  }

  public static NodeMap of(Object value) {
    return new NodeMap() {
      public Object get(Object key) {
        return value;
      }

      public boolean getBool(Object key) {
        return Boolean.TRUE.equals(value);
      }
    };
  }
}
