package com.intellij.ide.codewithme.proxy;

/**
 * RecordFactory of the part (members as its callers use them).
 */
public class RecordFactory {
}
