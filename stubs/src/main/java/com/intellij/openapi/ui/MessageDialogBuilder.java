// Stand-in for the host's MessageDialogBuilder (members as the parts call them).
package com.intellij.openapi.ui;

public class MessageDialogBuilder {
}
