package com.intellij.license.model;

/**
 * Node of the part (members as its callers use them).
 */
public class Node {
}
