package com.intellij.ide.proxy;

/**
 * CacheEntry of the part (members as its callers use them).
 */
public class CacheEntry {
}
