package com.intellij.ide.codewithme.ui;

/**
 * VisibilityListener of the part (members as its callers use them).
 */
public class VisibilityListener {
}
