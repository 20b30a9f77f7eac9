// Stand-in for the host's simple tool window panel: a content component with an optional toolbar above it (or beside it).
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import org.jetbrains.annotations.Nullable;

public class SimpleToolWindowPanel extends JPanel {
  private final boolean vertical;
  private @Nullable JComponent content;
  private @Nullable JComponent toolbar;
  private boolean provideQuickActions;

  public SimpleToolWindowPanel(boolean vertical) {
    super(new BorderLayout());
    this.vertical = vertical;
  }

  public @Nullable JComponent getContent() { return content; }

  public void setContent(@Nullable JComponent content) {
    if (this.content != null) remove(this.content);
    this.content = content;
    if (content != null) add(content, BorderLayout.CENTER);
    revalidate();
    repaint();
  }

  public @Nullable JComponent getToolbar() { return toolbar; }

  public void setToolbar(@Nullable JComponent toolbar) {
    if (this.toolbar != null) remove(this.toolbar);
    this.toolbar = toolbar;
    if (toolbar != null) add(toolbar, vertical ? BorderLayout.NORTH : BorderLayout.WEST);
    revalidate();
  }

  public boolean isProvideQuickActions() { return provideQuickActions; }

  /**
   * This stub only stores the flag and reads it back. In the host, the panel offers its toolbar
   * actions as quick actions when the flag is set.
   */
  public SimpleToolWindowPanel setProvideQuickActions(boolean provide) {
    provideQuickActions = provide;
    return this;
  }
}
