package com.intellij.ide.proxy;

/**
 * The session a shared session host is created for.
 */
public abstract class AbstractSession {
}
