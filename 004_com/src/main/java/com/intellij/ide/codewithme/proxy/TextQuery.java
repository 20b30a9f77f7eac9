package com.intellij.ide.codewithme.proxy;

/**
 * TextQuery of the part (members as its callers use them).
 */
public class TextQuery {
}
