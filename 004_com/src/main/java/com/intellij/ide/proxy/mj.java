package com.intellij.ide.proxy;

/** Obfuscated class of the part, known only from its callers: the session manager. */
public class mj {
}
