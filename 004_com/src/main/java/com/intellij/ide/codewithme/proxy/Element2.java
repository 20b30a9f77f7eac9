package com.intellij.ide.codewithme.proxy;

/**
 * Element2 of the part (members as its callers use them).
 */
public interface Element2 {
}
