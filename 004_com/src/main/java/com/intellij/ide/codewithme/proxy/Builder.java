package com.intellij.ide.codewithme.proxy;

/**
 * Builder of the part (members as its callers use them).
 */
public class Builder {
}
