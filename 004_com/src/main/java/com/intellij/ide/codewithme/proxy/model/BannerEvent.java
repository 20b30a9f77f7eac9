package com.intellij.ide.codewithme.proxy.model;

/**
 * BannerEvent of the part (members as its callers use them).
 */
public class BannerEvent extends com.intellij.ide.rpc.proxy.BannerContext {
}
