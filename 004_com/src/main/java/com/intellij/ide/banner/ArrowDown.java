package com.intellij.ide.banner;

/**
 * ArrowDown of the part (members as its callers use them).
 */
public class ArrowDown {
}
