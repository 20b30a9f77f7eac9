package com.intellij.ide.codewithme.event;

/**
 * EventKind of the part (members as its callers use them).
 */
public class EventKind {
}
