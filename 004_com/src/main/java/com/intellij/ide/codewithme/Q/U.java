package com.intellij.ide.codewithme.Q;

/** Obfuscated class of the part, known only from its callers: the card states, used by name. */
public enum U {
}
