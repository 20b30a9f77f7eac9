// Stand-in for the graph library's layered painter: drawables in model layers and in handler layers, each painted in the order added.
package app.graphview;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class GraphPainter {
  private final List<Drawable> modelLayers = new ArrayList<>();
  private final List<Drawable> handlerLayers = new ArrayList<>();

  public void addModelLayer(Drawable d) {
    modelLayers.add(d);
  }

  public void addHandlerLayer(Drawable d) {
    handlerLayers.add(d);
  }

  protected void paintModelLayers(Graphics2D g) {
    for (Drawable d : modelLayers) d.paint(g);
  }

  protected void paintHandlerLayers(Graphics2D g) {
    for (Drawable d : handlerLayers) d.paint(g);
  }
}
