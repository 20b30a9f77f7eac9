package com.intellij.ide.codewithme.state;

/**
 * StateHolder of the part (members as its callers use them).
 */
public class StateHolder {
}
