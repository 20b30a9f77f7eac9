package com.intellij.ide.rpc.proxy;

/**
 * BannerContext of the part (members as its callers use them).
 */
public class BannerContext {
}
