// Stand-in for the host's application UI helpers: the fractional-metrics hint and the application icon.
package com.intellij.ui;

public class AppUIUtil {
  /** The UI's fractional metrics hint: on when the property idea.ui.fractional.metrics is true. */
  public static Object getAdjustedFractionalMetricsValue() {
    return Boolean.getBoolean("idea.ui.fractional.metrics") ? java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON : java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
  }

  /** The application's icon: the image named by the property idea.app.icon, scaled to the size; none when it is not set. */
  public static javax.swing.Icon loadApplicationIcon(com.intellij.ui.scale.ScaleContext context, int size) {
    String path = System.getProperty("idea.app.icon");
    if (path == null) return null;
    java.awt.Image image = new javax.swing.ImageIcon(path).getImage();
    int scaled = Math.round(size * context.getScale());
    return new javax.swing.ImageIcon(image.getScaledInstance(scaled, scaled, java.awt.Image.SCALE_SMOOTH));
  }
}
