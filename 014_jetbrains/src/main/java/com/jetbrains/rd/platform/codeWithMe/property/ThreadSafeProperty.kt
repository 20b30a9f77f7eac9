/*
 * Holds a connection state that several threads can read, set and watch. Every write goes through
 * applyValue under a reentrant lock. That call either throws on a rejected transition, returns
 * false on an ignored one, or stores the new value. Only a stored value is then fired on
 * changeSignal, after the lock is released. compareAndSet and setValueAndRun limit writes to times
 * when the state is CONNECTING or CLOSING. advise replays the current value before it subscribes,
 * and reset returns to CONNECTING without notifying anyone.
 */
package com.jetbrains.rd.platform.codeWithMe.property

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow

/**
 * Starts in CONNECTING; asFlow wraps this same instance, so flow collectors observe the same state
 * and change signal.
 */
class ThreadSafeProperty : IProperty<ConnectionState>, IPropertyViewWithFlow<ConnectionState> {
  private val lock = ReentrantLock()
  /**
   * Written only while lock is held, but the value getter reads it without locking.
   */
  private var state: ConnectionState = ConnectionState.CONNECTING
  /**
   * Fired only after applyValue reports a real change, never for a rejected or repeated value.
   */
  private val changeSignal = Signal<ConnectionState>()

  override fun set(newValue: ConnectionState) {
    value = newValue
  }

  /**
   * Returns true only if the state was CONNECTING or CLOSING and applyValue stored newValue. The
   * check and the write share one hold of the reentrant lock, so no other writer can change state
   * between them. It can still throw, for example when newValue is CONNECTING.
   */
  fun compareAndSet(newValue: ConnectionState): Boolean {
    val changed = lock.withLock {
      // Only applies while the current state is CONNECTING or CLOSING
      if (value == ConnectionState.CONNECTING || value == ConnectionState.CLOSING) applyValue(newValue) else false
    }
    // The signal fires outside the lock, so listener code runs without holding it.
    if (changed) {
      changeSignal.fire(newValue)
    }
    return changed
  }

  /**
   * block runs on the caller's thread, outside the lock, only after compareAndSet accepted the
   * value and listeners were already fired.
   */
  fun setValueAndRun(newValue: ConnectionState, block: () -> Unit) {
    if (compareAndSet(newValue)) {
      block()
    }
  }

  override fun asFlow(): Flow<ConnectionState> = FlowAdapter(this)

  /**
   * The setter fires change only when applyValue stored something, so assigning the current value
   * again notifies no one.
   */
  override var value: ConnectionState
    get() = state
    set(newValue) {
      if (applyValue(newValue)) {
        changeSignal.fire(newValue)
      }
    }

  /**
   * Returns true only when state was replaced. The checks run in order: an equal value returns
   * false, any move to CONNECTING throws, and only then does the current state decide. From FAILED
   * or CLOSED nothing is ever stored: FAILED and CLOSED targets give false, and the others throw.
   * From CONNECTED, CONNECTING or CLOSING, any remaining target is stored; for example CONNECTED
   * to CLOSING returns true.
   */
  private fun applyValue(newValue: ConnectionState): Boolean {
    // toInt keeps only the low 32 bits of this Long, and that becomes the salt for every
    // decryptString call below.
    val seed = 81837870037086L
    lock.withLock {
      // Comparison uses equals, so repeating the current state is a no-op rather than an error.
      if (state == newValue) return false

      // error throws IllegalStateException; withLock still releases the lock, and state is left
      // unchanged.
      if (newValue == ConnectionState.CONNECTING) {
        error(decryptString(-1563140820 - 29964, 1563140820 + 31668, seed.toInt()) + state +
              decryptString(-1563140820 - 29957, 1563140820 + 28153, seed.toInt()))
      }

      when (state) {
        is ConnectionState.FAILED -> {
          when (newValue) {
            is ConnectionState.CONNECTING ->
              error(decryptString(-1563140820 - 29958, -1563140820 + -(-12664).toChar().code, seed.toInt()))
            is ConnectionState.FAILED, is ConnectionState.CLOSED -> Unit
            is ConnectionState.CONNECTED ->
              error(decryptString(-1563140820 - 29959, -1563140820 + -(-14210).toChar().code, seed.toInt()) + state +
                    decryptString(-1563140820 - 29960, -1563140820 + -(-17344).toChar().code, seed.toInt()) + newValue)
            is ConnectionState.CLOSING ->
              error(decryptString(-1563140820 - 29953, 1563140820 + (-27620).toChar().code, seed.toInt()) + state +
                    decryptString(-1563140820 - 29954, 1563140820 + 32472, seed.toInt()) + newValue)
          }
          // Reached only for FAILED or CLOSED targets; state stays FAILED until reset.
          return false
        }
        is ConnectionState.CONNECTED -> {
          when (newValue) {
            is ConnectionState.CONNECTING ->
              error(decryptString(-1563140820 - 29955, -1563140820 - 25522, seed.toInt()))
            is ConnectionState.FAILED, is ConnectionState.CLOSED, is ConnectionState.CONNECTED, is ConnectionState.CLOSING -> Unit
          }
        }
        is ConnectionState.CLOSED -> {
          when (newValue) {
            is ConnectionState.CONNECTING ->
              error(decryptString(-1563140820 - 29955, -1563140820 - 25522, seed.toInt()))
            is ConnectionState.FAILED, is ConnectionState.CLOSING, is ConnectionState.CONNECTED ->
              error(decryptString(-1563140820 - 29953, 1563140820 + (-27620).toChar().code, seed.toInt()) + state +
                    decryptString(-1563140820 - 29954, 1563140820 + 32472, seed.toInt()) + newValue)
            is ConnectionState.CLOSED -> Unit
          }
          // Reached only for a CLOSED target; state stays CLOSED until reset.
          return false
        }
        else -> {}
      }
      // Reached only from CONNECTED, CONNECTING or CLOSING.
      state = newValue
      return true
    }
  }

