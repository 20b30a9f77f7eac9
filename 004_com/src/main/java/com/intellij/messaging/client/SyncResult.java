package com.intellij.messaging.client;

/**
 * SyncResult of the part (members as its callers use them).
 */
public class SyncResult {
}
