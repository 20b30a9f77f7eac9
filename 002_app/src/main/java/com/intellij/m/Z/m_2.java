/*
 * Public interface with no members; Log.FACTORY is declared with this type.
 */
package com.intellij.m.Z;

public interface m_2 {

}
