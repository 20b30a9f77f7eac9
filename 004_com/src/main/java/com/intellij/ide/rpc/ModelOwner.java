package com.intellij.ide.rpc;

/**
 * ModelOwner of the part (members as its callers use them).
 */
public class ModelOwner {
}
