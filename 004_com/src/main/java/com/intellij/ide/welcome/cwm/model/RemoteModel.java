package com.intellij.ide.welcome.cwm.model;

/**
 * RemoteModel of the part (members as its callers use them).
 */
public class RemoteModel {
}
