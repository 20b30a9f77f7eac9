package com.intellij.ide.codewithme.proxy;

/**
 * The dialog a session process runs in, for a model context.
 */
public class ProcessDialog extends com.intellij.openapi.ui.DialogWrapper {
  private final ModelContext context;

  public ProcessDialog(long key, ModelContext context) {
    super(true);
    this.context = context;
  }

  @Override
  protected javax.swing.JComponent createCenterPanel() {
    return null;
  }

  public java.awt.Dimension getSize() {
    return getPreferredSize();
  }
}
