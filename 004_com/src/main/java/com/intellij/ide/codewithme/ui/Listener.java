package com.intellij.ide.codewithme.ui;

/**
 * Listener of the part (members as its callers use them).
 */
public class Listener {
}
