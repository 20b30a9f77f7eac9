// Stand-in for the host's listener of a content manager: contents added, removed, selected.
package com.intellij.ui.content;

import java.util.EventListener;
import org.jetbrains.annotations.NotNull;

public interface ContentManagerListener extends EventListener {
  default void contentAdded(@NotNull ContentManagerEvent event) {}

  default void contentRemoved(@NotNull ContentManagerEvent event) {}

  default void selectionChanged(@NotNull ContentManagerEvent event) {}
}
