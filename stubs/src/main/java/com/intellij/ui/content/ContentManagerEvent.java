// Stand-in for the host's content manager event: the content it is about and its index.
package com.intellij.ui.content;

import java.util.EventObject;
import org.jetbrains.annotations.NotNull;

public class ContentManagerEvent extends EventObject {
  private final Content content;
  private final int index;

  public ContentManagerEvent(@NotNull Object source, @NotNull Content content, int index) {
    super(source);
    this.content = content;
    this.index = index;
  }

  public @NotNull Content getContent() { return content; }

  public int getIndex() { return index; }
}
