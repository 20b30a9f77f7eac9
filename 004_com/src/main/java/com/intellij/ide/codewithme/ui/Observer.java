package com.intellij.ide.codewithme.ui;

/**
 * Observer of the part (members as its callers use them).
 */
public class Observer {
}
