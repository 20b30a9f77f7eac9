package com.intellij.ide.banner;

/**
 * ContentPanel of the part (members as its callers use them).
 */
public class ContentPanel {
}
