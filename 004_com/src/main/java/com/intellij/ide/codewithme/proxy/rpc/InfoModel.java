package com.intellij.ide.codewithme.proxy.rpc;

/**
 * InfoModel of the part (members as its callers use them).
 */
public class InfoModel {
}
