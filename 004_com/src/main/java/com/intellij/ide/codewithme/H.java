package com.intellij.ide.codewithme;

/** Obfuscated class of the part, known only from its callers: a handle that holds a model. */
public class H {
}
