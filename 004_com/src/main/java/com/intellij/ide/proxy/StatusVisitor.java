package com.intellij.ide.proxy;

/**
 * StatusVisitor of the part (members as its callers use them).
 */
public class StatusVisitor {
}
