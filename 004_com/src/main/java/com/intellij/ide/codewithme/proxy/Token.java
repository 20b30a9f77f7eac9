package com.intellij.ide.codewithme.proxy;

/**
 * Token of the part (members as its callers use them).
 */
public class Token {
}
