// Stand-in for the host's dark-theme button UI: the basic one, which also tells where the text is drawn.
package com.intellij.ide.ui.laf.darcula.ui;

import java.awt.Rectangle;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class DarculaRadioButtonUI extends BasicRadioButtonUI {
  /** Where the button's text is laid out, beside its icon, inside its insets. */
  public Rectangle getTextRect(AbstractButton button) {
    Rectangle view = new Rectangle(button.getInsets().left, button.getInsets().top,
      button.getWidth() - button.getInsets().left - button.getInsets().right,
      button.getHeight() - button.getInsets().top - button.getInsets().bottom);
    Rectangle icon = new Rectangle();
    Rectangle text = new Rectangle();
    SwingUtilities.layoutCompoundLabel(button, button.getFontMetrics(button.getFont()), button.getText(), getDefaultIcon(),
      button.getVerticalAlignment(), button.getHorizontalAlignment(), button.getVerticalTextPosition(),
      button.getHorizontalTextPosition(), view, icon, text, button.getIconTextGap());
    return text;
  }
}
