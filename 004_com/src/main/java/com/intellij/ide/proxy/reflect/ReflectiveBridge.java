package com.intellij.ide.proxy.reflect;

/**
 * ReflectiveBridge of the part (members as its callers use them).
 */
public class ReflectiveBridge extends com.intellij.ide.rpc.proxy.BannerContext {
}
