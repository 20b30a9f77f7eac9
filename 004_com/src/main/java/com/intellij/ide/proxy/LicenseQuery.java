package com.intellij.ide.proxy;

/** The query of the licence list (its assets are read through the callers reflective calls). */
public class LicenseQuery {
}
