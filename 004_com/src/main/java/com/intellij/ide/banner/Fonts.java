package com.intellij.ide.banner;

/**
 * Fonts of the part (members as its callers use them).
 */
public class Fonts {
}
