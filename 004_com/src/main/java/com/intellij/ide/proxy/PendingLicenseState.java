package com.intellij.ide.proxy;

/**
 * PendingLicenseState of the part (members as its callers use them).
 */
public class PendingLicenseState extends LookupException {
}
