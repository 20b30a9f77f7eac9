package com.intellij.ide.codewithme.Z;

/** Obfuscated class of the part, known only from its callers: the model a default session handler y is made with. */
public class I {
}
