package com.intellij.ide.v.m;

/** Obfuscated class of the part, known only from its callers: the event data g builds. */
public class v {
}
