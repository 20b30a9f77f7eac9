// Stand-in for the host's HTML chunks: text (escaped), elements with attributes and children, and icons shown by id
// (`<icon src="id">`, drawn by a view factory that knows the chunk's icons); toString gives the HTML.
package com.intellij.openapi.util.text

import javax.swing.Icon

abstract class HtmlChunk {
  abstract fun appendTo(builder: StringBuilder)

  /** Puts the icons this chunk shows into [icons], by their ids. */
  open fun collectIcons(icons: MutableMap<String, Icon>) {}

  override fun toString(): String = buildString { appendTo(this) }

  private class Text(private val text: String) : HtmlChunk() {
    override fun appendTo(builder: StringBuilder) { builder.append(escape(text)) }
  }

  private class Raw(private val html: String) : HtmlChunk() {
    override fun appendTo(builder: StringBuilder) { builder.append(html) }
  }

  /** Wraps this chunk in [element]. */
  fun wrapWith(element: Element): Element = element.child(this)

  /** An element; each change gives a new element. */
  class Element internal constructor(
    private val tagName: String,
    private val attributes: List<Pair<String, String>> = emptyList(),
    private val children: List<HtmlChunk> = emptyList(),
    private val icon: Icon? = null,
  ) : HtmlChunk() {
    fun attr(name: String, value: String): Element = Element(tagName, attributes + (name to value), children, icon)
    fun child(chunk: HtmlChunk): Element = Element(tagName, attributes, children + chunk, icon)
    fun children(vararg chunks: HtmlChunk): Element = Element(tagName, attributes, children + chunks, icon)
    fun addText(text: String): Element = child(text(text))
    fun addRaw(html: String): Element = child(raw(html))

    override fun appendTo(builder: StringBuilder) {
      builder.append('<').append(tagName)
      for ((name, value) in attributes) builder.append(' ').append(name).append("=\"").append(escape(value)).append('"')
      builder.append('>')
      if (tagName in EMPTY_TAGS) return
      children.forEach { it.appendTo(builder) }
      builder.append("</").append(tagName).append('>')
    }

    override fun collectIcons(icons: MutableMap<String, Icon>) {
      if (icon != null) icons[attributes.first { it.first == "src" }.second] = icon
      children.forEach { it.collectIcons(icons) }
    }
  }

  companion object {
    private val EMPTY_TAGS = setOf("icon")

    private fun escape(text: String): String =
      text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    @JvmStatic fun text(text: String): HtmlChunk = Text(text)
    /** HTML given as it is, not escaped. */
    @JvmStatic fun raw(html: String): HtmlChunk = Raw(html)
    @JvmStatic fun body(): Element = tag("body")
    @JvmStatic fun html(): Element = tag("html")
    @JvmStatic fun tag(tagName: String): Element = Element(tagName)
    @JvmStatic fun div(): Element = tag("div")
    @JvmStatic fun link(target: String, text: String): Element = tag("a").attr("href", target).addText(text)
    /** An icon shown by [id]. */
    @JvmStatic fun icon(id: String, icon: Icon): Element = Element("icon", listOf("src" to id), icon = icon)
  }
}
