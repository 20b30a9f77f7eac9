// Stand-in for the graph library's grouping keys: the data lookups a grouped layout graph carries.
package app.layout.grouping;

public final class GroupingKeys {
  private GroupingKeys() {
  }

  /** Each group node's insets (app.geom.Insets or java.awt.Insets). */
  public static final Object GROUP_INSETS = "GroupingKeys.GROUP_INSETS";

  /** Each node's parent group node; a node without one is top level. */
  public static final Object PARENT_KEY = "GroupingKeys.PARENT_KEY";
}
