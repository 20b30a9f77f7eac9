package com.intellij.ide.rpc.proxy;

/**
 * LogAttribute of the part (members as its callers use them).
 */
public class LogAttribute {
}
