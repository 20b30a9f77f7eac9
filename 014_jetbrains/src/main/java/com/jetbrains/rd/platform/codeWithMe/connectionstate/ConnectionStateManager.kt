/*
 * Moves a connection through a fixed set of states using two shared flows. Callers publish a
 * requested state. A collector checks it against the current state with a fixed transition table
 * and forwards accepted states to the state flow. A second collector hands every accepted state to
 * the subclass's updateState. The state flow keeps only its latest value, which serves as the
 * current state and starts as NotConnected. Log and error texts come from a small string pool that
 * is unpacked in the companion and decoded lazily on first use.
 */
package com.jetbrains.rd.platform.codeWithMe.connectionstate

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

abstract class ConnectionStateManager(protected val scope: CoroutineScope) {

  /**
   * Holds accepted states. A replay of 1 makes its replay cache the current state, which
   * getCurrentState reads and each new subscriber receives. The 10 extra buffer slots let emits
   * run ahead of a slow updateState.
   */
  protected val stateFlow: MutableSharedFlow<ConnectionStateKind> =
    MutableSharedFlow(REPLAY, BUFFER_CAPACITY)

  /**
   * Holds requested states from publishState before validation; being private, nothing reaches
   * stateFlow without passing isValidTransition.
   */
  private val eventFlow: MutableSharedFlow<ConnectionStateKind> =
    MutableSharedFlow(REPLAY, BUFFER_CAPACITY)

  /**
   * Prefixed to each debug message written by publishState and isValidTransition.
   */
  abstract val tag: String

  abstract suspend fun terminate(exitCode: Int, message: String?)
  /**
   * Called by the second init collector once per accepted state, in order, starting with the
   * initial NotConnected; a slow implementation delays every later state.
   */
  abstract suspend fun updateState(state: ConnectionStateKind)


  init {
    // Seeds the replay cache before any collector exists; with no subscribers tryEmit succeeds
    // without suspending, so getCurrentState has a value at once and the validation collector
    // never waits on first().
    stateFlow.tryEmit(initialState)
    // Applies published states that pass the transition check
    @Suppress("LeakingThis") scope.launch {
      // Each requested state is checked against the latest accepted one. If the transition check
      // throws, this coroutine completes with that exception, so states published afterwards are
      // no longer applied.
      eventFlow.collect { newState ->
        if (isValidTransition(getCurrentState(), newState)) {
          stateFlow.emit(newState)
        }
      }
    }
    // The suppression covers reaching the overridable updateState from a coroutine started in the
    // base constructor; the coroutine first receives the seeded NotConnected through replay.
    @Suppress("LeakingThis") scope.launch {
      stateFlow.collect { state -> updateState(state) }
    }
  }


