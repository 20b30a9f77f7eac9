// Stand-in for the host's BrowserUtil: opens the address in the desktop's browser, or prints it where there is none.
package com.intellij.ide;

import java.awt.Desktop;
import java.net.URI;

public final class BrowserUtil {
  private BrowserUtil() {
  }

  public static void browse(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(new URI(url));
        return;
      }
    } catch (Exception e) {
      System.out.println("browse failed: " + e);
    }
    System.out.println("browse: " + url);
  }
}
