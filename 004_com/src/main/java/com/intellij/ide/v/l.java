package com.intellij.ide.v;

/** Obfuscated class of the part, known only from its callers: the model a session handler is asked about. */
public class l {
}
