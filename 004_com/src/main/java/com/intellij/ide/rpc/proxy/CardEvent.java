package com.intellij.ide.rpc.proxy;

/**
 * CardEvent of the part (members as its callers use them).
 */
public class CardEvent {
}
