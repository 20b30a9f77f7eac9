package com.intellij.ide.codewithme.proxy;

import com.intellij.openapi.Disposable;

import javax.swing.JPanel;

/**
 * The consent panel of a {@link ConsentDialog}, for the session state it asks about (the key comes in three pieces).
 */
final class ConsentPanel extends JPanel implements Disposable {
  private final ModelContext context;
  private final ConsentDialog dialog;

  ConsentPanel(short keyHigh, int keyMiddle, ModelContext context, ConsentDialog dialog, int keyLow) {
    this.context = context;
    this.dialog = dialog;
  }

  @Override
  public void dispose() {
  }
}
