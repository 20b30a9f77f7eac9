/*
 * Gives access to an edge's source and target port nodes and to keyed attributes and properties;
 * setAttribute returns an Object, and the two constants name the port keys.
 */
package app.hierarchy.tree;

import v.graph.Node;

public abstract interface InterEdgePorts
{
  public static final String SOURCE_PORT_KEY = "HierarchyManager.InterEdgeData.SOURCE_PORT";
  public static final String TARGET_PORT_KEY = "HierarchyManager.InterEdgeData.TARGET_PORT";
  
  public abstract Node getSourcePort();
  
  public abstract Node getTargetPort();
  
  public abstract Object getAttribute(String paramString);
  
  public abstract Object getProperty(String paramString);
  
  public abstract Object setAttribute(String paramString, Object paramObject);
}
