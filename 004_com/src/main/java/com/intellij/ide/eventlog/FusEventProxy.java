package com.intellij.ide.eventlog;

/**
 * FusEventProxy of the part (members as its callers use them).
 */
public class FusEventProxy {
}
