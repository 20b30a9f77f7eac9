package com.intellij.m.v;

/** Obfuscated class of the part, known only from its callers: an event of a session model. */
public interface q {
}
