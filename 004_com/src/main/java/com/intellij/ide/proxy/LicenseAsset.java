package com.intellij.ide.proxy;

/**
 * LicenseAsset of the part (members as its callers use them).
 */
public interface LicenseAsset {
}
