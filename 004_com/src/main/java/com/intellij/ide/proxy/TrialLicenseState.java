package com.intellij.ide.proxy;

/**
 * TrialLicenseState of the part (members as its callers use them).
 */
public class TrialLicenseState extends LookupException {
}