  /**
   * A dead lifetime gets neither the current value nor a subscription. Holding the lock across the
   * replay and the subscription stops applyValue from storing a new state between those two steps.
   */
  override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
    if (!lifetime.isAlive) return
    lock.withLock {
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  override val change: ISource<ConnectionState>
    get() = changeSignal

  /**
   * Writes state directly, skipping applyValue's rules and firing no change. It is the only way
   * out of FAILED or CLOSED.
   */
  fun reset() = lock.withLock {
    state = ConnectionState.CONNECTING
  }

  companion object {
    /**
     * Filled once by init with 13 slots, which decryptString reads by index.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazy cache with the same indexing; a slot stays null until its entry is first decoded.
     */
    private val decryptedStrings: Array<String?>

    // Decodes the packed string table: two passes over length-prefixed chunks
    init {
      val strings = arrayOfNulls<String>(13)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var offset = -1
      var key = 71
      var lastPart = false
      // Each pass decodes chunkLength chars after offset. The first chunk is 8 long, and each
      // later length is the code of the char just after the previous chunk, which the offset++
      // then steps over.
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 62
            1 -> 97
            2 -> 10
            3 -> 72
            4 -> 104
            5 -> 23
            else -> 58
          }
          // Each char is XORed with key xor a mask that cycles with index mod 7; with key 71 at
          // index 0 that is 71 xor 62 = 121.
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // When the first segment is used up, the second is loaded once with key 101, and lastPart
        // ends the loop after its final chunk.
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 8
        offset = -1
        key = 101
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(13)
    }

    // Decodes and caches the table entry selected by the given keys
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits select the slot, so callers must pass id and salt that land in 0..12.
      val index = (id xor salt xor 0xffffd07d.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // shift comes from a fixed lookup keyed by the low byte of the entry's first char.
        val shift = when (chars[0].code and 0xff) {
          0 -> 245; 1 -> 84; 2 -> 6; 3 -> 64; 4 -> 111; 5 -> 78; 6 -> 157; 7 -> 235
          8 -> 186; 9 -> 133; 10 -> 47; 11 -> 10; 12 -> 185; 13 -> 65; 14 -> 243; 15 -> 35
          16 -> 32; 17 -> 90; 18 -> 159; 19 -> 0; 20 -> 173; 21 -> 22; 22 -> 126; 23 -> 200
          24 -> 5; 25 -> 189; 26 -> 221; 27 -> 13; 28 -> 239; 29 -> 207; 30 -> 233; 31 -> 161
          32 -> 66; 33 -> 77; 34 -> 127; 35 -> 8; 36 -> 43; 37 -> 238; 38 -> 178; 39 -> 53
          40 -> 94; 41 -> 194; 42 -> 135; 43 -> 248; 44 -> 205; 45 -> 24; 46 -> 102; 47 -> 2
          48 -> 121; 49 -> 100; 50 -> 160; 51 -> 249; 52 -> 191; 53 -> 250; 54 -> 15; 55 -> 42
          56 -> 162; 57 -> 131; 58 -> 141; 59 -> 149; 60 -> 219; 61 -> 25; 62 -> 89; 63 -> 115
          64 -> 154; 65 -> 146; 66 -> 241; 67 -> 150; 68 -> 106; 69 -> 75; 70 -> 74; 71 -> 216
          72 -> 226; 73 -> 108; 74 -> 62; 75 -> 88; 76 -> 180; 77 -> 38; 78 -> 31; 79 -> 57
          80 -> 105; 81 -> 54; 82 -> 104; 83 -> 234; 84 -> 61; 85 -> 137; 86 -> 240; 87 -> 28
          88 -> 113; 89 -> 69; 90 -> 167; 91 -> 229; 92 -> 67; 93 -> 118; 94 -> 39; 95 -> 79
          96 -> 134; 97 -> 125; 98 -> 40; 99 -> 153; 100 -> 58; 101 -> 114; 102 -> 152; 103 -> 11
          104 -> 21; 105 -> 29; 106 -> 183; 107 -> 254; 108 -> 188; 109 -> 140; 110 -> 117; 111 -> 95
          112 -> 138; 113 -> 222; 114 -> 63; 115 -> 201; 116 -> 59; 117 -> 174; 118 -> 218; 119 -> 208
          120 -> 172; 121 -> 3; 122 -> 237; 123 -> 44; 124 -> 143; 125 -> 73; 126 -> 41; 127 -> 92
          128 -> 37; 129 -> 48; 130 -> 80; 131 -> 177; 132 -> 7; 133 -> 166; 134 -> 109; 135 -> 147
          136 -> 155; 137 -> 181; 138 -> 228; 139 -> 224; 140 -> 198; 141 -> 18; 142 -> 9; 143 -> 49
          144 -> 101; 145 -> 83; 146 -> 27; 147 -> 93; 148 -> 76; 149 -> 192; 150 -> 232; 151 -> 253
          152 -> 175; 153 -> 213; 154 -> 130; 155 -> 132; 156 -> 124; 157 -> 51; 158 -> 144; 159 -> 55
          160 -> 170; 161 -> 34; 162 -> 182; 163 -> 195; 164 -> 197; 165 -> 60; 166 -> 97; 167 -> 36
          168 -> 203; 169 -> 119; 170 -> 210; 171 -> 158; 172 -> 206; 173 -> 139; 174 -> 120; 175 -> 247
          176 -> 227; 177 -> 225; 178 -> 123; 179 -> 217; 180 -> 68; 181 -> 244; 182 -> 50; 183 -> 168
          184 -> 199; 185 -> 231; 186 -> 215; 187 -> 145; 188 -> 86; 189 -> 56; 190 -> 190; 191 -> 1
          192 -> 156; 193 -> 212; 194 -> 19; 195 -> 17; 196 -> 46; 197 -> 184; 198 -> 4; 199 -> 179
          200 -> 110; 201 -> 242; 202 -> 112; 203 -> 187; 204 -> 148; 205 -> 129; 206 -> 122; 207 -> 255
          208 -> 72; 209 -> 220; 210 -> 151; 211 -> 16; 212 -> 202; 213 -> 164; 214 -> 33; 215 -> 85
          216 -> 163; 217 -> 26; 218 -> 96; 219 -> 193; 220 -> 252; 221 -> 52; 222 -> 12; 223 -> 20
          224 -> 91; 225 -> 128; 226 -> 70; 227 -> 176; 228 -> 211; 229 -> 165; 230 -> 251; 231 -> 87
          232 -> 103; 233 -> 99; 234 -> 14; 235 -> 30; 236 -> 71; 237 -> 209; 238 -> 81; 239 -> 230
          240 -> 23; 241 -> 214; 242 -> 45; 243 -> 223; 244 -> 204; 245 -> 236; 246 -> 246; 247 -> 171
          248 -> 196; 249 -> 98; 250 -> 82; 251 -> 142; 252 -> 136; 253 -> 107; 254 -> 116
          else -> 169
        }
        val mixed = seed xor salt
        // Subtracting shift can go negative, and adding 256 wraps it into 0..255: a low byte of 10
        // with shift 20 gives -10, then 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even positions use evenKey and odd positions use oddKey. After each char, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded char, so each output depends
        // on all earlier chars of the same parity; rotating 9 (00001001) gives 33 (00100001).
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding and return the same
        // instance.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
