package com.intellij.ide.proxy;

/**
 * ServiceHolder of the part (members as its callers use them).
 */
public class ServiceHolder {
}
