package com.intellij.ide.codewithme.Z;

/** Obfuscated class of the part, known only from its callers: the key a group of cards is kept under. */
public class B {
}
