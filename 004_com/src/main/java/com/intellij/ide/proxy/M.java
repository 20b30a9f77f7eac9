package com.intellij.ide.proxy;

/** Obfuscated class of the part, known only from its callers: the source of a typed session event. */
public class M {
}
