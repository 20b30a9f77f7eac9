/*
 * Package-private implementation of m_2 with no members, used as Log's default factory.
 */
package com.intellij.m.Z;

class SimpleFactory implements m_2 {

}
