package com.intellij.ide.codewithme.proxy;

/**
 * LicenseDetails of the part (members as its callers use them).
 */
public class LicenseDetails {
}
