package com.intellij.ide.proxy;

/**
 * The state a client's plugin holder is in; plugins are synchronised only in the ready state.
 */
public final class Status {
}
