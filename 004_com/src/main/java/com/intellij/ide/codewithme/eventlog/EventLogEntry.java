package com.intellij.ide.codewithme.eventlog;

/**
 * EventLogEntry of the part (members as its callers use them).
 */
public class EventLogEntry {
}
