/*
 * Computes glyph advance widths for the UI, editor and monospaced fonts at every distinct monitor
 * scale and publishes them to a remote control session. initialize registers display,
 * look-and-feel, color-scheme and registry listeners, and each of them runs updateFontMetrics,
 * which replaces the session's full text rendering properties and resets sentMetricsKeys to match.
 * Separately, onMisSizedTextRendering collects keys for text drawn under unexpected conditions
 * into scheduledMetricsKeys, and one later event-queue task passes them to sendMetricsIfNotYet,
 * which fires metrics only for keys not already sent. Registry keys, font names and log text come
 * from an encoded string table that decryptString decodes lazily. Both key sets are plain mutable
 * sets with no locking.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.ui.AppUIUtil
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import java.awt.Font
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import java.awt.GraphicsEnvironment
import javax.swing.SwingUtilities
import javax.swing.UIManager

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Measures per-code-point widths of a font under a given FontRenderContext, which lets
   * captureMetrics get advances for an exact scale and hint combination.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment()
  /**
   * Starts empty, and the full capture loops over this list, so until updateMonitorScales runs no
   * metrics are produced for any font.
   */
  private val monitorScales = Property<List<Double>>(emptyList())
  /**
   * Keys whose metrics the session already holds; updateFontMetrics resets it and
   * sendMetricsIfNotYet adds to it, so a key is captured once per full update.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys gathered during the current batch; the scheduled task clears it after sending.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    val screenDevices = graphicsEnvironment.screenDevices
    // Scales are deduplicated and sorted, so screens at 2.0, 1.0 and 2.0 yield [1.0, 2.0], and
    // each scale is measured once.
    monitorScales.value = screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  /**
   * Rounds 110% of the base size, for example 13f gives 14.3, which rounds to 14f.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float =
    Math.round(baseUiFontSize * 1.1f).toFloat()

  /**
   * For a base size of 13 this gives 14 plain, 13 bold, and 13, 12, 11 and 9 plain.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) =
    listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      (baseUiFontSize - 1) to Font.PLAIN,
      (baseUiFontSize - 2) to Font.PLAIN,
      (baseUiFontSize - 4) to Font.PLAIN,
    )

  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    // The scale transform and both hints go into the render context, so the widths reflect that
    // exact rendering setup and not only the font.
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val awtMetrics = fontMetricsAccessor.getMetrics(font, frc)
    // Advances for code points 0 through 127, indexed by code point.
    val advances = FloatArray(128) { fontMetricsAccessor.codePointWidth(awtMetrics, it) }

    // For editor fonts the sample characters are measured through the fallback-aware font, because
    // the editor font itself may lack those glyphs; other fonts are measured as they are.
    val demoCodePointsFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val cjkAwtMetrics = fontMetricsAccessor.getMetrics(demoCodePointsFont, frc)

    // The key records the conditions that the widths were measured under, and the monitor scale is
    // taken from the transform's horizontal factor.
    return FontMetrics(
      FontMetricsKey(
        fontType = fontType,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetrics = fractionalMetricsEnabled(fractionalMetricsHint),
        fontSize = fontSize,
        style = fontStyle
      ),
      CharacterAdvances(
        advances,
        fontMetricsAccessor.codePointWidth(cjkAwtMetrics, 0x4e00),
        fontMetricsAccessor.codePointWidth(cjkAwtMetrics, 0xac00),
      )
    )
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // Each method truncates its own Long literal to an Int seed, and decryptString needs the seed
    // together with the id and mask values used in that method.
    val seed = 18115137065676L.toInt()
    // The message bus connection and both registry listeners are tied to this disposable, so they
    // end with the lifetime.
    val disposable = lifetime.createNestedDisposable()
    // Display changes are moved onto the event thread before the screen scales are read again.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    updateMonitorScales()

    // Any change to the scale list triggers a full recompute for the session.
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // A look-and-feel or color-scheme change can swap the UI or editor fonts, so both trigger a
    // full recompute.
    application.messageBus.connect(disposable).also { connection ->
      connection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
    }

    // A change to either of two registry values also triggers a full recompute.
    Registry.get(decryptString(1035059790 - 60857, 1035059790 - 53903, seed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) = updateFontMetrics(session)
    }, disposable)

    Registry.get(decryptString(1035059790 - 60858, 1035059790 - 56365, seed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) = updateFontMetrics(session)
    }, disposable)
  }

  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val seed = 126614355384484L.toInt()
    // This reporting path runs only while a registry flag is on, and the flag defaults to false.
    if (!Registry.`is`(decryptString(1280422830 + 60240, 1280422830 + 60950, seed), false)) {
      return
    }

    val font = g.font
    val family = font.family ?: return

    // Only three family names map to a font type; text in any other family is ignored.
    val fontType = when (family) {
      decryptString(1280422830 + 60179, 1280422830 + 58140, seed) -> FontType.UI
      decryptString(1280422830 + 60178, -1280422830 - 63011, seed) -> FontType.Monospaced
      decryptString(1280422830 + 60181, -1280422830 - 55388, seed) -> FontType.Editor
      else -> return
    }

    // The key is built from the live graphics state in the same shape that captureMetrics
    // produces, so set lookups match keys that were already captured.
    val fontMetricsKey = FontMetricsKey(
      fontType = fontType,
      style = font.style,
      fontSize = font.size2D,
      monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      antiAliasing = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
      fractionalMetrics = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
    )

    // Only the first key of an empty batch schedules a task; later keys in the same turn join that
    // batch, and a key already in it returns early.
    val firstItem = scheduledMetricsKeys.isEmpty()
    val wasAdded = scheduledMetricsKeys.add(fontMetricsKey)
    if (!wasAdded) return

    if (firstItem) {
      SwingUtilities.invokeLater {
        // The live set is passed and then cleared after sending; clearing it before the call would
        // leave nothing to send.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }

  }

  /**
   * Each key is added to sentMetricsKeys before its metrics are captured, so a duplicate, or a key
   * already covered by a full update, is only debug-logged. All new metrics go out in a single
   * fire, and none happens when the list is empty.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val seed = 105878157874358L.toInt()
    val fontMetrics = mutableListOf<FontMetrics>()

    for (key in keys) {
      val wasAdded = sentMetricsKeys.add(key)

      if (wasAdded) {
        // The font is rebuilt from the key: UI and monospaced fonts come from the look-and-feel
        // defaults and are derived to the key's style and size, and the editor font comes from the
        // global scheme's sub-families.
        val font = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decryptString(1375972860 - 56102, -1375841790 - 65282, seed))
            .deriveFont(key.style, key.fontSize)

          FontType.Editor -> EditorColorsManager.getInstance().globalScheme.fontPreferences.run {
            FontFamilyService.getFont(
              decryptString(1375972860 - 56107, -1375972860 + 60896, seed),
              regularSubFamily,
              boldSubFamily,
              key.style,
              key.fontSize.toFloat()
            )
          }

          FontType.Monospaced -> UIManager.getFont(decryptString(1375972860 - 56103, 1375972860 - 59553, seed))
            .deriveFont(key.style, key.fontSize)
        }
        // The same factor scales both axes, as in the full capture.
        val scale = key.monitorScale.toDouble()
        val metrics = captureMetrics(
          key.fontType,
          font,
          fontStyle = key.style,
          fontSize = key.fontSize,
          transform = AffineTransform.getScaleInstance(scale, scale),
          antialiasingHint = key.antiAliasing.toAwtHint(),
          fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint(),
        )
        logger.info(decryptString(1375972860 - 56104, -1375972860 + 64363, seed) + key)
        fontMetrics += metrics
      } else if (logger.isDebugEnabled) {
          logger.debug(decryptString(1375972860 - 56097, 1375841790 + 58999, seed) + key +
                       decryptString(1375972860 - 56098, 1375972860 - 54351, seed), null)
      }
    }

    if (fontMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(fontMetrics)
    }
  }

  /**
   * Collects [FontMetrics] for each font type (UI, Editor, Monospaced), best effort to include useful font metrics variants.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val seed = 127651339464553L.toInt()
    // false selects the UI scope and true selects the editor scope.
    val uiTextAntialiasing = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorTextAntialiasing = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()

    // This local snapshot of the scale list shadows the property for the rest of the method.
    val monitorScales = monitorScales.value

    val uiAntiAliasing = textAntiAliasingHintToLx(uiTextAntialiasing)
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsHint)
    val editorAntiAliasing = textAntiAliasingHintToLx(editorTextAntialiasing)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)

    logger.info(decryptString(-616422210 - 15247, 616422210 + 27612, seed) + uiAntiAliasing +
                decryptString(-616422210 - 15254, 616422210 + 25975, seed) + uiFractionalMetrics +
                decryptString(-616422210 - 15253, -616422210 - 26737, seed) + editorAntiAliasing +
                decryptString(-616422210 - 15252, 616422210 + 28759, seed) + editorFractionalMetrics +
                decryptString(-616422210 - 15251, 616422210 + 11638, seed) + monitorScales)

    // Inside this local function, this.captureMetrics resolves to the member function, not to
    // itself. It returns one entry per monitor scale, plus the extra hint variants below.
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      val scaledFontsMetrics = mutableListOf<FontMetrics>()
      for (scale in monitorScales) {
        val transform = AffineTransform.getScaleInstance(scale, scale)

        val antialiasing = if (fontType == FontType.Editor) editorTextAntialiasing else uiTextAntialiasing
        val fractionalMetrics = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
        scaledFontsMetrics.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasing, fractionalMetrics))

        // Also capture the variants with the other scope's hints where those differ
        if (fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint ||
            fontType == FontType.Editor && editorTextAntialiasing != uiTextAntialiasing) {
          // A UI font with differing fractional hints gets a second entry with the UI antialiasing
          // and the editor fractional hint. An editor font with only differing antialiasing gets a
          // second entry with the UI antialiasing and the shared fractional hint. Monospaced fonts
          // never get extra entries.
          val otherFractionalMetrics = if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint
          scaledFontsMetrics.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiTextAntialiasing, otherFractionalMetrics))
        }
        // When both hints differ, an editor font gets a third combination, so it holds
        // editor/editor, UI/UI and UI antialiasing with the editor fractional hint.
        if (fontType == FontType.Editor && editorTextAntialiasing != uiTextAntialiasing && editorFractionalMetricsHint != uiFractionalMetricsHint) {
          scaledFontsMetrics.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiTextAntialiasing, editorFractionalMetricsHint))
        }
      }
      // Each font yields between one and three entries per monitor scale.
      return scaledFontsMetrics
    }

    // laf fonts to alias
    val uiFont = UIManager.getFont(decryptString(-616422210 - 15258, 616422210 + 41521, seed))

    // UI metrics are captured only when the look-and-feel font has one particular name; any other
    // name logs a message and contributes nothing.
    val lafFontsToAliasResult: List<FontMetrics> = if (uiFont.name == decryptString(-616422210 - 15257, -616422210 - 17542, seed)) {
      // Six size and style variants, each captured at every monitor scale.
      typicallyUsedFontVariants(baseUiFontSize = uiFont.size2D).flatMap { (scaledFontSize, style) ->
        val scaledFont = uiFont.deriveFont(style, scaledFontSize)

        captureMetrics(FontType.UI, scaledFont, style, scaledFontSize)
      }.also { fontsToAlias ->
        val fontSizes = fontsToAlias.map { it.key.fontSize }.distinct()
        logger.info(decryptString(-616422210 - 15256, 616422210 + 27684, seed) + uiFont.name +
                    decryptString(-616422210 - 15255, -616422210 - 38713, seed) + fontSizes)
      }
    } else {
      logger.info(decryptString(-616422210 - 15262, 616422210 + 40735, seed))
      emptyList()
    }

    // editor font
    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = fontPreferences.fontFamily

    // Editor metrics are captured only for one specific family; otherwise a message is logged and
    // the list is empty.
    val editorFontResult: List<FontMetrics> = if (editorFontFamily == decryptString(-616422210 - 15259, 616422210 + 37533, seed)) {
      // The set removes duplicate sizes, so editor 13, UI 13 and a derived 14 give {13, 14}.
      val editorFontSize = setOf(
        fontPreferences.getSize2D(editorFontFamily),
        uiFont.size2D,
        aiPanelDefaultFontSize(baseUiFontSize = uiFont.size2D)
      )
      val regularSubFamily = fontPreferences.regularSubFamily
      val boldSubFamily = fontPreferences.boldSubFamily

      editorFontSize.flatMap { fontSize ->
        (0..3).flatMap { style ->
          val editorFont = FontFamilyService.getFont(
            editorFontFamily,
            regularSubFamily,
            boldSubFamily,
            style,
            fontSize
          )

          captureMetrics(FontType.Editor, editorFont, style, fontSize)
        }
      }.also {
        logger.info(decryptString(-616422210 - 15233, -616422210 - 20564, seed) + editorFontFamily +
                    decryptString(-616422210 - 15232, -616422210 - 34517, seed) + editorFontSize)
      }
    } else {
      logger.info(decryptString(-616422210 - 15231, -616422210 - 33852, seed))
      emptyList()
    }

    // mono font
    val monoFont = UIManager.getFont(decryptString(-616422210 - 15238, 616422210 + 18269, seed))
    val monoFontSize = monoFont.size2D

    // The monospaced font is captured only in plain style at its own size, and only when its name
    // matches.
    val monoFontResult: List<FontMetrics> = if (monoFont.name == decryptString(-616422210 - 15237, -616422210 - 20608, seed)) {
      captureMetrics(FontType.Monospaced, monoFont, Font.PLAIN, monoFontSize).also {
        logger.info(decryptString(-616422210 - 15236, 616422210 + 13342, seed) + monoFontSize)
      }
    } else {
      logger.info(decryptString(-616422210 - 15235, 616422210 + 31314, seed))
      emptyList()
    }

    // The three lists are joined in the order UI, editor, monospaced.
    return RemoteTextRenderingProperties(
      uiAntiAliasing,
      uiFractionalMetrics,
      editorAntiAliasing,
      editorFractionalMetrics,
      lafFontsToAliasResult + editorFontResult + monoFontResult
    )
  }

  private fun updateFontMetrics(session: RemoteControlSession) {
    val seed = 60747612944568L.toInt()
    // Full updates also depend on a registry flag that defaults to false; when it is off, nothing
    // is sent and sentMetricsKeys is left untouched.
    if (Registry.`is`(decryptString(404482020 + 38643, 404482020 + 18431, seed), false)) {
      val textRenderingProperties = getTextRenderingProperties()

      session.textRenderingProperties.set(textRenderingProperties)
      // The set is rebuilt from exactly the keys just sent, so keys from an older configuration,
      // such as a removed monitor scale, can be requested again through sendMetricsIfNotYet.
      sentMetricsKeys.clear()

      for (key in textRenderingProperties.fontMetrics) {
        sentMetricsKeys.add(key.key)
      }
    }
  }

  companion object {
    private val logger = com.intellij.openapi.diagnostic.Logger.getInstance(ThinClientFontMetricsReporter::class.java)
    /**
     * Both arrays have 45 slots; decryptedStrings caches decoded entries at the same index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Indexed by the low byte of an entry's first character; the value it returns is subtracted
     * from both key bytes in decryptString.
     */
    private val decodeOffsets = intArrayOf(
      66, 181, 111, 109, 148, 220, 170, 130, 238, 172,
      22, 244, 201, 75, 187, 203, 86, 243, 133, 249,
      120, 12, 19, 24, 200, 251, 139, 127, 184, 186,
      94, 95, 115, 253, 67, 21, 190, 25, 177, 134,
      65, 191, 125, 205, 50, 165, 234, 138, 70, 227,
      142, 123, 169, 208, 27, 15, 79, 80, 179, 87,
      64, 159, 168, 164, 144, 6, 84, 146, 78, 171,
      128, 48, 226, 35, 216, 137, 26, 16, 47, 204,
      254, 45, 224, 100, 214, 228, 71, 140, 98, 4,
      192, 1, 154, 160, 36, 233, 185, 149, 252, 114,
      31, 231, 28, 207, 37, 46, 106, 59, 44, 17,
      157, 163, 232, 81, 102, 217, 112, 3, 248, 8,
      176, 174, 210, 141, 32, 90, 101, 29, 206, 132,
      23, 7, 58, 97, 194, 235, 173, 212, 151, 126,
      54, 158, 55, 20, 118, 182, 247, 225, 52, 221,
      53, 83, 124, 218, 61, 103, 230, 0, 13, 91,
      43, 236, 9, 105, 145, 213, 11, 199, 242, 239,
      93, 117, 240, 38, 129, 135, 104, 162, 153, 222,
      241, 183, 69, 121, 245, 119, 99, 2, 136, 51,
      178, 211, 72, 161, 209, 49, 143, 156, 237, 167,
      110, 10, 189, 155, 76, 30, 89, 215, 42, 150,
      193, 116, 223, 18, 107, 63, 197, 250, 33, 198,
      77, 62, 56, 39, 92, 147, 195, 188, 5, 219,
      152, 166, 202, 108, 14, 88, 180, 96, 175, 40,
      113, 196, 122, 74, 60, 57, 246, 34, 85, 82,
      255, 68, 73, 131, 41, 229
    )

    // Unpacks the length-prefixed string table from two packed blocks
    init {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 'F'.code
      var position = -1
      var xorBase = 100
      var lastBlock = false
      while (true) {
        position++
        strings[count++] = decodeChunk(data.substring(position, position + chunkLength), xorBase)
        position += chunkLength
        if (position < dataLength) {
          // The character right after a chunk holds the length of the next chunk.
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) {
          break
        }
        // After the first block is used up, decoding switches to the second block with an initial
        // length of 2 and a different xor base, and it stops after that block.
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        xorBase = 101
        lastBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    private fun decodeChunk(chunk: String, xorBase: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        // Each character is xored with the base combined with a value that repeats every seven
        // positions.
        val mix = when (index % 7) {
          0 -> 62
          1 -> 16
          2 -> 120
          3 -> 19
          4 -> 83
          5 -> 5
          else -> 122
        }
        chars[index] = (chars[index].code xor (xorBase xor mix)).toChar()
        index++
      } while (index < chars.size)
      // The result is interned, so equal decoded strings share one instance.
      return String(chars).intern()
    }

    // Decodes the table entry selected by the given ids on first use and caches it
    private fun decryptString(id: Int, mask: Int, seed: Int): String {
      // The low 16 bits of id xor seed xor a fixed constant select the table slot, so each id must
      // be paired with its method's seed to land within the 45 entries.
      val index = (id xor seed xor 0xffff8645.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = decodeOffsets[chars[0].code and 0xff]
        val mixed = mask xor seed
        // The even key comes from the low byte of mask xor seed and the odd key from the next
        // byte, each minus the offset and wrapped into 0 to 255; for example, 10 minus 30 gives
        // -20, which becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 within 8 bits and xored with the
            // decoded character, so each output depends on the earlier outputs at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Once an entry is cached, later calls for the same index return it without using the
        // mask.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
