package com.intellij.ide.sessionlink;

/**
 * Obfuscated class of the part, known from its one caller (ClientSessionBootstrap): the descriptor of a plugin the host
 * ships, made by a reflective factory whose table was shipped empty (hidden-strings.txt); only its type is used.
 */
public class v {
}
