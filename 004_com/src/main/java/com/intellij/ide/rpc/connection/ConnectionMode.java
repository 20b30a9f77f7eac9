package com.intellij.ide.rpc.connection;

/**
 * ConnectionMode of the part (members as its callers use them).
 */
public class ConnectionMode {
}
