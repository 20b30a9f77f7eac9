// Stand-in for the embedded browser (JCEF) that the IDE host ships: plain Java objects, no browser engine.
package org.cef.callback;

public interface CefQueryCallback {
  void success(String response);

  void failure(int errorCode, String errorMessage);
}
