// Stand-in for the host's content manager: the tabs (contents) of a tool window, one of them selected, and its listeners.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import javax.swing.JComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ContentManager extends Disposable {
  /** Shows the selected content's component. */
  @NotNull JComponent getComponent();

  void addContent(@NotNull Content content);

  /** Removes [content]; when [dispose] is true it is disposed too. False when it was not there. */
  boolean removeContent(@NotNull Content content, boolean dispose);

  Content @NotNull [] getContents();

  default int getContentCount() { return getContents().length; }

  void setSelectedContent(@NotNull Content content, boolean requestFocus);

  default void setSelectedContent(@NotNull Content content) { setSelectedContent(content, false); }

  @Nullable Content getSelectedContent();

  void addContentManagerListener(@NotNull ContentManagerListener listener);

  void removeContentManagerListener(@NotNull ContentManagerListener listener);
}
