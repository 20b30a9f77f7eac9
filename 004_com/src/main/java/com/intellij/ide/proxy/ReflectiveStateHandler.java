/*
 * Records values for a fixed list of ProductProperty entries and keeps int counters and a boolean
 * flag in this object, reading and writing its own fields through ReflectionHelper.findField with
 * a fixed constant plus the caller's key. The constructor sizes an Object array to match a
 * ProductProperty array. invokeMethod stores a value at index j when property j matches a name,
 * and getValues later returns those collected values. increment, decrement and advance change
 * counters, and release clears the stored values. Most of these methods check Context.state()
 * first and, when it is null, return a result computed from a flag, counter or name comparison
 * before changing anything, though release still decrements a counter in its finally block.
 */
package com.intellij.ide.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.security.guard.errors.AccessException;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.Nullable;

/**
 * Each StateHandler callback has the same wrapping: reflective access errors arrive as
 * AccessException and are rethrown through unwrap, and any other Throwable goes through rethrow,
 * so the interface methods need no checked throws clauses.
 */
class ReflectiveStateHandler implements StateHandler {
  private int counter;
  private int level;
  private boolean flag;
  /**
   * Sized once in the constructor from a ProductProperty array read reflectively, so index j of
   * this array can line up with property j of that one.
   */
  private final Object[] values;
  final ProductProperty[] val$properties;
  final ProductProperty val$productCode;

  /**
   * The key is passed on to findField, so the values array can only be sized if the caller
   * supplies a key that resolves to a ProductProperty array field.
   */
  ReflectiveStateHandler(ProductProperty[] properties, ProductProperty productCode, long key) {
    try {
      val$properties = properties;
      val$productCode = productCode;
      // Only the length of the fetched ProductProperty array is used; the new Object array starts
      // with every slot null.
      values = new Object[((ProductProperty[])ReflectionHelper.findField(-5061923531652371889L, key).get(this)).length];
    }
    catch (Throwable throwable) {
      // Field.get can throw checked reflection exceptions; rethrow passes them and any other
      // Throwable on unchanged without wrapping.
      throw rethrow(throwable);
    }
  }

