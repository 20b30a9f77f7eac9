package com.intellij.ide.banner;

/**
 * ItemType of the part (members as its callers use them).
 */
public interface ItemType {
}
