package com.intellij.ide.codewithme;

/**
 * The consent settings a session host is created with.
 */
public class ConsentFilter {
}
