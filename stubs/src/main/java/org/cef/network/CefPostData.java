// Stand-in for the embedded browser (JCEF) that the IDE host ships: plain Java objects, no browser engine.
package org.cef.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CefPostData {
  private final List<CefPostDataElement> elements = new ArrayList<>();

  public void addElement(CefPostDataElement element) {
    elements.add(element);
  }

  public int getElementCount() {
    return elements.size();
  }

  public void getElements(Vector<CefPostDataElement> elements) {
    elements.addAll(this.elements);
  }
}
