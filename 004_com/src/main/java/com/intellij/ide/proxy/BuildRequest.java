package com.intellij.ide.proxy;

/**
 * BuildRequest of the part (members as its callers use them).
 */
public class BuildRequest extends com.intellij.account.node.AccountNode {
}
