/*
 * Collects the screen regions covered by two kinds of controls and paints them as translucent
 * overlays on drawComponent. One kind is a BeControlsAccessibleJPanel or a JComponent carrying a
 * certain client property; the other is a LuxFrontendPanel. A caller passes components one by one
 * to handleComponent with their parent chain, which adds or cuts rectangles in two Area shapes and
 * an outline path, all in drawComponent coordinates. A final paint() fills them with colors read
 * from Registry. JTree, JTable and JList cells are checked through their renderers. Registry keys
 * and the client property name come from decodeString over the companion's string table.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

/**
 * Holds mutable shape state that grows with every handle call, so all components must be handled
 * before paint() is called; an instance is meant for one pass.
 */
@Suppress("UndesirableClassUsage", "UseJBColor")
private class AreaPainter(
    val drawComponent: Component, val g: Graphics2D,
) {

  /**
   * Union of BeControl regions, minus any Lux control or plain component found inside a Lux
   * region.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls nested directly in a BeControl; paint() draws them opaque so the
   * cut-out holes stay visible.
   */
  private val beControlLine = GeneralPath()

  /**
   * skip(1) drops the chain's first element, so the nearest remaining element of either kind
   * decides the case. If there is none, find gives null and both parent flags are false, because
   * both checks return false for null.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val firstAcceptableParent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

    val thisIsBeControl = isBeControl(component)
    val thisIsLuxControl = isLuxControl(component)

    val parentIsBeControl = isBeControl(firstAcceptableParent)
    val parentIsLuxControl = isLuxControl(firstAcceptableParent)

    if (thisIsBeControl && parentIsBeControl) {
      // Skip BeControl panels nested in another BeControl panel.
      return
    }
    // A Lux control inside another Lux control is already covered by the outer panel's area.
    if (thisIsLuxControl && parentIsLuxControl) {
      return
    }

    // A BeControl inside a Lux region is added to the Be shape and cut from the Lux shape, so the
    // two fills do not overlap. For example, a Lux panel spanning x 0..100 with a Be child at x
    // 20..40 leaves the Lux fill with a hole at 20..40 that the Be fill occupies.
    if (thisIsBeControl) {
      val bounds = visibleBounds(component)
      beControlShape.add(Area(bounds))

      if (parentIsLuxControl) {
        luxControlShape.subtract(Area(bounds))
      }
      return
    }

    // A Lux control directly inside a BeControl cuts a hole in the Be shape and records its
    // outline.
    if (thisIsLuxControl) {
      val bounds = visibleBounds(component)
      luxControlShape.add(Area(bounds))

      if (parentIsBeControl) {
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
      return
    }

    // A plain component under a Lux control is cut from both shapes, so it shows without overlay.
    if (parentIsLuxControl) {
      val bounds = visibleBounds(component)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
      return
    }


    // Plain components under a BeControl need nothing more, since the BeControl's area already
    // covers them; only those outside both kinds get their cell renderers inspected.
    if (!parentIsBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * The registry flag chooses the mode. When it is on, every row is rendered and checked. When it
   * is off, the loops stop after the first row or item, and handleRenderer paints the whole
   * visible component in one color. Each renderer gets the cell's bounds before inspection, so its
   * layout matches the cell. Empty models add nothing.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    val preciseHighlighting = Registry.get(decodeString(-1205695206, -1205697231, 87865235249233L.toInt())).asBoolean()

    when (component) {
      is JTree -> {
        for (row in 0 until component.rowCount) {
          val path = component.getPathForRow(row)
          val node = path.lastPathComponent

          val renderer = component.cellRenderer.getTreeCellRendererComponent(
              component, node, false, false, true, row, false
          )
          renderer.setBounds(component.getRowBounds(row))

          handleRenderer(component, renderer, node, preciseHighlighting)

          if (!preciseHighlighting) {
            // Without precise highlighting only the first row is handled.
            break
          }
        }
      }

      is JTable -> {
        // For tables, all columns of a row are checked before the single-row break applies.
        for (r in 0..<component.rowCount) {
          for (c in 0..<component.columnCount) {
            val value = component.getValueAt(r, c)
            val renderer = component.getCellRenderer(r, c)
                .getTableCellRendererComponent(component, value, false, false, r, c)
            renderer.setBounds(component.getCellRect(r, c, false))

            handleRenderer(component, renderer, value, preciseHighlighting)
          }

          if (!preciseHighlighting) {
            // Without precise highlighting only the first row is handled.
            break
          }
        }
      }

      is JList<*> -> {
        for (r in 0..<component.model.size) {
          val value = component.model.getElementAt(r)
          val renderer = (component.cellRenderer as ListCellRenderer<Any?>)
              .getListCellRendererComponent(component, value, r, false, false)
          renderer.setBounds(component.getCellBounds(r, r))

          handleRenderer(component, renderer, value, preciseHighlighting)

          if (!preciseHighlighting) {
            // Without precise highlighting only the first row is handled.
            break
          }
        }
      }
    }
  }

  /**
   * nestedComponents is the visible controls of either kind found by a pre-order walk of the
   * renderer. Precise mode, unless the cell value is itself a BeControl, adds each nested
   * control's own rectangle. Otherwise the first control found, or a BeControl value, colors the
   * entire visible area of the owning component.
   */
  fun handleRenderer(
      component: JComponent, rendererComponent: Component, nodeValue: Any?,
      preciseHighlighting: Boolean,
  ) {
    val nestedComponents = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
        .filter { it.isVisible }
        .filter { isLuxControl(it) || isBeControl(it) }

    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Highlight each nested control of the renderer separately.
      UIUtil.layoutRecursively(rendererComponent)

      // The renderer's bounds were set to the cell rectangle in the owning component's
      // coordinates, so intersecting with visibleRect tells whether the cell is on screen.
      val rendererBounds =
        rendererComponent.bounds.intersection(component.visibleRect)
      if (rendererBounds.isEmpty) {
        // The node is out of the visible area.
        return
      }

      for (nested in nestedComponents) {
        val area = when {
          isBeControl(nested) -> beControlShape
          isLuxControl(nested) -> luxControlShape
          else -> null
        }
        if (area == null) {
          continue
        }

        // The rectangle is clipped to the renderer's own size, then shifted by the renderer's
        // position. For example, a nested control at (10, 2, 30, 16) in a renderer placed at (0,
        // 40) becomes (10, 42, 30, 16) in the tree's coordinates, and only then is it converted to
        // drawComponent.
        val bounds = SwingUtilities.convertRectangle(nested, nested.bounds, rendererComponent)
            .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (bounds.isEmpty) {
          continue
        }

        bounds.x += rendererComponent.x
        bounds.y += rendererComponent.y

        val drawArea = SwingUtilities.convertRectangle(component, bounds, drawComponent)
        area.add(Area(drawArea))
      }
    } else {
      val holdingNode = nestedComponents.first()
      val drawArea = visibleBounds(component)
      if (isBeControl(holdingNode) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(drawArea))
      }
      else if (isLuxControl(holdingNode)) {
        luxControlShape.add(Area(drawArea))
      }
    }
  }

  /**
   * Converts the visible part of the component, in its own coordinates, into drawComponent
   * coordinates; all shapes share that space.
   */
  private fun visibleBounds(component: JComponent): Rectangle {
    val shapeBounds = SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
    return shapeBounds
  }

  /**
   * Each color comes from a pair of registry values, a color and its alpha. Lux is filled first
   * and Be on top, and empty shapes are skipped. The outline is drawn last in the Be color at full
   * alpha, 255.
   */
  fun paint() {
    val stringKey = 126718567551287L.toInt()
    val luxColor = getColor(
        Registry.get(decodeString(-147553167, -147541990, stringKey)),
        Registry.get(decodeString(-147553166, -147530350, stringKey))
    )

    val beColor = getColor(
        Registry.get(decodeString(-147553165, -147529676, stringKey)),
        Registry.get(decodeString(-147553164, -147539202, stringKey))
    )

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }

    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }

    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }


  /**
   * A component counts as a BeControl when it carries the client property, whatever its value, or
   * is a BeControlsAccessibleJPanel. Null is never one.
   */
  private fun isBeControl(component: Component?): Boolean {
    if (component is JComponent) {
      if (component.getClientProperty(decodeString(1448225585, 1448224748, 107440055139955L.toInt())) != null) {
        return true
      }
    }
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  /**
   * asColor receives JBColor.MAGENTA as its default, and the alpha registry value replaces the
   * color's alpha channel.
   */
  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    val value = color.asColor(JBColor.MAGENTA)!!
    val transparent = UIUtil.toAlpha(value, alpha.asInteger())
    return transparent
  }

  companion object {
    // Encoded string table, unpacked when the class is loaded; entries are decoded on first use.
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded strings, indexed like encodedStrings and of the same size, 15.
     */
    private val decodedStrings = arrayOfNulls<String>(15)

    /**
     * Fills the table from two chunk groups with different keys; the second group starts at the
     * slot after the first group's last entry.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(15)
      val nextSlot = unpackChunks("", 13, 15, strings, 0)
      unpackChunks("", 17, 33, strings, nextSlot)
      return strings
    }

    // The first chunk has a known length; every later chunk is preceded by a char holding its length.
    private fun unpackChunks(data: String, firstLength: Int, key: Int, out: Array<String?>, firstSlot: Int): Int {
      var slot = firstSlot
      var start = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(start, start + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor chunkMask(index % 7))).toChar()
        }
        out[slot++] = String(chars).intern()
        start += length
        if (start >= data.length) {
          return slot
        }
        length = data[start].code
        start++
      }
    }

    /**
     * Positions 0 to 5 have their own value; 6, the only other value index % 7 can give, takes the
     * else branch.
     */
    private fun chunkMask(position: Int): Int {
      return when (position) {
        0 -> 91; 1 -> 28; 2 -> 82; 3 -> 60; 4 -> 49; 5 -> 94
        else -> 79
      }
    }

    /**
     * Maps the low byte of an encoded string's first char to a shift used by decodeString; 255 and
     * any other input take the else branch.
     */
    private fun substitution(value: Int): Int {
      return when (value) {
        0 -> 213; 1 -> 167; 2 -> 61; 3 -> 56; 4 -> 7; 5 -> 156; 6 -> 237; 7 -> 104
        8 -> 189; 9 -> 226; 10 -> 21; 11 -> 144; 12 -> 91; 13 -> 196; 14 -> 194; 15 -> 139
        16 -> 69; 17 -> 183; 18 -> 47; 19 -> 225; 20 -> 18; 21 -> 190; 22 -> 5; 23 -> 54
        24 -> 86; 25 -> 115; 26 -> 46; 27 -> 36; 28 -> 64; 29 -> 164; 30 -> 119; 31 -> 106
        32 -> 28; 33 -> 159; 34 -> 52; 35 -> 0; 36 -> 146; 37 -> 55; 38 -> 72; 39 -> 95
        40 -> 230; 41 -> 195; 42 -> 17; 43 -> 66; 44 -> 228; 45 -> 222; 46 -> 40; 47 -> 147
        48 -> 97; 49 -> 244; 50 -> 87; 51 -> 140; 52 -> 92; 53 -> 112; 54 -> 158; 55 -> 48
        56 -> 14; 57 -> 191; 58 -> 136; 59 -> 173; 60 -> 89; 61 -> 8; 62 -> 25; 63 -> 34
        64 -> 175; 65 -> 248; 66 -> 130; 67 -> 4; 68 -> 82; 69 -> 174; 70 -> 59; 71 -> 239
        72 -> 197; 73 -> 148; 74 -> 227; 75 -> 165; 76 -> 224; 77 -> 109; 78 -> 11; 79 -> 220
        80 -> 83; 81 -> 116; 82 -> 184; 83 -> 187; 84 -> 131; 85 -> 9; 86 -> 252; 87 -> 122
        88 -> 44; 89 -> 210; 90 -> 103; 91 -> 105; 92 -> 181; 93 -> 216; 94 -> 246; 95 -> 124
        96 -> 118; 97 -> 117; 98 -> 209; 99 -> 249; 100 -> 149; 101 -> 232; 102 -> 171; 103 -> 53
        104 -> 43; 105 -> 68; 106 -> 49; 107 -> 240; 108 -> 150; 109 -> 73; 110 -> 155; 111 -> 157
        112 -> 238; 113 -> 111; 114 -> 192; 115 -> 38; 116 -> 199; 117 -> 179; 118 -> 24; 119 -> 245
        120 -> 39; 121 -> 152; 122 -> 208; 123 -> 180; 124 -> 188; 125 -> 96; 126 -> 27; 127 -> 168
        128 -> 62; 129 -> 32; 130 -> 163; 131 -> 113; 132 -> 221; 133 -> 45; 134 -> 42; 135 -> 19
        136 -> 211; 137 -> 138; 138 -> 10; 139 -> 77; 140 -> 207; 141 -> 153; 142 -> 236; 143 -> 88
        144 -> 3; 145 -> 250; 146 -> 186; 147 -> 134; 148 -> 242; 149 -> 162; 150 -> 193; 151 -> 12
        152 -> 217; 153 -> 125; 154 -> 223; 155 -> 201; 156 -> 50; 157 -> 166; 158 -> 6; 159 -> 132
        160 -> 70; 161 -> 142; 162 -> 231; 163 -> 233; 164 -> 67; 165 -> 255; 166 -> 60; 167 -> 254
        168 -> 229; 169 -> 128; 170 -> 253; 171 -> 127; 172 -> 98; 173 -> 172; 174 -> 26; 175 -> 212
        176 -> 160; 177 -> 145; 178 -> 203; 179 -> 107; 180 -> 169; 181 -> 151; 182 -> 23; 183 -> 29
        184 -> 57; 185 -> 215; 186 -> 200; 187 -> 41; 188 -> 235; 189 -> 218; 190 -> 101; 191 -> 108
        192 -> 251; 193 -> 247; 194 -> 241; 195 -> 120; 196 -> 126; 197 -> 37; 198 -> 135; 199 -> 80
        200 -> 93; 201 -> 214; 202 -> 205; 203 -> 137; 204 -> 178; 205 -> 16; 206 -> 198; 207 -> 51
        208 -> 13; 209 -> 65; 210 -> 15; 211 -> 100; 212 -> 161; 213 -> 143; 214 -> 141; 215 -> 202
        216 -> 22; 217 -> 234; 218 -> 133; 219 -> 63; 220 -> 1; 221 -> 33; 222 -> 243; 223 -> 99
        224 -> 58; 225 -> 20; 226 -> 74; 227 -> 177; 228 -> 219; 229 -> 78; 230 -> 110; 231 -> 176
        232 -> 2; 233 -> 114; 234 -> 182; 235 -> 81; 236 -> 121; 237 -> 71; 238 -> 185; 239 -> 90
        240 -> 123; 241 -> 79; 242 -> 204; 243 -> 170; 244 -> 85; 245 -> 75; 246 -> 30; 247 -> 31
        248 -> 154; 249 -> 129; 250 -> 76; 251 -> 206; 252 -> 94; 253 -> 84; 254 -> 35
        else -> 102
      }
    }

    /**
     * The table index must land in 0..14, or the array access throws. A decoded result is stored
     * and returned on later calls without decoding again.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0x154f) and 0xffff
      val cached = decodedStrings[index]
      if (cached != null) {
        return cached
      }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor key
      // Even and odd positions use separate running keys, taken from the low and second bytes of
      // seed xor key, each minus the shift and wrapped into 0..255. For example, a byte of 10 and
      // a shift of 20 give -10, which becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // After each use the key is rotated right by 3 within 8 bits and XORed with the char
          // just decoded, so each char depends on every earlier char of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

}