  /**
   * Returns null, a single element, or the whole collected array; the shape of the result depends
   * on the boolean field, the array length and whether Context.state() is null.
   */
  Object getValues(long key) {
    try {
      String msg = Context.state();
      int k;
      try {
        // The boolean field becomes 1 or 0 so that, on the branch where the state is null or key
        // is not positive, it can stand in directly for the element count k.
        final int i = ReflectionHelper.findField(-3664600819545788320L, key).getBoolean(this) ? 1 : 0;
        // With a positive key and a non-null state, an unset flag means nothing has been
        // collected, so the caller gets null rather than an array of nulls.
        if (key > 0L && msg != null) {
          if (i == 0) {
            return null;
          }
        }
        if (key > 0L && msg != null) {
          // Here k is the real array length, so an array of three values makes k 3 and the whole
          // array is returned below, while an array of one makes k 1 and its only element is
          // returned.
          k = ((Object[])ReflectionHelper.findField(-3664553874911121193L, key).get(this)).length;
        }
        else {
          // On this branch k is the flag value, so a set flag yields element 0 alone whatever the
          // array length, and an unset flag yields the whole array.
          k = i;
        }
      }
      catch (AccessException accessException) {
        throw unwrap(accessException);
      }
      try {
        if (k == 1) {
          return ((Object[])ReflectionHelper.findField(-3664553874911121193L, key).get(this))[0];
        }
      }
      catch (AccessException accessException) {
        throw unwrap(accessException);
      }
      // Any k other than 1, including 0, returns the array object itself, not a copy.
      return (Object[])ReflectionHelper.findField(-3664553874911121193L, key).get(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Handles one name/value event. A run that passes both gates (first int field equal to 1 and
   * second equal to 2, with a non-null name) may set the boolean flag when the name equals a
   * decoded string. It then stores value at every index whose property accepts the name. Failing a
   * gate returns true without changing anything.
   */
  @Override
  public boolean invokeMethod(String name, long key, String value) {
    try {
      String s = Context.state();
      try {
        // A null state returns early and reports only whether the low bit of this counter is set,
        // for example 3 gives true and 2 gives false.
        int i = ReflectionHelper.findField(-71385385603226586L, key).getInt(this);
        if (s == null) return (i & 0x01) != 0;
        // Checking name for null here keeps the later name.equals call from throwing.
        if (i != 1 || name == null) {
          return true;
        }
        // The second counter must be exactly 2 to continue, so this path runs only while both
        // counters hold their expected values.
        i = ReflectionHelper.findField(-71452332694572295L, key).getInt(this);
        if (s == null) return (i & 0x01) != 0;
        if (i != 2) {
          return true;
        }
        // Comparing against the decoded string selects a name for which the flag can be set,
        // provided the check below also passes.
        if (name.equals(decodeString(-262694206, -262672975, (int) key))) {
          Object f = ReflectionHelper.findField(-71269946269714742L, key).get(this);
          // ReflectionHelper converts the incoming value string into the argument array for the
          // reflective call on the object f.
          final Object[] foo = ReflectionHelper.toArguments(value);
          final Method ref = ReflectionHelper.findMethod(-568061407093503331L, key);

          boolean matches;
          try {
            // The reflective result is unboxed to a primitive boolean, so the target method must
            // return a Boolean.
            matches = (Boolean)(ref.invoke(f, foo));
          }
          catch (InvocationTargetException ex) {
            // Unwrapping InvocationTargetException throws the target method's own exception
            // instead of the reflection wrapper; rethrow then lets it escape unchanged.
            throw ex.getTargetException();
          }

          if (matches) {
            // Once set, the flag makes release return false and lets getValues return collected
            // values on the positive-key path.
            ReflectionHelper.findField(-68145886052416951L, key).setBoolean(this, true);
          }
        }
        // The property array is fetched again in the loop condition and the body on each pass, so
        // every index reads the field's current value.
        for (int j = 0; j < ((ProductProperty[])ReflectionHelper.findField(-68339118796821374L, key).get(this)).length; j++) {
          final Object[] properties = (ProductProperty[])ReflectionHelper.findField(-68339118796821374L, key).get(this);
          // A key that is not positive skips the name check and writes the state string into slot
          // j of the property array instead.
          if (key <= 0L) {
            properties[j] = s;
            continue;
          }
          final ProductProperty property = (ProductProperty)properties[j];
          final Object[] nameArgs = ReflectionHelper.toArguments(name);
          // The same method constant as the earlier value check is used here, now called on each
          // property with the name as its argument.
          final Method check = ReflectionHelper.findMethod(-568061407093503331L, key);

          boolean matches;
          try {
            matches = (Boolean)(check.invoke(property, nameArgs));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          // A match stores the raw value at the same index j, which keeps the collected values
          // parallel to the property array; later matches on the same index overwrite earlier
          // ones.
          if (matches) {
            ((Object[])ReflectionHelper.findField(-68188414397447426L, key).get(this))[j] = value;
          }
        }
        // Reaching the end always reports true, whether or not any property matched.
        return true;
      }
      catch (AccessException accessException) {
        throw unwrap(accessException);
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Raises a counter by one when name equals a decoded string. A non-matching name returns false
   * without changing state.
   */
  @Override
  public boolean increment(long key, String name) {
    try {
      String msg = Context.state();
      boolean matches;
      try {
        // Calling equals on the decoded string means a null name simply fails to match instead of
        // throwing.
        matches = decodeString(-832279206, 832301029, (int)key).equals(name);
        // With a null state the method only reports the comparison and leaves the counter alone.
        if (msg == null) {
          return matches;
        }
        if (!matches) {
          return false;
        }
        // The read and the write are separate reflective calls, so the increment is not atomic if
        // two threads use this object.
        final int count = ReflectionHelper.findField(620137127401018303L, key).getInt(this) + 1;
        ReflectionHelper.findField(620137127401018303L, key).setInt(this, count);
      }
      catch (AccessException accessException) {
        throw unwrap(accessException);
      }
      return true;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Mirror of increment, lowering a counter by one on a matching name. Unlike increment, a
   * non-matching name returns true here when the state is non-null.
   */
  @Override
  public boolean decrement(String name, long key) {
    try {
      String msg = Context.state();
      boolean matches = true;
      try {
        // Again the decoded string is the receiver, so a null name yields false rather than an
        // exception.
        matches = decodeString(1317321744, -1317317908, (int)key).equals(name);
        if (msg == null) {
          return matches;
        }
        // A mismatch resets matches to true and returns it, so only a null state can make this
        // method return false.
        if (!matches) {
          matches = true;
          return matches;
        }
        // The counter is not checked against zero, so repeated matching calls can drive it
        // negative.
        final int count = ReflectionHelper.findField(-2751088228438899978L, key).getInt(this) - 1;
        ReflectionHelper.findField(-2751088228438899978L, key).setInt(this, count);
      }
      catch (AccessException accessException) {
        throw unwrap(accessException);
      }
      return true;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns whether two counters are still within limits, raising one of them first when the key
   * is positive and the state is non-null.
   */
  @Override
  public boolean advance(long key, String name) {
    try {
      String msg = Context.state();
      try {
        // The increment happens before any limit check, so each qualifying call uses up one step
        // even when it later returns false.
        if (key > 0L && msg != null) {
          final int count = ReflectionHelper.findField(6376339231306110342L, key).getInt(this) + 1;
          ReflectionHelper.findField(6376339231306110342L, key).setInt(this, count);
          // A non-null name ends the call with false right after counting, and the limits below
          // are not evaluated.
          if (name != null) {
            return false;
          }
        }
        // With a null state only this counter decides the result: 0 or 1 passes and 2 or more
        // fails.
        int current = ReflectionHelper.findField(6376265406613128025L, key).getInt(this);
        if (msg == null) {
          return current <= 1;
        }
        if (current > 1) {
          return false;
        }
        // Re-reading the counter raised above gives its new value: if it was 1 it is now 2 and the
        // call returns true, and the next call makes it 3 and returns false.
        current = ReflectionHelper.findField(6376339231306110342L, key).getInt(this);
        return current <= 2;
      }
      catch (AccessException accessException) {
        throw unwrap(accessException);
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Clears every collected value when both counters hold their expected values and the flag is
   * unset. The key arrives as three parts and is reassembled first.
   */
  @Override
  public boolean release(
    @Nullable short keyHigh,
    int keyMiddle,
    @Nullable String name,
    int keyLow) {
    try {
      // keyHigh supplies bits 48 to 63, keyMiddle bits 16 to 47 after the shift pair drops its
      // sign extension, and keyLow its low 16 bits, so parts 1, 2 and 3 give 0x0001000000020003.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      String msg = Context.state();
      try {
        // A non-null name returns true at once, but the finally block below still decrements the
        // counter.
        if (name != null) {
          return true;
        }
        // A null state reports only the low bit of this counter, just as invokeMethod does.
        int k = ReflectionHelper.findField(1621323636042616228L, key).getInt(this);
        if (msg == null) {
          return (k & 1) != 0;
        }
        if (k != 1) {
          return true;
        }
        // This second counter is read before the finally block lowers it, so it is the value from
        // before this call that must equal 2.
        k = ReflectionHelper.findField(1621397450888125307L, key).getInt(this);
        if (k != 2) {
          return true;
        }
        // A set flag keeps the collected values and reports false.
        if (ReflectionHelper.findField(1625693577428724683L, key).getBoolean(this)) {
          return false;
        }
        // Each slot is nulled in place, so arrays already returned by getValues see the clearing
        // too.
        for (int j = 0; j < ((Object[])ReflectionHelper.findField(1625734460861311868L, key).get(this)).length; j++) {
          ((Object[])ReflectionHelper.findField(1625734460861311868L, key).get(this))[j] = null;
        }
        return true;
      }
      catch (AccessException accessException) {
        throw unwrap(accessException);
      }
      finally {
        // The finally block runs on every path once the try is entered, so each such call lowers
        // this counter by one, including the early returns.
        final int count = ReflectionHelper.findField(1621397450888125307L, key).getInt(this) - 1;
        ReflectionHelper.findField(1621397450888125307L, key).setInt(this, count);
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns its argument unchanged, so the caller's throw statement rethrows the same
   * AccessException.
   */
  private static AccessException unwrap(AccessException exception) {
    return exception;
  }



  /**
   * The unchecked cast to T lets a checked Throwable be thrown without a throws clause. The
   * declared RuntimeException return type only lets callers write throw rethrow(t), so the
   * compiler sees that the path ends; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{throw (T)t;}



  /**
   * Holds the entries unpacked by the static initializer; decodeString decodes them further on
   * demand.
   */
  private static final String[] strings;
  /**
   * Cache of decoded entries in the same slots as strings; a null slot means it has not yet been
   * decoded.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the length-prefixed, masked string table
    String[] table = new String[3];
    // count is the next table slot; each chunk becomes one entry in order.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 4;
    int offset = 0;
    while (true) {
      // The first chunk has the fixed length of 4, and every later chunk's length is read from the
      // char just before it.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period 7 over positions within a chunk, so position 0 and position
        // 7 use the same mask.
        switch (pos % 7) {
          case 0: {
            mask = 5;
            break;
          }
          case 1: {
            mask = 118;
            break;
          }
          case 2: {
            mask = 53;
            break;
          }
          case 3: {
            mask = 97;
            break;
          }
          case 4: {
            mask = 2;
            break;
          }
          case 5: {
            mask = 106;
            break;
          }
          default: {
            mask = 120;
            break;
          }
        }
        // Each char is XORed with 37 combined with the position mask, for example position 1 uses
        // 37 ^ 118, which is 83.
        chars[pos] = (char)(chars[pos] ^ (37 ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // Interning makes equal unpacked strings share one instance.
      table[count++] = new String(chars).intern();
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      // The length char is consumed by advancing offset past it, so the next substring starts at
      // the chunk's first data char.
      chunkLength = packed.charAt(offset);
      offset++;
    }
    strings = table;
    decodedStrings = new String[3];
  }

  /**
   * Decodes one table entry on first use and caches it; the index and key pick the slot, and the
   * seed and key set the starting masks.
   */
  private static String decodeString(int index, int seed, int key) {
    char[] chars;
    int evenMask;
    int shift;
    // The slot mixes index, key and a fixed constant and keeps the low 16 bits, so the same index
    // and key always reach the same cached entry.
    int slot = (index ^ key ^ 0x6188) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      chars = strings[slot].toCharArray();
      // The low byte of the entry's first char selects a value from the fixed 256-entry mapping
      // below, which is subtracted from both starting masks.
      shift = chars[0] & 0xFF;
      switch (shift) {
        case 0: {
          shift = 172;
          break;
        }
        case 1: {
          shift = 253;
          break;
        }
        case 2: {
          shift = 19;
          break;
        }
        case 3: {
          shift = 151;
          break;
        }
        case 4: {
          shift = 44;
          break;
        }
        case 5: {
          shift = 156;
          break;
        }
        case 6: {
          shift = 122;
          break;
        }
        case 7: {
          shift = 246;
          break;
        }
        case 8: {
          shift = 210;
          break;
        }
        case 9: {
          shift = 45;
          break;
        }
        case 10: {
          shift = 132;
          break;
        }
        case 11: {
          shift = 62;
          break;
        }
        case 12: {
          shift = 219;
          break;
        }
        case 13: {
          shift = 26;
          break;
        }
        case 14: {
          shift = 35;
          break;
        }
        case 15: {
          shift = 164;
          break;
        }
        case 16: {
          shift = 27;
          break;
        }
        case 17: {
          shift = 143;
          break;
        }
        case 18: {
          shift = 215;
          break;
        }
        case 19: {
          shift = 223;
          break;
        }
        case 20: {
          shift = 203;
          break;
        }
        case 21: {
          shift = 96;
          break;
        }
        case 22: {
          shift = 102;
          break;
        }
        case 23: {
          shift = 217;
          break;
        }
        case 24: {
          shift = 222;
          break;
        }
        case 25: {
          shift = 94;
          break;
        }
        case 26: {
          shift = 30;
          break;
        }
        case 27: {
          shift = 233;
          break;
        }
        case 28: {
          shift = 81;
          break;
        }
        case 29: {
          shift = 170;
          break;
        }
        case 30: {
          shift = 110;
          break;
        }
        case 31: {
          shift = 140;
          break;
        }
        case 32: {
          shift = 73;
          break;
        }
        case 33: {
          shift = 98;
          break;
        }
        case 34: {
          shift = 6;
          break;
        }
        case 35: {
          shift = 198;
          break;
        }
        case 36: {
          shift = 166;
          break;
        }
        case 37: {
          shift = 185;
          break;
        }
        case 38: {
          shift = 103;
          break;
        }
        case 39: {
          shift = 201;
          break;
        }
        case 40: {
          shift = 211;
          break;
        }
        case 41: {
          shift = 9;
          break;
        }
        case 42: {
          shift = 49;
          break;
        }
        case 43: {
          shift = 69;
          break;
        }
        case 44: {
          shift = 187;
          break;
        }
        case 45: {
          shift = 247;
          break;
        }
        case 46: {
          shift = 209;
          break;
        }
        case 47: {
          shift = 2;
          break;
        }
        case 48: {
          shift = 18;
          break;
        }
        case 49: {
          shift = 251;
          break;
        }
        case 50: {
          shift = 135;
          break;
        }
        case 51: {
          shift = 225;
          break;
        }
        case 52: {
          shift = 129;
          break;
        }
        case 53: {
          shift = 226;
          break;
        }
        case 54: {
          shift = 152;
          break;
        }
        case 55: {
          shift = 220;
          break;
        }
        case 56: {
          shift = 50;
          break;
        }
        case 57: {
          shift = 84;
          break;
        }
        case 58: {
          shift = 153;
          break;
        }
        case 59: {
          shift = 67;
          break;
        }
        case 60: {
          shift = 197;
          break;
        }
        case 61: {
          shift = 43;
          break;
        }
        case 62: {
          shift = 149;
          break;
        }
        case 63: {
          shift = 36;
          break;
        }
        case 64: {
          shift = 47;
          break;
        }
        case 65: {
          shift = 214;
          break;
        }
        case 66: {
          shift = 56;
          break;
        }
        case 67: {
          shift = 145;
          break;
        }
        case 68: {
          shift = 106;
          break;
        }
        case 69: {
          shift = 191;
          break;
        }
        case 70: {
          shift = 14;
          break;
        }
        case 71: {
          shift = 148;
          break;
        }
        case 72: {
          shift = 173;
          break;
        }
        case 73: {
          shift = 239;
          break;
        }
        case 74: {
          shift = 160;
          break;
        }
        case 75: {
          shift = 126;
          break;
        }
        case 76: {
          shift = 128;
          break;
        }
        case 77: {
          shift = 159;
          break;
        }
        case 78: {
          shift = 180;
          break;
        }
        case 79: {
          shift = 252;
          break;
        }
        case 80: {
          shift = 3;
          break;
        }
        case 81: {
          shift = 97;
          break;
        }
        case 82: {
          shift = 112;
          break;
        }
        case 83: {
          shift = 72;
          break;
        }
        case 84: {
          shift = 174;
          break;
        }
        case 85: {
          shift = 120;
          break;
        }
        case 86: {
          shift = 59;
          break;
        }
        case 87: {
          shift = 168;
          break;
        }
        case 88: {
          shift = 207;
          break;
        }
        case 89: {
          shift = 29;
          break;
        }
        case 90: {
          shift = 154;
          break;
        }
        case 91: {
          shift = 136;
          break;
        }
        case 92: {
          shift = 15;
          break;
        }
        case 93: {
          shift = 95;
          break;
        }
        case 94: {
          shift = 141;
          break;
        }
        case 95: {
          shift = 218;
          break;
        }
        case 96: {
          shift = 230;
          break;
        }
        case 97: {
          shift = 192;
          break;
        }
        case 98: {
          shift = 189;
          break;
        }
        case 99: {
          shift = 221;
          break;
        }
        case 100: {
          shift = 213;
          break;
        }
        case 101: {
          shift = 105;
          break;
        }
        case 102: {
          shift = 66;
          break;
        }
        case 103: {
          shift = 147;
          break;
        }
        case 104: {
          shift = 32;
          break;
        }
        case 105: {
          shift = 179;
          break;
        }
        case 106: {
          shift = 92;
          break;
        }
        case 107: {
          shift = 37;
          break;
        }
        case 108: {
          shift = 183;
          break;
        }
        case 109: {
          shift = 255;
          break;
        }
        case 110: {
          shift = 238;
          break;
        }
        case 111: {
          shift = 16;
          break;
        }
        case 112: {
          shift = 80;
          break;
        }
        case 113: {
          shift = 39;
          break;
        }
        case 114: {
          shift = 28;
          break;
        }
        case 115: {
          shift = 79;
          break;
        }
        case 116: {
          shift = 227;
          break;
        }
        case 117: {
          shift = 71;
          break;
        }
        case 118: {
          shift = 202;
          break;
        }
        case 119: {
          shift = 244;
          break;
        }
        case 120: {
          shift = 99;
          break;
        }
        case 121: {
          shift = 167;
          break;
        }
        case 122: {
          shift = 115;
          break;
        }
        case 123: {
          shift = 178;
          break;
        }
        case 124: {
          shift = 41;
          break;
        }
        case 125: {
          shift = 4;
          break;
        }
        case 126: {
          shift = 169;
          break;
        }
        case 127: {
          shift = 248;
          break;
        }
        case 128: {
          shift = 21;
          break;
        }
        case 129: {
          shift = 90;
          break;
        }
        case 130: {
          shift = 111;
          break;
        }
        case 131: {
          shift = 250;
          break;
        }
        case 132: {
          shift = 232;
          break;
        }
        case 133: {
          shift = 38;
          break;
        }
        case 134: {
          shift = 8;
          break;
        }
        case 135: {
          shift = 137;
          break;
        }
        case 136: {
          shift = 76;
          break;
        }
        case 137: {
          shift = 33;
          break;
        }
        case 138: {
          shift = 165;
          break;
        }
        case 139: {
          shift = 54;
          break;
        }
        case 140: {
          shift = 100;
          break;
        }
        case 141: {
          shift = 57;
          break;
        }
        case 142: {
          shift = 63;
          break;
        }
        case 143: {
          shift = 51;
          break;
        }
        case 144: {
          shift = 117;
          break;
        }
        case 145: {
          shift = 109;
          break;
        }
        case 146: {
          shift = 65;
          break;
        }
        case 147: {
          shift = 64;
          break;
        }
        case 148: {
          shift = 131;
          break;
        }
        case 149: {
          shift = 118;
          break;
        }
        case 150: {
          shift = 195;
          break;
        }
        case 151: {
          shift = 240;
          break;
        }
        case 152: {
          shift = 163;
          break;
        }
        case 153: {
          shift = 200;
          break;
        }
        case 154: {
          shift = 224;
          break;
        }
        case 155: {
          shift = 113;
          break;
        }
        case 156: {
          shift = 40;
          break;
        }
        case 157: {
          shift = 53;
          break;
        }
        case 158: {
          shift = 68;
          break;
        }
        case 159: {
          shift = 89;
          break;
        }
        case 160: {
          shift = 206;
          break;
        }
        case 161: {
          shift = 161;
          break;
        }
        case 162: {
          shift = 144;
          break;
        }
        case 163: {
          shift = 91;
          break;
        }
        case 164: {
          shift = 162;
          break;
        }
        case 165: {
          shift = 1;
          break;
        }
        case 166: {
          shift = 241;
          break;
        }
        case 167: {
          shift = 127;
          break;
        }
        case 168: {
          shift = 155;
          break;
        }
        case 169: {
          shift = 249;
          break;
        }
        case 170: {
          shift = 20;
          break;
        }
        case 171: {
          shift = 70;
          break;
        }
        case 172: {
          shift = 25;
          break;
        }
        case 173: {
          shift = 5;
          break;
        }
        case 174: {
          shift = 216;
          break;
        }
        case 175: {
          shift = 204;
          break;
        }
        case 176: {
          shift = 88;
          break;
        }
        case 177: {
          shift = 245;
          break;
        }
        case 178: {
          shift = 228;
          break;
        }
        case 179: {
          shift = 208;
          break;
        }
        case 180: {
          shift = 181;
          break;
        }
        case 181: {
          shift = 119;
          break;
        }
        case 182: {
          shift = 157;
          break;
        }
        case 183: {
          shift = 130;
          break;
        }
        case 184: {
          shift = 82;
          break;
        }
        case 185: {
          shift = 193;
          break;
        }
        case 186: {
          shift = 34;
          break;
        }
        case 187: {
          shift = 146;
          break;
        }
        case 188: {
          shift = 184;
          break;
        }
        case 189: {
          shift = 52;
          break;
        }
        case 190: {
          shift = 83;
          break;
        }
        case 191: {
          shift = 61;
          break;
        }
        case 192: {
          shift = 176;
          break;
        }
        case 193: {
          shift = 85;
          break;
        }
        case 194: {
          shift = 55;
          break;
        }
        case 195: {
          shift = 77;
          break;
        }
        case 196: {
          shift = 31;
          break;
        }
        case 197: {
          shift = 158;
          break;
        }
        case 198: {
          shift = 150;
          break;
        }
        case 199: {
          shift = 234;
          break;
        }
        case 200: {
          shift = 243;
          break;
        }
        case 201: {
          shift = 139;
          break;
        }
        case 202: {
          shift = 101;
          break;
        }
        case 203: {
          shift = 188;
          break;
        }
        case 204: {
          shift = 196;
          break;
        }
        case 205: {
          shift = 13;
          break;
        }
        case 206: {
          shift = 12;
          break;
        }
        case 207: {
          shift = 78;
          break;
        }
        case 208: {
          shift = 114;
          break;
        }
        case 209: {
          shift = 236;
          break;
        }
        case 210: {
          shift = 242;
          break;
        }
        case 211: {
          shift = 212;
          break;
        }
        case 212: {
          shift = 10;
          break;
        }
        case 213: {
          shift = 205;
          break;
        }
        case 214: {
          shift = 229;
          break;
        }
        case 215: {
          shift = 86;
          break;
        }
        case 216: {
          shift = 42;
          break;
        }
        case 217: {
          shift = 199;
          break;
        }
        case 218: {
          shift = 0;
          break;
        }
        case 219: {
          shift = 17;
          break;
        }
        case 220: {
          shift = 121;
          break;
        }
        case 221: {
          shift = 142;
          break;
        }
        case 222: {
          shift = 60;
          break;
        }
        case 223: {
          shift = 231;
          break;
        }
        case 224: {
          shift = 22;
          break;
        }
        case 225: {
          shift = 75;
          break;
        }
        case 226: {
          shift = 254;
          break;
        }
        case 227: {
          shift = 74;
          break;
        }
        case 228: {
          shift = 104;
          break;
        }
        case 229: {
          shift = 108;
          break;
        }
        case 230: {
          shift = 125;
          break;
        }
        case 231: {
          shift = 237;
          break;
        }
        case 232: {
          shift = 194;
          break;
        }
        case 233: {
          shift = 107;
          break;
        }
        case 234: {
          shift = 7;
          break;
        }
        case 235: {
          shift = 177;
          break;
        }
        case 236: {
          shift = 48;
          break;
        }
        case 237: {
          shift = 11;
          break;
        }
        case 238: {
          shift = 171;
          break;
        }
        case 239: {
          shift = 46;
          break;
        }
        case 240: {
          shift = 133;
          break;
        }
        case 241: {
          shift = 182;
          break;
        }
        case 242: {
          shift = 87;
          break;
        }
        case 243: {
          shift = 123;
          break;
        }
        case 244: {
          shift = 186;
          break;
        }
        case 245: {
          shift = 24;
          break;
        }
        case 246: {
          shift = 138;
          break;
        }
        case 247: {
          shift = 190;
          break;
        }
        case 248: {
          shift = 134;
          break;
        }
        case 249: {
          shift = 23;
          break;
        }
        case 250: {
          shift = 93;
          break;
        }
        case 251: {
          shift = 116;
          break;
        }
        case 252: {
          shift = 124;
          break;
        }
        case 253: {
          shift = 58;
          break;
        }
        case 254: {
          shift = 175;
          break;
        }
        default: {
          shift = 235;
          break;
        }
      }
      // The even mask starts as the low byte of seed ^ key minus shift, wrapped into 0 to 255; a
      // low byte of 10 with shift 20 gives -10 and then 246.
      evenMask = (seed ^ key) & 0xFF;
      if ((evenMask -= shift) < 0) {
        evenMask += 256;
      }
      // The odd mask does the same with the second byte of seed ^ key, so even and odd positions
      // decode with separate masks.
      int oddMask = (((seed ^ key) & 0xFFFF) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions alternate, each using and then advancing its own mask, so the
      // result depends on the order of all earlier chars.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          int evenPos = i;
          chars[evenPos] = (char)((int)chars[evenPos] ^ evenMask);
          // Together with the & 0xFF below, this rotates the mask right by 3 bits within one byte,
          // for example 246 (11110110) becomes 222 (11011110).
          evenMask = evenMask >>> 3 | evenMask << 5;
          // The index i % chars.length is just i, so the mask is mixed with the char just decoded,
          // which chains each step to the previous output.
          evenMask = (int)chars[i % chars.length] ^ evenMask;
          evenMask &= 0xFF;
          continue;
        }
        int oddPos = i;
        chars[oddPos] = (char)((int)chars[oddPos] ^ oddMask);
        oddMask = oddMask >>> 3 | oddMask << 5;
        // The odd mask is advanced the same way, rotated and then mixed with the odd char just
        // decoded.
        oddMask = (int)chars[i % chars.length] ^ oddMask;
        oddMask &= 0xFF;
      }
      // The interned result is stored in the slot so later calls with the same slot skip decoding
      // and return the cached string.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
