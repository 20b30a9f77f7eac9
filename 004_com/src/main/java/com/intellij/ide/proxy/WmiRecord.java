package com.intellij.ide.proxy;

/**
 * WmiRecord of the part (members as its callers use them).
 */
public enum WmiRecord {
}
