package com.intellij.ide.codewithme;

/**
 * Marker of the part (members as its callers use them).
 */
public class Marker {
}
