package com.intellij.ide.rpc.proxy;

/**
 * EntryState of the part (members as its callers use them).
 */
public class EntryState {
}
