package com.intellij.ide.v;

import com.intellij.ide.codewithme.Z.I;
import com.intellij.ide.proxy.vy;
import java.util.List;

/** Obfuscated class of the part, known only from its callers: the handler of a session model (a default one and the ones found for a model). */
public interface y {
  z m_4(l model, boolean removable, boolean secure, long key);

  boolean m(l model, short keyHigh, boolean local, int keyMiddle, boolean secure, int keyLow);

  void m(l model, boolean removable, boolean secure, long key);

  void m(l model, long key);

  void m(long key, l model, vy error);

  List m(l model, long key, com.intellij.m.v.q event);

  String m(long key, l model, boolean leaveChoice);

  String v(short keyHigh, int keyMiddle, l model, boolean secure, int keyLow);

  I m(long key);

  boolean m_3(long key);

  String v(l model, long key);

  String Q(long key, l model);

  String m(short keyHigh, int keyMiddle, int keyLow, l model);

  String m(l model, String text, long key);

  String m(long key, String text);
}
