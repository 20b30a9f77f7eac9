/*
 * Maps a numeric id to a string through two layers of DES/CBC decryption with a zero IV. The
 * static initializer derives a key from field a, decrypts length-prefixed chunks of ISO-8859-1
 * text, and stores the results in table b. The method m builds a second key from its three
 * arguments and a per-case constant. a(int, long) then uses that key to pick an entry of b,
 * decrypt it again and cache the text in c. Both layers turn plaintext bytes into text with the
 * modified UTF-8 reader a(byte[]).
 */
package com.intellij.m.m;

import com.intellij.ide.m.Q.z5;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Q {

  /**
   * The value from z5 feeds the initializer key and every key that m builds, so it has to be set
   * before the static block runs, which the declaration order ensures.
   */
  private static final long a = z5.a(2662070602612507847L, -7353384213275998889L, null).a(36981227508928L);

  // encrypted entries, decrypted on first use into c
  private static final String[] b;

  /**
   * Indexed like b, so a repeated lookup of the same slot returns the cached string without
   * decrypting it again.
   */
  private static final String[] c;

  // per-thread cipher, key factory and IV
  private static final Map d = new HashMap<>(13);

  static {
    try {
      // XOR with a fixed constant gives the first-layer key, which is separate from the per-entry
      // keys built in a(int, long).
      long k = a ^ 0x48ed8766ecbbL;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      // The key bytes are the long's eight bytes, most significant first: shifting left by 8*ik
      // and then right by 56 keeps byte ik, so for ik = 1 it takes bits 55 to 48.
      keyBytes[0] = (byte)(k >>> 56);
      for (int ik = 1; ik < 8; ik++) {
        keyBytes[ik] = (byte)(k << ik * 8 >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      // Both loops fill this ten-slot table in order, and count carries over so that the second
      // group follows the first.
      String[] strings = new String[10];
      int count = 0;

      // each chunk is preceded by its length character
      String data = "";
      int length = ""
        .length();
      char chunkLength = '\u0010';
      // pos starts at -1 because each pass first steps over a length character; the first chunk
      // has no prefix, and its length comes from chunkLength.
      int pos = -1;
      while (true) {
        pos++;
        // With chunkLength 16 and pos 0, the first chunk is data[0,16); pos then moves to 16,
        // where the next character gives the next length, and that chunk is read from 17.
        strings[count++] = a(cipher.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((pos += chunkLength) >= length) {
          break;
        }
        chunkLength = data.charAt(pos);
      }

      // Second group in the same chunk format, appended after the first.
      String data2 = "";
      int length2 = ""
        .length();
      char chunkLength2 = '\u0010';
      int pos2 = -1;
      while (true) {
        pos2++;
        strings[count++] = a(cipher.doFinal(data2.substring(pos2, pos2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
        if ((pos2 += chunkLength2) >= length2) {
          break;
        }
        chunkLength2 = data2.charAt(pos2);
      }
      // b keeps first-layer plaintext, which a(int, long) decrypts again with a per-entry key; c
      // starts empty with the same size.
      b = strings;
      c = new String[10];
    }
    catch (Throwable t) {
      // Any failure, such as an unavailable algorithm or bad padding, propagates unchanged and
      // makes class initialization fail.
      throw rethrow(t);
    }
  }

  public static String m(short high, int id, int middle, int low) {
    // high fills bits 63 to 48, all 32 bits of middle fill bits 47 to 16, and the low 16 bits of
    // low fill bits 15 to 0; the result is then XORed with a.
    long k = ((long)high << 48 | (long)middle << 32 >>> 16 | (long)low << 48 >>> 48) ^ a;
    try {
      // Each case pairs a slot seed with a constant; a(int, long) combines the seed with the low
      // bits of the resulting key, so other arguments pick another slot, run out of range or fail
      // to decrypt.
      switch (id) {
        case 1:
          return a(1244, 0x6754fa0fdb44b31dL ^ k);
        case 4:
          return a(25757, 0x63b8191ed571535dL ^ k);
        case 5:
          return a(22081, 0x5e260bd00f40e182L ^ k);
        case 6:
          return a(31140, 0x205681717572ce66L ^ k);
        case 7:
          return a(6250, 0x4e16c7a93f2afafL ^ k);
        case 8:
          return a(25441, 0x549a462489d6d4a5L ^ k);
        case 9:
          return a(9815, 0x1b9adf5ee00f9190L ^ k);
        case 10:
          return a(30488, 0x40517ab1af6340deL ^ k);
        case 11:
          return a(5817, 0x309eceb1311a170L ^ k);
        // Ids 0, 2, 3 and any value outside the listed cases fall through to the exception below.
        default:
          break;
      }
    }
    catch (IllegalArgumentException e) {
      throw a(e);
    }
    // The message prefix is itself a decrypted table entry, and the rejected id is appended to it.
    throw new IllegalArgumentException(a(27046, 0x153c1bc801a85e6eL ^ k) + id);
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  private static String a(int i, long k) {
    try {
      // The slot is the seed XOR the low 15 bits of k XOR a mask, and it must land in 0 to 9, the
      // size of b and c, or the array access throws.
      i ^= (int)(k & 0x00007fffL) ^ 0x00001e16;
      if (c[i] != null) return c[i];
      Object[] state;
      try {
        // State is kept per thread id so each thread reuses its own Cipher, which is
        // re-initialised on every call; d itself is one HashMap shared by all threads.
        Long threadId = Thread.currentThread().getId();
        state = (Object[])d.get(threadId);
        if (state == null) {
          state = new Object[] {
            Cipher.getInstance("DES/CBC/PKCS5Padding"),
            SecretKeyFactory.getInstance("DES"),
            new IvParameterSpec(new byte[8])
          };
          d.put(threadId, state);
        }
      }
      catch (Exception e) {
        // Lookup failures, such as an unavailable algorithm, are wrapped with an empty message.
        throw new RuntimeException("", e);
      }
      byte[] keyBytes = new byte[8];
      // Same big-endian byte split as the static initializer.
      keyBytes[0] = (byte)(k >>> 56);
      for (int ik = 1; ik < 8; ik++) {
        keyBytes[ik] = (byte)(k << ik * 8 >>> 56);
      }
      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey secretKey = ((SecretKeyFactory)state[1]).generateSecret(keySpec);
      ((Cipher)state[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec)state[2]);
      // ISO-8859-1 maps each char from 0 to 255 to one byte, so the stored string turns back into
      // the original cipher bytes.
      byte[] cipherText = b[i].getBytes("ISO-8859-1");
      byte[] plainText = ((Cipher)state[0]).doFinal(cipherText);
      // Only the decoded string is cached; the cipher state stays in d for the next call on this
      // thread.
      c[i] = a(plainText);
      return c[i];
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // decodes modified UTF-8; an incomplete trailing three-byte sequence is skipped
  private static String a(byte[] buffer) {
    int count = 0;
    int utfs = buffer.length;
    // Each input byte yields at most one char, so the input length is enough, and count records
    // how many chars are used.
    char[] chars = new char[utfs];

    for(int i = 0; i < utfs; ++i) {
      int v0 = buffer[i] & 255;
      // Bytes below 192 are copied as they are, so ASCII bytes and stray continuation bytes 128 to
      // 191 both become the char with that value.
      if (v0 < 192) {
        chars[count++] = (char)v0;
      }
      else if (v0 < 224) {
        // A two-byte form takes five bits from the lead and six from the next byte, so 0xC3 0xA9
        // gives (3 << 6) | 41 = 233.
        v0 = (v0 & 31) << 6;
        ++i;
        v0 |= buffer[i] & 63;
        chars[count++] = (char)v0;
      }
      else if (i < utfs - 2) {
        // A three-byte form takes four bits from the lead and six from each following byte, so
        // 0xE2 0x82 0xAC gives (2 << 12) | (2 << 6) | 44 = 8364.
        v0 = (v0 & 15) << 12;
        ++i;
        v0 |= (buffer[i] & 63) << 6;
        ++i;
        v0 |= buffer[i] & 63;
        chars[count++] = (char)v0;
      }
    }

    return new String(chars, 0, count);
  }

  // rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable leaves unchanged, and callers write throw
    // rethrow(t) only to satisfy the compiler.
    throw (T)thrown;
  }
}
