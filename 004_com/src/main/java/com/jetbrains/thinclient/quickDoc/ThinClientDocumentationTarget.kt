/*
 * Provides a quick-documentation target whose content comes from a remote host session opened for
 * an editor position. Each target lazily starts one session request, keyed by editor id and
 * offset, and reads the element description from that session's initial info. Link clicks ask the
 * same session for the linked element and wrap the answer in a new target that reuses the parent's
 * lifetime and session. The title string is looked up by a key that a companion decoder rebuilds
 * and caches on first use.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * The optional constructor values are set only by resolveLink; when present they stand in for the
 * lifetime, session and element info this target would otherwise fetch itself.
 */
class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

  private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

  /**
   * The target is its own pointer, so restoring it after a read action always yields this same
   * instance, with its cached session.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  override fun dereference(): ThinClientDocumentationTarget = this

  /**
   * Lazy, so the provider is asked for a lifetime only once, and only when no initial lifetime was
   * given.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * Started lazily and shared, so the session request goes out on the first await only; later
   * callers get the same result without a second request.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val quickDocHostModel = provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // The check runs before the request is started, so a dead lifetime yields null rather than a
    // remote call.
    if (lifetime.isNotAlive) return null
    // A target built by resolveLink has an initial session, so its own deferred request is never
    // started.
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Link targets already hold the element info for their link; other targets fall back to the
    // session's initial info.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    return TargetPresentation.builder(PlatformFrontendSplitBundle.message(
      decodeString(-399763500 + 40888, -399763500 + 35316, 135445688928449L.toInt()))).presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // Both the missing description and a null highlighting result end in a null result instead
      // of empty documentation.
      val descriptionHtml = tryGetOrCreateQuickDocElementInfo()?.descriptionHtml ?: return@asyncDocumentation null
      val highlightedHtml = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
      DocumentationResult.documentation(highlightedHtml)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    // The linked element is fetched through the session under this target's lifetime, so ending
    // that lifetime also ends the child target's work.
    val callbackInfo = session.fetchInfoByLink.startSuspending(lifetime, url)
    val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, callbackInfo)
    return LinkResolveResult.resolvedTarget(target)
  }

  companion object {
    // Strings are kept encoded and decoded on first use.
    private val encodedStrings: Array<String?>
    /**
     * Filled per index on first decode, then reused by later calls.
     */
    private val decodedStrings: Array<String?>

    /**
     * Indexed by the low byte of an encoded string's first character to give the shift applied to
     * both decode keys.
     */
    private val DECODE_TABLE = intArrayOf(
      151, 51, 238, 38, 77, 127, 164, 160, 234, 204,
      137, 222, 26, 186, 134, 109, 225, 123, 188, 40,
      241, 49, 178, 48, 197, 156, 13, 73, 147, 90,
      23, 163, 56, 43, 75, 247, 118, 146, 128, 154,
      142, 14, 60, 47, 167, 205, 221, 209, 79, 233,
      6, 105, 217, 53, 207, 100, 96, 81, 4, 89,
      9, 235, 155, 125, 62, 172, 175, 76, 108, 244,
      44, 169, 253, 59, 20, 116, 199, 103, 190, 28,
      21, 211, 92, 15, 107, 202, 78, 227, 25, 214,
      255, 82, 24, 212, 254, 35, 98, 152, 143, 42,
      129, 243, 97, 252, 83, 139, 119, 27, 229, 181,
      228, 130, 249, 91, 29, 5, 55, 161, 136, 195,
      198, 54, 246, 220, 170, 1, 33, 242, 8, 132,
      184, 102, 112, 174, 88, 95, 19, 251, 46, 66,
      80, 70, 64, 165, 162, 230, 68, 126, 93, 67,
      72, 45, 22, 124, 71, 210, 74, 36, 236, 239,
      37, 2, 87, 203, 140, 237, 58, 185, 117, 216,
      7, 16, 86, 111, 157, 153, 183, 145, 39, 206,
      65, 110, 240, 166, 168, 223, 32, 30, 201, 69,
      158, 121, 61, 189, 57, 248, 12, 115, 120, 148,
      149, 113, 218, 219, 179, 144, 191, 194, 41, 104,
      63, 18, 99, 122, 245, 31, 10, 208, 196, 114,
      94, 250, 173, 193, 3, 159, 17, 176, 224, 150,
      141, 138, 106, 200, 187, 131, 215, 177, 101, 52,
      34, 85, 232, 50, 231, 133, 0, 11, 135, 226,
      182, 171, 213, 192, 180, 84,
    )

    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 8
      var position = -1
      var xorBase = 95
      var lastBlob = false
      while (true) {
        // The increment skips the character that holds the chunk's length, so substring starts on
        // the chunk itself.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The salt repeats every seven characters and is combined with the pass's xorBase before
          // each character is XORed.
          val salt = when (index % 7) {
            0 -> 48
            1 -> 99
            2 -> 65
            3 -> 25
            4 -> 107
            5 -> 119
            else -> 68
          }
          chars[index] = (chars[index].code xor (xorBase xor salt)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // After a chunk, the character at the new position gives the next chunk's length.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // Two passes are made; the second uses chunk length 17 and xorBase 64, then the loop ends.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 17
        position = -1
        xorBase = 64
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(6)
    }

    /**
     * Rebuilds one stored string from a selector, seed and key, and caches the decoded text by
     * index.
     */
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // Masking keeps the index within 16 bits, whatever the signs of the inputs.
      val index = (selector xor key xor 0x7f4e) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = DECODE_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the shift can go negative; adding 256 wraps it back into 0..255, so 10 minus
        // 20 becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and mixed with the decoded
            // character, so 9 rotates to 33 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
