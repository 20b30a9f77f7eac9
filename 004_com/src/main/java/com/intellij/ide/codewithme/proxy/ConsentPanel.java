package com.intellij.ide.codewithme.proxy;

import com.intellij.openapi.Disposable;

import javax.swing.JPanel;

/**
 * The consent panel of a {@link ConsentDialog}, for the session state it asks about (the key comes in three pieces).
 */
final class ConsentPanel extends JPanel implements Disposable {
  ConsentPanel(short keyHigh, int keyMiddle, ModelContext context, ConsentDialog dialog, int keyLow) {
  }

  @Override
  public void dispose() {
  }
}
