package com.intellij.ide.codewithme.proxy;

/**
 * ConsentModel of the part (members as its callers use them).
 */
public class ConsentModel {
}
