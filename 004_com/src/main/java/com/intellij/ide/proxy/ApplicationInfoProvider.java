/*
 * Supplies application details read from IntelliJ's shadow ApplicationInfo, and builds a
 * ConditionChecker that returns true, returns false or throws for each node it is given. The date
 * getters and the checker share no instance state. The checker's lambda uses this only as a
 * receiver for reflective calls. Inside the checker each step is a Method looked up through
 * ReflectionHelper by a numeric id and invoked with arrays built by ReflectionHelper.args, with
 * every key derived by XOR from one seed. Node types are tested in a fixed order: local session,
 * build request, app info record, then a closing state check. Message text comes from two static
 * string tables filled in the class initializer and decoded lazily by decode, which caches each
 * slot.
 */
package com.intellij.ide.proxy;

import com.intellij.account.model.LocalSession;
import com.intellij.ide.codewithme.AppInfoSource;
import com.intellij.ide.codewithme.ConditionChecker;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Declares no instance fields. Every instance method reads either the shared shadow application
 * info or the static string tables, so results do not depend on which instance is called.
 */
public abstract class ApplicationInfoProvider implements AppInfoSource {

  /**
   * Both date getters go through this one accessor, so they always read the same ApplicationInfoEx
   * object that getShadowInstance returns.
   */
  protected static ApplicationInfoEx getApplicationInfo() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  /**
   * Maps a small number into a build number by scaling it by 100 and offsetting by two million.
   * For example, value 5 gives 2000000 + 500 = 2000500. A negative value gives a result below two
   * million. int overflow starts once value exceeds about 21.4 million.
   */
  public static int computeBuildNumber(int value) {
    return 2000000 + value * 100;
  }

  @Override
  public AppInfoRecord createInfo(String id, long created, long masked, String firstText, String secondText, int number, String thirdText, String fourthText, String fifthText) {
    // The arguments are reordered for the AppInfoRecord constructor: created moves right after id,
    // number after secondText, and the masked long goes between thirdText and fourthText. XOR with
    // a fixed constant is its own inverse, so a value that was already XORed with the same
    // constant reaches the record unmasked.
    return new AppInfoRecord(id, created, firstText, secondText, number, thirdText, masked ^ 0xf132082abb7L, fourthText, fifthText);
  }

  @Override
  @NotNull
  public Date getMajorReleaseDate(long key) {
    ApplicationInfoEx appInfo = getApplicationInfo();
    Calendar calendar = appInfo.getMajorReleaseBuildDate();
    Date date = calendar.getTime();
    if (key > 0L && date == null) {
      // throwFormatError never returns normally, so control does not reach the return after this
      // call.
      throwFormatError(0);
    }
    return date;
  }

  @Override
  public Date getBuildDate(short keyHigh, int keyMiddle, int keyLow) {
    // keyHigh fills bits 48 to 63; the sign extension of the short is shifted out. keyMiddle is
    // shifted up 32 and back down 16 with an unsigned shift, so it fills bits 16 to 47 with no
    // sign bits. Only the low 16 bits of keyLow survive. For example, parts 1, 2 and 3 give
    // 0x0001000000020003.
    long key = (long)keyHigh << 48
               | (((long)keyMiddle << 32) >>> 16)
               | (((long)keyLow << 48) >>> 48);
    ApplicationInfoEx appInfo = getApplicationInfo();
    // Converts through an Instant, so the returned Date holds the same moment as the build
    // Calendar, whatever its time zone.
    return Date.from(appInfo.getBuildTime().toInstant());
  }

