package com.intellij.ide.eventlog;

/**
 * StateResult of the part (members as its callers use them).
 */
public class StateResult {
}
