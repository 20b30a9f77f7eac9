package com.intellij.ide.v;

/** Obfuscated class of the part, known only from its callers: an item that takes the session it belongs to. */
public class g {
}
