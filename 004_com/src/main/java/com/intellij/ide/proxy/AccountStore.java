package com.intellij.ide.proxy;

/**
 * AccountStore of the part (members as its callers use them).
 */
public class AccountStore {
}
