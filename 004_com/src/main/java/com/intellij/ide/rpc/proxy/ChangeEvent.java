package com.intellij.ide.rpc.proxy;

/**
 * ChangeEvent of the part (members as its callers use them).
 */
public class ChangeEvent {
}
