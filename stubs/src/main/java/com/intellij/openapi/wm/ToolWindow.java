// Stand-in for the host's tool window: a window of the IDE's side bars whose tabs (contents) its content manager holds.
// (A Java interface, as the host's is, so that Kotlin callers may read its getters as properties, e.g. toolWindow.contentManager.)
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.ui.content.ContentManager;
import javax.swing.Icon;
import javax.swing.JComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ToolWindow {
  /** Set on a content whose icon the tab shows. */
  Key<Boolean> SHOW_CONTENT_ICON = Key.create("ContentIcon");

  @NotNull String getId();

  @NotNull Project getProject();

  @NotNull Disposable getDisposable();

  @NotNull JComponent getComponent();

  @NotNull ContentManager getContentManager();

  boolean isVisible();

  void show(@Nullable Runnable runnable);

  default void show() { show(null); }

  void hide(@Nullable Runnable runnable);

  default void hide() { hide(null); }

  default void activate(@Nullable Runnable runnable) { show(runnable); }

  @Nullable Icon getIcon();

  void setIcon(@NotNull Icon icon);

  @NotNull String getStripeTitle();

  void setStripeTitle(@NotNull String title);
}
