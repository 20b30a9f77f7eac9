package com.intellij.ide.codewithme.proxy;

/**
 * The owner type a remote session state is created with.
 */
public class Result {
}
