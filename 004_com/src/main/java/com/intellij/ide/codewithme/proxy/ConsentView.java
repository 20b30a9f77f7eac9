package com.intellij.ide.codewithme.proxy;

/**
 * ConsentView of the part (members as its callers use them).
 */
public interface ConsentView {



  void doCancelAction(java.awt.AWTEvent p0);

  void showDialog(long p0);

  void setAccepted(long p0, boolean p1);

  void setMessage(long p0, String p1);

  javax.swing.JButton getOkButton();
}
