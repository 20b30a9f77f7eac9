package com.intellij.ide.banner;

/**
 * CardSwitchPanel of the part (members as its callers use them).
 */
public class CardSwitchPanel extends javax.swing.JPanel {
}
