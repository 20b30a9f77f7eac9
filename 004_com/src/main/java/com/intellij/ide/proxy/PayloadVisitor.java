package com.intellij.ide.proxy;

/**
 * PayloadVisitor of the part (members as its callers use them).
 */
public class PayloadVisitor {
}
