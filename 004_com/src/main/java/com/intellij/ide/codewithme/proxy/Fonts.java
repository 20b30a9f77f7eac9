package com.intellij.ide.codewithme.proxy;

/**
 * Fonts of the part (members as its callers use them).
 */
public class Fonts {
}
