package com.intellij.ide.codewithme.proxy;

/**
 * HeaderSource of the part (members as its callers use them).
 */
public class HeaderSource {
}
