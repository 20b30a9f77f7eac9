/*
 * Supplies a new XML document builder from the default factory on each call, so a pool can hold
 * them.
 */
package com.jetbrains.crypto.xml;

import java.util.function.Supplier;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** Makes the XML document builders that ValueWrapper pools. */
class PoolFactory implements Supplier<DocumentBuilder> {
  @Override
  public DocumentBuilder get() {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      // The checked configuration failure is rethrown unchecked, because Supplier.get cannot
      // declare it.
      throw new IllegalStateException(e);
    }
  }
}
