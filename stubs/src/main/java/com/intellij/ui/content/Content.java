// Stand-in for the host's content: one tab of a tool window, with its component, name, icon and user data.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.UserDataHolder;
import javax.swing.Icon;
import javax.swing.JComponent;
import org.jetbrains.annotations.Nullable;

public interface Content extends UserDataHolder, Disposable {
  @Nullable JComponent getComponent();

  void setComponent(@Nullable JComponent component);

  @Nullable String getDisplayName();

  void setDisplayName(@Nullable String displayName);

  @Nullable Icon getIcon();

  void setIcon(@Nullable Icon icon);

  boolean isCloseable();

  void setCloseable(boolean closeable);

  void setPreferredFocusedComponent(@Nullable Computable<? extends JComponent> computable);

  @Nullable JComponent getPreferredFocusableComponent();

  @Nullable ContentManager getManager();
}
