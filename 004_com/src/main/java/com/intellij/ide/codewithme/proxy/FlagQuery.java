package com.intellij.ide.codewithme.proxy;

/**
 * FlagQuery of the part (members as its callers use them).
 */
public class FlagQuery {
}
