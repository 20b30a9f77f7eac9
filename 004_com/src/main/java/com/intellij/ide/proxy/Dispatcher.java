package com.intellij.ide.proxy;

/**
 * What attaching a binding to a source results in, as RemoteSessionState names it; HandleState is the full form.
 */
public abstract class Dispatcher {
}
