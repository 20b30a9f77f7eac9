package com.intellij.ide.codewithme.statistics;

/**
 * EventData of the part (members as its callers use them).
 */
public class EventData {
}
