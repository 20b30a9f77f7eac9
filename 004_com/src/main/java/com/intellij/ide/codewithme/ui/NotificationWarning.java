package com.intellij.ide.codewithme.ui;

/**
 * NotificationWarning of the part (members as its callers use them).
 */
public class NotificationWarning {
}
