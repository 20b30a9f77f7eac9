package com.intellij.ide.codewithme.share.model;

/**
 * EntryBase of the part (members as its callers use them).
 */
public class EntryBase {
}
