package com.intellij.ide.rpc.proxy;

/**
 * NonLintedActionHandler of the part (members as its callers use them).
 */
public class NonLintedActionHandler {
}
