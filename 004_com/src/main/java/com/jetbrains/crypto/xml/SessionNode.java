package com.jetbrains.crypto.xml;

/** Decides which properties ValueWrapper writes out (asked through its reflective calls). */
public interface SessionNode {
}
