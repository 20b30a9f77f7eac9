package com.intellij.ide.proxy;

/**
 * LimitedNode of the part (members as its callers use them).
 */
public class LimitedNode {
}
