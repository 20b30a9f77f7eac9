package com.intellij.ide.codewithme.info;

/**
 * InfoEntry of the part (members as its callers use them).
 */
public class InfoEntry {
}