  companion object {
    private const val REPLAY = 1
    private const val BUFFER_CAPACITY = 10

    /**
     * Packed pool entries, stored in the order they are unpacked; decryptString indexes into it.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-index cache of decoded texts, filled on first request.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the string pool from two packed segments
    init {
      // Nine slots, one per unpacked piece; the two segments together must yield exactly that
      // many.
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var length = data.length
      // The first piece has a fixed length; each later length is read from the data itself.
      var chunkLength = 14
      var key = 111
      var index = -1
      var lastSegment = false
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        var position = 0
        do {
          // Each char is XORed with key xor a mask that cycles through seven values by position,
          // so position 7 reuses the mask of position 0.
          val mask = when (position % 7) {
            0 -> 81
            1 -> 12
            2 -> 16
            3 -> 89
            4 -> 65
            5 -> 127
            else -> 64
          }
          chars[position] = (chars[position].code xor (key xor mask)).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        // index now points at the char after the piece, whose code gives the next piece's length;
        // the index++ at the loop top then skips that length char.
        index += chunkLength
        if (index < length) {
          chunkLength = data[index].code
          continue
        }
        // Once the first segment is used up, the loop switches to the second with its own key and
        // a first length of 34; after the second segment it stops.
        if (lastSegment) {
          break
        }
        lastSegment = true
        data = ""
        length = data.length
        chunkLength = '"'.code
        index = -1
        key = 65
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Kept in the companion so it is already set when an instance's init reads it.
     */
    private val initialState: ConnectionStateKind = ConnectionStateKind.NotConnected

    // Decodes a pooled string on first use and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The id, key and constant combine into a 16-bit value that must fall in 0..8, the pool
      // size; any other value fails on the array access.
      val index = (id xor key xor 0x3169) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first char picks an offset from a fixed 256-entry table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 210; 1 -> 222; 2 -> 184; 3 -> 59; 4 -> 242; 5 -> 25; 6 -> 71; 7 -> 156
          8 -> 176; 9 -> 39; 10 -> 123; 11 -> 116; 12 -> 182; 13 -> 135; 14 -> 240; 15 -> 130
          16 -> 118; 17 -> 227; 18 -> 195; 19 -> 79; 20 -> 46; 21 -> 58; 22 -> 218; 23 -> 47
          24 -> 56; 25 -> 211; 26 -> 202; 27 -> 32; 28 -> 224; 29 -> 14; 30 -> 199; 31 -> 244
          32 -> 180; 33 -> 190; 34 -> 155; 35 -> 205; 36 -> 97; 37 -> 103; 38 -> 100; 39 -> 236
          40 -> 234; 41 -> 158; 42 -> 87; 43 -> 151; 44 -> 231; 45 -> 2; 46 -> 221; 47 -> 238
          48 -> 138; 49 -> 28; 50 -> 235; 51 -> 8; 52 -> 253; 53 -> 137; 54 -> 141; 55 -> 109
          56 -> 19; 57 -> 44; 58 -> 41; 59 -> 131; 60 -> 128; 61 -> 30; 62 -> 5; 63 -> 175
          64 -> 31; 65 -> 134; 66 -> 164; 67 -> 223; 68 -> 219; 69 -> 117; 70 -> 139; 71 -> 91
          72 -> 83; 73 -> 200; 74 -> 194; 75 -> 111; 76 -> 152; 77 -> 228; 78 -> 179; 79 -> 17
          80 -> 104; 81 -> 160; 82 -> 10; 83 -> 106; 84 -> 215; 85 -> 248; 86 -> 40; 87 -> 148
          88 -> 6; 89 -> 247; 90 -> 4; 91 -> 206; 92 -> 36; 93 -> 217; 94 -> 159; 95 -> 77
          96 -> 124; 97 -> 209; 98 -> 67; 99 -> 201; 100 -> 230; 101 -> 93; 102 -> 51; 103 -> 0
          104 -> 213; 105 -> 225; 106 -> 84; 107 -> 80; 108 -> 204; 109 -> 115; 110 -> 11; 111 -> 133
          112 -> 70; 113 -> 163; 114 -> 23; 115 -> 161; 116 -> 150; 117 -> 42; 118 -> 232; 119 -> 147
          120 -> 136; 121 -> 142; 122 -> 181; 123 -> 102; 124 -> 243; 125 -> 239; 126 -> 99; 127 -> 125
          128 -> 214; 129 -> 64; 130 -> 208; 131 -> 174; 132 -> 249; 133 -> 43; 134 -> 61; 135 -> 255
          136 -> 149; 137 -> 94; 138 -> 186; 139 -> 55; 140 -> 192; 141 -> 33; 142 -> 168; 143 -> 27
          144 -> 122; 145 -> 66; 146 -> 22; 147 -> 53; 148 -> 73; 149 -> 65; 150 -> 9; 151 -> 78
          152 -> 167; 153 -> 105; 154 -> 187; 155 -> 229; 156 -> 140; 157 -> 237; 158 -> 132; 159 -> 169
          160 -> 62; 161 -> 38; 162 -> 178; 163 -> 92; 164 -> 110; 165 -> 96; 166 -> 63; 167 -> 196
          168 -> 3; 169 -> 173; 170 -> 143; 171 -> 207; 172 -> 7; 173 -> 171; 174 -> 220; 175 -> 45
          176 -> 54; 177 -> 90; 178 -> 52; 179 -> 37; 180 -> 198; 181 -> 98; 182 -> 251; 183 -> 88
          184 -> 144; 185 -> 154; 186 -> 95; 187 -> 112; 188 -> 82; 189 -> 226; 190 -> 21; 191 -> 157
          192 -> 85; 193 -> 216; 194 -> 108; 195 -> 162; 196 -> 246; 197 -> 75; 198 -> 197; 199 -> 18
          200 -> 49; 201 -> 172; 202 -> 24; 203 -> 60; 204 -> 113; 205 -> 233; 206 -> 72; 207 -> 76
          208 -> 129; 209 -> 13; 210 -> 20; 211 -> 34; 212 -> 188; 213 -> 26; 214 -> 212; 215 -> 86
          216 -> 16; 217 -> 1; 218 -> 114; 219 -> 252; 220 -> 50; 221 -> 254; 222 -> 68; 223 -> 74
          224 -> 177; 225 -> 120; 226 -> 203; 227 -> 146; 228 -> 193; 229 -> 101; 230 -> 153; 231 -> 69
          232 -> 29; 233 -> 12; 234 -> 145; 235 -> 170; 236 -> 89; 237 -> 241; 238 -> 191; 239 -> 166
          240 -> 185; 241 -> 48; 242 -> 165; 243 -> 121; 244 -> 183; 245 -> 35; 246 -> 57; 247 -> 245
          248 -> 126; 249 -> 250; 250 -> 107; 251 -> 127; 252 -> 119; 253 -> 189; 254 -> 81
          else -> 15
        }
        // Both rolling keys come from seed xor key minus the offset, wrapped into 0..255; for
        // example, a low byte of 10 with offset 210 gives 10 - 210 + 256 = 56.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key takes the second byte of the mixed value in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions decode with separate keys. After each char, its key is rotated
        // right by 3 bits within a byte and XORed with the decoded char; for example, key 1
        // rotates to 32. Each output char therefore depends on all earlier ones of the same
        // parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The decoded text is interned and cached, so later calls with the same index skip
        // decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Read-only view of accepted states; a new collector first receives the latest state from the
   * replay cache.
   */
  val sharedStateFlow: SharedFlow<ConnectionStateKind> get() = stateFlow.asSharedFlow()

