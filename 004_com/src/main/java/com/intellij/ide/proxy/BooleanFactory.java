package com.intellij.ide.proxy;

/**
 * BooleanFactory of the part (members as its callers use them).
 */
public class BooleanFactory {
}
