package com.intellij.ide.codewithme.ui;

/**
 * PanelMode of the part (members as its callers use them).
 */
public class PanelMode {
}
