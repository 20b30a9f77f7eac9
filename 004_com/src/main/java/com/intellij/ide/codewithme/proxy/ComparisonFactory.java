package com.intellij.ide.codewithme.proxy;

/**
 * ComparisonFactory of the part (members as its callers use them).
 */
public class ComparisonFactory {
}
