/*
 * Derives a machine identifier string and a boolean verdict from platform hardware identity data.
 * buildMachineId anonymizes a salt through MachineIdManager, passes the UTF-8 bytes to a
 * reflectively located static method, turns that result into text, and prepends one of two decoded
 * prefixes picked by a reflectively called boolean check. readHardwareInfo dispatches on the
 * current OS to helpers that return a pair of strings: a WMI query, an IOKit service property
 * read, or two trimmed file reads. isVirtualMachine tests that pair against decoded lists and
 * prefixes. Each literal string comes from decrypt, and one long key is threaded through every
 * method, XORed with constants into per-callee keys.
 */
package com.intellij.ide.proxy;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class HardwareIdProvider {
  /**
   * Assigned last in the static initializer, after both string tables exist.
   */
  private static final Logger LOG;
  /**
   * Entries decoded only by the first XOR stage in the static initializer; decrypt applies the
   * second stage per entry, keyed by its seed and key arguments.
   */
  private static final String[] STRINGS;
  /**
   * Parallel to STRINGS with the same 27 slots; a slot stays null until decrypt first decodes that
   * index, and later calls return the cached interned string.
   */
  private static final String[] STRING_CACHE;

  // Builds the encoded string table that decrypt() works on.
  static {
    // Sized to match STRING_CACHE; count advances by one per chunk, so the two blobs together must
    // supply exactly 27 chunks for decrypt's indexes to line up.
    String[] decoded = new String[27];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first chunk's length is fixed here; each later chunk is preceded by one char holding its
    // length, which the offset++ at the loop top steps over. For example, the first chunk covers
    // 0..24, char 25 gives the next length, and that chunk starts at 26.
    char chunkLength = '\u0019';
    int offset = -1;
    int xorKey = 69;
    boolean lastBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk position and is combined with xorKey, so
        // index 7 reuses index 0's mask. With xorKey 69, position 0 is XORed with 69 ^ 50 = 119.
        switch (index % 7) {
          case 0: mask = 50; break;
          case 1: mask = 53; break;
          case 2: mask = 25; break;
          case 3: mask = 117; break;
          case 4: mask = 58; break;
          case 5: mask = 105; break;
          default: mask = 39; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one instance.
      decoded[count++] = new String(chars).intern();
      // More data remains in this blob, so read the next chunk's length from the char just past
      // the chunk.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // lastBlob limits the loop to exactly two passes: the second blob uses a first chunk length
      // of 10 and xorKey 14, then the loop ends.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\n';
      offset = -1;
      xorKey = 14;
      lastBlob = true;
    }
    STRINGS = decoded;
    STRING_CACHE = new String[27];
    LOG = Logger.getInstance(HardwareIdProvider.class);
  }

  static String buildMachineId(long key, String salt) {
    try {
      // Only this derived value, not key itself, is handed to the reflective check below, so
      // changing either constant changes what that callee receives.
      long checkKey = key ^ 0x19918ec34975L;
      // When this is null, the salt skips both anonymization and hashing, and the result is just a
      // prefix plus the raw salt.
      String marker = Context.current();
      String anonymized = salt;
      if (marker != null) {
        // An empty salt is rejected before anonymization, with a decoded message.
        if (salt.isEmpty()) {
          throw new IllegalArgumentException(decrypt(1946127360 + (char) -14811, 1946127360 + (char) -3276, (int) key));
        }
        anonymized = MachineIdManager.INSTANCE.getAnonymizedMachineId(salt);
      }
      String hashed = anonymized;
      if (marker != null) {
        // A null anonymized id yields a fixed decoded string in place of the hash, so the prefix
        // is still applied.
        if (anonymized == null) {
          hashed = decrypt(1946127360 + (char) -14812, 1946127360 + (char) -13170, (int) key);
        } else {
          // A static method takes the UTF-8 bytes as its only argument, and a no-argument instance
          // method on its result gives the text form.
          Object[] digestArgs = ReflectionHelper.args(anonymized.getBytes(StandardCharsets.UTF_8));
          Method digest = ReflectionHelper.method(2565239501588801188L, key);
          Object digestResult;
          try {
            digestResult = digest.invoke(null, digestArgs);
          } catch (InvocationTargetException e) {
            // Unwrapping lets the callee's own exception reach the caller, not the reflection
            // wrapper; the same pattern follows every invoke below.
            throw e.getTargetException();
          }
          Object[] noArgs = ReflectionHelper.noArgs();
          Method toText = ReflectionHelper.method(2550756731983948497L, key);
          try {
            hashed = (String) toText.invoke(digestResult, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      String prefix;
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method check = ReflectionHelper.method(2565335933906109516L, key);
      boolean flagged;
      try {
        // The cast unboxes the result, so the target must return a non-null Boolean.
        flagged = (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A true check selects one decoded prefix and false selects the other; either way it is
      // concatenated in front of hashed.
      if (flagged) {
        prefix = decrypt(1946127360 + (char) -14809, 1946127360 + (char) -21725, (int) key);
      } else {
        prefix = decrypt(1946127360 + (char) -14810, -1946127360 + -(char) -13918, (int) key);
      }
      return prefix + hashed;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static boolean isVirtualMachine(long key) {
    try {
      // Derived key for the reflective call that supplies the string pair examined below.
      long infoKey = key ^ 0x5dbb0801c9a2L;
      String marker = Context.current();
      Object[] infoArgs = ReflectionHelper.args(infoKey);
      Method readInfo = ReflectionHelper.method(7704561105284556264L, key);
      Pair<String, String> info;
      try {
        info = (Pair<String, String>) readInfo.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object firstValue = info;
      // With a marker, a null pair means no hardware data, which returns false.
      if (marker != null) {
        if (info == null) {
          return false;
        }
        firstValue = info.first;
      }
      String first = (String) firstValue;
      String second = info.second;

      // Six decoded strings go to a static factory, and the resulting object is asked whether it
      // contains the pair's first element.
      Object[] firstListArgs = ReflectionHelper.args(
        decrypt(-87816900 + -(char) -5656, 87947970 - (char) -1143, (int) key),
        decrypt(-87816900 + -(char) -5657, -87816900 + -(char) -1653, (int) key),
        decrypt(-87816900 + -(char) -5658, 87816900 + (char) -8873, (int) key),
        decrypt(-87816900 + -(char) -5659, 87816900 + (char) -8320, (int) key),
        decrypt(-87816900 + -(char) -5660, -87816900 + -(char) -25180, (int) key),
        decrypt(-87816900 + -(char) -5661, 87816900 + (char) -19042, (int) key));
      Method firstListFactory = ReflectionHelper.method(7704617689469312461L, key);
      Object firstList;
      try {
        firstList = firstListFactory.invoke(null, firstListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstContainsArgs = ReflectionHelper.args(first);
      Method firstContains = ReflectionHelper.method(7684213997335782157L, key);
      boolean matches;
      try {
        matches = (Boolean) firstContains.invoke(firstList, firstContainsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Without a marker the result of the first membership test is final.
      if (marker == null) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // A second decoded list, of four entries, is tested against the pair's second element in the
      // same way.
      Object[] secondListArgs = ReflectionHelper.args(
        decrypt(-87816900 + -(char) -5662, -87816900 + -(char) -29341, (int) key),
        decrypt(-87816900 + -(char) -5663, -87816900 + -(char) -10470, (int) key),
        decrypt(-87816900 + -(char) -5664, 87816900 + (char) -11783, (int) key),
        decrypt(-87816900 + -(char) -5665, -87816900 + -(char) -22688, (int) key));
      Method secondListFactory = ReflectionHelper.method(7641436777929409713L, key);
      Object secondList;
      try {
        secondList = secondListFactory.invoke(null, secondListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondContainsArgs = ReflectionHelper.args(second);
      Method secondContains = ReflectionHelper.method(7684213997335782157L, key);
      try {
        matches = (Boolean) secondContains.invoke(secondList, secondContainsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker == null) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // Prefix rules, tried in order: first starts with prefix A and second with prefix B;
      // otherwise first starts with C and second either starts with D or contains E. If none
      // holds, the result is whether second starts with F. When key is not positive, only the test
      // against A decides.
      matches = first.startsWith(decrypt(-87816900 + -(char) -5666, -87816900 + -(char) -18995, (int) key));
      if (key > 0L && marker != null) {
        if (matches) {
          if (second.startsWith(decrypt(-87816900 + -(char) -5667, -87816900 + -(char) -22715, (int) key))) {
            return true;
          }
        }
        matches = first.startsWith(decrypt(-87816900 + -(char) -5636, 87816900 + (char) -20504, (int) key));
      }
      if (key > 0L && marker != null) {
        if (matches) {
          if (second.startsWith(decrypt(-87816900 + -(char) -5637, 87816900 + (char) -27318, (int) key))) {
            return true;
          }
          if (second.contains(decrypt(-87816900 + -(char) -5638, 87816900 + (char) -11062, (int) key))) {
            return true;
          }
        }
        matches = second.startsWith(decrypt(-87816900 + -(char) -5639, -87816900 + -(char) -3699, (int) key));
      }
      return matches;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static Pair<String, String> readHardwareInfo(long key) {
    try {
      // The derived key is split into three parts: bits 63..48 as high, bits 47..16 as middle,
      // bits 15..0 as low. For 0x123456789ABCDEF0 that gives 0x1234, 0x56789ABC and 0xDEF0, which
      // match queryWindowsSystemInfo's parameter list.
      long windowsKey = key ^ 0x3dc830dc9164L;
      int high = (int) (windowsKey >>> 48);
      int middle = (int) (windowsKey << 16 >>> 32);
      int low = (int) (windowsKey << 48 >>> 48);
      long macKey = key ^ 0x219c3d362c9dL;
      long linuxKey = key ^ 0x63f514c461fL;
      try {
        // A static int array, fetched reflectively and indexed by the OS ordinal, maps the
        // platform to case 1, 2 or 3. Any other value returns null.
        int[] platformCases = (int[]) ReflectionHelper.field(-6679011313394557710L, key).get(null);
        switch (platformCases[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] args = ReflectionHelper.args((short) high, middle, low);
            Method method = ReflectionHelper.method(-6679097901515728121L, key);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] args = ReflectionHelper.args(macKey);
            Method method = ReflectionHelper.method(-6678885010702500274L, key);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] args = ReflectionHelper.args(linuxKey);
            Method method = ReflectionHelper.method(-6678942672482398964L, key);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default:
            return null;
        }
      } catch (Throwable t) {
        ((Logger) ReflectionHelper.field(-6679866768791747608L, key).get(null)).debug(t);
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair<String, String> queryWindowsSystemInfo(short high, int middle, int low) throws Exception {
    // Reassembles the 64-bit key that readHardwareInfo split. The shifts discard the sign
    // extension of the short and int casts, so a high part of 0x8000 or more still comes back
    // intact.
    long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
    String marker = Context.current();
    // Initializes COM on this thread in apartment-threaded mode (value 2) before the WMI query.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    // The decoded WMI class name is queried with WmiRecord as the property enum, and execute is
    // given a 2000 millisecond timeout.
    WbemcliUtil.WmiResult<WmiRecord> result = new WbemcliUtil.WmiQuery<>(
      decrypt(-1038205470 - -1440, -1038205470 - 552, (int) key), WmiRecord.class).execute(2000);
    Object firstValue = result;
    if (marker != null) {
      // With a marker, an empty result set gives null, so row 0 is only read when it exists.
      if (result.getResultCount() <= 0) {
        return null;
      }
      // Property enum constants are fetched reflectively, and only the first row's values are
      // used.
      firstValue = result.getValue((WmiRecord) ReflectionHelper.field(3614166067760618037L, key).get(null), 0);
    }
    Object secondValue = result.getValue((WmiRecord) ReflectionHelper.field(3614396077912474749L, key).get(null), 0);
    // Any value that is not a String, such as a missing property, gives null rather than a partial
    // pair.
    if (marker != null && !(firstValue instanceof String)) {
      return null;
    }
    String first = (String) firstValue;
    if (marker != null && !(secondValue instanceof String)) {
      return null;
    }
    String second = (String) secondValue;
    return new Pair<>(first, second);
  }

  private static Pair<String, String> queryMacPlatformInfo(long key) {
    String marker = Context.current();
    // Looks up the IOKit service matching a decoded name; the result is null when nothing matches.
    IOKit.IOService platformService = IOKitUtil.getMatchingService(
      decrypt(-806080500 - -(char) -12690, 806080500 - (char) -23267, (int) key));
    String propertyName = marker;
    // A negative key bypasses the null-service check and uses the marker itself as the property
    // name.
    if (key >= 0L) {
      if (marker != null && platformService == null) {
        return null;
      }
      propertyName = decrypt(-806080500 - -(char) -12691, 806080500 - (char) -22489, (int) key);
    }
    // Native.toString reads the property bytes as UTF-8 up to the first NUL terminator.
    byte[] firstBytes = platformService.getByteArrayProperty(propertyName);
    String first;
    if (marker != null && firstBytes == null) {
      first = null;
    } else {
      first = Native.toString(firstBytes, StandardCharsets.UTF_8);
    }
    byte[] secondBytes = platformService.getByteArrayProperty(
      decrypt(-806080500 - -(char) -12692, -806080500 - -(char) -30053, (int) key));
    String second;
    if (marker != null && secondBytes == null) {
      second = null;
    } else {
      second = Native.toString(secondBytes, StandardCharsets.UTF_8);
    }
    // Releases the IOKit object reference only after both properties have been read.
    platformService.release();
    String check = first;
    // With a non-negative key and a marker, a null first value gives null, and the pair is then
    // returned only if the second value is non-null. Otherwise the first value alone decides.
    if (key >= 0L && marker != null) {
      if (check == null) {
        return null;
      }
      check = second;
    }
    if (check != null) {
      return new Pair<>(first, second);
    }
    return null;
  }

  private static Pair<String, String> readLinuxProductInfo(long key) throws Exception {
    // Both values are read from files in one decoded directory, and any IOException propagates to
    // the caller.
    Path directory = Path.of(decrypt(-1550951310 - -14467, -1550951310 - -16454, (int) key));
    // trim removes surrounding whitespace such as the trailing newline, so the pair holds bare
    // values.
    String first = Files.readString(directory.resolve(decrypt(-1550951310 - -14466, -1550951310 - -(char) -28666, (int) key))).trim();
    String second = Files.readString(directory.resolve(decrypt(-1550951310 - -14469, 1550951310 - 21761, (int) key))).trim();
    return new Pair<>(first, second);
  }

  // Returns the decoded string for the given id, caching it after the first use.
  private static String decrypt(int id, int seed, int key) {
    // The low 16 bits of id ^ key ^ 0x7358 select the table slot. Only a key matching the one the
    // ids were built for lands in 0..26, and anything else goes out of bounds.
    int index = (id ^ key ^ 0x7358) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int offset;
      // The first char's low byte picks an offset from a 256-entry permutation, and the default
      // arm covers value 255. The first char is itself decoded by the loop below as part of the
      // output.
      switch (chars[0] & 0xff) {
        case 0: offset = 141; break;
        case 1: offset = 254; break;
        case 2: offset = 241; break;
        case 3: offset = 72; break;
        case 4: offset = 137; break;
        case 5: offset = 201; break;
        case 6: offset = 253; break;
        case 7: offset = 148; break;
        case 8: offset = 190; break;
        case 9: offset = 62; break;
        case 10: offset = 33; break;
        case 11: offset = 136; break;
        case 12: offset = 29; break;
        case 13: offset = 42; break;
        case 14: offset = 207; break;
        case 15: offset = 4; break;
        case 16: offset = 66; break;
        case 17: offset = 194; break;
        case 18: offset = 84; break;
        case 19: offset = 6; break;
        case 20: offset = 31; break;
        case 21: offset = 81; break;
        case 22: offset = 101; break;
        case 23: offset = 83; break;
        case 24: offset = 151; break;
        case 25: offset = 149; break;
        case 26: offset = 191; break;
        case 27: offset = 94; break;
        case 28: offset = 125; break;
        case 29: offset = 192; break;
        case 30: offset = 183; break;
        case 31: offset = 12; break;
        case 32: offset = 61; break;
        case 33: offset = 245; break;
        case 34: offset = 70; break;
        case 35: offset = 178; break;
        case 36: offset = 205; break;
        case 37: offset = 110; break;
        case 38: offset = 133; break;
        case 39: offset = 225; break;
        case 40: offset = 176; break;
        case 41: offset = 41; break;
        case 42: offset = 116; break;
        case 43: offset = 93; break;
        case 44: offset = 206; break;
        case 45: offset = 212; break;
        case 46: offset = 106; break;
        case 47: offset = 252; break;
        case 48: offset = 208; break;
        case 49: offset = 73; break;
        case 50: offset = 204; break;
        case 51: offset = 170; break;
        case 52: offset = 229; break;
        case 53: offset = 150; break;
        case 54: offset = 195; break;
        case 55: offset = 158; break;
        case 56: offset = 8; break;
        case 57: offset = 28; break;
        case 58: offset = 154; break;
        case 59: offset = 118; break;
        case 60: offset = 124; break;
        case 61: offset = 231; break;
        case 62: offset = 145; break;
        case 63: offset = 228; break;
        case 64: offset = 100; break;
        case 65: offset = 22; break;
        case 66: offset = 129; break;
        case 67: offset = 105; break;
        case 68: offset = 182; break;
        case 69: offset = 142; break;
        case 70: offset = 147; break;
        case 71: offset = 32; break;
        case 72: offset = 24; break;
        case 73: offset = 91; break;
        case 74: offset = 40; break;
        case 75: offset = 224; break;
        case 76: offset = 130; break;
        case 77: offset = 111; break;
        case 78: offset = 161; break;
        case 79: offset = 169; break;
        case 80: offset = 71; break;
        case 81: offset = 215; break;
        case 82: offset = 244; break;
        case 83: offset = 174; break;
        case 84: offset = 122; break;
        case 85: offset = 193; break;
        case 86: offset = 58; break;
        case 87: offset = 131; break;
        case 88: offset = 159; break;
        case 89: offset = 56; break;
        case 90: offset = 199; break;
        case 91: offset = 196; break;
        case 92: offset = 132; break;
        case 93: offset = 155; break;
        case 94: offset = 135; break;
        case 95: offset = 98; break;
        case 96: offset = 119; break;
        case 97: offset = 187; break;
        case 98: offset = 69; break;
        case 99: offset = 67; break;
        case 100: offset = 181; break;
        case 101: offset = 165; break;
        case 102: offset = 75; break;
        case 103: offset = 246; break;
        case 104: offset = 227; break;
        case 105: offset = 234; break;
        case 106: offset = 221; break;
        case 107: offset = 80; break;
        case 108: offset = 96; break;
        case 109: offset = 188; break;
        case 110: offset = 5; break;
        case 111: offset = 7; break;
        case 112: offset = 230; break;
        case 113: offset = 236; break;
        case 114: offset = 198; break;
        case 115: offset = 115; break;
        case 116: offset = 50; break;
        case 117: offset = 120; break;
        case 118: offset = 177; break;
        case 119: offset = 243; break;
        case 120: offset = 167; break;
        case 121: offset = 237; break;
        case 122: offset = 43; break;
        case 123: offset = 112; break;
        case 124: offset = 89; break;
        case 125: offset = 184; break;
        case 126: offset = 38; break;
        case 127: offset = 222; break;
        case 128: offset = 220; break;
        case 129: offset = 14; break;
        case 130: offset = 0; break;
        case 131: offset = 144; break;
        case 132: offset = 16; break;
        case 133: offset = 209; break;
        case 134: offset = 82; break;
        case 135: offset = 166; break;
        case 136: offset = 48; break;
        case 137: offset = 126; break;
        case 138: offset = 51; break;
        case 139: offset = 65; break;
        case 140: offset = 240; break;
        case 141: offset = 36; break;
        case 142: offset = 108; break;
        case 143: offset = 78; break;
        case 144: offset = 232; break;
        case 145: offset = 26; break;
        case 146: offset = 153; break;
        case 147: offset = 186; break;
        case 148: offset = 109; break;
        case 149: offset = 79; break;
        case 150: offset = 172; break;
        case 151: offset = 247; break;
        case 152: offset = 88; break;
        case 153: offset = 203; break;
        case 154: offset = 85; break;
        case 155: offset = 20; break;
        case 156: offset = 68; break;
        case 157: offset = 13; break;
        case 158: offset = 213; break;
        case 159: offset = 168; break;
        case 160: offset = 46; break;
        case 161: offset = 103; break;
        case 162: offset = 217; break;
        case 163: offset = 179; break;
        case 164: offset = 11; break;
        case 165: offset = 185; break;
        case 166: offset = 156; break;
        case 167: offset = 140; break;
        case 168: offset = 197; break;
        case 169: offset = 189; break;
        case 170: offset = 15; break;
        case 171: offset = 235; break;
        case 172: offset = 19; break;
        case 173: offset = 171; break;
        case 174: offset = 113; break;
        case 175: offset = 114; break;
        case 176: offset = 239; break;
        case 177: offset = 64; break;
        case 178: offset = 238; break;
        case 179: offset = 17; break;
        case 180: offset = 47; break;
        case 181: offset = 211; break;
        case 182: offset = 76; break;
        case 183: offset = 210; break;
        case 184: offset = 21; break;
        case 185: offset = 59; break;
        case 186: offset = 34; break;
        case 187: offset = 90; break;
        case 188: offset = 251; break;
        case 189: offset = 63; break;
        case 190: offset = 39; break;
        case 191: offset = 143; break;
        case 192: offset = 30; break;
        case 193: offset = 242; break;
        case 194: offset = 99; break;
        case 195: offset = 92; break;
        case 196: offset = 127; break;
        case 197: offset = 107; break;
        case 198: offset = 160; break;
        case 199: offset = 53; break;
        case 200: offset = 173; break;
        case 201: offset = 55; break;
        case 202: offset = 45; break;
        case 203: offset = 1; break;
        case 204: offset = 233; break;
        case 205: offset = 74; break;
        case 206: offset = 175; break;
        case 207: offset = 157; break;
        case 208: offset = 25; break;
        case 209: offset = 87; break;
        case 210: offset = 180; break;
        case 211: offset = 216; break;
        case 212: offset = 121; break;
        case 213: offset = 27; break;
        case 214: offset = 163; break;
        case 215: offset = 200; break;
        case 216: offset = 60; break;
        case 217: offset = 37; break;
        case 218: offset = 9; break;
        case 219: offset = 10; break;
        case 220: offset = 104; break;
        case 221: offset = 77; break;
        case 222: offset = 23; break;
        case 223: offset = 152; break;
        case 224: offset = 128; break;
        case 225: offset = 164; break;
        case 226: offset = 3; break;
        case 227: offset = 52; break;
        case 228: offset = 249; break;
        case 229: offset = 18; break;
        case 230: offset = 117; break;
        case 231: offset = 255; break;
        case 232: offset = 138; break;
        case 233: offset = 146; break;
        case 234: offset = 102; break;
        case 235: offset = 95; break;
        case 236: offset = 35; break;
        case 237: offset = 202; break;
        case 238: offset = 226; break;
        case 239: offset = 44; break;
        case 240: offset = 162; break;
        case 241: offset = 139; break;
        case 242: offset = 97; break;
        case 243: offset = 54; break;
        case 244: offset = 218; break;
        case 245: offset = 248; break;
        case 246: offset = 214; break;
        case 247: offset = 223; break;
        case 248: offset = 134; break;
        case 249: offset = 123; break;
        case 250: offset = 219; break;
        case 251: offset = 250; break;
        case 252: offset = 57; break;
        case 253: offset = 49; break;
        case 254: offset = 86; break;
        default: offset = 2; break;
      }
      // Even positions use the low byte of seed ^ key, and odd positions use the second byte, each
      // reduced by offset modulo 256. For a low byte of 16 and an offset of 141, evenMask is 16 -
      // 141 + 256 = 131.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // After each char is decoded, its chain's mask is rotated right by 3 within 8 bits and XORed
      // with that decoded char, so each char's mask depends on every earlier char of the same
      // parity. For example, a mask of 1 rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caching makes later lookups of this index return the same interned string without decoding
      // again.
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At call sites T is inferred as RuntimeException, and the unchecked cast does nothing at
    // runtime. Writing throw sneakyThrow(t) tells the compiler the statement never completes.
    throw (T) thrown;
  }
}
