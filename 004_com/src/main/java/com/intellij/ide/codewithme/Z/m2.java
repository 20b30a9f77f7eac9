package com.intellij.ide.codewithme.Z;

import com.intellij.openapi.ui.Messages;
import java.awt.Frame;
import javax.swing.Icon;

/** Obfuscated class of the part, known only from its callers: a message dialog with options whose exit code is the chosen option. */
public class m2 {
  private final Frame parent;
  private final long key;
  private final String message;
  private final String title;
  private final String[] options;
  private final int defaultOption;
  private final Icon icon;
  private int exitCode = -1;

  public m2(Frame parent, long key, String message, String title, String[] options, int defaultOption, Icon icon) {
    this.parent = parent;
    this.key = key;
    this.message = message;
    this.title = title;
    this.options = options;
    this.defaultOption = defaultOption;
    this.icon = icon;
  }

  /** Shows the message with its options; the chosen option's index becomes the exit code. */
  public void show() {
    exitCode = Messages.showDialog(parent, message, title, options, defaultOption, icon);
  }

  public int getExitCode() {
    return exitCode;
  }
}
