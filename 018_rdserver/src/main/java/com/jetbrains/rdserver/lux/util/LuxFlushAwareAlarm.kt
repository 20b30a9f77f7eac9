/*
 * Runs a periodic watchdog on a Swing-backed component adapter: after a configurable first delay,
 * and then every interval, it checks how long ago the last flush was reported and whether draw
 * operations are waiting. Callers report flushes through notifyFlush, which resets the shared
 * lastFlushTime that inspect compares against. When the adapter is bound, operations are pending
 * and the gap exceeds the interval, inspect reads the window's repaint and buffering state by
 * reflection, then may log a warning, repair that state and force adapter.flush, each under its
 * own flag. Each run schedules the next one until the alarm, tied to the adapter's disposable, is
 * disposed.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * The alarm is built on adapter.disposable, so disposing the adapter also disposes this alarm,
 * which ends the self-rescheduling loop in inspect.
 */
class LuxFlushAwareAlarm(
  private val adapter: LuxComponentAdapter,
) : Alarm(adapter.disposable) {

  /**
   * All settings are read from system properties once, when the class is first initialized, so
   * changing a property later has no effect on existing or new alarms.
   */
  companion object {
    // Encoded string table, unpacked once when the class is initialized
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded entries, indexed like encryptedStrings; a slot stays null until
     * decryptString first fills it, and an index of 40 or more throws.
     */
    private val decryptedStrings = arrayOfNulls<String>(40)

    private val FLUSH_AWARE_ENABLED_KEY = decryptString(91920798, -91915567, 70587695579434L.toInt())

    private val FLUSH_AWARE_INFORM_KEY = decryptString(91920799, 91939374, 70587695579434L.toInt())

    private val FLUSH_AWARE_INTERVAL_KEY = decryptString(91920792, -91923648, 70587695579434L.toInt())

    private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decryptString(91920793, 91944069, 70587695579434L.toInt())

    private val FLUSH_AWARE_FORCE_FLUSH_KEY = decryptString(91920794, 91916120, 70587695579434L.toInt())

    private val FLUSH_AWARE_AUTO_RECOVERY = decryptString(91920795, 91914432, 70587695579434L.toInt())

    /**
     * Each flag keeps its default when the property is absent; toBoolean yields true only for the
     * text true in any letter case, so any other value turns the feature off.
     */
    private val flushAwareEnabled = System.getProperty(
      decryptString(91880070 + (-24799 and 0xffff), -91880070 + -(-24197 and 0xffff), 70587695579434L.toInt())
    )?.toBoolean() ?: true
    private val flushAwareInformEnabled = System.getProperty(
      decryptString(91880070 + (-24806 and 0xffff), 91880070 + (-25252 and 0xffff), 70587695579434L.toInt())
    )?.toBoolean() ?: true
    /**
     * A non-numeric value falls back to 100 ms through toIntOrNull; this one number is both the
     * staleness threshold in inspect and the period between inspections.
     */
    private val flushAwareIntervalMs = System.getProperty(
      decryptString(91880070 + (-24805 and 0xffff), -91880070 + -(-14692 and 0xffff), 70587695579434L.toInt())
    )?.toIntOrNull() ?: 100
    /**
     * lastFlushTime starts at construction, so if no flush is reported first, the first run sees a
     * gap of at least this delay, 2000 ms by default, which is above the default 100 ms threshold.
     */
    private val flushAwareFirstFlushDelayMs = System.getProperty(
      decryptString(91880070 + (-24804 and 0xffff), 91880070 + (-24425 and 0xffff), 70587695579434L.toInt())
    )?.toIntOrNull() ?: 2000
    private val flushAwareForceFlush = System.getProperty(
      decryptString(91880070 + (-24803 and 0xffff), -91880070 + -(-19380 and 0xffff), 70587695579434L.toInt())
    )?.toBoolean() ?: true
    private val flushAwareAutoRecovery = System.getProperty(
      decryptString(91880070 + (-24810 and 0xffff), 91880070 + (-2714 and 0xffff), 70587695579434L.toInt())
    )?.toBoolean() ?: true

    private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

    // Splits the packed blobs into chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(40)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 7
      var position = -1
      var key = 26
      var secondBlob = false
      while (true) {
        // position starts at -1 so the first increment lands on 0; for later chunks the increment
        // steps past the length character read at the end of the previous pass.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          val mask = when (index % 7) {
            0 -> 48
            1 -> 18
            2 -> 104
            3 -> 84
            4 -> 54
            5 -> 120
            else -> 31
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
        }
        result[count++] = String(chars).intern()
        position += chunkLength
        // The character right after a chunk gives the length of the next chunk in the same blob.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // The loop ends only after the second blob is used up; reaching the end of the first blob
        // switches to the second one with its own starting length and key.
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 25
        position = -1
        key = 86
        secondBlob = true
      }
      return result
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0xffffd896.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character picks a shift from a fixed 256-entry table;
        // that first character is then decoded like every other one, and an empty entry throws
        // here.
        val shift = when (chars[0].code and 0xff) {
          0 -> 135
          1 -> 160
          2 -> 4
          3 -> 189
          4 -> 238
          5 -> 48
          6 -> 178
          7 -> 105
          8 -> 186
          9 -> 226
          10 -> 254
          11 -> 230
          12 -> 220
          13 -> 168
          14 -> 76
          15 -> 96
          16 -> 29
          17 -> 30
          18 -> 244
          19 -> 34
          20 -> 5
          21 -> 67
          22 -> 197
          23 -> 10
          24 -> 6
          25 -> 15
          26 -> 225
          27 -> 115
          28 -> 128
          29 -> 134
          30 -> 150
          31 -> 18
          32 -> 167
          33 -> 147
          34 -> 173
          35 -> 9
          36 -> 104
          37 -> 224
          38 -> 113
          39 -> 66
          40 -> 44
          41 -> 129
          42 -> 151
          43 -> 211
          44 -> 54
          45 -> 85
          46 -> 152
          47 -> 136
          48 -> 139
          49 -> 82
          50 -> 190
          51 -> 232
          52 -> 60
          53 -> 20
          54 -> 19
          55 -> 241
          56 -> 194
          57 -> 70
          58 -> 185
          59 -> 1
          60 -> 133
          61 -> 71
          62 -> 106
          63 -> 161
          64 -> 251
          65 -> 112
          66 -> 206
          67 -> 237
          68 -> 17
          69 -> 187
          70 -> 32
          71 -> 98
          72 -> 73
          73 -> 176
          74 -> 215
          75 -> 198
          76 -> 42
          77 -> 229
          78 -> 35
          79 -> 199
          80 -> 69
          81 -> 7
          82 -> 55
          83 -> 137
          84 -> 192
          85 -> 174
          86 -> 213
          87 -> 51
          88 -> 50
          89 -> 218
          90 -> 40
          91 -> 108
          92 -> 43
          93 -> 184
          94 -> 23
          95 -> 212
          96 -> 59
          97 -> 247
          98 -> 234
          99 -> 121
          100 -> 53
          101 -> 3
          102 -> 78
          103 -> 24
          104 -> 84
          105 -> 143
          106 -> 49
          107 -> 242
          108 -> 93
          109 -> 155
          110 -> 132
          111 -> 179
          112 -> 245
          113 -> 156
          114 -> 25
          115 -> 214
          116 -> 153
          117 -> 239
          118 -> 88
          119 -> 89
          120 -> 68
          121 -> 140
          122 -> 236
          123 -> 130
          124 -> 52
          125 -> 196
          126 -> 79
          127 -> 111
          128 -> 148
          129 -> 107
          130 -> 47
          131 -> 227
          132 -> 26
          133 -> 188
          134 -> 223
          135 -> 122
          136 -> 209
          137 -> 149
          138 -> 41
          139 -> 12
          140 -> 125
          141 -> 83
          142 -> 117
          143 -> 0
          144 -> 75
          145 -> 37
          146 -> 80
          147 -> 118
          148 -> 207
          149 -> 205
          150 -> 228
          151 -> 94
          152 -> 57
          153 -> 162
          154 -> 90
          155 -> 97
          156 -> 28
          157 -> 72
          158 -> 233
          159 -> 103
          160 -> 33
          161 -> 74
          162 -> 102
          163 -> 246
          164 -> 182
          165 -> 231
          166 -> 14
          167 -> 216
          168 -> 21
          169 -> 159
          170 -> 158
          171 -> 11
          172 -> 27
          173 -> 109
          174 -> 200
          175 -> 146
          176 -> 126
          177 -> 222
          178 -> 38
          179 -> 217
          180 -> 203
          181 -> 120
          182 -> 193
          183 -> 181
          184 -> 249
          185 -> 170
          186 -> 46
          187 -> 252
          188 -> 100
          189 -> 8
          190 -> 138
          191 -> 165
          192 -> 240
          193 -> 142
          194 -> 61
          195 -> 145
          196 -> 141
          197 -> 172
          198 -> 114
          199 -> 191
          200 -> 77
          201 -> 62
          202 -> 110
          203 -> 183
          204 -> 65
          205 -> 13
          206 -> 202
          207 -> 131
          208 -> 177
          209 -> 63
          210 -> 180
          211 -> 219
          212 -> 101
          213 -> 2
          214 -> 201
          215 -> 123
          216 -> 56
          217 -> 204
          218 -> 124
          219 -> 195
          220 -> 64
          221 -> 16
          222 -> 22
          223 -> 208
          224 -> 171
          225 -> 210
          226 -> 58
          227 -> 221
          228 -> 36
          229 -> 250
          230 -> 255
          231 -> 91
          232 -> 116
          233 -> 253
          234 -> 166
          235 -> 154
          236 -> 164
          237 -> 119
          238 -> 87
          239 -> 144
          240 -> 95
          241 -> 31
          242 -> 157
          243 -> 235
          244 -> 163
          245 -> 248
          246 -> 243
          247 -> 99
          248 -> 127
          249 -> 92
          250 -> 45
          251 -> 39
          252 -> 81
          253 -> 169
          254 -> 175
          else -> 86
        }
        // Two 8-bit running keys come from seed xor key: the even key from its low byte and the
        // odd key from the next byte, each minus shift and wrapped into 0..255; for example a low
        // byte of 10 with shift 20 gives -10, which becomes 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character its key is rotated right by 3 within 8 bits and XORed with the
        // decoded character, so each output depends on all earlier characters of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Written by notifyFlush and read by inspect; starting at construction time means a component
   * that never reports a flush looks stale at its first inspection.
   */
  private var lastFlushTime: Instant = Instant.now()

  /**
   * With the feature off nothing is ever scheduled, so inspect never runs and notifyFlush only
   * updates the timestamp.
   */
  init {
    if (flushAwareEnabled) {
      schedule(flushAwareFirstFlushDelayMs)
    }
  }

  /**
   * The next inspect measures its gap from the instant recorded here.
   */
  fun notifyFlush() {
    lastFlushTime = Instant.now()
  }

  private fun inspect() {
    // One fixed key is passed to every decryptString call in this method and combined with each
    // call's id to pick the table slot.
    val key = 131010787957718L.toInt()
    val now = Instant.now()

    val millisSinceLastFlush = now.toEpochMilli() - lastFlushTime.toEpochMilli()
    val drawOperationsCollected = adapter.drawOperationsCollected()

    // Strictly greater: with the default 100 ms, a gap of exactly 100 ms is not yet stale, while
    // 101 ms is.
    val flushDelayed = millisSinceLastFlush > flushAwareIntervalMs
    val hasPendingDrawOperations = drawOperationsCollected > 0

    // All three must hold, or this run only reschedules; a long gap with zero collected operations
    // is ignored.
    if (adapter.isBound() && hasPendingDrawOperations && flushDelayed) {
      val window = adapter.window

      // The cast throws if the window is not a RootPaneContainer; a null rootPane is handled later
      // through the ?.let.
      val rootPane = (window as RootPaneContainer).rootPane

      val repaintManager = RepaintManager.currentManager(window)!!
      // Finds a repaint manager property by a name from the table, makes it accessible and reads
      // it, keeping part of its value's class name for a comparison in recovery; the !! throws if
      // the property is missing or holds null.
      val bufferStrategyPhase = repaintManager::class.memberProperties
        .filterIsInstance<KProperty1<Any, Any?>>().firstOrNull {
          it.name == decryptString(-1400482950 + -(-12232 and 0xffff), -1400482950 + -(-28763 and 0xffff), key)
        }
        ?.apply {
          isAccessible = true
        }
        ?.get(repaintManager)!!
        .javaClass
        .name
        .split("")
        .last()
      // This is null when the window has no buffer strategy, a case recovery handles by creating
      // one.
      val bufferStrategy = window.bufferStrategy
      val vsyncRequested = SwingUtilities3.isVsyncRequested(window)
      // Null when rootPane is null, the property is not found, or its value is not a Boolean.
      val doubleBufferEnabled = rootPane?.let {
        it::class.memberProperties.filterIsInstance<KProperty1<Any, Any?>>()
          .firstOrNull { prop ->
            prop.name == decryptString(-1400482950 + -(-12234 and 0xffff), 1400482950 + (-20953 and 0xffff), key)
          }
          ?.apply {
            isAccessible = true
          }
          ?.get(it)
          .let { value -> value as? Boolean }
      }

      @Suppress("KotlinConstantConditions")
      if (flushAwareInformEnabled) {
        // Extra message text is added only when a forced flush will follow; otherwise an empty
        // string is added.
        val flushStatus = if (flushAwareForceFlush) {
          decryptString(-1400482950 + -(-12235 and 0xffff), -1400482950 - 22947, key)
        } else {
          ""
        }
        // The message joins table strings with the measured gap, operation count and window state;
        // trimIndent then strips common leading indentation and blank first and last lines.
        logger.warn(
          (decryptString(-1400482950 + -(-12236 and 0xffff), -1400482950 + -(-11717 and 0xffff), key) +
            millisSinceLastFlush +
            decryptString(-1400482950 + -(-12237 and 0xffff), -1400482950 + -(-25996 and 0xffff), key) +
            drawOperationsCollected +
            decryptString(-1400482950 + -(-12238 and 0xffff), 1400482950 + (-25833 and 0xffff), key) +
            flushStatus +
            decryptString(-1400482950 + -(-12239 and 0xffff), -1400482950 - 30657, key) +
            bufferStrategyPhase +
            decryptString(-1400482950 + -(-12240 and 0xffff), 1400482950 + (-21812 and 0xffff), key) +
            bufferStrategy +
            decryptString(-1400482950 + -(-12241 and 0xffff), 1400482950 + 23254, key) +
            vsyncRequested +
            decryptString(-1400482950 + -(-12242 and 0xffff), -1400482950 - 24528, key) +
            doubleBufferEnabled +
            decryptString(-1400482950 + -(-12243 and 0xffff), -1400482950 + -(-11592 and 0xffff), key)
            ).trimIndent()
        )
      }

      @Suppress("KotlinConstantConditions")
      if (flushAwareAutoRecovery) {
        logger.info(decryptString(-1400482950 + -(-12244 and 0xffff), 1400482950 + (-14756 and 0xffff), key))

        logger.info(decryptString(-1400482950 + -(-12245 and 0xffff), 1400482950 + (-12501 and 0xffff), key))
        // On a mismatch, a class named in the table is loaded, its no-argument constructor is made
        // accessible and called, and setField is given the repaint manager, a field name from the
        // table and the new instance.
        if (bufferStrategyPhase != decryptString(-1400482950 + -(-12246 and 0xffff), 1400482950 + 23311, key)) {
          logger.info(decryptString(-1400482950 + -(-12247 and 0xffff), -1400482950 + -(-24018 and 0xffff), key))
          val cls = Class.forName(
            decryptString(-1400482950 + -(-12248 and 0xffff), 1400482950 + (-22095 and 0xffff), key)
          )
          val constructor = cls.getDeclaredConstructor()

          constructor.setAccessible(true)

          val instance = constructor.newInstance()

          setField(
            repaintManager,
            decryptString(-1400482950 + -(-12249 and 0xffff), 1400482950 + 21403, key),
            instance
          )
        }
        logger.info(decryptString(-1400482950 + -(-12250 and 0xffff), -1400482950 - 31227, key))
        if (bufferStrategy == null) {
          logger.info(decryptString(-1400482950 + -(-12251 and 0xffff), 1400482950 + (-25680 and 0xffff), key))
          // Requests a strategy with two buffers for the window.
          window.createBufferStrategy(2)
        }
        logger.info(decryptString(-1400482950 + -(-12252 and 0xffff), 1400482950 + 22604, key))
        if (!vsyncRequested) {
          logger.info(decryptString(-1400482950 + -(-12253 and 0xffff), -1400482950 + -(-24910 and 0xffff), key))
          SwingUtilities3.setVsyncRequested(window, true)
        }
        logger.info(decryptString(-1400482950 + -(-12254 and 0xffff), -1400482950 + -(-22326 and 0xffff), key))
        // Comparing with false leaves the null case, where the state could not be read, untouched.
        if (doubleBufferEnabled == false) {
          logger.info(decryptString(-1400482950 + -(-12255 and 0xffff), -1400482950 + -(-19978 and 0xffff), key))
          setField(
            rootPane,
            decryptString(-1400482950 + -(-12256 and 0xffff), -1400482950 + -(-19429 and 0xffff), key),
            true
          )
        }
      }
      // Runs whether or not the inform and recovery flags are set, but only on the stale path.
      if (flushAwareForceFlush) {
        adapter.flush()
      }
    }

    // With the default 100 ms this polls about ten times a second; an exception thrown earlier in
    // this method skips this step, so no further inspection is queued.
    if (!isDisposed) {
      schedule(flushAwareIntervalMs)
    }
  }

  /**
   * ModalityState.any lets the request run even while a modal dialog is open; since init and the
   * end of inspect are the only callers, at most one request from this chain is pending at a time.
   */
  private fun schedule(delayMillis: Int) {
    addRequest(::inspect, delayMillis, ModalityState.any())
  }
}
