package com.intellij.ide.rpc.proxy;

/**
 * CardState of the part (members as its callers use them).
 */
public class CardState {
}
