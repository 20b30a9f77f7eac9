// Stand-in for the host's popup: a window over its content component, sized and placed by its owner, closed by cancelling it.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import java.awt.Dimension;

public interface JBPopup extends Disposable {
  JComponent getContent();

  void setSize(Dimension size);

  /** Moves the popup so that it lies on the screen. */
  void moveToFitScreen();

  void cancel();

  boolean isDisposed();
}
