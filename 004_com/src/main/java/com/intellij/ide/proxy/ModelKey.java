package com.intellij.ide.proxy;

/**
 * ModelKey of the part (members as its callers use them).
 */
public class ModelKey {
}
