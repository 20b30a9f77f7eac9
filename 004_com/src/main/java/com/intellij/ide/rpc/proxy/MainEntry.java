package com.intellij.ide.rpc.proxy;

/**
 * MainEntry of the part (members as its callers use them).
 */
public class MainEntry extends BannerContext {
}
