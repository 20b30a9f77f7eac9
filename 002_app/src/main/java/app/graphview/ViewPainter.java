/*
 * Paints the model layers first, then the handler layers over them.
 */
package app.graphview;

import java.awt.Graphics2D;

class ViewPainter extends GraphPainter {
	void paintAll(Graphics2D pen) {
		paintModelLayers(pen);
		paintHandlerLayers(pen);
	}
}
