package com.intellij.model.nodes;

/**
 * Node2 of the part (members as its callers use them).
 */
public interface Node2 {
}
