// Stand-in for the host's tool window: a window of the IDE's side bars whose tabs (contents) its content manager holds.
// (A Java interface, as the host's is, so that Kotlin callers may read its getters as properties, e.g. toolWindow.contentManager.)
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.ui.content.ContentManagerListener;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.function.Supplier;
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

  /**
   * Only shows the window; the host's activate also gives it focus.
   */
  default void activate(@Nullable Runnable runnable) { show(runnable); }

  @Nullable Icon getIcon();

  void setIcon(@NotNull Icon icon);

  @NotNull String getStripeTitle();

  void setStripeTitle(@NotNull String title);

  // The host's further members; this stand-in's defaults keep no state (a tool window that keeps it overrides them).
  default boolean isDisposed() { return false; }

  /**
   * Goes through getContentManager; the host's returns null while no content manager has been
   * created.
   */
  default @Nullable ContentManager getContentManagerIfCreated() { return getContentManager(); }

  default @NotNull ToolWindowAnchor getAnchor() { return ToolWindowAnchor.LEFT; }

  default void setAnchor(@NotNull ToolWindowAnchor anchor, @Nullable Runnable runnable) {}

  default boolean isSplitMode() { return false; }

  default void setSplitMode(boolean isSideTool, @Nullable Runnable runnable) {}

  default @NotNull ActionCallback getReady(@NotNull Object requestor) { return ActionCallback.DONE; }

  /**
   * Visible counts as active here, whereas the host's window is active only while it holds focus.
   */
  default boolean isActive() { return isVisible(); }

  default void activate(@Nullable Runnable runnable, boolean autoFocusContents, boolean forced) { activate(runnable); }

  default void remove() {}

  default boolean isAutoHide() { return false; }

  default void setAutoHide(boolean value) {}

  default @NotNull ToolWindowType getType() { return ToolWindowType.DOCKED; }

  default void setType(@NotNull ToolWindowType type, @Nullable Runnable runnable) {}

  default @Nullable String getTitle() { return getStripeTitle(); }

  default void setTitle(@Nullable String title) {}

  default @NotNull Supplier<String> getStripeTitleProvider() { return this::getStripeTitle; }

  default void setStripeTitleProvider(@NotNull Supplier<String> title) { setStripeTitle(title.get()); }

  default boolean isAvailable() { return true; }

  default void setAvailable(boolean value) {}

  default void setAvailable(boolean value, @Nullable Runnable runnable) { setAvailable(value); if (runnable != null) runnable.run(); }

  default void setContentUiType(@NotNull ToolWindowContentUiType type, @Nullable Runnable runnable) {}

  default void setDefaultContentUiType(@NotNull ToolWindowContentUiType type) {}

  default @NotNull ToolWindowContentUiType getContentUiType() { return ToolWindowContentUiType.TABBED; }

  default void installWatcher(@NotNull ContentManager contentManager) {}

  default void addContentManagerListener(@NotNull ContentManagerListener listener) { getContentManager().addContentManagerListener(listener); }

  default void setDefaultState(@Nullable ToolWindowAnchor anchor, @Nullable ToolWindowType type, @Nullable Rectangle floatingBounds) {}

  default void setToHideOnEmptyContent(boolean hideOnEmpty) {}

  default boolean isShowStripeButton() { return true; }

  default void setShowStripeButton(boolean value) {}

  default void showContentPopup(@NotNull InputEvent inputEvent) {}

  default void setTitleActions(@NotNull List<AnAction> titleActions) {}

  default void setAdditionalGearActions(@Nullable com.intellij.openapi.actionSystem.ActionGroup additionalGearActions) {}

  default void setTabDoubleClickActions(@NotNull List<AnAction> actions) {}
}
