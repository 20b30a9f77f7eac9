// Stand-in for the host's HTML view factory: Swing's HTML views, unless one of its extensions makes a view for an element first.
package com.intellij.util.ui

import com.intellij.openapi.util.text.HtmlChunk
import java.awt.Graphics
import java.awt.Rectangle
import java.awt.Shape
import javax.swing.Icon
import javax.swing.text.AttributeSet
import javax.swing.text.Element
import javax.swing.text.Position
import javax.swing.text.StyleConstants
import javax.swing.text.View
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLEditorKit

class ExtendableHTMLViewFactory(private val extensions: List<Extension>) : HTMLEditorKit.HTMLFactory() {
  /** A view for an element, or null to leave the element to the others. */
  fun interface Extension {
    fun invoke(element: Element, view: View): View?
  }

  override fun create(elem: Element): View {
    val view = super.create(elem)
    return extensions.firstNotNullOfOrNull { it.invoke(elem, view) } ?: view
  }

  object Extensions {
    /** Draws the icons of [chunk] where the HTML has `<icon src="id">`. */
    @JvmStatic fun icons(chunk: HtmlChunk): Extension {
      val icons = HashMap<String, Icon>().also { chunk.collectIcons(it) }
      return Extension { element, _ ->
        val attributes: AttributeSet = element.attributes
        if ((attributes.getAttribute(StyleConstants.NameAttribute) as? HTML.Tag)?.toString() != "icon") null
        else icons[attributes.getAttribute(HTML.Attribute.SRC) as? String]?.let { IconView(element, it) }
      }
    }
  }

  /** An icon in the text's line. */
  private class IconView(element: Element, private val icon: Icon) : View(element) {
    override fun getPreferredSpan(axis: Int): Float = (if (axis == X_AXIS) icon.iconWidth else icon.iconHeight).toFloat()

    override fun paint(g: Graphics, allocation: Shape) {
      val bounds = allocation.bounds
      icon.paintIcon(container, g, bounds.x, bounds.y)
    }

    override fun modelToView(pos: Int, a: Shape, b: Position.Bias): Shape {
      val bounds = a.bounds
      return Rectangle(if (pos > startOffset) bounds.x + bounds.width else bounds.x, bounds.y, 0, bounds.height)
    }

    override fun viewToModel(x: Float, y: Float, a: Shape, biasReturn: Array<Position.Bias>): Int {
      biasReturn[0] = Position.Bias.Forward
      return if (x < a.bounds.x + a.bounds.width / 2) startOffset else endOffset
    }
  }
}
