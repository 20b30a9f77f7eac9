package com.intellij.ide.proxy;

/**
 * PersistentStore of the part (members as its callers use them).
 */
public class PersistentStore {
}
