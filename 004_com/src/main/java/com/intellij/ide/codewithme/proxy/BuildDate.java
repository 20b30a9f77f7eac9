package com.intellij.ide.codewithme.proxy;

/**
 * BuildDate of the part (members as its callers use them).
 */
public class BuildDate {
}
