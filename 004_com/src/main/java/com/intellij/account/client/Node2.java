package com.intellij.account.client;

/**
 * A node of the account client a remote session state reads.
 */
public interface Node2 {
}
