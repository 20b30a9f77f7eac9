/*
 * Builds a session descriptor from a LicenseEntry. The constructor reads an id, version, date,
 * active flag and revision from the entry through reflectively resolved methods, builds an
 * ActionModel from the id and version, and creates a DiskResponseStore whose file lies under the
 * given data directory. Each reflective member is resolved by a numeric id together with the
 * caller's key, so the getters take that key as well and read their fields the same way. asFilter
 * returns a checker that accepts, rejects or aborts on HeaderSource, BuildDate and AppInfoRecord
 * entries, comparing their data with the descriptor's name. Strings come from a table that the
 * static initializer unpacks once, and decrypt decodes and caches each slot on first use.
 */
package com.intellij.ide.sessionlink;

import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.ConditionChecker;
import com.intellij.ide.codewithme.SessionSource;
import com.intellij.ide.proxy.Abort;
import com.intellij.ide.proxy.AppInfoRecord;
import com.intellij.ide.codewithme.proxy.BuildDate;
import com.intellij.ide.proxy.BuildDateException;
import com.intellij.ide.proxy.BuildRequest;
import com.intellij.ide.proxy.DiskResponseStore;
import com.intellij.ide.codewithme.proxy.HeaderSource;
import com.intellij.ide.proxy.LicenseRecord;
import com.intellij.ide.proxy.NameValue;
import com.intellij.ide.proxy.PathValue;
import com.intellij.ide.proxy.PersistentStore;
import com.intellij.ide.proxy.UnsupportedOperation;
import com.intellij.model.nodes.Node2;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionInfo implements SessionSource {
  /**
   * Built from the entry's id and version by a static reflective call. getDescriptor returns it
   * and, for a positive key, reports when it is null.
   */
  private final ActionModel descriptor;
  /**
   * The entry's date, or the current time when the date is null and the control flag is zero. With
   * a non-zero flag it may stay null.
   */
  private final Date lastModified;
  private final PersistentStore store;
  /**
   * The raw entry date formatted with a decoded pattern in the US locale, or an empty string when
   * the entry has no date. A substituted current time is never formatted here.
   */
  private final String formattedDate;
  private final boolean active;
  /**
   * Either the entry's stored revision, a value recomputed from the modification date, or 0 when
   * the key is positive and the flag is non-zero.
   */
  private final int revision;
  /**
   * The packed table unpacked by the static initializer. It has one encoded string per slot and is
   * never changed afterwards.
   */
  private static final String[] strings;
  /**
   * Holds the decoded form of each slot of strings, filled lazily by decrypt. Its size matches the
   * table, so a slot indexes both arrays.
   */
  private static final String[] cache;

  public SessionInfo(final long key, @NotNull final LicenseEntry root, @Nullable final String path, @NotNull final File dataDir) {
    try {
      // Each reflective call gets its own sub-key, formed as the caller's key XOR a fixed
      // constant. The callee therefore sees a different value for every call, even though all of
      // them come from one input key.
      long idKey = key ^ 0x1e74ed566e84L;
      long versionKey = key ^ 0x1b4849927d53L;
      long modelKey = key ^ 0x35935958dac6L;
      long dateKey = key ^ 0xfe0019ed074L;
      long activeKey = key ^ 0x7c95ef8421ccL;
      long revisionKey = key ^ 0xf1e05f77570L;
      long fallbackKey = key ^ 0xa5a34c7fe11L;
      // The 48-bit sub-key is split into three parts. For fallbackKey 0x0001_00000002_0003, >>>48
      // gives 1, <<16>>>32 keeps bits 16 to 47 and gives 2, and <<48>>>48 keeps the low 16 bits
      // and gives 3.
      int fallbackShort = (int) (fallbackKey >>> 48);
      int fallbackHigh = (int) (fallbackKey << 16 >>> 32);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      long nameKey = key ^ 0x257b72203affL;
      long storeKey = key ^ 0x23866de95fd6L;
      // Read once so that the date fallback and the revision choice below see the same value.
      int flag = ControlFlag.value();
      // fail always throws, so a null argument never gets past these checks. Code 0 is for root
      // and code 1 for dataDir, and both end in IllegalArgumentException.
      if (root == null) {
        fail(0);
      }
      if (dataDir == null) {
        fail(1);
      }
      // Members are looked up through ReflectionHelper by id, resolved with the call's key.
      Object id = invoke(root, ReflectionHelper.args(idKey), ReflectionHelper.method(-2521682381591500579L, key));
      Object version = invoke(root, ReflectionHelper.args(versionKey), ReflectionHelper.method(-2373469347163147455L, key));
      // A null target marks a static call. Its result is cast straight to ActionModel, so a result
      // of the wrong type raises ClassCastException, which the catch rethrows.
      this.descriptor = (ActionModel) invoke(null, ReflectionHelper.args(id, version, modelKey), ReflectionHelper.method(-2334892294658776318L, key));
      final Date date = (Date) invoke(root, ReflectionHelper.args(dateKey), ReflectionHelper.method(-2373462565822954528L, key));
      Date lastModified = date;
      // Only a zero flag replaces a null date with the current time. The formatted date below
      // still uses the original date, so it stays empty in that case.
      if (flag == 0) {
        lastModified = lastModified != null ? date : new Date();
      }
      this.lastModified = lastModified;
      this.formattedDate = date != null
          ? new SimpleDateFormat(decrypt(1294971600 + (char) -25633, 1294971600 + 22623, (int) key), Locale.US).format(date)
          : "";
      // Unboxing a null Boolean or Integer result throws NullPointerException, which leaves the
      // constructor through sneakyThrow.
      this.active = (Boolean) invoke(root, ReflectionHelper.args(activeKey), ReflectionHelper.method(-2521056744413020641L, key));
      int storedRevision = (Integer) invoke(root, ReflectionHelper.args(revisionKey), ReflectionHelper.method(-2373956468764831022L, key));
      int revision;
      // Example: a positive key with a non-zero flag gives revision 0. A positive key with a zero
      // flag keeps the stored revision unless it is 0. A non-positive key keeps the stored
      // revision when the flag is non-zero and recomputes it when the flag is zero.
      if (key > 0L && flag != 0) {
        revision = 0;
      } else {
        revision = storedRevision;
        if ((key > 0L ? storedRevision : flag) == 0) {
          // A zero revision is recomputed from the modification date; failures leave it unchanged.
          try {
            // The Date field read from this is the only Date field, lastModified, so its
            // assignment above must stay before this block. Otherwise the reflective read would
            // see null.
            revision = (Integer) invoke(null,
                ReflectionHelper.args((short) fallbackShort, ReflectionHelper.field(-2373833261980071191L, key).get(this), fallbackHigh, fallbackLow),
                ReflectionHelper.method(-2519706351224424971L, key));
          } catch (Throwable ignored) {
          }
        }
      }
      this.revision = revision;
      // This reflective read gets the ActionModel field, that is descriptor, so it depends on
      // descriptor having been assigned earlier in the constructor.
      Object model = ReflectionHelper.field(-2373635245868554377L, key).get(this);
      String name = (String) invoke(model, ReflectionHelper.args(nameKey), ReflectionHelper.method(-2492964006449123108L, key));
      // The file name is a decoded prefix, the descriptor's name and a decoded suffix, resolved
      // against dataDir. The same absolute path is passed to the store twice.
      String absolutePath = new File(dataDir,
          decrypt(1294971600 + (char) -25634, -1294971600 + -(char) -19890, (int) key) + name
              + decrypt(1294971600 + (char) -25635, 1294971600 + 31767, (int) key)).getAbsolutePath();
      // The store receives the descriptor, lastModified twice, the nullable path, its own sub-key
      // and the file path. It therefore depends on every field assigned above.
      this.store = new DiskResponseStore((ActionModel) ReflectionHelper.field(-2373635245868554377L, key).get(this),
          (Date) ReflectionHelper.field(-2373833261980071191L, key).get(this),
          (Date) ReflectionHelper.field(-2373833261980071191L, key).get(this), path, storeKey, absolutePath, absolutePath);
    } catch (Throwable t) {
      // Rethrows any Throwable unwrapped, including checked exceptions from the reflective calls,
      // so callers see the original failure type.
      throw sneakyThrow(t);
    }
  }
  
  @Override
  public boolean isActive(final long key) {
    try {
      // Reads the boolean field through its reflective id. Any failure to resolve it or read it
      // propagates unchanged.
      return ReflectionHelper.field(6615777190501741521L, key).getBoolean(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @Override
  public Node2 createEntry(final String name, final long key) {
    // The entry sub-key is split into its top 16, middle 32 and low 16 bits, the same way as in
    // the constructor. The three parts are then spread among the LicenseRecord arguments.
    long nameKey = key ^ 0x18a99868b4edL;
    long entryKey = key ^ 0x1c369d6acf63L;
    int entryShort = (int) (entryKey >>> 48);
    int entryHigh = (int) (entryKey << 16 >>> 32);
    int entryLow = (int) (entryKey << 48 >>> 48);
    try {
      short shortValue = (short) entryShort;
      Object model = ReflectionHelper.field(5844857041572653413L, key).get(this);
      String modelName = (String) invoke(model, ReflectionHelper.args(nameKey), ReflectionHelper.method(6013725672928411342L, key));
      // The Date field, the only one being lastModified, is passed twice. It can be null when the
      // constructor ran with a non-zero flag.
      return new LicenseRecord(shortValue, name, entryHigh, modelName, (Date) ReflectionHelper.field(5844633188816864507L, key).get(this), entryLow,
          (Date) ReflectionHelper.field(5844633188816864507L, key).get(this));
    }
    catch (Throwable e) {
      // Unlike the other methods, any failure here yields null instead of a thrown exception, so
      // callers must handle a null entry.
      return null;
    }
  }
  
  @Override
  public AppInfoRecord createLink(final String name, final long value, final long key, final String first, final String second, final int number, final String third, final String fourth, final String fifth) {
    // The arguments are passed through in a different order, and only key is XORed with a
    // constant. value and the strings are forwarded as they are.
    return new AppInfoRecord(name, value, first, second, number, third, key ^ 0xf132082abb7L, fourth, fifth);
  }
  
  @Override
  public ConditionChecker asFilter() {
    return entry -> {
      try {
        // The checker uses a fixed key instead of a caller's key, so its reflective lookups do not
        // depend on how the SessionInfo was built.
        long key = 126221527739726L;
        long checkKey = key ^ 0x3f1c553f88bcL;
        long lookupKey = key ^ 0x65c80c24faa0L;
        int lookupShort = (int) (lookupKey >>> 48);
        int lookupHigh = (int) (lookupKey << 16 >>> 32);
        int lookupLow = (int) (lookupKey << 48 >>> 48);
        long nameKey = key ^ 0x4feffdbd0b52L;
        long matchKey = key ^ 0x405ab2d4d4afL;
        long dateKey = key ^ 0x6067a507bb2L;
        long errorKey = key ^ 0x61e4355efa20L;
        int errorShort = (int) (errorKey >>> 48);
        int errorHigh = (int) (errorKey << 16 >>> 32);
        int errorLow = (int) (errorKey << 48 >>> 48);
        long validKey = key ^ 0x5125acad4a7eL;
        long valueKey = key ^ 0x273ec41dce03L;
        int valueShort = (int) (valueKey >>> 48);
        int valueHigh = (int) (valueKey << 16 >>> 32);
        int valueLow = (int) (valueKey << 48 >>> 48);
        long pathKey = key ^ 0x714a21af3153L;
        int pathShort = (int) (pathKey >>> 48);
        int pathHigh = (int) (pathKey << 16 >>> 32);
        int pathLow = (int) (pathKey << 48 >>> 48);
        long descriptorKey = key ^ 0x4b2203d9c018L;
        long expectedKey = key ^ 0x32c77d3628b3L;
        int flag = ControlFlag.value();
        // With a non-zero flag every later check is skipped, so only HeaderSource entries are
        // accepted and all others are rejected.
        if (flag != 0) {
          return entry instanceof HeaderSource;
        }
        // A HeaderSource is accepted when its check returns false. Otherwise Abort is thrown,
        // which the outer catch lets reach the checker's caller.
        if (entry instanceof HeaderSource) {
          boolean checked = (Boolean) invoke(entry, ReflectionHelper.args(checkKey), ReflectionHelper.method(-1426043195843073521L, key));
          if (!checked) {
            return true;
          }
          throw new Abort();
        }
        if (entry instanceof BuildDate) {
          BuildDate buildDate = (BuildDate) entry;
          Boolean expectedTrue = Boolean.TRUE;
          // The lookup is applied first to a NameValue holding the descriptor's name. Any result
          // other than Boolean.TRUE, including null, throws UnsupportedOperation before the
          // entry's own check runs.
          Object lookup = invoke(buildDate, ReflectionHelper.args((short) lookupShort, lookupHigh, lookupLow), ReflectionHelper.method(-1427813051823455994L, key));
          Object model = ReflectionHelper.field(-1251352236203354406L, key).get(this);
          String name = (String) invoke(model, ReflectionHelper.args(nameKey), ReflectionHelper.method(-1384191795598016143L, key));
          Object matched = invoke(lookup, ReflectionHelper.args(new NameValue(name), matchKey), ReflectionHelper.method(-1427863406943068552L, key));
          if (!expectedTrue.equals(matched)) {
            throw new UnsupportedOperation(decrypt(-1028768430 + -(char) -16815, -1028768430 + -(char) -9385, (int) key));
          }
          boolean checked = (Boolean) invoke(entry, ReflectionHelper.args(checkKey), ReflectionHelper.method(-1426043195843073521L, key));
          // A BuildDate that passed the name match but reports false from its check is accepted
          // with no further lookups.
          if (!checked) {
            return true;
          }
          Boolean requestTrue = Boolean.TRUE;
          // The lookup is fetched again instead of reused, and now tested against a fresh
          // BuildRequest. TRUE aborts, and any other result ends in a BuildDateException that
          // carries the entry's date.
          lookup = invoke(buildDate, ReflectionHelper.args((short) lookupShort, lookupHigh, lookupLow), ReflectionHelper.method(-1427813051823455994L, key));
          Object requested = invoke(lookup, ReflectionHelper.args(new BuildRequest(), matchKey), ReflectionHelper.method(-1427863406943068552L, key));
          if (requestTrue.equals(requested)) {
            throw new Abort();
          }
          Date date = (Date) invoke(entry, ReflectionHelper.args(dateKey), ReflectionHelper.method(-1427656240922402040L, key));
          throw new BuildDateException((short) errorShort, date, errorHigh, errorLow);
        }
        // An entry that is neither HeaderSource, BuildDate nor AppInfoRecord is rejected without
        // being inspected.
        if (!(entry instanceof AppInfoRecord)) {
          return false;
        }
        AppInfoRecord link = (AppInfoRecord) entry;
        boolean valid = (Boolean) invoke(link, ReflectionHelper.args(validKey), ReflectionHelper.method(-1404019516475319401L, key));
        if (!valid) {
          return false;
        }
        String value = (String) invoke(link, ReflectionHelper.args((short) valueShort, valueHigh, valueLow), ReflectionHelper.method(-1202387119267206974L, key));
        PathValue pathValue = new PathValue(value);
        // The link's value is wrapped in a PathValue, and a path is derived from it. A null path
        // skips the comparison and goes straight to the exception below.
        String path = (String) invoke(pathValue, ReflectionHelper.args((short) pathShort, pathHigh, pathLow), ReflectionHelper.method(-1238235327167506215L, key));
        if (path != null) {
          Object descriptor = invoke(this, ReflectionHelper.args(descriptorKey), ReflectionHelper.method(-1251411136179168519L, key));
          Object name = invoke(descriptor, ReflectionHelper.args(nameKey), ReflectionHelper.method(-1384191795598016143L, key));
          // The expected path comes from a static call on the descriptor's name. The descriptor is
          // fetched through a reflective method on this, not read from the field directly.
          String expected = (String) invoke(null, ReflectionHelper.args(expectedKey, name), ReflectionHelper.method(-1191124994605790923L, key));
          // Only an exact match returns false. A mismatch or a null path falls through to
          // UnsupportedOperation.
          if (path.equals(expected)) {
            return false;
          }
        }
        throw new UnsupportedOperation(decrypt(-1028768430 + -(char) -16820, -1028768430 + -(char) -8254, (int) key));
      } catch (Throwable t) {
        // Everything thrown inside the lambda, including Abort, UnsupportedOperation and
        // BuildDateException, reaches the checker's caller unwrapped.
        throw sneakyThrow(t);
      }
    };
  }
  
  @Override
  @NotNull
  public ActionModel getDescriptor(final long key) {
    try {
      final ActionModel descriptor = (ActionModel) ReflectionHelper.field(3367011262430746306L, key).get(this);
      // Only a positive key triggers the null report, with code 2, the value fail uses for a null
      // result. For any other key the field is returned as it was read.
      if (key > 0L && descriptor == null) {
        invoke(null, ReflectionHelper.args(2), ReflectionHelper.method(3367439048008012887L, key));
      }
      return descriptor;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @Override
  @NotNull
  public Date getLastModified(final long key) {
    try {
      final Date date = (Date) ReflectionHelper.field(5544609459153361173L, key).get(this);
      // Works like getDescriptor but with code 3. lastModified can be null only when the
      // constructor ran with a non-zero flag.
      if (key > 0L && date == null) {
        invoke(null, ReflectionHelper.args(3), ReflectionHelper.method(5544689370788296222L, key));
      }
      return date;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @Override
  public PersistentStore getRecord(final long key) {
    try {
      // Returns the store created in the constructor, read reflectively. It is never replaced
      // after construction.
      return (PersistentStore) ReflectionHelper.field(3555640662858080366L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @Override
  public int getRevision(final long key) {
    try {
      // Returns the revision settled in the constructor, which can be 0.
      return ReflectionHelper.field(-1275239347989043842L, key).getInt(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  // Reports a null argument (codes 0 and 1) or a null result (codes 2 and 3).
  private static void fail(final int code) {
    // A fixed key is used, so the decoded slots do not depend on any caller.
    final long key = 93016398784100L;
    final int flag = ControlFlag.value();
    String format;
    // Codes 2 and 3 share one format, and every other code uses the argument format.
    switch (code) {
      case 2:
      case 3:
        format = decrypt(-292023960 - 7482, 292023960 + (char) -30541, (int) key);
        break;
      default:
        format = decrypt(-292023960 - 7483, 292023960 + (char) -32214, (int) key);
        break;
    }
    int size;
    // With a zero flag, a null-result code gets two format arguments and an argument code gets
    // three. With a non-zero flag the array length equals the code itself.
    if (flag != 0) {
      size = code;
    } else {
      switch (code) {
        case 2:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    final Object[] array = new Object[size];
    // The first format argument is filled only when the flag is zero. The decoded string it gets
    // depends on the code.
    if (flag == 0) {
      switch (code) {
        case 1:
          array[0] = decrypt(-292023960 - 7496, -292023960 - 27392, (int) key);
          break;
        case 2:
        case 3:
          array[0] = decrypt(-292023960 - 7495, 292023960 + 25870, (int) key);
          break;
        default:
          array[0] = decrypt(-292023960 - 7481, 292023960 + 6163, (int) key);
          break;
      }
    }
    // With a zero flag each case writes its own second argument and stops. With a non-zero flag
    // the cases fall through, so case 3's value is the one left in array[1].
    switch (code) {
      default:
        array[1] = decrypt(-292023960 - 7494, 292023960 + (char) -29782, (int) key);
        if (flag == 0) {
          break;
        }
      case 2:
        array[1] = decrypt(-292023960 - 7493, -292023960 + -(char) -29155, (int) key);
        if (flag == 0) {
          break;
        }
      case 3:
        array[1] = decrypt(-292023960 - 7492, 292023960 + 20442, (int) key);
        break;
    }
    // Only argument codes have a third slot, matching the three-element array sized above.
    switch (code) {
      case 2:
      case 3:
        break;
      default:
        array[2] = decrypt(-292023960 - 7491, -292023960 - 25599, (int) key);
        break;
    }
    RuntimeException ex;
    final String message = String.format(format, array);
    // Null results become IllegalStateException and null arguments become
    // IllegalArgumentException. The exception is always thrown, so fail never returns normally.
    switch (code) {
      case 2:
      case 3:
        ex = new IllegalStateException(message);
        break;
      default:
        ex = new IllegalArgumentException(message);
        break;
    }
    throw ex;
  }
  
  // Decodes and caches the string in the slot selected by the first and last arguments.
  private static String decrypt(final int index, final int seed, final int key) {
    // The XOR of index, key and a constant, masked to its low 16 bits, selects the slot. The same
    // slot must then index both strings and cache.
    final int slot = (index ^ key ^ 0xffff924c) & 0xffff;
    // Each slot is decoded at most once per cached value. Decoding is deterministic, so concurrent
    // first calls compute equal strings.
    if (SessionInfo.cache[slot] == null) {
      final char[] chars = SessionInfo.strings[slot].toCharArray();
      int base;
      // The low byte of the first encoded character selects a per-string base from a fixed table.
      switch (chars[0] & 0xff) {
        case 0: base = 133; break;
        case 1: base = 157; break;
        case 2: base = 147; break;
        case 3: base = 100; break;
        case 4: base = 170; break;
        case 5: base = 16; break;
        case 6: base = 247; break;
        case 7: base = 213; break;
        case 8: base = 19; break;
        case 9: base = 78; break;
        case 10: base = 9; break;
        case 11: base = 142; break;
        case 12: base = 22; break;
        case 13: base = 82; break;
        case 14: base = 244; break;
        case 15: base = 234; break;
        case 16: base = 121; break;
        case 17: base = 177; break;
        case 18: base = 246; break;
        case 19: base = 143; break;
        case 20: base = 46; break;
        case 21: base = 164; break;
        case 22: base = 31; break;
        case 23: base = 155; break;
        case 24: base = 94; break;
        case 25: base = 241; break;
        case 26: base = 123; break;
        case 27: base = 166; break;
        case 28: base = 238; break;
        case 29: base = 124; break;
        case 30: base = 219; break;
        case 31: base = 163; break;
        case 32: base = 225; break;
        case 33: base = 54; break;
        case 34: base = 145; break;
        case 35: base = 151; break;
        case 36: base = 162; break;
        case 37: base = 38; break;
        case 38: base = 1; break;
        case 39: base = 101; break;
        case 40: base = 73; break;
        case 41: base = 248; break;
        case 42: base = 91; break;
        case 43: base = 2; break;
        case 44: base = 207; break;
        case 45: base = 33; break;
        case 46: base = 23; break;
        case 47: base = 183; break;
        case 48: base = 235; break;
        case 49: base = 187; break;
        case 50: base = 174; break;
        case 51: base = 55; break;
        case 52: base = 34; break;
        case 53: base = 136; break;
        case 54: base = 57; break;
        case 55: base = 68; break;
        case 56: base = 72; break;
        case 57: base = 24; break;
        case 58: base = 176; break;
        case 59: base = 39; break;
        case 60: base = 229; break;
        case 61: base = 111; break;
        case 62: base = 110; break;
        case 63: base = 224; break;
        case 64: base = 141; break;
        case 65: base = 118; break;
        case 66: base = 65; break;
        case 67: base = 206; break;
        case 68: base = 158; break;
        case 69: base = 93; break;
        case 70: base = 53; break;
        case 71: base = 15; break;
        case 72: base = 62; break;
        case 73: base = 14; break;
        case 74: base = 36; break;
        case 75: base = 79; break;
        case 76: base = 80; break;
        case 77: base = 127; break;
        case 78: base = 186; break;
        case 79: base = 221; break;
        case 80: base = 59; break;
        case 81: base = 144; break;
        case 82: base = 58; break;
        case 83: base = 193; break;
        case 84: base = 165; break;
        case 85: base = 117; break;
        case 86: base = 156; break;
        case 87: base = 196; break;
        case 88: base = 134; break;
        case 89: base = 230; break;
        case 90: base = 217; break;
        case 91: base = 67; break;
        case 92: base = 182; break;
        case 93: base = 220; break;
        case 94: base = 35; break;
        case 95: base = 199; break;
        case 96: base = 63; break;
        case 97: base = 104; break;
        case 98: base = 237; break;
        case 99: base = 153; break;
        case 100: base = 115; break;
        case 101: base = 99; break;
        case 102: base = 29; break;
        case 103: base = 215; break;
        case 104: base = 6; break;
        case 105: base = 28; break;
        case 106: base = 251; break;
        case 107: base = 81; break;
        case 108: base = 97; break;
        case 109: base = 236; break;
        case 110: base = 125; break;
        case 111: base = 122; break;
        case 112: base = 223; break;
        case 113: base = 52; break;
        case 114: base = 212; break;
        case 115: base = 132; break;
        case 116: base = 191; break;
        case 117: base = 250; break;
        case 118: base = 61; break;
        case 119: base = 201; break;
        case 120: base = 43; break;
        case 121: base = 159; break;
        case 122: base = 245; break;
        case 123: base = 56; break;
        case 124: base = 71; break;
        case 125: base = 44; break;
        case 126: base = 42; break;
        case 127: base = 86; break;
        case 128: base = 95; break;
        case 129: base = 240; break;
        case 130: base = 21; break;
        case 131: base = 37; break;
        case 132: base = 131; break;
        case 133: base = 69; break;
        case 134: base = 129; break;
        case 135: base = 66; break;
        case 136: base = 89; break;
        case 137: base = 239; break;
        case 138: base = 194; break;
        case 139: base = 98; break;
        case 140: base = 106; break;
        case 141: base = 146; break;
        case 142: base = 188; break;
        case 143: base = 168; break;
        case 144: base = 226; break;
        case 145: base = 96; break;
        case 146: base = 107; break;
        case 147: base = 26; break;
        case 148: base = 74; break;
        case 149: base = 135; break;
        case 150: base = 249; break;
        case 151: base = 231; break;
        case 152: base = 4; break;
        case 153: base = 17; break;
        case 154: base = 130; break;
        case 155: base = 181; break;
        case 156: base = 232; break;
        case 157: base = 152; break;
        case 158: base = 8; break;
        case 159: base = 171; break;
        case 160: base = 11; break;
        case 161: base = 210; break;
        case 162: base = 169; break;
        case 163: base = 49; break;
        case 164: base = 175; break;
        case 165: base = 173; break;
        case 166: base = 45; break;
        case 167: base = 102; break;
        case 168: base = 114; break;
        case 169: base = 150; break;
        case 170: base = 137; break;
        case 171: base = 149; break;
        case 172: base = 13; break;
        case 173: base = 92; break;
        case 174: base = 47; break;
        case 175: base = 204; break;
        case 176: base = 208; break;
        case 177: base = 180; break;
        case 178: base = 88; break;
        case 179: base = 172; break;
        case 180: base = 138; break;
        case 181: base = 198; break;
        case 182: base = 75; break;
        case 183: base = 119; break;
        case 184: base = 243; break;
        case 185: base = 209; break;
        case 186: base = 7; break;
        case 187: base = 192; break;
        case 188: base = 211; break;
        case 189: base = 178; break;
        case 190: base = 27; break;
        case 191: base = 10; break;
        case 192: base = 167; break;
        case 193: base = 83; break;
        case 194: base = 233; break;
        case 195: base = 189; break;
        case 196: base = 218; break;
        case 197: base = 70; break;
        case 198: base = 205; break;
        case 199: base = 148; break;
        case 200: base = 0; break;
        case 201: base = 108; break;
        case 202: base = 222; break;
        case 203: base = 109; break;
        case 204: base = 51; break;
        case 205: base = 87; break;
        case 206: base = 116; break;
        case 207: base = 242; break;
        case 208: base = 179; break;
        case 209: base = 103; break;
        case 210: base = 252; break;
        case 211: base = 105; break;
        case 212: base = 195; break;
        case 213: base = 12; break;
        case 214: base = 253; break;
        case 215: base = 203; break;
        case 216: base = 112; break;
        case 217: base = 214; break;
        case 218: base = 20; break;
        case 219: base = 77; break;
        case 220: base = 32; break;
        case 221: base = 200; break;
        case 222: base = 202; break;
        case 223: base = 90; break;
        case 224: base = 113; break;
        case 225: base = 255; break;
        case 226: base = 40; break;
        case 227: base = 30; break;
        case 228: base = 84; break;
        case 229: base = 216; break;
        case 230: base = 185; break;
        case 231: base = 160; break;
        case 232: base = 128; break;
        case 233: base = 161; break;
        case 234: base = 139; break;
        case 235: base = 76; break;
        case 236: base = 228; break;
        case 237: base = 50; break;
        case 238: base = 60; break;
        case 239: base = 126; break;
        case 240: base = 3; break;
        case 241: base = 41; break;
        case 242: base = 254; break;
        case 243: base = 5; break;
        case 244: base = 85; break;
        case 245: base = 120; break;
        case 246: base = 227; break;
        case 247: base = 18; break;
        case 248: base = 48; break;
        case 249: base = 190; break;
        case 250: base = 154; break;
        case 251: base = 64; break;
        case 252: base = 140; break;
        case 253: base = 197; break;
        case 254: base = 184; break;
        default: base = 25; break;
      }
      final int mixed = seed ^ key;
      // Subtracting the base can go negative, so 256 is added back to keep the key in 0 to 255.
      // For example, a low byte of 10 with base 20 gives -10, which becomes 246.
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes from the second byte of seed XOR key and is wrapped the same
      // way as the even key.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character is XORed, its key
      // is rotated right by three bits within a byte and mixed with the decoded character. Each
      // output character therefore depends on all earlier ones of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is interned and stored, so later calls for the same slot return the cached
      // instance without decoding again.
      SessionInfo.cache[slot] = new String(chars).intern();
    }
    return SessionInfo.cache[slot];
  }
  
  // Calls the method and rethrows the exception it threw instead of the reflective wrapper.
  private static Object invoke(final Object target, final Object[] arguments, final Method method) throws Throwable {
    // Exceptions other than InvocationTargetException, such as IllegalAccessException or
    // IllegalArgumentException, pass through unchanged.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }
  
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  // Decodes the packed string table: chunks of the first blob use key 110, those of the second use key 88.
  static {
    // The table has 14 slots. Across both blobs the chunks must add up to no more than that, or
    // the counter runs past the array.
    final String[] decoded = new String[14];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\b';
    // Offset starts one before the chunk, and the increment skips the length character that
    // precedes every chunk after the first. The first chunk's length is given directly as 8.
    int offset = -1;
    int key = 110;
    boolean lastBlob = false;
    while (true) {
      offset++;
      final char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The seven-entry mask cycles with the position inside the chunk and is combined with the
        // blob key before each XOR.
        switch (index % 7) {
          case 0: mask = 32; break;
          case 1: mask = 71; break;
          case 2: mask = 111; break;
          case 3: mask = 21; break;
          case 4: mask = 42; break;
          case 5: mask = 53; break;
          default: mask = 35; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // A chunk that ends inside the blob is followed by the next chunk's length character.
      // Reaching the end of the first blob switches to the second blob, with initial length 21,
      // and the second blob ends the loop.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      key = 88;
      lastBlob = true;
    }
    strings = decoded;
    // The cache starts empty, so decrypt decodes each slot the first time it is asked for it.
    cache = new String[14];
  }
}
