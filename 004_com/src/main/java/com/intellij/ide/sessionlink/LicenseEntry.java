package com.intellij.ide.sessionlink;

/**
 * LicenseEntry of the part (members as its callers use them).
 */
public class LicenseEntry {
}
