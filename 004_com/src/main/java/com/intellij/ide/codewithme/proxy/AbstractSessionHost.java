/*
 * Implements the InviteModel operations (value formatting, node labels, date labels, names, action
 * descriptions) by resolving each working step at run time through ReflectionHelper and invoking
 * it via call, with a numeric id and the long key the caller passes. Each public method derives
 * secondary keys from its key by XOR and splits some of them into a short and two ints, which are
 * then passed to the helper methods on this class. User-visible text comes from a 32-slot string
 * table that the static initializer fills and decode turns into plain strings, cached on first
 * use. Errors raised by an invoked method reach the caller unchanged through call and sneakyThrow.
 */
package com.intellij.ide.codewithme.proxy;

import com.intellij.account.node.AccountNode;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.proxy.BooleanFactory;
import com.intellij.ide.proxy.BuildRequest;
import com.intellij.ide.proxy.ModelBuilder;
import com.intellij.ide.codewithme.model.ModelData;
import com.intellij.ide.proxy.ModelField;
import com.intellij.ide.proxy.ModelKey;
import com.intellij.ide.proxy.ModelSource;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AbstractSessionHost implements InviteModel {
    /**
     * Descriptor supplied at construction; the constructor rejects null before this is assigned.
     */
    @NotNull
    private final Descriptor model;
    /**
     * Masked strings unpacked by the static initializer, one per slot; decode reads them by the
     * same index it uses for decodedStrings.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: a slot stays null until decode first computes it,
     * after which the cached value is returned for that index.
     */
    private static final String[] decodedStrings;

    // Start offset of the string decoder, indexed by the first char of an encoded string
    private static final int[] DECODE_OFFSETS = {
            24, 12, 174, 61, 29, 125, 87, 17, 112, 186,
            79, 160, 210, 133, 46, 47, 241, 40, 26, 251,
            70, 182, 206, 64, 109, 7, 202, 218, 193, 3,
            240, 52, 242, 190, 32, 221, 5, 22, 4, 45,
            200, 220, 49, 157, 129, 134, 201, 145, 192, 167,
            136, 213, 179, 108, 180, 39, 37, 59, 14, 161,
            48, 209, 146, 11, 86, 62, 58, 247, 18, 16,
            96, 9, 6, 222, 188, 124, 10, 147, 53, 28,
            42, 20, 216, 106, 254, 73, 231, 131, 0, 172,
            207, 114, 135, 41, 178, 97, 130, 101, 205, 177,
            225, 56, 228, 141, 168, 212, 71, 57, 81, 237,
            35, 51, 215, 31, 229, 150, 68, 105, 176, 98,
            139, 13, 72, 198, 82, 162, 227, 55, 102, 171,
            83, 1, 152, 243, 149, 153, 75, 43, 138, 217,
            107, 204, 199, 163, 236, 143, 219, 104, 208, 173,
            63, 38, 154, 226, 21, 223, 77, 194, 234, 2,
            175, 156, 117, 187, 123, 253, 76, 224, 67, 191,
            80, 142, 232, 111, 140, 214, 36, 34, 92, 119,
            255, 211, 33, 65, 91, 246, 249, 184, 95, 66,
            94, 44, 132, 165, 54, 93, 8, 121, 233, 248,
            113, 238, 203, 155, 69, 164, 148, 25, 100, 166,
            88, 103, 30, 197, 78, 23, 230, 74, 252, 181,
            195, 245, 122, 19, 144, 189, 151, 27, 127, 90,
            158, 15, 89, 50, 128, 99, 196, 250, 60, 120,
            170, 169, 137, 85, 84, 244, 185, 116, 183, 159,
            110, 235, 126, 118, 239, 115
    };

    static {
        // Two packed blobs of length-prefixed chunks; each chunk is xor-masked with its blob's key
        int[] mask = {82, 53, 4, 103, 86, 12, 96};
        // Room for 32 chunks across both blobs; count is the next free slot, so the two blobs
        // together must not yield more than 32 chunks.
        String[] strings = new String[32];
        int count = 0;
        String blob = "";
        int length = blob.length();
        // Length of the first chunk of the first blob; every later chunk's length is read from the
        // char just before that chunk.
        int chunkLength = '\u0018';
        int key = 91;
        boolean lastBlob = false;
        int pos = -1;
        // pos always points at the length char of the next chunk (or -1 at a blob's start), so the
        // increment below steps past it onto the chunk's first char.
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                // Each char is unmasked with the blob key XOR a 7-entry mask cycled by position
                // within the chunk, so chars 0 and 7 share mask[0], chars 1 and 8 share mask[1],
                // and so on.
                chars[k] ^= key ^ mask[k % 7];
            }
            // Interning lets equal strings from the table share one instance.
            strings[count++] = new String(chars).intern();
            // After the chunk, pos lands on the next length char; while it is still inside the
            // blob, that char becomes the next chunk length and the loop reads on.
            if ((pos += chunkLength) < length) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // The first blob's end switches to the second blob; the second blob's end ends the
            // loop.
            if (lastBlob) {
                break;
            }
            // The second blob restarts with its own first chunk length and key, and pos is reset
            // so the next increment lands on index 0.
            blob = "";
            length = blob.length();
            chunkLength = '\f';
            key = 7;
            lastBlob = true;
            pos = -1;
        }
        encodedStrings = strings;
        // Same size as encodedStrings so decode can address both arrays with one index.
        decodedStrings = new String[32];
    }

    /**
     * Creates the host around a non-null descriptor; the long parameter is not read here.
     */
    public AbstractSessionHost(@NotNull long j, @NotNull Descriptor descriptor) {
        // fail(0) always throws, and code 0 is not 2 or 8, so a null descriptor ends in
        // IllegalArgumentException and the field is never set.
        if (descriptor == null) {
            fail(0);
        }
        this.model = descriptor;
    }

    @Override
    @NlsSafe
    @NotNull
    public String formatValue(@NotNull long j, @NotNull ActionModel actionModel) {
        try {
            Object result = actionModel;
            // The non-negative key path does the real work; a negative key skips it and casts the
            // action model itself to the result.
            if (j >= 0) {
                if (actionModel == null) {
                    call(null, ReflectionHelper.args(1), -3252188429983969459L, j);
                }
                // Reads a field of this instance, chosen by id and key, and uses its value as the
                // receiver of the formatting call.
                Object target = ReflectionHelper.field(-3255146184332351241L, j).get(this);
                result = call(target, ReflectionHelper.args(actionModel), -3175508377967268106L, j);
            }
            String str = (String) result;
            // With a positive key a null result is reported with code 2, the same code fail turns
            // into IllegalStateException rather than IllegalArgumentException.
            if (j > 0 && str == null) {
                call(null, ReflectionHelper.args(2), -3252188429983969459L, j);
            }
            return str;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @Nullable
    public String resolveLabel(@NotNull AccountNode node, long j) {
        try {
            // Each XOR gives a different derived key for a later step; j3 is split into a 16-bit
            // high part, a 32-bit middle and a 16-bit low part, e.g. 0x0001_00000002_0003 gives 1,
            // 2 and 3.
            long j2 = j ^ 0x39c448a962fcL;
            long j3 = j ^ 0x2feeff832beaL;
            int i = (int) (j3 >>> 48);
            int i2 = (int) (j3 << 16 >>> 32);
            int i3 = (int) (j3 << 48 >>> 48);
            long j4 = j ^ 0x82bc8f59935L;
            long j5 = j ^ 0x2e60cf1a3661L;
            String[] table = StringTable.get();
            if (node == null) {
                call(null, ReflectionHelper.args(3), 8720868197350319254L, j);
            }
            // First check uses a method on this taking the node and a derived key (the same shape
            // as isVisible); its Boolean result is kept as 1 or 0.
            int visible = (Boolean) call(this, ReflectionHelper.args(node, j2), 8721161041566652289L, j) ? 1 : 0;
            // Only when the first check fails, the key is positive and the table is present does a
            // second check run with the split key and the node, the shape isAllowed takes.
            if (j > 0 && table != null && visible == 0) {
                visible = (Boolean) call(this, ReflectionHelper.args((short) i, i2, i3, node), 8721083539087897013L, j) ? 1 : 0;
            }
            if (table != null) {
                if (visible != 0) {
                    // A passing check returns a message built from a decoded table string,
                    // formatted with no arguments through a reflectively resolved static method.
                    return (String) call(null, ReflectionHelper.args(decode(-748409700 + -(char) -2575, -748409700 + -(char) -8502, (int) j), j4, new Object[0]), 8879115450851647654L, j);
                }
                // Third chance, with a derived key and the node, matching isKnownKind's
                // parameters.
                visible = (Boolean) call(this, ReflectionHelper.args(j5, node), 8721313228839891538L, j) ? 1 : 0;
            }
            int stringId = visible;
            // For a non-negative key a failed check gives null, while a passing one selects a
            // different table string than the earlier return; a negative key uses the check result
            // itself as the decode argument.
            if (j >= 0) {
                if (visible == 0) {
                    return null;
                }
                stringId = -748409700 + -(char) -2574;
            }
            return (String) call(null, ReflectionHelper.args(decode(stringId, -748540770 - -(char) -2476, (int) j), j4, new Object[0]), 8879115450851647654L, j);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks the node itself, through a method resolved by id, whether it passes, handing over a key
     * derived from j; a null node with the table present is reported with code 4 first.
     */
    protected boolean isVisible(@NotNull AccountNode node, long j) {
        try {
            long j2 = j ^ 0x5b3c67150b1cL;
            String[] table = StringTable.get();
            if (table != null && node == null) {
                call(null, ReflectionHelper.args(4), 2016071872947963498L, j);
            }
            return (Boolean) call(node, ReflectionHelper.args(j2), 1921822134635748382L, j);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected boolean isAllowed(@NotNull short s, int i, int i2, @NotNull AccountNode node) {
        try {
            // Packs the three parts back into one 64-bit key: s in bits 48-63, i in bits 16-47,
            // the low 16 bits of i2 in bits 0-15, the exact inverse of the split done by the
            // callers.
            long j = (long) s << 48 | (long) i << 32 >>> 16 | (long) i2 << 48 >>> 48;
            long j2 = j ^ 0x6695716de39fL;
            int i3 = (int) (j2 >>> 48);
            int i4 = (int) (j2 << 16 >>> 32);
            int i5 = (int) (j2 << 48 >>> 48);
            String[] table = StringTable.get();
            if (table != null && node == null) {
                call(null, ReflectionHelper.args(5), 5975309708189372284L, j);
            }
            // The packed key is re-split after an XOR so the node's method gets its own
            // short/int/int triple.
            return (Boolean) call(node, ReflectionHelper.args((short) i3, i4, i5), 6031008747574622451L, j);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * True only when the node is a BuildRequest whose model data reports TRUE for the lookup made
     * with a BooleanFactory and a derived key.
     */
    protected boolean isKnownKind(@NotNull long j, @NotNull AccountNode node) {
        try {
            long j2 = j ^ 0x6af42d0f5befL;
            int i = (int) (j2 >>> 48);
            int i2 = (int) (j2 << 16 >>> 32);
            int i3 = (int) (j2 << 48 >>> 48);
            long j3 = j ^ 0x4f6693ff75e0L;
            String[] table = StringTable.get();
            if (table != null && node == null) {
                call(null, ReflectionHelper.args(6), 5721701329421406967L, j);
            }
            // With the table present any node other than a BuildRequest answers false without a
            // lookup.
            if (table != null && !(node instanceof BuildRequest)) {
                return false;
            }
            BuildRequest buildRequest = (BuildRequest) node;
            Object data = call(buildRequest, ReflectionHelper.args((short) i, i2, i3), 5575575790337007689L, j);
            // Boolean.TRUE.equals treats a null or non-Boolean result as false instead of failing
            // on an unboxing cast.
            return Boolean.TRUE.equals(call(data, ReflectionHelper.args(new BooleanFactory(), j3), 5575521174576348983L, j));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a display string for the node and pours it into a decoded format string; the node's
     * own text comes from one of three branches chosen by key sign and node type.
     */
    @Override
    @NlsSafe
    @NotNull
    public String describe(@NotNull AccountNode node, long j) {
        try {
            long j2 = j ^ 0x2220b808d016L;
            int i = (int) (j2 >>> 48);
            int i2 = (int) (j2 << 16 >>> 32);
            int i3 = (int) (j2 << 48 >>> 48);
            long j3 = j ^ 0x7b206f8fe19L;
            long j4 = j ^ 0x71fd04d2b974L;
            long j5 = j ^ 0x6e9f92e824adL;
            String[] table = StringTable.get();
            if (table != null && node == null) {
                call(null, ReflectionHelper.args(7), -4278743040831743730L, j);
            }
            String str;
            // A negative key passes the table array itself as the argument list and returns the
            // decoded format unformatted below.
            if (j < 0) {
                str = (String) call(node, table, -4135944494374455810L, j);
            } else if (table != null && node instanceof BuildRequest) {
                BuildRequest buildRequest = (BuildRequest) node;
                ModelData data = (ModelData) call(buildRequest, ReflectionHelper.args((short) i, i2, i3), -4136234716820296784L, j);
                // String.valueOf turns a null result into the text "null", so a missing suffix is
                // not empty here and still gets the separator.
                String suffix = String.valueOf(call(data, ReflectionHelper.args(new ModelBuilder(), j3), -4136149286548327218L, j));
                String name = String.valueOf(call(data, ReflectionHelper.args(new ModelKey(), j3), -4136149286548327218L, j));
                // The name is joined to the suffix with a decoded separator only when the suffix
                // is non-empty; e.g. name "a" and suffix "" give just "a".
                str = name + (StringUtil.isEmpty(suffix) ? "" : decode(-1988200830 - -5295, 1988200830 - 19714, (int) j) + suffix);
            } else {
                str = (String) call(node, ReflectionHelper.args(j4), -4135944494374455810L, j);
            }
            // Format string for the final text; the node text is only substituted into it when the
            // key is non-negative and the table is present.
            String text = decode(-1988200830 - -5294, 1988200830 - 2758, (int) j);
            if (j < 0) {
                return text;
            }
            if (table == null) {
                call(null, ReflectionHelper.args(1), -4278743040831743730L, j);
                return text;
            }
            // Formats the decoded string with the node text as its single argument; a null outcome
            // is reported with code 8, which fail maps to IllegalStateException.
            text = (String) call(null, ReflectionHelper.args(text, j5, new Object[]{str}), -4134143099667718850L, j);
            if (text == null) {
                call(null, ReflectionHelper.args(8), -4278743040831743730L, j);
            }
            return text;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Picks one of two decoded messages depending on how the current time compares with the second
     * of two dates read from the node.
     */
    @Override
    @NlsSafe
    @Nullable
    public String resolveDateLabel(@NotNull AccountNode node, long j) {
        try {
            long j2 = j ^ 0x60d68b4bf084L;
            long j3 = j ^ 0x7e59257c33f8L;
            long j4 = j ^ 0x58425fcf69b7L;
            String[] table = StringTable.get();
            if (node == null) {
                call(null, ReflectionHelper.args(9), -8537436201531223020L, j);
            }
            // The two dates come from methods on this taking a derived key and the node, the same
            // parameters parseDate and readTimestamp accept.
            Date firstDate = (Date) call(this, ReflectionHelper.args(j2, node), -8537369416743998561L, j);
            Date secondDate = (Date) call(this, ReflectionHelper.args(j3, node), -8537312497288059053L, j);
            Date date = firstDate;
            Object[] compareArgs = table;
            // With a positive key and the table present, a missing date on either side gives null,
            // and the comparison target becomes the current time.
            if (j > 0) {
                if (table != null) {
                    if (firstDate == null || secondDate == null) {
                        return null;
                    }
                    date = new Date();
                }
                compareArgs = ReflectionHelper.args(secondDate);
            }
            // Invokes a comparison on the chosen date with the second date as argument; a true
            // result selects one table string, false another.
            int stringId = (Boolean) call(date, compareArgs, -8393925568233819875L, j) ? 1 : 0;
            if (j > 0) {
                if (stringId != 0) {
                    return (String) call(null, ReflectionHelper.args(decode(1146731430 + 2695, 1146731430 + 5359, (int) j), j4, new Object[]{}), -8378203712701919196L, j);
                }
                stringId = 1146731430 + 2694;
            }
            return (String) call(null, ReflectionHelper.args(decode(stringId, 1146731430 + 71, (int) j), j4, new Object[]{}), -8378203712701919196L, j);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks the node for a Date through a method resolved by id, passing a derived key; may return
     * null.
     */
    @Nullable
    protected Date parseDate(@NotNull long j, @NotNull AccountNode node) {
        try {
            long j2 = j ^ 0x17e58810ec9aL;
            String[] table = StringTable.get();
            if (table != null && node == null) {
                call(null, ReflectionHelper.args(10), 8719127021438903440L, j);
            }
            return (Date) call(node, ReflectionHelper.args(j2), 8865304897352102944L, j);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads a timestamp stored in a BuildRequest's model data under a key the request itself
     * provides.
     */
    @Nullable
    protected Date readTimestamp(@NotNull long j, @NotNull AccountNode node) {
        try {
            long j2 = j ^ 0x6aa45053aef4L;
            int i = (int) (j2 >>> 48);
            int i2 = (int) (j2 << 16 >>> 32);
            int i3 = (int) (j2 << 48 >>> 48);
            long j3 = j ^ 0x570c1b7192bL;
            long j4 = j ^ 0x6415738267afL;
            long j5 = j ^ 0x4f36eea380fbL;
            String[] table = StringTable.get();
            if (node == null) {
                call(null, ReflectionHelper.args(11), -5008968864737269780L, j);
            }
            // With the table present, nodes that are not a BuildRequest yield null without any
            // lookup.
            if (table != null && !(node instanceof BuildRequest)) {
                return null;
            }
            BuildRequest buildRequest = (BuildRequest) node;
            // Model data is fetched with the split key, then the request supplies the string key
            // used to build the ModelField.
            ModelData data = (ModelData) call(buildRequest, ReflectionHelper.args((short) i, i2, i3), -5153405551285971630L, j);
            String key = (String) call(buildRequest, ReflectionHelper.args(j3), -5153368335739871306L, j);
            // The ModelField pairs a derived key with the request's key, and the data object
            // returns the matching Date or null.
            return (Date) call(data, ReflectionHelper.args(new ModelField(j4, key), j5), -5153460856623314388L, j);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String lookupName(@NotNull short s, int i, int i2, @NotNull AccountNode node) {
        try {
            // Reassembles the 64-bit key from its three parts, as in isAllowed, before deriving
            // the key for the node's name lookup.
            long j = (long) s << 48 | (long) i << 32 >>> 16 | (long) i2 << 48 >>> 48;
            long j2 = j ^ 0x2ee67e489f6fL;
            String[] table = StringTable.get();
            if (table != null && node == null) {
                call(null, ReflectionHelper.args(12), -3911753721248377818L, j);
            }
            return (String) call(node, ReflectionHelper.args(j2), -3768675785025234207L, j);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Formats a label read from a BuildRequest's model data into a decoded format string, or
     * returns null when no label exists.
     */
    @Override
    @NlsSafe
    @Nullable
    public String lookupLabel(@NotNull short s, int i, int i2, @NotNull AccountNode node) {
        try {
            long j = (long) s << 48 | (long) i << 32 >>> 16 | (long) i2 << 48 >>> 48;
            long j2 = j ^ 0x37702afaa56eL;
            int i3 = (int) (j2 >>> 48);
            int i4 = (int) (j2 << 16 >>> 32);
            int i5 = (int) (j2 << 48 >>> 48);
            long j3 = j ^ 0x12e2940a8b61L;
            long j4 = j ^ 0x7bcf001a51d5L;
            String[] table = StringTable.get();
            if (table != null && node == null) {
                call(null, ReflectionHelper.args(13), -5627585768374473610L, j);
            }
            String label = null;
            // Without the table the node is cast to BuildRequest unconditionally; with it, other
            // node types skip the lookup and keep a null label.
            if (table == null || node instanceof BuildRequest) {
                BuildRequest buildRequest = (BuildRequest) node;
                ModelData data = (ModelData) call(buildRequest, ReflectionHelper.args((short) i3, i4, i5), -5485048857538863416L, j);
                Object value = call(data, ReflectionHelper.args(new ModelSource(), j3), -5484989124056235594L, j);
                // A null value with the table present gives a null label; otherwise the value's
                // toString becomes the label.
                label = table != null && value == null ? null : value.toString();
                if (i > 0 && table == null) {
                    label = null;
                }
            }
            String format = label;
            Object[] formatArgs = table;
            // A non-negative s wraps the label as the only format argument; with the table present
            // a missing label returns null before any formatting.
            if (s >= 0) {
                formatArgs = new Object[]{label};
                if (table != null) {
                    if (label == null) {
                        return null;
                    }
                    // Replaces the raw label as format with a decoded format string, so the label
                    // is inserted into fixed text rather than used as the pattern.
                    format = decode(462283890 - (char) -6619, -462152820 + -(char) -21544, (int) j);
                }
            }
            return (String) call(null, ReflectionHelper.args(format, j4, formatArgs), -5487487086034540474L, j);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a formatted description of the action when an access check on the node passes, and
     * null when it fails.
     */
    @Override
    @Nullable
    public String describeAction(@NotNull AccountNode node, @NotNull ActionModel actionModel, long j) {
        try {
            long j2 = j ^ 0x46c7b7124a15L;
            int i = (int) (j2 >>> 48);
            int i2 = (int) (j2 << 16 >>> 32);
            int i3 = (int) (j2 << 48 >>> 48);
            long j3 = j ^ 0x6f00efed5322L;
            long j4 = j ^ 0x2472f6fbf3afL;
            long j5 = j ^ 0x428cc0ec7c0aL;
            int i4 = (int) (j5 >>> 48);
            int i5 = (int) (j5 << 16 >>> 32);
            int i6 = (int) (j5 << 48 >>> 48);
            long j6 = j ^ 0x61028064f8caL;
            if (node == null) {
                call(null, ReflectionHelper.args(14), 1799705108632585577L, j);
            }
            Object enabled = actionModel;
            // For a non-negative key a null action model is reported with code 15, then the check
            // result replaces the action model as the flag read below.
            if (j >= 0) {
                if (actionModel == null) {
                    call(null, ReflectionHelper.args(15), 1799705108632585577L, j);
                }
                enabled = call(this, ReflectionHelper.args((short) i, i2, i3, node), 1799445803048521802L, j);
            }
            // The flag must be a Boolean here; false returns null without touching the formatter.
            if ((Boolean) enabled) {
                // Obtains a service statically, then a formatter from it, each by a derived key;
                // the formatter turns the action model into text using the split j5 parts and a
                // false flag.
                Object service = call(null, ReflectionHelper.args(j3), 1942977983419488291L, j);
                Object formatter = call(service, ReflectionHelper.args(j4), 1942518176021995944L, j);
                String text = (String) call(formatter, ReflectionHelper.args((short) i4, i5, actionModel, false, i6), 1942588236254306087L, j);
                return (String) call(null, ReflectionHelper.args(decode(-1678613490 - 3259, 1678613490 - 6742, (int) j), j6, new Object[]{text}), 1929683984738976089L, j);
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds an error message from decoded strings chosen by the code i and always throws:
     * IllegalStateException for codes 2 and 8, IllegalArgumentException for every other code.
     */
    private static void fail(int i) {
        long j = 123176109448478L;
        String[] table = StringTable.get();
        String format;
        // Codes 2 and 8 share one format string with two arguments; every other code uses a
        // three-argument format.
        switch (i) {
            case 2:
            case 8:
                format = decode(742380480 - 484, 742380480 - 2397, (int) j);
                break;
            default:
                format = decode(742380480 - 483, -742380480 - -21402, (int) j);
                break;
        }
        int size = i;
        // With the table present the argument array has exactly the slots the chosen format needs:
        // 2 for codes 2 and 8, 3 otherwise.
        if (table != null) {
            size = i == 2 || i == 8 ? 2 : 3;
        }
        Object[] objArr = new Object[size];
        if (table != null) {
            // Slot 0 depends on the code group, so several codes share the same first argument.
            switch (i) {
                case 1:
                    objArr[0] = decode(742380480 - 482, -742380480 - 9421, (int) j);
                    break;
                case 2:
                case 8:
                    objArr[0] = decode(742380480 - 487, 742380480 - 3752, (int) j);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 14:
                    objArr[0] = decode(742380480 - 488, -742380480 - -9287, (int) j);
                    break;
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    objArr[0] = decode(742380480 - 485, -742380480 - 8853, (int) j);
                    break;
                case 15:
                    objArr[0] = decode(742380480 - 486, -742380480 - -19418, (int) j);
                    break;
                default:
                    objArr[0] = decode(742380480 - 481, 742380480 - 13418, (int) j);
                    break;
            }
        }
        // Without the string table each case falls through to the following ones
        switch (i) {
            default:
                objArr[1] = decode(742380480 - 507, 742380480 - 7310, (int) j);
                if (table != null) {
                    break;
                }
            case 2:
                objArr[1] = decode(742380480 - 508, -742380480 - -11764, (int) j);
                if (table != null) {
                    break;
                }
            case 8:
                objArr[1] = decode(742380480 - 505, 742380480 - 17196, (int) j);
        }
        switch (i) {
            default:
                objArr[2] = decode(742380480 - 506, 742380480 - 12594, (int) j);
                if (table != null) {
                    break;
                }
            case 1:
                objArr[2] = decode(742380480 - 511, 742380480 - 18043, (int) j);
                if (table != null) {
                    break;
                }
            case 2:
            case 8:
                if (table != null) {
                    break;
                }
            case 3:
                objArr[2] = decode(742380480 - 512, -742380480 - 1560, (int) j);
                if (table != null) {
                    break;
                }
            case 4:
                objArr[2] = decode(742380480 - 509, -742380480 - 8249, (int) j);
                if (table != null) {
                    break;
                }
            case 5:
                objArr[2] = decode(742380480 - 510, 742380480 - 15496, (int) j);
                if (table != null) {
                    break;
                }
            case 6:
                objArr[2] = decode(742380480 - 499, 742380480 - 8981, (int) j);
                if (table != null) {
                    break;
                }
            case 7:
                objArr[2] = decode(742380480 - 500, 742380480 - 12702, (int) j);
                if (table != null) {
                    break;
                }
            case 9:
                objArr[2] = decode(742380480 - 497, 742380480 + 1086, (int) j);
                if (table != null) {
                    break;
                }
            case 10:
                objArr[2] = decode(742380480 - 498, 742380480 + 9903, (int) j);
                if (table != null) {
                    break;
                }
            case 11:
                objArr[2] = decode(742380480 - 503, -742380480 - -15401, (int) j);
                if (table != null) {
                    break;
                }
            case 12:
                objArr[2] = decode(742380480 - 504, 742380480 + 687, (int) j);
                if (table != null) {
                    break;
                }
            case 13:
                objArr[2] = decode(742380480 - 501, 742380480 - 17848, (int) j);
                if (table != null) {
                    break;
                }
            case 14:
            case 15:
                objArr[2] = decode(742380480 - 502, -742380480 - -7000, (int) j);
        }
        String message = String.format(format, objArr);
        // Only codes 2 and 8 leave by this throw; all others reach the IllegalArgumentException
        // below.
        switch (i) {
            case 2:
            case 8:
                throw new IllegalStateException(message);
        }
        throw new IllegalArgumentException(message);
    }

    // Invokes a reflectively resolved method and rethrows whatever the target threw
    private static Object call(Object target, Object[] args, long id, long key) throws Throwable {
        // Looks up the Method for this id and key, then invokes it on target, which is null for
        // static methods.
        Method method = ReflectionHelper.method(id, key);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the exception the invoked method
            // threw, not InvocationTargetException.
            throw e.getTargetException();
        }
    }

    // Decodes and caches the string selected by the first and third argument
    private static String decode(int i, int i2, int i3) {
        // Slot index comes from the first and third arguments only; the result must fall within
        // the 32 table slots.
        int index = (i ^ i3 ^ 0x4ccb) & 0xffff;
        // Decoding happens once per slot, so the second argument only affects the first call for a
        // given index; later calls return the cached string.
        if (decodedStrings[index] == null) {
            char[] charArray = encodedStrings[index].toCharArray();
            // The low byte of the first encoded char selects a start offset from the 256-entry
            // table.
            int offset = DECODE_OFFSETS[charArray[0] & 0xff];
            // Two 8-bit running keys are seeded from the low and second bytes of the mask minus
            // the offset, wrapped into 0..255; e.g. a low byte of 10 with offset 24 gives 10 - 24
            // + 256 = 242.
            int mask = i2 ^ i3;
            int i7 = (mask & 0xff) - offset;
            if (i7 < 0) {
                i7 += 256;
            }
            int i8 = ((mask & 0xffff) >>> 8) - offset;
            if (i8 < 0) {
                i8 += 256;
            }
            // Even positions use the first running key and odd positions the second, so the two
            // streams advance independently.
            for (int i9 = 0; i9 < charArray.length; i9++) {
                if (i9 % 2 == 0) {
                    charArray[i9] = (char) (charArray[i9] ^ i7);
                    // The key rotates right by 3 within a byte and mixes in the just-decoded char;
                    // e.g. 0x81 rotates to 0x30 before the XOR, then the & 0xff keeps it in one
                    // byte.
                    i7 = ((i7 >>> 3 | i7 << 5) ^ charArray[i9]) & 0xff;
                } else {
                    charArray[i9] = (char) (charArray[i9] ^ i8);
                    i8 = ((i8 >>> 3 | i8 << 5) ^ charArray[i9]) & 0xff;
                }
            }
            // The decoded string is interned and stored so later calls return the same instance.
            decodedStrings[index] = new String(charArray).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping, since the cast to T is unchecked
     * at run time; the RuntimeException return type lets callers write throw sneakyThrow(t) so the
     * compiler sees every path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
