// Stand-in for the host's SVGLoader: reads the image with the JDK's image readers (which read raster formats; an SVG gives null) and scales it.
package com.intellij.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;

public final class SVGLoader {
  private SVGLoader() {
  }

  public static Image load(URL url, float scale) throws IOException {
    try (InputStream stream = url.openStream()) {
      return load(stream, scale);
    }
  }

  public static Image load(InputStream stream, float scale) throws IOException {
    BufferedImage image = ImageIO.read(stream);
    if (image == null || scale == 1f) return image;
    return image.getScaledInstance(Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), Image.SCALE_SMOOTH);
  }
}
