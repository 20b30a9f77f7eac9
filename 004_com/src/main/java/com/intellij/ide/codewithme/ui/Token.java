package com.intellij.ide.codewithme.ui;

/**
 * Token of the part (members as its callers use them).
 */
public class Token {
  public Token(com.intellij.ide.codewithme.ui.ConsentPanel p0, java.awt.CardLayout p1, javax.swing.JPanel p2) {
  }
}
