// Stand-in for the host's JBFont: the label font of the look and feel, in the sizes the UI asks for.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.UIManager;

public class JBFont extends Font {
  public JBFont(Font font) {
    super(font);
  }

  private static JBFont label() {
    Font font = UIManager.getFont("Label.font");
    return new JBFont(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  public static JBFont regular() { return label(); }
  public static JBFont medium() { return label().biggerOn(1f); }
  public static JBFont small() { return label().lessOn(2f); }
  public static JBFont h1() { return label().biggerOn(9f).asBold(); }
  public static JBFont h2() { return label().biggerOn(5f).asBold(); }
  public static JBFont h3() { return label().biggerOn(3f); }
  public static JBFont h4() { return label().biggerOn(1f).asBold(); }

  /**
   * Adds the size as plain points, unlike the host's JBFont, which scales the increment by the
   * user scale first.
   */
  public JBFont biggerOn(float size) { return new JBFont(deriveFont(getSize2D() + size)); }
  public JBFont lessOn(float size) { return new JBFont(deriveFont(getSize2D() - size)); }
  public JBFont asBold() { return new JBFont(deriveFont(Font.BOLD)); }
  public JBFont asPlain() { return new JBFont(deriveFont(Font.PLAIN)); }
  public JBFont asItalic() { return new JBFont(deriveFont(Font.ITALIC)); }
}
