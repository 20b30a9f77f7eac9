// Stand-in for the host's HtmlBuilder: HTML text built from chunks.
package com.intellij.openapi.util.text;

public class HtmlBuilder {
  private final StringBuilder html = new StringBuilder();

  public HtmlBuilder append(HtmlChunk chunk) {
    html.append(chunk);
    return this;
  }

  public HtmlBuilder append(String text) {
    html.append(HtmlChunk.text(text));
    return this;
  }

  public HtmlChunk.Element wrapWith(HtmlChunk.Element element) {
    return element.child(HtmlChunk.raw(html.toString()));
  }

  @Override
  public String toString() {
    return html.toString();
  }
}
