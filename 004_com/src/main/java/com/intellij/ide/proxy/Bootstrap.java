package com.intellij.ide.proxy;

/**
 * Bootstrap of the part (members as its callers use them).
 */
public class Bootstrap {
}
