package com.intellij.ide.proxy;

/**
 * ModelBuilder of the part (members as its callers use them).
 */
public class ModelBuilder {
}
