/*
 * Maps an index from 0 to 7 to a string by decrypting table entries with DES/CBC and a zero IV.
 * The static initializer decrypts two groups of length-prefixed ISO-8859-1 chunks into table b,
 * using a key derived from field a. The method m mixes its long argument with a and with a
 * per-case constant to form a second key. a(int, long) uses that key to choose an entry of b,
 * decrypt it and cache the result in c. Plaintext bytes become text through the modified UTF-8
 * reader a(byte[]).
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

public class Z {

  /**
   * The value from z5 feeds the initializer key and is XORed into every key that m builds.
   */
  private static final long a = z5.a(1064565188140007690L, -4449930060574607488L, null).a(154862698086784L);

  // encrypted entries, decrypted on first use into c
  private static final String[] b;

  /**
   * Cache of decoded strings, indexed like b, so a repeated slot is decrypted only once per cache
   * fill.
   */
  private static final String[] c;

  // per-thread cipher, key factory and IV
  private static final Map d = new HashMap<>(13);

  static {
    try {
      // A fixed constant separates the first-layer key from the per-entry keys.
      long k = a ^ 0x144d3c423c82L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      // The key bytes are the long's bytes, most significant first: for ik = 2, shifting left 16
      // and right 56 keeps bits 47 to 40.
      keyBytes[0] = (byte)(k >>> 56);
      for (int ik = 1; ik < 8; ik++) {
        keyBytes[ik] = (byte)(k << ik * 8 >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      // Nine slots shared by both loops, with count continuing from the first group into the
      // second.
      String[] strings = new String[9];
      int count = 0;

      // each chunk is preceded by its length character
      String data = "";
      int length = ""
        .length();
      char chunkLength = '\u0018';
      // Starting at -1 lets each pass step over one length character; the first chunk uses the
      // preset length 24 instead.
      int pos = -1;
      while (true) {
        pos++;
        // The first chunk is data[0,24); pos then lands on the next length character, and the
        // following chunk starts one position later.
        strings[count++] = a(cipher.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((pos += chunkLength) >= length) {
          break;
        }
        chunkLength = data.charAt(pos);
      }

      // Second group, same format, appended after the first.
      String data2 = "";
      int length2 = ""
        .length();
      char chunkLength2 = '\u0018';
      int pos2 = -1;
      while (true) {
        pos2++;
        strings[count++] = a(cipher.doFinal(data2.substring(pos2, pos2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
        if ((pos2 += chunkLength2) >= length2) {
          break;
        }
        chunkLength2 = data2.charAt(pos2);
      }
      // b holds first-layer text that a(int, long) decrypts again; c is the empty cache of the
      // same size.
      b = strings;
      c = new String[9];
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static String m(long k, int i) {
    // Unlike Q, the caller's long is used whole, XORed only with a.
    long mixed = a ^ k;
    try {
      // Each case XORs a constant into the key and passes a slot seed, which a(int, long) resolves
      // against the key's low bits.
      switch (i) {
        case 0:
          return a(16070, 0x3f1235fe73f21a0bL ^ mixed);
        case 1:
          return a(9438, 0x1d6d6cf6dd560010L ^ mixed);
        case 2:
          return a(11165, 0x13a0efdfd8a58f54L ^ mixed);
        case 3:
          return a(3431, 0x631feaca968d29abL ^ mixed);
        case 4:
          return a(32264, 0x5caa785d57b0dac0L ^ mixed);
        case 5:
          return a(9732, 0x35bcc350fd5582cbL ^ mixed);
        case 6:
          return a(32366, 0x718cb40472385aa5L ^ mixed);
        case 7:
          return a(7763, 0x2ce872ab72213a99L ^ mixed);
        // Any index outside 0 to 7 falls through to the exception below.
        default:
          break;
      }
    }
    catch (IllegalArgumentException e) {
      throw a(e);
    }
    // The prefix text is another decrypted entry, with the rejected index appended.
    throw new IllegalArgumentException(a(16156, 0x7b692ee5f0a9bd9L ^ mixed) + i);
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  private static String a(int i, long k) {
    try {
      // The slot is the seed XOR the key's low 15 bits XOR a mask; it has to be 0 to 8, or
      // indexing c throws.
      i ^= (int)(k & 0x00007fffL) ^ 0x0000387d;
      if (c[i] != null) return c[i];
      Object[] state;
      try {
        // Per-thread state lets each thread re-initialise its own Cipher on every call, while all
        // threads share the one map d.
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
        // Provider lookup failures are wrapped with an empty message.
        throw new RuntimeException("", e);
      }
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte)(k >>> 56);
      for (int ik = 1; ik < 8; ik++) {
        keyBytes[ik] = (byte)(k << ik * 8 >>> 56);
      }
      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey secretKey = ((SecretKeyFactory)state[1]).generateSecret(keySpec);
      ((Cipher)state[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec)state[2]);
      // ISO-8859-1 turns each char back into exactly one byte, restoring the stored cipher bytes.
      byte[] cipherText = b[i].getBytes("ISO-8859-1");
      byte[] plainText = ((Cipher)state[0]).doFinal(cipherText);
      // The decoded string is cached, while the cipher stays in d for reuse.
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
    char[] chars = new char[utfs];

    for(int i = 0; i < utfs; ++i) {
      int v0 = buffer[i] & 255;
      // Values below 192 are copied as single chars.
      if (v0 < 192) {
        chars[count++] = (char)v0;
      }
      else if (v0 < 224) {
        // A two-byte form gives, for 0xC3 0xA9, (3 << 6) | 41 = 233.
        v0 = (v0 & 31) << 6;
        ++i;
        v0 |= buffer[i] & 63;
        chars[count++] = (char)v0;
      }
      else if (i < utfs - 2) {
        // A three-byte form gives, for 0xE2 0x82 0xAC, (2 << 12) | (2 << 6) | 44 = 8364.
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
    // The erased cast lets a checked throwable escape unchanged.
    throw (T)thrown;
  }
}
