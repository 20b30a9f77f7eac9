package com.intellij.ide.banner;

/**
 * LicenseDialog of the part (members as its callers use them).
 */
public class LicenseDialog {
}
