package com.jetbrains.crypto;

/** The table of named character entities that HtmlEscaper hands its lookups to. */
interface EscapeStrategy {
  void add(String name, long key, int value);

  String name(short keyHigh, int value, int keyMiddle, int keyLow);

  int value(long key, String name);
}
