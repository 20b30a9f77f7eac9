package com.intellij.ide.codewithme.proxy;

/**
 * Descriptor of the part (members as its callers use them).
 */
public class Descriptor {
}
