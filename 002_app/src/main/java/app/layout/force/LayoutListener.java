/*
 * Declares two callbacks, beforeLayout and afterLayout, each handed the LayoutGraph.
 */
package app.layout.force;

import app.layout.LayoutGraph;

public interface LayoutListener {

  void beforeLayout(LayoutGraph graph);

  void afterLayout(LayoutGraph graph);

}
