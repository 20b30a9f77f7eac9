/*
 * Routes CEF queries that arrive as backend model objects to registered handlers and turns each
 * handler's answer back into a response model. handleQuery offers a query to the handlers in list
 * order until one accepts it, then suspends on that handler's callback. While it waits, the
 * callback is stored per handler in a map that every access guards by synchronizing on it, so
 * removeHandler and cancelPending can cancel it from another thread. Debug messages are built from
 * a string table that the companion object unpacks at class load and decodes slot by slot on first
 * use.
 */
package com.jetbrains.rdserver.cef

import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler

/**
 * The config goes unchanged to the CefMessageRouter constructor; the handler list and pending
 * callbacks below are kept in this subclass.
 */
internal class BackendCefMessageRouter(
  config: CefMessageRouterConfig?
) : CefMessageRouter(config) {

  /**
   * Copy-on-write lets handleQuery iterate while handlers are added or removed; the loop walks a
   * snapshot, so a handler removed mid-query can still be offered the current query.
   */
  private val handlers: CopyOnWriteArrayList<CefMessageRouterHandler> = CopyOnWriteArrayList<CefMessageRouterHandler>()
  /**
   * One handler can have several callbacks awaiting at once; MultiMap itself is not synchronized,
   * hence the explicit locks at every use.
   */
  private val pendingQueries: MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback> = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

  override fun dispose() {
  }

  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    // With first set, the handler goes to index 0 and is offered queries before all others;
    // duplicates are accepted and the call returns true in every case.
    if (first) handlers.add(0, handler) else handlers.add(handler)
    return true
  }

  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    // CopyOnWriteArrayList.remove drops only the first occurrence, so a handler added twice stays
    // registered once.
    val removed = handlers.remove(handler)
    if (removed) {
      // Cancel pending queries when the handler is removed.
      synchronized(pendingQueries) {
        // Holding the lock keeps awaiting queries from removing their entries, in their finally
        // blocks, while this loop walks them.
        for (pendingQuery in pendingQueries[handler]) {
          pendingQuery.cancel(decodeString(1709414940 + 5211, -1709414940 - -4975, 17968433731360L.toInt()))
        }
      }
    }
    return removed
  }

  /**
   * A null browser or null handler matches everything, so passing both nulls cancels every pending
   * query.
   */
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    synchronized(pendingQueries) {
      for (entry in pendingQueries.entrySet()) {
        if (handler == null || handler == entry.key) {
          for (callback in entry.value) {
            if (browser == null || browser == callback.browser) {
              callback.cancel(decodeString(-358214310 - -(-267).toChar().code, -358214310 - -(-5411).toChar().code,
                                           10553092779293L.toInt()))
            }
          }
        }
      }
    }
  }

  /**
   * If handlers are [A, B] and A.onQuery returns false while B returns true, the result is
   * whatever B completes its callback with; no handler after B is consulted.
   */
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse {
    log(browser, query) {
      "${decodeString(-48889110 - -(-25964).toChar().code, -48889110 - -(-3756).toChar().code, 49130179732513L.toInt())}${query.persistent}" +
      "${decodeString(-48889110 - -(-25969).toChar().code, 48889110 - (-9370).toChar().code, 49130179732513L.toInt())}${query.request}"
    }

    // The frame is converted once and the same object is passed to every handler tried.
    val frame = query.frame.fromModel()
    for (handler in handlers) {
      // Each handler gets a fresh callback, so one that declines cannot complete the callback a
      // later handler is awaited on.
      val callback = CompletableCefQueryCallback(browser)

      // Let each of the registered handlers process the query.
      if (handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, callback)) {
        log(browser, query) {
          "${decodeString(-875940810 - -(-10002).toChar().code, 875809740 + (-5034).toChar().code, 120448938718333L.toInt())}$handler"
        }

        // The handler will invoke the callback method to provide a response.
        synchronized(pendingQueries) {
          // The callback is registered before suspending so cancellation through removeHandler or
          // cancelPending can reach it during the wait.
          pendingQueries.putValue(handler, callback)
        }
        val response = try {
          callback.await()
        } catch (t: CancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) {
            decodeString(514056540 + (-1074).toChar().code, -514056540 + -(-2010).toChar().code, 5204986258544L.toInt())
          }
          throw t
        } catch (e: OurCancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) {
            "${decodeString(1740871740 + 22606, -1740871740 - 9770, 87821750389201L.toInt())}${e.message}"
          }
          return RdCefQueryFailure(-1, e.message)
        } finally {
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, callback)
          }
        }
        log(browser, query) {
          "${decodeString(1279636410 + (-16439).toChar().code, 1279636410 + (-21377).toChar().code, 22465694255815L.toInt())}$response"
        }
        // The first accepting handler's response ends the loop.
        return response
      }
    }

    // Reached when no handler is registered or every handler declined the query.
    log(browser, query) {
      decodeString(-278523750 - -(-17109).toChar().code, -278523750 - -(-31948).toChar().code, 91822384313472L.toInt())
    }
    return RdCefQueryFailure(-1, null)
  }

  /**
   * messageProvider is only invoked when debug logging is enabled, so decoding and formatting cost
   * nothing otherwise; each line carries the browser identifier and query id.
   */
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("${decodeString(2007205980 - 10735, 2007205980 - 7806, 40667038148401L.toInt())}${browser.identifier}" +
                "${decodeString(2007205980 - 10736, 2007205980 - 27741, 40667038148401L.toInt())}${query.queryId}" +
                "${decodeString(2007205980 - 10733, -2007205980 - -11476, 40667038148401L.toInt())}${messageProvider()}")
    }
  }

  companion object {
    /**
     * encodedStrings is filled once by the initializer; decodedStrings caches per slot and starts
     * all null.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the string table: two segments of length-prefixed chunks, each masked with its own key.
    init {
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var packed = ""
      // The first segment starts with a chunk length of 7 and key 89; the second switches to 17
      // and key 7.
      var chunkLength = 7
      var position = -1
      var segmentKey = 89
      var lastSegment = false
      while (true) {
        // Position starts at -1 and is pre-incremented, so each chunk begins one character after
        // its length prefix.
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The character mask cycles through seven values by index and is XORed with the current
          // segment key.
          val mask = when (index % 7) {
            0 -> 23
            1 -> 109
            2 -> 20
            3 -> 77
            4 -> 98
            5 -> 65
            else -> 42
          }
          chars[index] = (chars[index].code xor (segmentKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packed.length) {
          // The character right after a chunk holds the next chunk's length.
          chunkLength = packed[position].code
          continue
        }
        // After the first segment is exhausted the loop restarts on the second one; finishing the
        // second ends it.
        if (lastSegment) break
        packed = ""
        chunkLength = 17
        position = -1
        segmentKey = 7
        lastSegment = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(18)
    }

    // Unmasks one entry of the string table on first use and caches the result.
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // The slot is the low 16 bits of selector XOR salt XOR a fixed constant; callers pass
      // arithmetic expressions that must land inside the 18-entry table.
      val slot = (selector xor salt xor 0xffffb954.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first character selects the mask from this table.
        val mask = when (chars[0].code and 0xff) {
          0 -> 224; 1 -> 252; 2 -> 53; 3 -> 78; 4 -> 219; 5 -> 6; 6 -> 230; 7 -> 221
          8 -> 205; 9 -> 28; 10 -> 216; 11 -> 144; 12 -> 171; 13 -> 135; 14 -> 192; 15 -> 27
          16 -> 239; 17 -> 128; 18 -> 214; 19 -> 155; 20 -> 228; 21 -> 159; 22 -> 82; 23 -> 243
          24 -> 152; 25 -> 98; 26 -> 162; 27 -> 189; 28 -> 100; 29 -> 66; 30 -> 39; 31 -> 62
          32 -> 110; 33 -> 140; 34 -> 68; 35 -> 173; 36 -> 44; 37 -> 149; 38 -> 185; 39 -> 248
          40 -> 150; 41 -> 104; 42 -> 35; 43 -> 182; 44 -> 114; 45 -> 109; 46 -> 23; 47 -> 112
          48 -> 146; 49 -> 211; 50 -> 85; 51 -> 91; 52 -> 26; 53 -> 7; 54 -> 177; 55 -> 134
          56 -> 187; 57 -> 253; 58 -> 202; 59 -> 213; 60 -> 139; 61 -> 138; 62 -> 233; 63 -> 157
          64 -> 210; 65 -> 14; 66 -> 236; 67 -> 20; 68 -> 163; 69 -> 178; 70 -> 254; 71 -> 90
          72 -> 45; 73 -> 245; 74 -> 131; 75 -> 59; 76 -> 2; 77 -> 72; 78 -> 15; 79 -> 137
          80 -> 143; 81 -> 212; 82 -> 24; 83 -> 69; 84 -> 166; 85 -> 196; 86 -> 46; 87 -> 250
          88 -> 118; 89 -> 242; 90 -> 60; 91 -> 255; 92 -> 97; 93 -> 81; 94 -> 41; 95 -> 241
          96 -> 206; 97 -> 115; 98 -> 56; 99 -> 223; 100 -> 86; 101 -> 18; 102 -> 71; 103 -> 217
          104 -> 164; 105 -> 80; 106 -> 33; 107 -> 186; 108 -> 105; 109 -> 54; 110 -> 130; 111 -> 101
          112 -> 226; 113 -> 36; 114 -> 200; 115 -> 170; 116 -> 31; 117 -> 67; 118 -> 5; 119 -> 63
          120 -> 111; 121 -> 172; 122 -> 61; 123 -> 209; 124 -> 207; 125 -> 197; 126 -> 180; 127 -> 49
          128 -> 52; 129 -> 0; 130 -> 34; 131 -> 247; 132 -> 13; 133 -> 83; 134 -> 191; 135 -> 119
          136 -> 38; 137 -> 103; 138 -> 75; 139 -> 58; 140 -> 154; 141 -> 220; 142 -> 246; 143 -> 25
          144 -> 203; 145 -> 153; 146 -> 43; 147 -> 32; 148 -> 168; 149 -> 19; 150 -> 126; 151 -> 194
          152 -> 95; 153 -> 181; 154 -> 183; 155 -> 50; 156 -> 76; 157 -> 40; 158 -> 251; 159 -> 65
          160 -> 10; 161 -> 198; 162 -> 30; 163 -> 176; 164 -> 229; 165 -> 141; 166 -> 167; 167 -> 238
          168 -> 102; 169 -> 93; 170 -> 4; 171 -> 92; 172 -> 199; 173 -> 99; 174 -> 232; 175 -> 47
          176 -> 106; 177 -> 89; 178 -> 190; 179 -> 87; 180 -> 3; 181 -> 55; 182 -> 123; 183 -> 42
          184 -> 158; 185 -> 74; 186 -> 133; 187 -> 94; 188 -> 169; 189 -> 240; 190 -> 175; 191 -> 208
          192 -> 235; 193 -> 193; 194 -> 227; 195 -> 73; 196 -> 244; 197 -> 160; 198 -> 165; 199 -> 1
          200 -> 79; 201 -> 142; 202 -> 64; 203 -> 117; 204 -> 57; 205 -> 237; 206 -> 88; 207 -> 145
          208 -> 148; 209 -> 11; 210 -> 215; 211 -> 132; 212 -> 174; 213 -> 234; 214 -> 122; 215 -> 125
          216 -> 48; 217 -> 37; 218 -> 21; 219 -> 147; 220 -> 218; 221 -> 8; 222 -> 120; 223 -> 136
          224 -> 121; 225 -> 116; 226 -> 51; 227 -> 127; 228 -> 17; 229 -> 108; 230 -> 184; 231 -> 16
          232 -> 96; 233 -> 201; 234 -> 129; 235 -> 222; 236 -> 113; 237 -> 156; 238 -> 179; 239 -> 12
          240 -> 77; 241 -> 161; 242 -> 188; 243 -> 151; 244 -> 107; 245 -> 195; 246 -> 70; 247 -> 124
          248 -> 9; 249 -> 84; 250 -> 225; 251 -> 22; 252 -> 204; 253 -> 231; 254 -> 249
          else -> 29
        }
        // Both starting keys come from seed XOR salt: the low byte for even positions, the second
        // byte for odd ones, each minus the mask and wrapped into 0..255.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - mask
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - mask
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character its key is rotated right by three bits within a byte and XORed with
        // the decoded character, so every output depends on all earlier ones of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
