/*
 * One pass over the layout data that moves, resizes or releases state.
 */
package app.layout.force;

public interface Updater {

   void applyOffset(LayoutContext ctx, GraphData data);


}