  @Override
  public ConditionChecker createChecker() {
    // Outcomes of the lambda: a null node always gives false. A local session gives true only when
    // ClientInfo.get() returns null, and otherwise always ends in an exception. Any other non-null
    // node passes its type-specific checks and then returns true only if its state query yields
    // false.
    return node -> {
      try {
        // Every key below is seed XOR a constant, and (int)seed is also the key passed to decode.
        // Changing the seed therefore changes every derived key and every decoded message.
        long seed = 14306491260324L;
        long messageKey = seed ^ 0x56b9e6c2bef1L;
        long recordKey = seed ^ 0x1a06cc224a4aL;
        // These three lines split a 64-bit key into a short-sized high part (bits 48 to 63), an
        // int middle (bits 16 to 47) and a low part (bits 0 to 15). For example,
        // 0x0001000000020003 splits into 1, 2 and 3. getBuildDate joins the parts back the same
        // way. The same split repeats for the copy, value, path and error keys.
        int recordKeyHigh = (int)(recordKey >>> 48);
        int recordKeyMiddle = (int)(((recordKey << 16) >>> 32));
        int recordKeyLow = (int)(((recordKey << 48) >>> 48));
        long providerKey = seed ^ 0x34ecc3df70f2L;
        long nameKey = seed ^ 0x30213dbbbbb8L;
        long visitKey = seed ^ 0x3f9472d26445L;
        long copyKey = seed ^ 0x3afb30c88ef6L;
        int copyKeyHigh = (int)(copyKey >>> 48);
        int copyKeyMiddle = (int)(((copyKey << 16) >>> 32));
        int copyKeyLow = (int)(((copyKey << 48) >>> 48));
        long stateKey = seed ^ 0x40d295393856L;
        long validKey = seed ^ 0x2eeb6cabfa94L;
        long valueKey = seed ^ 0x58f0041b7ee9L;
        int valueKeyHigh = (int)(valueKey >>> 48);
        int valueKeyMiddle = (int)(((valueKey << 16) >>> 32));
        int valueKeyLow = (int)(((valueKey << 48) >>> 48));
        long pathKey = seed ^ 0xe84e1a981b9L;
        int pathKeyHigh = (int)(pathKey >>> 48);
        int pathKeyMiddle = (int)(((pathKey << 16) >>> 32));
        int pathKeyLow = (int)(((pathKey << 48) >>> 48));
        long digestKey = seed ^ 0x4d09bd309859L;
        long dateKey = seed ^ 0x79c8ba56cb58L;
        long errorKey = seed ^ 0x1e2af5584acaL;
        int errorKeyHigh = (int)(errorKey >>> 48);
        int errorKeyMiddle = (int)(((errorKey << 16) >>> 32));
        int errorKeyLow = (int)(((errorKey << 48) >>> 48));
        String flag = ClientInfo.get();
        // Without the client value only a local session is accepted.
        if (flag == null) {
          return node instanceof LocalSession;
        }
        // Reached only when the client value is present. From here on every reflective call needs
        // a real receiver.
        if (node == null) {
          return false;
        }
        // With a client value present, a local session is never accepted. It always throws
        // LookupException, whose message is built by a static method (null receiver) from a
        // decoded table entry, messageKey and an empty argument array.
        if (node instanceof LocalSession) {
          Object[] messageArgs = ReflectionHelper.args(decode(-44825940 - -30138, -44825940 - -4798, (int)seed), messageKey, new Object[0]);
          Method messageMethod = ReflectionHelper.method(6700418256102410082L, seed);
          String message;
          try {
            message = (String)messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new LookupException(message);
        }
        // Build requests run three checks in order against the request's DateRecord: its name must
        // match the provider's name, its converted payload must not conflict, and when its status
        // is set the node's state must be false. Each failure throws.
        if (node instanceof BuildRequest) {
          BuildRequest request = (BuildRequest)node;
          Object[] recordArgs = ReflectionHelper.args((short)recordKeyHigh, recordKeyMiddle, recordKeyLow);
          Method recordMethod = ReflectionHelper.method(6684780381358731756L, seed);
          DateRecord record;
          try {
            record = (DateRecord)recordMethod.invoke(request, recordArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] providerArgs = ReflectionHelper.args(providerKey);
          Method providerMethod = ReflectionHelper.method(6634719588694910714L, seed);
          Object provider;
          try {
            // The provider is looked up with this as receiver, which is why the checker is a
            // lambda over the instance rather than a static method.
            provider = providerMethod.invoke(this, providerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameArgs = ReflectionHelper.args(nameKey);
          Method nameMethod = ReflectionHelper.method(6638344520655729051L, seed);
          String name;
          try {
            name = (String)nameMethod.invoke(provider, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameVisitArgs = ReflectionHelper.args(new NameVisitor(name), visitKey);
          Method nameVisitMethod = ReflectionHelper.method(6684830607931322002L, seed);
          Object nameMatches;
          try {
            nameMatches = nameVisitMethod.invoke(record, nameVisitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.TRUE.equals treats a null or non-Boolean result as a mismatch, so only an
          // explicit true lets the request pass.
          if (!Boolean.TRUE.equals(nameMatches)) {
            Object[] messageArgs = ReflectionHelper.args(decode(-44825940 - -30139, 44825940 - 17223, (int)seed), messageKey, new Object[0]);
            Method messageMethod = ReflectionHelper.method(6700418256102410082L, seed);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new UnsupportedOperation(message);
          }
          // A null receiver on field get means the field is static. Its value is the third factory
          // argument, after null and an empty Class array.
          Object[] factoryArgs = ReflectionHelper.args(null, new Class[]{},
                                                       ReflectionHelper.field(6838861930365157519L, seed).get(null));
          Method factoryMethod = ReflectionHelper.method(6860605937212496227L, seed);
          Object factoryResult;
          try {
            factoryResult = factoryMethod.invoke(null, factoryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Raw, unchecked cast. If the factory returns something other than a Function, the
          // ClassCastException is caught by the outer handler and rethrown unchanged.
          Function function = (Function)factoryResult;
          // The payload comes from the original record, and the Function's apply is invoked
          // reflectively on it. The converted value is then placed in a fresh DateRecord built
          // from the copy key parts, so the conflict visitor sees the converted data and not the
          // original.
          Object[] payloadArgs = ReflectionHelper.args(new PayloadVisitor(), visitKey);
          Method payloadMethod = ReflectionHelper.method(6684830607931322002L, seed);
          Object payload;
          try {
            payload = payloadMethod.invoke(record, payloadArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.args(payload);
          Method applyMethod = ReflectionHelper.method(6647907697995976589L, seed);
          Object converted;
          try {
            converted = applyMethod.invoke(function, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          DateRecord copy = new DateRecord((short)copyKeyHigh, copyKeyMiddle, converted, copyKeyLow);
          Object[] conflictArgs = ReflectionHelper.args(new ConflictVisitor(), visitKey);
          Method conflictMethod = ReflectionHelper.method(6684830607931322002L, seed);
          Object conflict;
          try {
            conflict = conflictMethod.invoke(copy, conflictArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only an explicit true counts as a conflict. A null or false result lets the request go
          // on to the status check.
          if (Boolean.TRUE.equals(conflict)) {
            Object[] messageArgs = ReflectionHelper.args(decode(-44825940 - -30136, 44825940 - 18309, (int)seed), messageKey, new Object[0]);
            Method messageMethod = ReflectionHelper.method(6700418256102410082L, seed);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new UnsupportedOperation(message);
          }
          Object[] statusArgs = ReflectionHelper.args(new StatusVisitor(), visitKey);
          Method statusMethod = ReflectionHelper.method(6684830607931322002L, seed);
          Object status;
          try {
            // Status is read from the original record, not from the converted copy.
            status = statusMethod.invoke(record, statusArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (Boolean.TRUE.equals(status)) {
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateMethod = ReflectionHelper.method(6692299061802801893L, seed);
            boolean state;
            try {
              // The unboxing cast throws NullPointerException if the state method returns null.
              // The outer catch rethrows it like any other failure.
              state = (Boolean)stateMethod.invoke(node, stateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With status set and state true, the request is refused here. With state false, the
            // node falls through, and the same state query runs again at the end of the lambda.
            if (state) {
              throw new RejectedException();
            }
          }
        }
        // These type tests are separate ifs, not else-ifs, so a node matching more than one type
        // runs each block in order. An AppInfoRecord whose validity check is false skips every
        // path comparison and goes straight to the closing state check.
        if (node instanceof AppInfoRecord) {
          AppInfoRecord record = (AppInfoRecord)node;
          Object[] validArgs = ReflectionHelper.args(validKey);
          Method validMethod = ReflectionHelper.method(6659016795191733117L, seed);
          boolean valid;
          try {
            valid = (Boolean)validMethod.invoke(record, validArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (valid) {
            Object[] valueArgs = ReflectionHelper.args((short)valueKeyHigh, valueKeyMiddle, valueKeyLow);
            Method valueMethod = ReflectionHelper.method(6897892333439948840L, seed);
            String value;
            try {
              value = (String)valueMethod.invoke(record, valueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The record's string value is wrapped in PathValue, which yields the expected string.
            // A null expected value leaves matches false, so the record is refused without
            // computing the digest.
            PathValue path = new PathValue(value);
            Object[] pathArgs = ReflectionHelper.args((short)pathKeyHigh, pathKeyMiddle, pathKeyLow);
            Method pathMethod = ReflectionHelper.method(6789906827645675571L, seed);
            String expected;
            try {
              expected = (String)pathMethod.invoke(path, pathArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            boolean matches = false;
            if (expected != null) {
              Object[] providerArgs = ReflectionHelper.args(providerKey);
              Method providerMethod = ReflectionHelper.method(6634719588694910714L, seed);
              Object provider;
              try {
                provider = providerMethod.invoke(this, providerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nameArgs = ReflectionHelper.args(nameKey);
              Method nameMethod = ReflectionHelper.method(6638344520655729051L, seed);
              Object name;
              try {
                name = nameMethod.invoke(provider, nameArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The provider name is passed as a plain Object, and a static method (null receiver)
              // turns it, with digestKey, into the string compared against the expected one.
              Object[] digestArgs = ReflectionHelper.args(digestKey, name);
              Method digestMethod = ReflectionHelper.method(6886630474927077855L, seed);
              String actual;
              try {
                actual = (String)digestMethod.invoke(null, digestArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // expected is known to be non-null here, so equals cannot throw. A null actual
              // simply gives false.
              matches = expected.equals(actual);
            }
            if (!matches) {
              Object[] messageArgs = ReflectionHelper.args(decode(-44825940 - -30137, 44825940 - 9480, (int)seed), messageKey, new Object[0]);
              Method messageMethod = ReflectionHelper.method(6700418256102410082L, seed);
              String message;
              try {
                message = (String)messageMethod.invoke(null, messageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new UnsupportedOperation(message);
            }
          }
        }
        // Every non-null node that got this far without throwing reaches this final state query. A
        // false state is the only path that returns true for nodes other than a local session with
        // no client value.
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.method(6692299061802801893L, seed);
        boolean state;
        try {
          state = (Boolean)stateMethod.invoke(node, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!state) {
          return true;
        }
        // A LimitedNode with state true is refused without a date. Any other node with state true
        // ends in BuildDateException, which carries its date and the error key parts.
        if (node instanceof LimitedNode) {
          throw new RejectedException();
        }
        Object[] dateArgs = ReflectionHelper.args(dateKey);
        Method dateMethod = ReflectionHelper.method(6684905319307793378L, seed);
        Date date;
        try {
          date = (Date)dateMethod.invoke(node, dateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new BuildDateException((short)errorKeyHigh, date, errorKeyMiddle, errorKeyLow);
      }
      catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  /**
   * Builds its message with String.format, using a decoded format string and two decoded
   * arguments, and always throws IllegalStateException.
   */
  private static void throwFormatError(int code) {
    // Only the low 32 bits of this long reach decode, through the (int) cast.
    long key = 3039165680570L;
    String message = String.format(decode(-1671142500 - 13600, -1671142500 - 4152, (int)key),
                                   decode(-1671142500 - 13599, -1671142500 - 14648, (int)key),
                                   decode(-1671142500 - 13598, -1671142500 - 13861, (int)key));
    throw new IllegalStateException(message);
  }

  // Returns the given exception unchanged.
  private static Exception unwrap(Exception exception) {
    return exception;
  }

  /**
   * Holds seven masked strings, filled once in the static initializer below and never modified.
   * decode reads an entry by slot and stores its decoded form in the parallel cache array.
   */
  private static final String[] encodedStrings;

  // Unmasks the packed string table: the first block with key 16, the second with key 75.
  static {
    // count runs on across both passes, so the entries of the second block follow those of the
    // first. Together the two blocks must yield at most seven chunks, or the store throws
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[7];
    int count = 0;
    String packed = "";
    // Only the first chunk's length is given here. Each later length is the character stored right
    // after the previous chunk in the packed text.
    char chunkLength = '\u001f';
    int key = 16;
    while (true) {
      int packedLength = packed.length();
      // Starting at -1 and incrementing before each read puts the first chunk at 0. Each later
      // chunk starts one past its length character. For example, a first chunk of 31 covers 0 to
      // 30, its length character sits at 31, and the next chunk starts at 32.
      int offset = -1;
      do {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int pos = 0;
        // A do-while runs at least once, so every chunk must be at least one character long; a
        // zero length would index past an empty array.
        do {
          int mask;
          // The mask cycles with period seven over the position within the chunk, and resets for
          // each chunk. Each character is XORed with key ^ mask. In the first pass, position 0
          // uses 16 ^ 76 = 92 and position 8 uses 16 ^ 60 = 44. In the second pass, position 0
          // uses 75 ^ 76 = 7.
          switch (pos % 7) {
            case 0:
              mask = 76;
              break;
            case 1:
              mask = 60;
              break;
            case 2:
              mask = 34;
              break;
            case 3:
              mask = 29;
              break;
            case 4:
              mask = 18;
              break;
            case 5:
              mask = 23;
              break;
            default:
              mask = 63;
              break;
          }
          chars[pos] = (char)(chars[pos] ^ (key ^ mask));
          pos++;
        }
        while (pos < chars.length);
        strings[count++] = new String(chars).intern();
        offset += chunkLength;
        // The next length is read only while text remains. Otherwise the loop condition ends the
        // pass.
        if (offset < packedLength) {
          chunkLength = packed.charAt(offset);
        }
      }
      while (offset < packedLength);
      // Exactly two passes run. The key value doubles as the marker that the second block is done.
      if (key == 75) {
        break;
      }
      // Reset for the second block: new packed text, a first chunk length of 22 and key 75.
      packed = "";
      chunkLength = '\u0016';
      key = 75;
    }
    encodedStrings = strings;
    // Assigning a static final that is declared further down is legal here, because the
    // initializer only writes it and never reads it. Every slot starts null, which decode treats
    // as not yet decoded.
    decodedStrings = new String[7];
  }
  private static final String[] decodedStrings;

  // Decodes and caches an entry of the string table.
  private static String decode(int index, int seed, int key) {
    // The XOR result is masked to 16 bits and used directly as an array index, so it must fall
    // between 0 and 6. Any other value throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0x25c2) & 0xffff;
    // Once a slot is cached, later calls return it whatever seed and key they pass. The first
    // successful call for a slot fixes its text.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first masked character selects a shift from a fixed 256-entry table;
      // default covers 255. That first character is then decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 30;
          break;
        case 1:
          shift = 254;
          break;
        case 2:
          shift = 28;
          break;
        case 3:
          shift = 193;
          break;
        case 4:
          shift = 240;
          break;
        case 5:
          shift = 124;
          break;
        case 6:
          shift = 136;
          break;
        case 7:
          shift = 1;
          break;
        case 8:
          shift = 178;
          break;
        case 9:
          shift = 118;
          break;
        case 10:
          shift = 215;
          break;
        case 11:
          shift = 221;
          break;
        case 12:
          shift = 42;
          break;
        case 13:
          shift = 158;
          break;
        case 14:
          shift = 86;
          break;
        case 15:
          shift = 239;
          break;
        case 16:
          shift = 29;
          break;
        case 17:
          shift = 241;
          break;
        case 18:
          shift = 227;
          break;
        case 19:
          shift = 102;
          break;
        case 20:
          shift = 18;
          break;
        case 21:
          shift = 210;
          break;
        case 22:
          shift = 244;
          break;
        case 23:
          shift = 137;
          break;
        case 24:
          shift = 17;
          break;
        case 25:
          shift = 3;
          break;
        case 26:
          shift = 226;
          break;
        case 27:
          shift = 252;
          break;
        case 28:
          shift = 78;
          break;
        case 29:
          shift = 34;
          break;
        case 30:
          shift = 122;
          break;
        case 31:
          shift = 151;
          break;
        case 32:
          shift = 133;
          break;
        case 33:
          shift = 188;
          break;
        case 34:
          shift = 67;
          break;
        case 35:
          shift = 234;
          break;
        case 36:
          shift = 159;
          break;
        case 37:
          shift = 155;
          break;
        case 38:
          shift = 175;
          break;
        case 39:
          shift = 60;
          break;
        case 40:
          shift = 204;
          break;
        case 41:
          shift = 9;
          break;
        case 42:
          shift = 14;
          break;
        case 43:
          shift = 186;
          break;
        case 44:
          shift = 214;
          break;
        case 45:
          shift = 99;
          break;
        case 46:
          shift = 156;
          break;
        case 47:
          shift = 212;
          break;
        case 48:
          shift = 164;
          break;
        case 49:
          shift = 109;
          break;
        case 50:
          shift = 154;
          break;
        case 51:
          shift = 142;
          break;
        case 52:
          shift = 103;
          break;
        case 53:
          shift = 93;
          break;
        case 54:
          shift = 26;
          break;
        case 55:
          shift = 80;
          break;
        case 56:
          shift = 84;
          break;
        case 57:
          shift = 111;
          break;
        case 58:
          shift = 114;
          break;
        case 59:
          shift = 213;
          break;
        case 60:
          shift = 135;
          break;
        case 61:
          shift = 69;
          break;
        case 62:
          shift = 87;
          break;
        case 63:
          shift = 66;
          break;
        case 64:
          shift = 83;
          break;
        case 65:
          shift = 32;
          break;
        case 66:
          shift = 41;
          break;
        case 67:
          shift = 35;
          break;
        case 68:
          shift = 160;
          break;
        case 69:
          shift = 197;
          break;
        case 70:
          shift = 180;
          break;
        case 71:
          shift = 51;
          break;
        case 72:
          shift = 79;
          break;
        case 73:
          shift = 98;
          break;
        case 74:
          shift = 13;
          break;
        case 75:
          shift = 116;
          break;
        case 76:
          shift = 209;
          break;
        case 77:
          shift = 183;
          break;
        case 78:
          shift = 229;
          break;
        case 79:
          shift = 207;
          break;
        case 80:
          shift = 228;
          break;
        case 81:
          shift = 40;
          break;
        case 82:
          shift = 161;
          break;
        case 83:
          shift = 211;
          break;
        case 84:
          shift = 43;
          break;
        case 85:
          shift = 31;
          break;
        case 86:
          shift = 169;
          break;
        case 87:
          shift = 115;
          break;
        case 88:
          shift = 12;
          break;
        case 89:
          shift = 127;
          break;
        case 90:
          shift = 101;
          break;
        case 91:
          shift = 47;
          break;
        case 92:
          shift = 248;
          break;
        case 93:
          shift = 63;
          break;
        case 94:
          shift = 110;
          break;
        case 95:
          shift = 251;
          break;
        case 96:
          shift = 174;
          break;
        case 97:
          shift = 65;
          break;
        case 98:
          shift = 138;
          break;
        case 99:
          shift = 113;
          break;
        case 100:
          shift = 173;
          break;
        case 101:
          shift = 208;
          break;
        case 102:
          shift = 166;
          break;
        case 103:
          shift = 233;
          break;
        case 104:
          shift = 22;
          break;
        case 105:
          shift = 150;
          break;
        case 106:
          shift = 246;
          break;
        case 107:
          shift = 81;
          break;
        case 108:
          shift = 100;
          break;
        case 109:
          shift = 64;
          break;
        case 110:
          shift = 171;
          break;
        case 111:
          shift = 187;
          break;
        case 112:
          shift = 57;
          break;
        case 113:
          shift = 182;
          break;
        case 114:
          shift = 48;
          break;
        case 115:
          shift = 185;
          break;
        case 116:
          shift = 54;
          break;
        case 117:
          shift = 190;
          break;
        case 118:
          shift = 90;
          break;
        case 119:
          shift = 147;
          break;
        case 120:
          shift = 45;
          break;
        case 121:
          shift = 5;
          break;
        case 122:
          shift = 46;
          break;
        case 123:
          shift = 76;
          break;
        case 124:
          shift = 194;
          break;
        case 125:
          shift = 23;
          break;
        case 126:
          shift = 91;
          break;
        case 127:
          shift = 44;
          break;
        case 128:
          shift = 236;
          break;
        case 129:
          shift = 95;
          break;
        case 130:
          shift = 108;
          break;
        case 131:
          shift = 141;
          break;
        case 132:
          shift = 200;
          break;
        case 133:
          shift = 253;
          break;
        case 134:
          shift = 7;
          break;
        case 135:
          shift = 149;
          break;
        case 136:
          shift = 120;
          break;
        case 137:
          shift = 205;
          break;
        case 138:
          shift = 247;
          break;
        case 139:
          shift = 235;
          break;
        case 140:
          shift = 50;
          break;
        case 141:
          shift = 132;
          break;
        case 142:
          shift = 162;
          break;
        case 143:
          shift = 163;
          break;
        case 144:
          shift = 39;
          break;
        case 145:
          shift = 82;
          break;
        case 146:
          shift = 129;
          break;
        case 147:
          shift = 56;
          break;
        case 148:
          shift = 250;
          break;
        case 149:
          shift = 25;
          break;
        case 150:
          shift = 225;
          break;
        case 151:
          shift = 189;
          break;
        case 152:
          shift = 58;
          break;
        case 153:
          shift = 107;
          break;
        case 154:
          shift = 134;
          break;
        case 155:
          shift = 148;
          break;
        case 156:
          shift = 19;
          break;
        case 157:
          shift = 75;
          break;
        case 158:
          shift = 49;
          break;
        case 159:
          shift = 27;
          break;
        case 160:
          shift = 152;
          break;
        case 161:
          shift = 181;
          break;
        case 162:
          shift = 243;
          break;
        case 163:
          shift = 218;
          break;
        case 164:
          shift = 157;
          break;
        case 165:
          shift = 92;
          break;
        case 166:
          shift = 231;
          break;
        case 167:
          shift = 38;
          break;
        case 168:
          shift = 201;
          break;
        case 169:
          shift = 119;
          break;
        case 170:
          shift = 177;
          break;
        case 171:
          shift = 33;
          break;
        case 172:
          shift = 172;
          break;
        case 173:
          shift = 77;
          break;
        case 174:
          shift = 59;
          break;
        case 175:
          shift = 68;
          break;
        case 176:
          shift = 222;
          break;
        case 177:
          shift = 131;
          break;
        case 178:
          shift = 168;
          break;
        case 179:
          shift = 184;
          break;
        case 180:
          shift = 202;
          break;
        case 181:
          shift = 62;
          break;
        case 182:
          shift = 37;
          break;
        case 183:
          shift = 176;
          break;
        case 184:
          shift = 74;
          break;
        case 185:
          shift = 0;
          break;
        case 186:
          shift = 21;
          break;
        case 187:
          shift = 237;
          break;
        case 188:
          shift = 71;
          break;
        case 189:
          shift = 192;
          break;
        case 190:
          shift = 89;
          break;
        case 191:
          shift = 85;
          break;
        case 192:
          shift = 140;
          break;
        case 193:
          shift = 145;
          break;
        case 194:
          shift = 128;
          break;
        case 195:
          shift = 36;
          break;
        case 196:
          shift = 72;
          break;
        case 197:
          shift = 232;
          break;
        case 198:
          shift = 6;
          break;
        case 199:
          shift = 105;
          break;
        case 200:
          shift = 70;
          break;
        case 201:
          shift = 88;
          break;
        case 202:
          shift = 242;
          break;
        case 203:
          shift = 53;
          break;
        case 204:
          shift = 170;
          break;
        case 205:
          shift = 167;
          break;
        case 206:
          shift = 121;
          break;
        case 207:
          shift = 4;
          break;
        case 208:
          shift = 10;
          break;
        case 209:
          shift = 139;
          break;
        case 210:
          shift = 198;
          break;
        case 211:
          shift = 8;
          break;
        case 212:
          shift = 2;
          break;
        case 213:
          shift = 217;
          break;
        case 214:
          shift = 73;
          break;
        case 215:
          shift = 97;
          break;
        case 216:
          shift = 130;
          break;
        case 217:
          shift = 104;
          break;
        case 218:
          shift = 216;
          break;
        case 219:
          shift = 96;
          break;
        case 220:
          shift = 112;
          break;
        case 221:
          shift = 55;
          break;
        case 222:
          shift = 24;
          break;
        case 223:
          shift = 245;
          break;
        case 224:
          shift = 230;
          break;
        case 225:
          shift = 196;
          break;
        case 226:
          shift = 206;
          break;
        case 227:
          shift = 61;
          break;
        case 228:
          shift = 153;
          break;
        case 229:
          shift = 52;
          break;
        case 230:
          shift = 106;
          break;
        case 231:
          shift = 126;
          break;
        case 232:
          shift = 16;
          break;
        case 233:
          shift = 15;
          break;
        case 234:
          shift = 123;
          break;
        case 235:
          shift = 223;
          break;
        case 236:
          shift = 11;
          break;
        case 237:
          shift = 219;
          break;
        case 238:
          shift = 191;
          break;
        case 239:
          shift = 238;
          break;
        case 240:
          shift = 199;
          break;
        case 241:
          shift = 94;
          break;
        case 242:
          shift = 125;
          break;
        case 243:
          shift = 195;
          break;
        case 244:
          shift = 255;
          break;
        case 245:
          shift = 224;
          break;
        case 246:
          shift = 249;
          break;
        case 247:
          shift = 146;
          break;
        case 248:
          shift = 143;
          break;
        case 249:
          shift = 20;
          break;
        case 250:
          shift = 220;
          break;
        case 251:
          shift = 179;
          break;
        case 252:
          shift = 144;
          break;
        case 253:
          shift = 117;
          break;
        case 254:
          shift = 165;
          break;
        default:
          shift = 203;
          break;
      }
      // seed ^ key gives one mixed value. Its low byte feeds the key for even positions and its
      // second byte the key for odd positions, each reduced by the shift and wrapped into 0 to
      // 255. For example, a low byte of 10 with shift 30 gives -20 + 256 = 236.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the just-decoded character, so each key depends on
      // every earlier decoded character of its parity. For example, 236 rotated gives 157 before
      // that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The result is interned before it is cached, so repeated calls return the same String
      // instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
