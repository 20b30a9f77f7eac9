/*
 * Runs the receive side of a FrameTransport: frames are read one by one and handed to the
 * transport's frame queue until the coroutine scope stops, the channel closes or a read returns
 * null. Each way the loop can end is caught and logged separately, and only some failures are
 * passed on through the transport's error queue. Whatever the outcome, cleanup then closes the
 * channel, then a read buffer of the frame queue, then one of the error queue. Each cleanup step
 * has its own try, so one failure does not skip the next. The companion holds a table of log
 * texts, each decoded on first use and cached by slot.
 */
package com.jetbrains.rd.platform.codeWithMe.buffered

import com.jetbrains.rd.platform.codeWithMe.buffered.FrameTransport.Companion.logger
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException

/**
 * Holds no state of its own; all reading, queuing and closing go through the given transport.
 */
internal class ConnectionLoop(private val transport: FrameTransport) {
  /**
   * Returns normally in every case, because every throwable from the loop is caught below.
   */
  suspend fun run(scope: CoroutineScope) {
    logger.info(transport.name + (decodeString(1645321710 - 28738, 1645321710 - 19376, 3325949983672.toInt())))
    try {
      // Both conditions are checked before each read, so cancellation or a channel closed
      // elsewhere ends the loop without another read.
      while (scope.isActive && transport.channel.isOpen) {
        val frame = transport.readFrame()
        // A null frame is treated as end of stream: it is logged, the loop ends normally, and
        // nothing is queued as an error.
        if (frame == null) {
          logger.info(transport.name + (decodeString(1645321710 - 28737, -1645321710 - -39581, 3325949983672.toInt())))
          break
        }
        transport.enqueueFrame(frame)
      }
    }
    catch (ex: CancellationException) {
      // Cancellation, interrupts, a closed channel and NeedsReadException each only log; none of
      // them reaches the error queue.
      logger.info(transport.name + (decodeString(1645321710 - 28736, -1645321710 - -22409, 3325949983672.toInt())))
    }
    catch (ex: ClosedByInterruptException) {
      logger.info(transport.name + (decodeString(1645321710 - 28735, 1645321710 - 20050, 3325949983672.toInt())))
    }
    catch (ex: InterruptedException) {
      logger.info(transport.name + (decodeString(1645321710 - 28742, -1645321710 - -25104, 3325949983672.toInt())))
    }
    catch (ex: ClosedChannelException) {
      logger.info(transport.name + (decodeString(1645321710 - 28741, -1645321710 - -9893, 3325949983672.toInt())))
    }
    catch (ex: NeedsReadException) {
      logger.info(transport.name + (decodeString(1645321710 - 28740, -1645321710 - -13693, 3325949983672.toInt())))
    }
    catch (ex: Throwable) {
      // Any other throwable is logged with its message, then filtered by the message check below.
      logger.info(transport.name + (decodeString(1645321710 - 28739, -1645321710 - -33087, 3325949983672.toInt()) + (ex.message)))
      // A message containing the decoded marker text is only logged. For a null message the safe
      // call yields null, and null != true is true, so the failure is still reported.
      if ((ex.message?.contains(decodeString(1645321710 - 28746, 1645321710 - 33540, 3325949983672.toInt())) != true)) {
        // IOExceptions are logged at info level only. Other types also go to logger.error with the
        // stack trace, and both kinds then reach the error queue.
        if (ex !is IOException) {
          logger.error(transport.name + (decodeString(1645321710 - 28745, -1645321710 - -12727, 3325949983672.toInt())) + (ex.message), ex)
        }
        logger.info(transport.name + (decodeString(1645321710 - 28744, 1645321710 - 8437, 3325949983672.toInt())) + (ex.message))
        transport.enqueueError(ex)
      }
    }

    // Cleanup runs after every exit from the loop, including the quiet ones. The log records the
    // channel's hash code and whether it was still open before closing.
    try {
      logger.info(transport.name + (decodeString(1645321710 - 28743, 1645321710 - 38695, 3325949983672.toInt())) + (transport.channel.hashCode()) + (decodeString(1645321710 - 28750, -1645321710 - -15180, 3325949983672.toInt())) + (transport.channel.isOpen).toString() + (""))
      transport.channel.close()
    }
    catch (ignore: Throwable) {
    }

    try {
      logger.info(transport.name + (decodeString(1645321710 - 28749, 1645321710 - 35210, 3325949983672.toInt())))
      // Closes a newly obtained read buffer of the frame queue; an ignored failure here still lets
      // the error queue step run.
      transport.frameQueue.newReadBuffer().close()
    }
    catch (ignore: Throwable) {
    }

    try {
      logger.info(transport.name + (decodeString(1645321710 - 28748, 1645321710 - 13487, 3325949983672.toInt())))
      transport.errorQueue.newReadBuffer().close()
    }
    catch (ignore: Throwable) {
    }
  }

