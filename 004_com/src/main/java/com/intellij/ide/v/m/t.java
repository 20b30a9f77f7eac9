package com.intellij.ide.v.m;

/** Obfuscated class of the part, known only from its callers. */
public class t {
}
