package com.intellij.ide.codewithme;

/**
 * UrlBuilder of the part (members as its callers use them).
 */
public class UrlBuilder {
}