  /**
   * Only requests a change: the init collector applies it asynchronously, so getCurrentState may
   * still return the old state right after this returns.
   */
  suspend fun publishState(state: ConnectionStateKind) {
    if (logger.isDebugEnabled) {
      // toInt() keeps only the low 32 bits of the Long constant passed as the key.
      logger.debug("$tag${decryptString(2000345075, 2000353239, 12955621713563L.toInt())}$state", null)
    }

    eventFlow.emit(state)
  }

  suspend fun getCurrentState(): ConnectionStateKind {
    // Returns the single replayed value at once because init seeds the flow; it does not wait for
    // a new emission.
    return stateFlow.first()
  }

  /**
   * Returns true to apply and false to drop silently; it throws for moves into NotConnected and
   * for moves out of Terminated.
   */
  private fun isValidTransition(currentValue: ConnectionStateKind, newValue: ConnectionStateKind): Boolean {
    if (logger.isDebugEnabled) {
      logger.debug(
        "$tag${decryptString(696122420, 696115851, 138397427289439L.toInt())}$currentValue" +
          "${decryptString(696122421, -696120575, 138397427289439L.toInt())}$newValue",
        null
      )
    }

    // Repeating the current state is dropped, except NotConnected, which throws. NotConnected may
    // only go to Connecting. Connecting may go to any later state. Moves routed to
    // logInvalidTransition, such as Connected to Connecting, are logged as errors yet still
    // applied. Terminated accepts nothing.
    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true

        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
      }
      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false

        is ConnectionStateKind.Connected -> true
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connected -> false

        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> false

        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> false
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> false
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Connecting -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Connected -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Faulted -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Closed -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Declined -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Terminated -> false
      }
    }
  }

  /**
   * Returning Nothing lets the call fill any Boolean branch; error throws IllegalStateException
   * with both states in the message.
   */
  private fun rejectNotConnected(currentState: ConnectionStateKind, newState: ConnectionStateKind.NotConnected): Nothing {
    error(
      "${decryptString(-1444474173, -1444458946, 65565526270894L.toInt())}$currentState" +
        "${decryptString(-1444474174, -1444451946, 65565526270894L.toInt())}$newState"
    )
  }

  /**
   * Reports the move through logger.error but returns true, so the collector still emits the new
   * state.
   */
  private fun logInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    logger.error(
      "${decryptString(271725004, 271723047, 117566411505827L.toInt())}$currentState" +
        "${decryptString(271725007, 271731355, 117566411505827L.toInt())}$newState"
    )
    return true
  }

  /**
   * Reached by every move out of Terminated except to Terminated itself; error throws
   * IllegalStateException naming both states.
   */
  private fun rejectTerminated(
    currentState: ConnectionStateKind.Terminated, newState: ConnectionStateKind,
  ): Nothing {
    throw error(
      "${decryptString(1340937243, 1340953316, 115952573031797L.toInt())}$currentState" +
        "${decryptString(1340937241, 1340960589, 115952573031797L.toInt())}$newState"
    )
  }
}
