// Stand-in for the host's tool window with its extra members: the actions shown beside its tabs.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.impl.InternalDecorator;
import javax.swing.Icon;
import org.jetbrains.annotations.Nullable;
import com.intellij.openapi.wm.ToolWindow;
import org.jetbrains.annotations.NotNull;

public interface ToolWindowEx extends ToolWindow {
  void setTabActions(@NotNull AnAction... actions);

  default @Nullable InternalDecorator getDecorator() { return null; }

  default @NotNull ToolWindowDecoration getDecoration() { return new ToolWindowDecoration(getIcon(), null); }

  default boolean canCloseContents() { return false; }

  default @NotNull ToolWindowType getInternalType() { return getType(); }

  default void stretchWidth(int value) {}

  default void stretchHeight(int value) {}

  /** What the tool window's header shows: its icon and the actions of its gear menu. */
  final class ToolWindowDecoration {
    private final Icon icon;
    private final ActionGroup actionGroup;

    public ToolWindowDecoration(@Nullable Icon icon, @Nullable ActionGroup actionGroup) {
      this.icon = icon;
      this.actionGroup = actionGroup;
    }

    public @Nullable Icon getIcon() { return icon; }

    public @Nullable ActionGroup getActionGroup() { return actionGroup; }
  }
}
