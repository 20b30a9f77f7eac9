// Stand-in for the embedded browser (JCEF) that the IDE host ships: plain Java objects, no browser engine.
package org.cef.browser;

public interface CefBrowser {
  int getIdentifier();
}