  companion object {
    /**
     * Raw entries filled by the init block and indexed by the slot that decodeString computes.
     */
    private var encodedStrings: Array<String?>
    /**
     * Same 16 slots as encodedStrings, filled lazily so each entry is decoded at most once.
     */
    private var decodedStrings: Array<String?>

    // Unpacks the length-prefixed string table, each chunk xor-masked with a seed and a 7-step pattern.
    init {
      // index carries on across both unpack calls, so entries from the second call follow those of
      // the first.
      val strings = arrayOfNulls<String?>(16); var index = 0
      fun mask(pos: Int): Int {when (pos % 7) {0 -> return 8; 1 -> return 95; 2 -> return 39; 3 -> return 80; 4 -> return 26; 5 -> return 34; else -> return 41}}
      fun unpack(packed: String, firstLength: Int, seed: Int) {
        var length = firstLength
        // Starts at -1 because the loop increments offset before each chunk, which skips the
        // length char; for the first chunk it lands on 0.
        var offset = -1
        do {
          offset++
          val chars = packed.substring(offset, offset + length).toCharArray()
          var pos = 0
          do {
            // Example: with seed 35 at pos 0 the char is xored with 35 xor 8 = 43; the mask
            // repeats every 7 positions.
            chars[pos] = (chars[pos].toInt() xor (seed xor mask(pos))).toChar()
            pos++
          } while (pos < chars.size)
          strings[index++] = String(chars).intern()
          offset += length
          // The char right after a chunk gives the next chunk's length; the loop's increment then
          // steps past it.
          if (offset < packed.length) length = packed[offset].toInt()
        } while (offset < packed.length)
      }
      unpack("", '+'.toInt(), 35)
      unpack("", '3'.toInt(), 101)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(16)
    }

    // Decrypts one entry of the string table on first use and caches it.
    private fun decodeString(id: Int, keyMix: Int, seed: Int): String {val slot = (id xor seed xor 0x1614) and 0xffff; if (decodedStrings[slot] == null) {val buf = encodedStrings[slot]!!.toCharArray(); val size = buf.size
        // The raw first char, cut to 0..255, picks the key byte from a fixed substitution table;
        // the else branch covers 255.
        val key = when (buf[0].toInt() and 0xff) {0 -> 240; 1 -> 234; 2 -> 224; 3 -> 253; 4 -> 186; 5 -> 222; 6 -> 130; 7 -> 162; 8 -> 124; 9 -> 166; 10 -> 112; 11 -> 190; 12 -> 187; 13 -> 83; 14 -> 92; 15 -> 109; 16 -> 114; 17 -> 200; 18 -> 107; 19 -> 46; 20 -> 235; 21 -> 17; 22 -> 64; 23 -> 237; 24 -> 141; 25 -> 54; 26 -> 193; 27 -> 60; 28 -> 173; 29 -> 4; 30 -> 68; 31 -> 214; 32 -> 178; 33 -> 153; 34 -> 196; 35 -> 110; 36 -> 13; 37 -> 81; 38 -> 108; 39 -> 143; 40 -> 145; 41 -> 29; 42 -> 8; 43 -> 77; 44 -> 156; 45 -> 219; 46 -> 24; 47 -> 40; 48 -> 225; 49 -> 250; 50 -> 19; 51 -> 86; 52 -> 35; 53 -> 50; 54 -> 65; 55 -> 18; 56 -> 230; 57 -> 129; 58 -> 85; 59 -> 241; 60 -> 251; 61 -> 106; 62 -> 244; 63 -> 159; 64 -> 160; 65 -> 58; 66 -> 170; 67 -> 164; 68 -> 115; 69 -> 0; 70 -> 15; 71 -> 204; 72 -> 176; 73 -> 44; 74 -> 135; 75 -> 57; 76 -> 217; 77 -> 151; 78 -> 134; 79 -> 100; 80 -> 247; 81 -> 30; 82 -> 231; 83 -> 208; 84 -> 229; 85 -> 233; 86 -> 239; 87 -> 38; 88 -> 252; 89 -> 42; 90 -> 226; 91 -> 49; 92 -> 67; 93 -> 167; 94 -> 152; 95 -> 149; 96 -> 218; 97 -> 184; 98 -> 95; 99 -> 96; 100 -> 66; 101 -> 69; 102 -> 59; 103 -> 56; 104 -> 215; 105 -> 80; 106 -> 99; 107 -> 212; 108 -> 165; 109 -> 192; 110 -> 87; 111 -> 41; 112 -> 136; 113 -> 139; 114 -> 175; 115 -> 122; 116 -> 147; 117 -> 97; 118 -> 61; 119 -> 45; 120 -> 137; 121 -> 120; 122 -> 220; 123 -> 131; 124 -> 150; 125 -> 236; 126 -> 71; 127 -> 221; 128 -> 111; 129 -> 20; 130 -> 210; 131 -> 174; 132 -> 202; 133 -> 28; 134 -> 73; 135 -> 138; 136 -> 3; 137 -> 101; 138 -> 197; 139 -> 199; 140 -> 55; 141 -> 242; 142 -> 132; 143 -> 104; 144 -> 113; 145 -> 228; 146 -> 88; 147 -> 185; 148 -> 168; 149 -> 72; 150 -> 11; 151 -> 76; 152 -> 144; 153 -> 227; 154 -> 2; 155 -> 51; 156 -> 34; 157 -> 1; 158 -> 154; 159 -> 117; 160 -> 62; 161 -> 203; 162 -> 195; 163 -> 102; 164 -> 194; 165 -> 205; 166 -> 36; 167 -> 255; 168 -> 243; 169 -> 93; 170 -> 169; 171 -> 179; 172 -> 7; 173 -> 191; 174 -> 245; 175 -> 182; 176 -> 180; 177 -> 9; 178 -> 63; 179 -> 82; 180 -> 155; 181 -> 177; 182 -> 43; 183 -> 53; 184 -> 31; 185 -> 10; 186 -> 157; 187 -> 105; 188 -> 128; 189 -> 103; 190 -> 14; 191 -> 161; 192 -> 121; 193 -> 238; 194 -> 27; 195 -> 32; 196 -> 75; 197 -> 12; 198 -> 118; 199 -> 126; 200 -> 146; 201 -> 90; 202 -> 25; 203 -> 209; 204 -> 6; 205 -> 189; 206 -> 74; 207 -> 47; 208 -> 248; 209 -> 127; 210 -> 206; 211 -> 37; 212 -> 172; 213 -> 223; 214 -> 119; 215 -> 198; 216 -> 70; 217 -> 52; 218 -> 84; 219 -> 79; 220 -> 26; 221 -> 188; 222 -> 39; 223 -> 171; 224 -> 78; 225 -> 125; 226 -> 22; 227 -> 140; 228 -> 23; 229 -> 158; 230 -> 249; 231 -> 213; 232 -> 91; 233 -> 16; 234 -> 89; 235 -> 33; 236 -> 133; 237 -> 5; 238 -> 163; 239 -> 94; 240 -> 201; 241 -> 216; 242 -> 116; 243 -> 232; 244 -> 21; 245 -> 98; 246 -> 48; 247 -> 211; 248 -> 207; 249 -> 246; 250 -> 181; 251 -> 183; 252 -> 254; 253 -> 123; 254 -> 142; else -> 148}
        val b: Int = keyMix xor seed
        // The high and low bytes of b, each minus key and wrapped into 0..255, give the two
        // starting keys. For example, a byte of 10 with key 20 gives -10 + 256 = 246.
        var k = ((b and 0xffff) ushr 8) - key
        if (k < 0) k += 256
        var k2 = (b and 0xff) - key
        if (k2 < 0) k2 += 256
        var i = 0
        // Odd positions use k and even ones use k2. After each char its key is rotated right by 3
        // within 8 bits and xored with the decoded char (k = 1 rotates to 32), so each key depends
        // on earlier chars of the same parity.
        while (i < size) {if (i % 2 != 0) {buf[i] = (buf[i].toInt() xor k).toChar(); k = (((k ushr 3) or (k shl 5)) xor buf[i].toInt()) and 0xff} else {buf[i] = (buf[i].toInt() xor k2).toChar(); k2 = (((k2 ushr 3) or (k2 shl 5)) xor buf[i].toInt()) and 0xff}; i += 1}
        // Later calls for the same slot return the cached text without decoding again.
        decodedStrings[slot] = String(buf).intern()}
      return decodedStrings[slot]!!}
  }
}
