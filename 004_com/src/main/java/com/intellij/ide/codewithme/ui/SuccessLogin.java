package com.intellij.ide.codewithme.ui;

/**
 * SuccessLogin of the part (members as its callers use them).
 */
public class SuccessLogin {
}
