package com.intellij.ide.codewithme.Z;

/** Obfuscated class of the part, known only from its callers: the context cards are set up in. */
public class Q {
}
