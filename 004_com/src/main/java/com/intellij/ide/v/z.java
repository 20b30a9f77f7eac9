package com.intellij.ide.v;

/** Obfuscated class of the part, known only from its callers: what a handler answers for a model. */
public class z {
}
