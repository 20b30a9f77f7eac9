package com.intellij.ide.proxy;

/**
 * The host a remote session state belongs to.
 */
public abstract class Host {
}
