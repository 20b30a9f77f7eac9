package com.intellij.ide.proxy;

/**
 * AccountSource of the part (members as its callers use them).
 */
public class AccountSource extends AccountStore {
}
