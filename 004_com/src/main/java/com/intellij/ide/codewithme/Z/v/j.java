package com.intellij.ide.codewithme.Z.v;

/** Obfuscated class of the part, known only from its callers: a kind of card. */
public class j implements q {
}
