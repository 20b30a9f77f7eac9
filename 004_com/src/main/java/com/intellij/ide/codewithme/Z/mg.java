package com.intellij.ide.codewithme.Z;

/** Obfuscated class of the part, known only from its callers: the connection a card view talks through. */
public class mg {
}
