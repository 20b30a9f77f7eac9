package com.intellij.ide.codewithme.proxy;

/**
 * ConnectionModel of the part (members as its callers use them).
 */
public class ConnectionModel {
}
