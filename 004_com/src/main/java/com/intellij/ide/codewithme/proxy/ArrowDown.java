package com.intellij.ide.codewithme.proxy;

/**
 * ArrowDown of the part (members as its callers use them).
 */
public class ArrowDown {
}
