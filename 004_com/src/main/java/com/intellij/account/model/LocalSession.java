package com.intellij.account.model;

/**
 * LocalSession of the part (members as its callers use them).
 */
public class LocalSession {
}
