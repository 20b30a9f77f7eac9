package com.intellij.ide.proxy;

/**
 * ClientFuture of the part (members as its callers use them).
 */
public class ClientFuture {
}
