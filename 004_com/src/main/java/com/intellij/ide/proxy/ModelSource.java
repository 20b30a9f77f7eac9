package com.intellij.ide.proxy;

/**
 * ModelSource of the part (members as its callers use them).
 */
public class ModelSource {
}
