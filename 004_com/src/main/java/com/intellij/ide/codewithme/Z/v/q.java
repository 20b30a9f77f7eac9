package com.intellij.ide.codewithme.Z.v;

/** Obfuscated class of the part, known only from its callers: a card of a card view. */
public interface q {
}
