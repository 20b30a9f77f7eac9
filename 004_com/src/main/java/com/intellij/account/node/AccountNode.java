package com.intellij.account.node;

/**
 * AccountNode of the part (members as its callers use them).
 */
public class AccountNode {
}
