package com.intellij.ide.v.q;

/** Obfuscated class of the part, known only from its callers: an item of E. */
public class R implements com.intellij.ide.v.o<Object> {
}
