package com.intellij.ide.proxy;

/**
 * ProductProperty of the part (members as its callers use them).
 */
public class ProductProperty {
}
