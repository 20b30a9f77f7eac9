// Stand-in for the host's HTTP proxy settings: the editor of those settings is the host's; this program has none, so nothing is edited.
package com.intellij.util.net;

import javax.swing.JComponent;

public class HttpConfigurable {
  /** Shows the proxy settings editor over the component; returns whether the settings changed (never, here). */
  public static boolean editConfigurable(JComponent parent) {
    System.out.println("[proxy settings] the proxy settings editor is the host's");
    return false;
  }
}
