package com.intellij.ide.banner;

/**
 * ArrowRight of the part (members as its callers use them).
 */
public class ArrowRight {
}
