/*
 * Turns connection state changes on a guest client into user-facing dialogs and, for most exit
 * codes, into termination of the session. handleConnectionState converts Declined states into
 * Terminated ones and passes them to processConnectionState, while Terminated states go to
 * showExitDialog, which moves onto the EDT and picks a dialog by connection code. Where a branch
 * supplies the close callback, it terminates with the original exit code. Text constants are
 * stored encoded in the companion object, unpacked once at class initialization and decoded on
 * first request, then cached.
 */
package com.intellij.cwm.frontend.connection

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.model.DeclineReason
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.decline.DeclineMessage
import com.jetbrains.thinclient.connection.handler.ConnectionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GuestConnectionHandler(scope: CoroutineScope) : ConnectionHandler(scope) {
  /**
   * Built from a decoded prefix plus the current application session's client id; it also prefixes
   * the error raised for an unhandled connection code.
   */
  override val clientId: String = decryptString(1118253280, -1118261958, 1118270856) +
                                  ClientSessionsUtil.getCurrentSession(application).clientId.value

  override suspend fun showExitDialog(exitCode: Int, message: String?) {
    // ModalityState.any() lets the dialog appear even while another modal dialog is open, and the
    // EDT context is required because showConnectionDialog asserts it.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // terminate runs only if the chosen branch invokes the callback, not when the dialog is
      // merely shown.
      showConnectionDialog(getConnectionCode(exitCode), message) {
        terminate(exitCode)
      }
    }
  }

  private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()

    // INCORRECT_HANDSHAKE and EXIT_CODE_SUCCESS show nothing and never call onClose; the
    // general-problem and connection-lost codes call it at once with no dialog; INVALID_HASH shows
    // an error dialog without passing onClose, so that path never terminates here.
    when (connectionCode) {
      ConnectionCode.INCORRECT_HANDSHAKE -> {}
      ConnectionCode.EXIT_CODE_SUCCESS -> {}
      ConnectionCode.EXIT_CODE_GENERAL_PROBLEM -> onClose?.invoke()
      ConnectionCode.EXIT_CODE_CONNECTION_LOST -> onClose?.invoke()

      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      ConnectionCode.INVALID_HASH -> Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decryptString(1357373258, 1357379198, 1357355552)), PlatformFrontendSplitBundle.message(decryptString(1357373261, -1357359429, 1357355552)))
      ConnectionCode.NO_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      ConnectionCode.EXIT_CODE_ANYMORE -> {
        // A null message throws IllegalArgumentException before any dialog is shown.
        requireNotNull(message) { decryptString(1357373260, -1357373142, 1357355552) }
        GuestNotifications.showSessionNotFoundDialog(message, onClose)
      }

      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.SESSION_ENDED_BY_HOST -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      ConnectionCode.HOST_EXITING -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      // Both codes share the error dialog, and a null message falls back to bundle text.
      ConnectionCode.OTHER_CONTROLLER_LAUNCHED,
      ConnectionCode.EXIT_CODE_CONNECTION_ERROR -> GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decryptString(1357373263, 1357368692, 1357355552)), onClose = onClose)
      else -> error(clientId + decryptString(1357373262, 1357375045, 1357355552) + connectionCode)
    }
  }

  /**
   * States other than Declined and Terminated are ignored.
   */
  override suspend fun handleConnectionState(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> processConnectionState(state.toTerminatedState())
      is ConnectionStateKind.Terminated -> showExitDialog(state.exitCode, state.message)
      else -> {
        // NOP
      }
    }
  }

  private fun ConnectionStateKind.Declined.toTerminatedState(): ConnectionStateKind.Terminated {
    // Only three decline reasons are mapped, each to its connection code and its DeclineMessage
    // text; any other reason throws IllegalStateException.
    val (connectionCode, message) = when (this.reason) {
      DeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to DeclineMessage(DeclineReason.UserDeclined).text()
      DeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to DeclineMessage(DeclineReason.GuestLimitReached).text()
      DeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to DeclineMessage(DeclineReason.OtherControllerLaunched).text()
      else -> error(decryptString(-788161246, -788145615, -788146109) + this.reason)
    }
    // The exit code, not the connection code, is stored, so showExitDialog maps it back through
    // getConnectionCode.
    return ConnectionStateKind.Terminated(connectionCode.exitCode, message)
  }

  // Text constants are kept encoded and decoded on first use.
  private companion object {
    /**
     * Indexed by position modulo 7 and combined with the per-call key in unpackStrings.
     */
    private val CHUNK_MASK = intArrayOf(1, 72, 86, 111, 69, 96, 46)

    /**
     * Has 256 entries, indexed by the low byte of an encoded string's first character, so any
     * character yields a valid offset.
     */
    private val KEY_TABLE = intArrayOf(
      69, 96, 231, 42, 161, 34, 23, 181, 240, 213,
      123, 53, 113, 148, 204, 247, 80, 119, 95, 29,
      214, 201, 111, 176, 112, 5, 36, 134, 173, 91,
      125, 85, 233, 210, 135, 216, 2, 203, 154, 106,
      195, 198, 250, 12, 251, 63, 158, 187, 87, 61,
      65, 165, 227, 99, 114, 126, 24, 228, 193, 221,
      56, 237, 218, 130, 59, 58, 179, 48, 215, 74,
      220, 84, 171, 172, 139, 196, 208, 129, 241, 0,
      116, 109, 79, 90, 11, 19, 155, 136, 73, 110,
      124, 8, 236, 145, 253, 104, 67, 132, 50, 128,
      127, 121, 71, 117, 41, 120, 183, 60, 92, 199,
      186, 70, 225, 21, 254, 232, 37, 169, 147, 189,
      205, 25, 188, 68, 82, 223, 150, 226, 98, 137,
      142, 194, 156, 28, 219, 160, 54, 10, 4, 66,
      47, 190, 17, 209, 27, 141, 72, 131, 163, 93,
      211, 144, 246, 243, 207, 35, 157, 102, 242, 118,
      168, 75, 64, 83, 212, 245, 115, 3, 229, 175,
      234, 14, 78, 26, 167, 51, 97, 40, 177, 100,
      222, 200, 162, 105, 107, 122, 230, 143, 248, 235,
      101, 180, 255, 45, 249, 33, 151, 152, 9, 238,
      140, 191, 170, 55, 146, 206, 88, 178, 16, 166,
      31, 182, 43, 57, 138, 76, 244, 15, 38, 30,
      39, 86, 153, 7, 164, 46, 133, 89, 81, 217,
      77, 108, 192, 62, 103, 159, 20, 22, 239, 44,
      13, 202, 174, 185, 149, 224, 49, 197, 94, 184,
      32, 52, 18, 1, 252, 6
    )

    /**
     * Both arrays have nine slots; any index computed in decryptString must fall in 0..8.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(9)
    private val decryptedStrings: Array<String?> = arrayOfNulls(9)

    init {
      val next = unpackStrings("", 33, 2, encryptedStrings, 0)
      // The second call starts at the slot count returned by the first, so all chunks fill
      // consecutive slots.
      unpackStrings("", 64, 30, encryptedStrings, next)
    }

    // Splits length-prefixed chunks out of the data and unmasks each one.
    private fun unpackStrings(data: String, key: Int, firstLength: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // For example, with key 33 at position 1 the character is xored with 33 xor 72 = 105.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        pos += length
        // Returns the next free slot once the data is consumed.
        if (pos >= data.length) return count
        length = data[pos].code
        pos++
      }
    }

    private fun decryptString(id: Int, keySeed: Int, salt: Int): String {
      // Only the low 16 bits are kept, so the result is never negative.
      val index = (id xor salt xor 0x4569) and 0xffff
      decryptedStrings[index]?.let { return it }
      // Throws NullPointerException if the slot was never filled.
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = KEY_TABLE[chars[0].code and 0xff]
      val mixed = keySeed xor salt
      // The even-position key is the low byte of keySeed xor salt and the odd-position key is the
      // second byte, each minus the table offset and wrapped into 0..255; a byte of 10 with offset
      // 20 gives 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then xored with the decoded character,
          // so each output depends on earlier characters of the same parity; key 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Caching makes later calls for the same index return this same interned instance.
      decryptedStrings[index] = result
      return result
    }
  }
}
