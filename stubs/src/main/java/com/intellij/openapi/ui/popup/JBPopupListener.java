// Stand-in for the host's popup listener: told before a popup shows and when it closes.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

public interface JBPopupListener {
  default void beforeShown(@NotNull LightweightWindowEvent event) {}

  default void onClosed(@NotNull LightweightWindowEvent event) {}
}
