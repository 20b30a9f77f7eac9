package com.intellij.ide.eventlog;

/** Obfuscated class of the part, known only from its callers. */
public class H {
}
