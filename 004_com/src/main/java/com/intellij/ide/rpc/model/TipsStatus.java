package com.intellij.ide.rpc.model;

/**
 * TipsStatus of the part (members as its callers use them).
 */
public class TipsStatus {
}
