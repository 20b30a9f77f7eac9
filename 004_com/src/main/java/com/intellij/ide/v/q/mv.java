package com.intellij.ide.v.q;

/** Obfuscated class of the part, known only from its callers: a kind of session event. */
public class mv implements com.intellij.m.v.q {
}
