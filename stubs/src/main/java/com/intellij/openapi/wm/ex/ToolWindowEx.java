// Stand-in for the host's tool window with its extra members: the actions shown beside its tabs.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.wm.ToolWindow;
import org.jetbrains.annotations.NotNull;

public interface ToolWindowEx extends ToolWindow {
  void setTabActions(@NotNull AnAction... actions);
}
