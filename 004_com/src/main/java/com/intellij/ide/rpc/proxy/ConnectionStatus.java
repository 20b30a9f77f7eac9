package com.intellij.ide.rpc.proxy;

/**
 * ConnectionStatus of the part (members as its callers use them).
 */
public class ConnectionStatus {
}
