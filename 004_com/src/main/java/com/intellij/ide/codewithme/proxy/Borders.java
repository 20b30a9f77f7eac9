package com.intellij.ide.codewithme.proxy;

/**
 * Borders of the part (members as its callers use them).
 */
public class Borders {
}
