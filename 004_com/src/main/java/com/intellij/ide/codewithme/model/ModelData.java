package com.intellij.ide.codewithme.model;

/**
 * ModelData of the part (members as its callers use them).
 */
public class ModelData {
}
