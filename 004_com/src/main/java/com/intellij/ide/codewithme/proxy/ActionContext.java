package com.intellij.ide.codewithme.proxy;

/**
 * ActionContext of the part (members as its callers use them).
 */
public class ActionContext {
}
