package com.intellij.ide.codewithme.Z;

/** Obfuscated class of the part, known only from its callers: the owner of a card view. */
public class mK {
}
