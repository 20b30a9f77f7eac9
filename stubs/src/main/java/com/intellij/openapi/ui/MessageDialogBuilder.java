// Stand-in for the host's message dialog builder: prints the message with its buttons; the answer is the default button (else the last one),
// or the one at the index given by the system property idea.messages.answer.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.util.Arrays;

public class MessageDialogBuilder {
  public static class Message {
    private final String title;
    private final String message;
    private String[] buttons = {"OK"};
    private String defaultButton;

    public Message(String title, String message) {
      this.title = title;
      this.message = message;
    }

    public Message buttons(String... buttons) {
      this.buttons = buttons;
      return this;
    }

    public Message defaultButton(String button) {
      defaultButton = button;
      return this;
    }

    public String show(Project project, Component parent) {
      int index = defaultButton != null && Arrays.asList(buttons).contains(defaultButton) ? Arrays.asList(buttons).indexOf(defaultButton) : buttons.length - 1;
      String given = System.getProperty("idea.messages.answer");
      if (given != null && given.matches("\\d+") && Integer.parseInt(given) < buttons.length) index = Integer.parseInt(given);
      System.out.println("[message] " + title + ": " + message + " " + Arrays.toString(buttons) + " -> " + buttons[index]);
      return buttons[index];
    }
  }
}
