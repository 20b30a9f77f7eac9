package com.intellij.ide.v;

/** Obfuscated class of the part, known only from its callers: an item of the collection E keeps. */
public interface o<T> {
}
