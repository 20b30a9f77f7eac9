package com.intellij.ide.codewithme.proxy;

/**
 * ActionHandler of the part (members as its callers use them).
 */
public class ActionHandler {
}
