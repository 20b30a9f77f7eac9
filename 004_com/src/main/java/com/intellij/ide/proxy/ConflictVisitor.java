package com.intellij.ide.proxy;

/**
 * ConflictVisitor of the part (members as its callers use them).
 */
public class ConflictVisitor {
}
