/*
 * Builds an immutable record of four strings and an item list from a DOM NodeList, matching each
 * child element's tag case-insensitively against names that ensureDecrypted produces from a key.
 * parse packs cert_key, tosn and licenseType into one 64-bit key with buildKey, derives two more
 * keys by XOR and walks the nodes in order, filling each field through a method looked up with
 * ReflectionHelper.findMethod and called with the key and the element or its children. The getters
 * read fields through ReflectionHelper.findField in the same way. The static initializer fills the
 * encoded table, and ensureDecrypted then decodes and caches its entries lazily by index.
 */
package com.jetbrains.crypto;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.intellij.ide.codewithme.proxy.FlowGuard;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every field is final and the list is exposed only through an unmodifiable view, so an instance
 * does not change after parse builds it.
 */
public class XmlDescriptor
{
    private final String name;
    private final String value;
    private final String type;
    private final String label;
    /**
     * Entries from parseItems, in the order their elements appear among the matched element's
     * children.
     */
    private final List<XmlItem> items;

    /**
     * Private, so parse is the only way to get an instance; it passes whatever each field held
     * when the node walk ended.
     */
    private XmlDescriptor(String name,
                          String value,
                          String type,
                          String label,
                          List<XmlItem> items)
    {
        this.name = name;
        this.value = value;
        this.type = type;
        this.label = label;
        // unmodifiableList wraps the given list instead of copying it, so callers of getItems
        // cannot add or remove entries through the view.
        this.items = Collections.unmodifiableList(items);
    }

    // Invoked reflectively from parse(short, int, int, NodeList).
    private static List<XmlItem> parseItems(
        long decryptionSeed,
        final NodeList nodes
    ) {
        // A null token makes the loop below stop at its first node, so the result is then an empty
        // list.
        final String guard = FlowGuard.token();
        final List<XmlItem> items = new ArrayList<>();
        int i = 0;
        // The index is advanced either at the bottom of the loop or in the disabled-entry branch,
        // never in both for the same node.
        while (i < nodes.getLength()) {
            final Node node = nodes.item(i);
            if (guard == null) {
                break;
            }
            if (node instanceof Element) {
                final Element element = (Element) node;
                // With a positive seed the tag to match is the decoded table entry; with zero or a
                // negative seed the token string itself serves as the tag, so only elements named
                // exactly like the token (ignoring case) are read.
                final String expectedTag = decryptionSeed > 0L
                    ? ensureDecrypted(2081915880 + (char) -30090, -2081915880 + -(char) -25243, (int) decryptionSeed)
                    : guard;
                if (expectedTag.equalsIgnoreCase(element.getTagName())) {
                    // Under the DOM contract getAttribute returns an empty string, not null, for
                    // an absent attribute, so a missing attribute reaches the isEmpty test below
                    // and counts as enabled.
                    final String enabled = element.getAttribute(
                        ensureDecrypted(2081915880 + (char) -30089, -2081915880 + -(char) -25157, (int) decryptionSeed));
                    final String firstValue;
                    if (enabled == null) {
                        firstValue = element.getAttribute(
                            ensureDecrypted(2081915880 + (char) -30092, 2081915880 + (char) -19963, (int) decryptionSeed));
                    } else if (decryptionSeed < 0L) {
                        firstValue = enabled;
                    } else if (enabled.isEmpty() || Boolean.parseBoolean(enabled)) {
                        firstValue = element.getAttribute(
                            ensureDecrypted(2081915880 + (char) -30092, 2081915880 + (char) -19963, (int) decryptionSeed));
                    } else {
                        // disabled entries are skipped
                        i++;
                        // continue skips the shared increment at the loop end, which is why the
                        // index is raised just above before moving on.
                        continue;
                    }
                    final String lastValue = element.getAttribute(
                        ensureDecrypted(2081915880 + (char) -30091, 2081915880 + (char) -28930, (int) decryptionSeed));
                    if (decryptionSeed < 0L) {
                        // the index is not advanced on this path
                        continue;
                    }
                    // An item is added only when both the first and the last attribute are
                    // non-null; the two middle attributes are passed as read, in the order first,
                    // second, third, last.
                    if (firstValue != null && lastValue != null) {
                        items.add(new XmlItem(
                            firstValue,
                            element.getAttribute(ensureDecrypted(2081915880 + (char) -30094, -2081915880 + -(char) -16818, (int) decryptionSeed)),
                            element.getAttribute(ensureDecrypted(2081915880 + (char) -30093, -2081915880 + -(char) -32549, (int) decryptionSeed)),
                            lastValue
                        ));
                    }
                }
            }
            i++;
        }
        // The returned ArrayList is a fresh mutable list; parse stores it as the items field,
        // where the constructor wraps it.
        return items;
    }

    /**
     * The suppression covers the unchecked cast of the reflective result to List<XmlItem> when the
     * items are read. The method walks nodes by index and tests each element's tag against up to
     * five decoded names in a fixed order; the first one that matches picks the field to fill. A
     * repeated tag overwrites the earlier value, so the last occurrence wins. After the walk,
     * name, value, type and label are checked in that order, and each missing one throws an
     * Exception with its own decoded message.
     */
    @SuppressWarnings("unchecked")
    public static XmlDescriptor parse(
        short cert_key,
        int tosn,
        int licenseType,
        final NodeList nodes
    ) throws Exception {
        // buildKey puts cert_key in bits 48 to 63, the low 32 bits of tosn in bits 16 to 47 and
        // the low 16 bits of licenseType in bits 0 to 15. For example (1, 2, 3) gives
        // 0x0001000000020003.
        final long secretKeyNumeric = buildKey(cert_key, tosn, licenseType);
        // textKey goes with every single-text element and itemsKey with the child list of the
        // items element; both differ from the base key only by a fixed XOR.
        final long textKey = secretKeyNumeric ^ 0x16eb652803a7L;
        final long itemsKey = secretKeyNumeric ^ 0x7d168827ea70L;
        // The token is read once per call, and every later branch that needs it uses this copy.
        final String guard = FlowGuard.token();

        String name = null;
        String value = null;
        String type = null;
        String label = null;
        List<XmlItem> items = null;
        // Records that the walk ended early for lack of a token; with no nodes at all the loop
        // never runs and this stays false.
        boolean guardMissing = false;

        int nodeIndex = 0;
        while (nodeIndex < nodes.getLength()) {
            final Node node = nodes.item(nodeIndex);
            // A missing token stops the walk before any field is assigned, so all fields stay
            // null.
            if (guard == null) {
                guardMissing = licenseType >= 0;
                break;
            }
            if (tosn <= 0) {
                // the index is not advanced on this path
                continue;
            }
            // Text, comment and other non-element nodes between the elements are passed over
            // without any tag test.
            if (!(node instanceof Element)) {
                ++nodeIndex;
                continue;
            }

            final Element element = (Element) node;
            final String tagName = element.getTagName();
            // ensureDecrypted gets only the low 32 bits of the key, and of those it uses only the
            // low 16, which come from licenseType.
            boolean matches = ensureDecrypted(-197129280 - 10136, 197129280 + 15305, (int) secretKeyNumeric)
                .equalsIgnoreCase(tagName);

            // When cert_key is negative this block is skipped entirely, so the result of the first
            // comparison goes straight to the type check below.
            if (cert_key >= 0) {
                if (matches) {
                    // The same lookup constant is used for name, value, type and label, so one
                    // reflective method reads all four texts and differs only in which element it
                    // receives.
                    final Object[] arguments = ReflectionHelper.packArguments(textKey, element);
                    final Method method = ReflectionHelper.findMethod(-4679411845062175050L, secretKeyNumeric);
                    try {
                        name = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        // Unwrapping the InvocationTargetException lets the exception thrown by
                        // the invoked method propagate as its own type instead of inside a
                        // wrapper.
                        throw rethrowUnchecked(e.getTargetException());
                    }
                    // For a non-negative licenseType a name match ends the work on this element. A
                    // negative one keeps testing the same element, now against the token string.
                    if (licenseType >= 0) {
                        ++nodeIndex;
                        continue;
                    }
                    // This comparison replaces the next tag test, so for a negative licenseType
                    // the value is assigned only when the tag also equals the token.
                    matches = guard.equalsIgnoreCase(tagName);
                } else {
                    matches = ensureDecrypted(-197129280 - 10135, -197129280 + -(char) -31188, (int) secretKeyNumeric)
                        .equalsIgnoreCase(tagName);
                }

                if (matches) {
                    final Object[] arguments = ReflectionHelper.packArguments(textKey, element);
                    final Method method = ReflectionHelper.findMethod(-4679411845062175050L, secretKeyNumeric);
                    try {
                        value = (String) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw rethrowUnchecked(e.getTargetException());
                    }
                    if (licenseType > 0) {
                        ++nodeIndex;
                        continue;
                    }
                    matches = guard.equalsIgnoreCase(tagName);
                } else {
                    matches = ensureDecrypted(-197129280 - 10138, 197129280 + 30919, (int) secretKeyNumeric)
                        .equalsIgnoreCase(tagName);
                }
            }

            // A type match always moves on to the next node, whatever licenseType is, so an
            // element that matches here is never tested as label or items.
            if (matches) {
                final Object[] arguments = ReflectionHelper.packArguments(textKey, element);
                final Method method = ReflectionHelper.findMethod(-4679411845062175050L, secretKeyNumeric);
                try {
                    type = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw rethrowUnchecked(e.getTargetException());
                }
                ++nodeIndex;
                continue;
            }
            // This is reached only when the type test failed; the element is then tested as the
            // label element.
            matches = ensureDecrypted(-197129280 - 10137, -197129280 - 7144, (int) secretKeyNumeric)
                .equalsIgnoreCase(tagName);

            if (matches) {
                final Object[] arguments = ReflectionHelper.packArguments(textKey, element);
                final Method method = ReflectionHelper.findMethod(-4679411845062175050L, secretKeyNumeric);
                try {
                    label = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw rethrowUnchecked(e.getTargetException());
                }
                if (licenseType > 0) {
                    ++nodeIndex;
                    continue;
                }
                matches = guard.equalsIgnoreCase(tagName);
            } else {
                matches = ensureDecrypted(-197129280 - 10140, 197129280 + 25026, (int) secretKeyNumeric)
                    .equalsIgnoreCase(tagName);
            }

            // The items element is the last candidate; its child nodes, not its text, are handed
            // over, using the second lookup constant and itemsKey.
            if (matches) {
                final Object[] arguments = ReflectionHelper.packArguments(itemsKey, element.getChildNodes());
                final Method method = ReflectionHelper.findMethod(-4679451617178894258L, secretKeyNumeric);
                try {
                    items = (List<XmlItem>) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw rethrowUnchecked(e.getTargetException());
                }
            }
            // This is the only advance for an element that matched nothing, or that matched only
            // the items tag.
            ++nodeIndex;
        }

        // required moves through the fields one step per check, so each throw below reports the
        // first missing field in the order name, value, type, label.
        String required = name;
        // When the walk stopped for lack of a token, value was never assigned, so the final check
        // below throws.
        if (guardMissing) {
            required = value;
        } else if (licenseType > 0 && guard != null) {
            // With a positive licenseType and a token present, a missing name is reported first,
            // before value is examined.
            if (name == null) {
                throw new Exception(ensureDecrypted(-197129280 - 10139, 197129280 + 23780, (int) secretKeyNumeric));
            }
            required = value;
        }

        // Both conditions repeat the branch above, so for a positive licenseType with a token this
        // checks value and then moves on to type.
        if (licenseType > 0 && guard != null) {
            if (required == null) {
                throw new Exception(ensureDecrypted(-197129280 - 10142, -197129280 - 26291, (int) secretKeyNumeric));
            }
            required = type;
        }

        // Also runs when cert_key is non-negative, so in the usual case of non-negative cert_key,
        // positive licenseType and a token, type is checked here and label is checked last.
        if ((licenseType <= 0 || cert_key >= 0) && guard != null) {
            if (required == null) {
                throw new Exception(ensureDecrypted(-197129280 - 10141, -197129280 - 8419, (int) secretKeyNumeric));
            }
            required = label;
        }

        // This last check catches whichever field the chain above left in required; with a token,
        // a non-negative cert_key and a positive licenseType, that is label.
        if (required == null) {
            throw new Exception(ensureDecrypted(-197129280 - 10144, -197129280 - 31823, (int) secretKeyNumeric));
        }
        // items may still be null here, because no check covers it.
        return new XmlDescriptor(name, value, type, label, items);
    }

    // Invoked reflectively from parse(short, int, int, NodeList).
    private static String readText(
        long seed, final Element element
    ) {
        // readText returns only the first child's value, so for an element holding "a", a comment
        // and then "b" the result is "a".
        final String guard = FlowGuard.token();
        final Node firstChild = element.getFirstChild();
        if (guard == null) {
            return firstChild.getNodeValue();
        }
        // A missing first child gives null, and so does an element child, whose node value is null
        // under DOM. Text such as "  abc " comes back as "abc".
        final String text = firstChild == null ? null : firstChild.getNodeValue();
        return text != null ? text.trim() : null;
    }

    /**
     * The unchecked cast is erased at runtime, so any Throwable, checked ones included, leaves
     * unwrapped. The declared RuntimeException return type lets callers write throw
     * rethrowUnchecked(...) so the compiler sees that the branch ends; the method itself never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    private static long buildKey(short a, int b, int c) {
        // Shifting left 48 and then unsigned right 48 keeps only the low 16 bits without sign
        // extension; for c = -1 this gives 0xFFFF rather than all ones.
        final long right = (long) c << 48L >>> 48L;
        // Shifting left 32 drops b's sign extension, and the unsigned shift right by 16 places b
        // in bits 16 to 47; for b = -1 this gives 0x0000FFFFFFFF0000.
        final long middle = ((long) b << 32L) >>> 16L;
        // A short has only 16 bits, so after a 48-bit left shift it fills exactly bits 48 to 63,
        // with a negative value setting the top bit.
        final long left = (long) a << 48L;
        // The three parts never overlap, so OR joins them without carries and each input can be
        // read back from its own bit range.
        return left | middle | right;
    }

    public String getType(short high, int middle, int low) {
        try {
            // The field is found from a fixed constant combined with the key that buildKey forms
            // from the three arguments. Any failure in the lookup or the read, checked ones
            // included, is rethrown as it is.
            final Field typeValueField = ReflectionHelper.findField(-5329191476326961057L, buildKey(high, middle, low));
            return (String) typeValueField.get(this);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Same pattern as getType, but with the constant for the value field.
     */
    public String getValue(short high, int middle, int low) {
        try {
            final Field field = ReflectionHelper.findField(
                2950096006544329861L, buildKey(high, middle, low)
            );
            return (String) field.get(this);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Same pattern as getType, but with the constant for the name field.
     */
    public String getName(short high, int middle, int low) {
        try {
            final Field field = ReflectionHelper.findField(
                29895408999794446L, buildKey(high, middle, low)
            );
            return (String) field.get(this);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Unlike the three getters above, this takes the combined 64-bit key directly instead of the
     * three parts that buildKey joins.
     */
    public String getLabel(long key) {
        try {
            final Field field = ReflectionHelper.findField(
                4627737500723992731L, key
            );
            return (String) field.get(this);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns a raw List; the object read is the unmodifiable view the constructor stored, or null
     * if parse found no items element.
     */
    public List getItems(long key) {
        try {
            final Field field = ReflectionHelper.findField(
                4245438643840245550L, key
            );
            return (List) field.get(this);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Lazily decodes and caches the string with the given id.
    private static String ensureDecrypted(int id, int salt, int key) {
        // Only the low 16 bits of id ^ key ^ 0x5E36 form the index, and the index must fall in 0
        // to 14, the table size, or the array access throws. Once an entry is cached, later calls
        // with the same index return it whatever salt they pass.
        int index = (id ^ key ^ 0x5E36) & 0xFFFF;
        if (decryptedCache[index] == null) {
            // The cached entry is left untouched; decoding works on a fresh char array.
            final char[] cryptoChars = decryptedNames[index].toCharArray();

            int cryptKeyByte;
            // The low byte of the first encoded character selects one of 256 table bytes; values
            // 255 and above, after masking only 255, fall to the default.
            switch (cryptoChars[0] & 0XFF) {
                case 0:
                    cryptKeyByte = 73;
                    break;
                case 1:
                    cryptKeyByte = 85;
                    break;
                case 2:
                    cryptKeyByte = 213;
                    break;
                case 3:
                    cryptKeyByte = 130;
                    break;
                case 4:
                    cryptKeyByte = 20;
                    break;
                case 5:
                    cryptKeyByte = 17;
                    break;
                case 6:
                    cryptKeyByte = 108;
                    break;
                case 7:
                    cryptKeyByte = 170;
                    break;
                case 8:
                    cryptKeyByte = 37;
                    break;
                case 9:
                    cryptKeyByte = 186;
                    break;
                case 10:
                    cryptKeyByte = 132;
                    break;
                case 11:
                    cryptKeyByte = 106;
                    break;
                case 12:
                    cryptKeyByte = 121;
                    break;
                case 13:
                    cryptKeyByte = 200;
                    break;
                case 14:
                    cryptKeyByte = 217;
                    break;
                case 15:
                    cryptKeyByte = 165;
                    break;
                case 16:
                    cryptKeyByte = 9;
                    break;
                case 17:
                    cryptKeyByte = 152;
                    break;
                case 18:
                    cryptKeyByte = 119;
                    break;
                case 19:
                    cryptKeyByte = 178;
                    break;
                case 20:
                    cryptKeyByte = 47;
                    break;
                case 21:
                    cryptKeyByte = 239;
                    break;
                case 22:
                    cryptKeyByte = 57;
                    break;
                case 23:
                    cryptKeyByte = 116;
                    break;
                case 24:
                    cryptKeyByte = 209;
                    break;
                case 25:
                    cryptKeyByte = 76;
                    break;
                case 26:
                    cryptKeyByte = 164;
                    break;
                case 27:
                    cryptKeyByte = 24;
                    break;
                case 28:
                    cryptKeyByte = 230;
                    break;
                case 29:
                    cryptKeyByte = 109;
                    break;
                case 30:
                    cryptKeyByte = 104;
                    break;
                case 31:
                    cryptKeyByte = 184;
                    break;
                case 32:
                    cryptKeyByte = 236;
                    break;
                case 33:
                    cryptKeyByte = 38;
                    break;
                case 34:
                    cryptKeyByte = 185;
                    break;
                case 35:
                    cryptKeyByte = 154;
                    break;
                case 36:
                    cryptKeyByte = 66;
                    break;
                case 37:
                    cryptKeyByte = 212;
                    break;
                case 38:
                    cryptKeyByte = 155;
                    break;
                case 39:
                    cryptKeyByte = 62;
                    break;
                case 40:
                    cryptKeyByte = 92;
                    break;
                case 41:
                    cryptKeyByte = 193;
                    break;
                case 42:
                    cryptKeyByte = 208;
                    break;
                case 43:
                    cryptKeyByte = 123;
                    break;
                case 44:
                    cryptKeyByte = 33;
                    break;
                case 45:
                    cryptKeyByte = 11;
                    break;
                case 46:
                    cryptKeyByte = 255;
                    break;
                case 47:
                    cryptKeyByte = 156;
                    break;
                case 48:
                    cryptKeyByte = 237;
                    break;
                case 49:
                    cryptKeyByte = 225;
                    break;
                case 50:
                    cryptKeyByte = 77;
                    break;
                case 51:
                    cryptKeyByte = 233;
                    break;
                case 52:
                    cryptKeyByte = 182;
                    break;
                case 53:
                    cryptKeyByte = 102;
                    break;
                case 54:
                    cryptKeyByte = 211;
                    break;
                case 55:
                    cryptKeyByte = 90;
                    break;
                case 56:
                    cryptKeyByte = 42;
                    break;
                case 57:
                    cryptKeyByte = 59;
                    break;
                case 58:
                    cryptKeyByte = 159;
                    break;
                case 59:
                    cryptKeyByte = 246;
                    break;
                case 60:
                    cryptKeyByte = 48;
                    break;
                case 61:
                    cryptKeyByte = 29;
                    break;
                case 62:
                    cryptKeyByte = 168;
                    break;
                case 63:
                    cryptKeyByte = 227;
                    break;
                case 64:
                    cryptKeyByte = 5;
                    break;
                case 65:
                    cryptKeyByte = 144;
                    break;
                case 66:
                    cryptKeyByte = 167;
                    break;
                case 67:
                    cryptKeyByte = 80;
                    break;
                case 68:
                    cryptKeyByte = 31;
                    break;
                case 69:
                    cryptKeyByte = 172;
                    break;
                case 70:
                    cryptKeyByte = 18;
                    break;
                case 71:
                    cryptKeyByte = 189;
                    break;
                case 72:
                    cryptKeyByte = 23;
                    break;
                case 73:
                    cryptKeyByte = 191;
                    break;
                case 74:
                    cryptKeyByte = 74;
                    break;
                case 75:
                    cryptKeyByte = 46;
                    break;
                case 76:
                    cryptKeyByte = 53;
                    break;
                case 77:
                    cryptKeyByte = 127;
                    break;
                case 78:
                    cryptKeyByte = 140;
                    break;
                case 79:
                    cryptKeyByte = 2;
                    break;
                case 80:
                    cryptKeyByte = 99;
                    break;
                case 81:
                    cryptKeyByte = 162;
                    break;
                case 82:
                    cryptKeyByte = 103;
                    break;
                case 83:
                    cryptKeyByte = 135;
                    break;
                case 84:
                    cryptKeyByte = 114;
                    break;
                case 85:
                    cryptKeyByte = 81;
                    break;
                case 86:
                    cryptKeyByte = 105;
                    break;
                case 87:
                    cryptKeyByte = 44;
                    break;
                case 88:
                    cryptKeyByte = 0;
                    break;
                case 89:
                    cryptKeyByte = 187;
                    break;
                case 90:
                    cryptKeyByte = 134;
                    break;
                case 91:
                    cryptKeyByte = 13;
                    break;
                case 92:
                    cryptKeyByte = 111;
                    break;
                case 93:
                    cryptKeyByte = 147;
                    break;
                case 94:
                    cryptKeyByte = 71;
                    break;
                case 95:
                    cryptKeyByte = 234;
                    break;
                case 96:
                    cryptKeyByte = 216;
                    break;
                case 97:
                    cryptKeyByte = 129;
                    break;
                case 98:
                    cryptKeyByte = 141;
                    break;
                case 99:
                    cryptKeyByte = 232;
                    break;
                case 100:
                    cryptKeyByte = 199;
                    break;
                case 101:
                    cryptKeyByte = 179;
                    break;
                case 102:
                    cryptKeyByte = 174;
                    break;
                case 103:
                    cryptKeyByte = 21;
                    break;
                case 104:
                    cryptKeyByte = 22;
                    break;
                case 105:
                    cryptKeyByte = 91;
                    break;
                case 106:
                    cryptKeyByte = 83;
                    break;
                case 107:
                    cryptKeyByte = 176;
                    break;
                case 108:
                    cryptKeyByte = 101;
                    break;
                case 109:
                    cryptKeyByte = 231;
                    break;
                case 110:
                    cryptKeyByte = 118;
                    break;
                case 111:
                    cryptKeyByte = 228;
                    break;
                case 112:
                    cryptKeyByte = 171;
                    break;
                case 113:
                    cryptKeyByte = 25;
                    break;
                case 114:
                    cryptKeyByte = 201;
                    break;
                case 115:
                    cryptKeyByte = 32;
                    break;
                case 116:
                    cryptKeyByte = 139;
                    break;
                case 117:
                    cryptKeyByte = 65;
                    break;
                case 118:
                    cryptKeyByte = 55;
                    break;
                case 119:
                    cryptKeyByte = 78;
                    break;
                case 120:
                    cryptKeyByte = 238;
                    break;
                case 121:
                    cryptKeyByte = 35;
                    break;
                case 122:
                    cryptKeyByte = 86;
                    break;
                case 123:
                    cryptKeyByte = 133;
                    break;
                case 124:
                    cryptKeyByte = 89;
                    break;
                case 125:
                    cryptKeyByte = 243;
                    break;
                case 126:
                    cryptKeyByte = 244;
                    break;
                case 127:
                    cryptKeyByte = 63;
                    break;
                case 128:
                    cryptKeyByte = 204;
                    break;
                case 129:
                    cryptKeyByte = 224;
                    break;
                case 130:
                    cryptKeyByte = 49;
                    break;
                case 131:
                    cryptKeyByte = 97;
                    break;
                case 132:
                    cryptKeyByte = 3;
                    break;
                case 133:
                    cryptKeyByte = 82;
                    break;
                case 134:
                    cryptKeyByte = 122;
                    break;
                case 135:
                    cryptKeyByte = 50;
                    break;
                case 136:
                    cryptKeyByte = 79;
                    break;
                case 137:
                    cryptKeyByte = 146;
                    break;
                case 138:
                    cryptKeyByte = 12;
                    break;
                case 139:
                    cryptKeyByte = 131;
                    break;
                case 140:
                    cryptKeyByte = 195;
                    break;
                case 141:
                    cryptKeyByte = 16;
                    break;
                case 142:
                    cryptKeyByte = 240;
                    break;
                case 143:
                    cryptKeyByte = 70;
                    break;
                case 144:
                    cryptKeyByte = 247;
                    break;
                case 145:
                    cryptKeyByte = 6;
                    break;
                case 146:
                    cryptKeyByte = 51;
                    break;
                case 147:
                    cryptKeyByte = 190;
                    break;
                case 148:
                    cryptKeyByte = 226;
                    break;
                case 149:
                    cryptKeyByte = 113;
                    break;
                case 150:
                    cryptKeyByte = 43;
                    break;
                case 151:
                    cryptKeyByte = 14;
                    break;
                case 152:
                    cryptKeyByte = 68;
                    break;
                case 153:
                    cryptKeyByte = 8;
                    break;
                case 154:
                    cryptKeyByte = 30;
                    break;
                case 155:
                    cryptKeyByte = 150;
                    break;
                case 156:
                    cryptKeyByte = 128;
                    break;
                case 157:
                    cryptKeyByte = 229;
                    break;
                case 158:
                    cryptKeyByte = 197;
                    break;
                case 159:
                    cryptKeyByte = 94;
                    break;
                case 160:
                    cryptKeyByte = 220;
                    break;
                case 161:
                    cryptKeyByte = 75;
                    break;
                case 162:
                    cryptKeyByte = 251;
                    break;
                case 163:
                    cryptKeyByte = 72;
                    break;
                case 164:
                    cryptKeyByte = 145;
                    break;
                case 165:
                    cryptKeyByte = 107;
                    break;
                case 166:
                    cryptKeyByte = 126;
                    break;
                case 167:
                    cryptKeyByte = 52;
                    break;
                case 168:
                    cryptKeyByte = 203;
                    break;
                case 169:
                    cryptKeyByte = 61;
                    break;
                case 170:
                    cryptKeyByte = 223;
                    break;
                case 171:
                    cryptKeyByte = 84;
                    break;
                case 172:
                    cryptKeyByte = 10;
                    break;
                case 173:
                    cryptKeyByte = 253;
                    break;
                case 174:
                    cryptKeyByte = 36;
                    break;
                case 175:
                    cryptKeyByte = 143;
                    break;
                case 176:
                    cryptKeyByte = 142;
                    break;
                case 177:
                    cryptKeyByte = 194;
                    break;
                case 178:
                    cryptKeyByte = 196;
                    break;
                case 179:
                    cryptKeyByte = 26;
                    break;
                case 180:
                    cryptKeyByte = 58;
                    break;
                case 181:
                    cryptKeyByte = 39;
                    break;
                case 182:
                    cryptKeyByte = 214;
                    break;
                case 183:
                    cryptKeyByte = 241;
                    break;
                case 184:
                    cryptKeyByte = 198;
                    break;
                case 185:
                    cryptKeyByte = 160;
                    break;
                case 186:
                    cryptKeyByte = 175;
                    break;
                case 187:
                    cryptKeyByte = 87;
                    break;
                case 188:
                    cryptKeyByte = 138;
                    break;
                case 189:
                    cryptKeyByte = 206;
                    break;
                case 190:
                    cryptKeyByte = 137;
                    break;
                case 191:
                    cryptKeyByte = 60;
                    break;
                case 192:
                    cryptKeyByte = 163;
                    break;
                case 193:
                    cryptKeyByte = 218;
                    break;
                case 194:
                    cryptKeyByte = 93;
                    break;
                case 195:
                    cryptKeyByte = 173;
                    break;
                case 196:
                    cryptKeyByte = 112;
                    break;
                case 197:
                    cryptKeyByte = 248;
                    break;
                case 198:
                    cryptKeyByte = 221;
                    break;
                case 199:
                    cryptKeyByte = 183;
                    break;
                case 200:
                    cryptKeyByte = 88;
                    break;
                case 201:
                    cryptKeyByte = 56;
                    break;
                case 202:
                    cryptKeyByte = 245;
                    break;
                case 203:
                    cryptKeyByte = 153;
                    break;
                case 204:
                    cryptKeyByte = 15;
                    break;
                case 205:
                    cryptKeyByte = 181;
                    break;
                case 206:
                    cryptKeyByte = 252;
                    break;
                case 207:
                    cryptKeyByte = 40;
                    break;
                case 208:
                    cryptKeyByte = 41;
                    break;
                case 209:
                    cryptKeyByte = 210;
                    break;
                case 210:
                    cryptKeyByte = 242;
                    break;
                case 211:
                    cryptKeyByte = 125;
                    break;
                case 212:
                    cryptKeyByte = 250;
                    break;
                case 213:
                    cryptKeyByte = 69;
                    break;
                case 214:
                    cryptKeyByte = 7;
                    break;
                case 215:
                    cryptKeyByte = 98;
                    break;
                case 216:
                    cryptKeyByte = 110;
                    break;
                case 217:
                    cryptKeyByte = 120;
                    break;
                case 218:
                    cryptKeyByte = 219;
                    break;
                case 219:
                    cryptKeyByte = 158;
                    break;
                case 220:
                    cryptKeyByte = 96;
                    break;
                case 221:
                    cryptKeyByte = 177;
                    break;
                case 222:
                    cryptKeyByte = 180;
                    break;
                case 223:
                    cryptKeyByte = 151;
                    break;
                case 224:
                    cryptKeyByte = 64;
                    break;
                case 225:
                    cryptKeyByte = 100;
                    break;
                case 226:
                    cryptKeyByte = 249;
                    break;
                case 227:
                    cryptKeyByte = 235;
                    break;
                case 228:
                    cryptKeyByte = 115;
                    break;
                case 229:
                    cryptKeyByte = 34;
                    break;
                case 230:
                    cryptKeyByte = 124;
                    break;
                case 231:
                    cryptKeyByte = 45;
                    break;
                case 232:
                    cryptKeyByte = 136;
                    break;
                case 233:
                    cryptKeyByte = 27;
                    break;
                case 234:
                    cryptKeyByte = 188;
                    break;
                case 235:
                    cryptKeyByte = 166;
                    break;
                case 236:
                    cryptKeyByte = 215;
                    break;
                case 237:
                    cryptKeyByte = 222;
                    break;
                case 238:
                    cryptKeyByte = 192;
                    break;
                case 239:
                    cryptKeyByte = 28;
                    break;
                case 240:
                    cryptKeyByte = 19;
                    break;
                case 241:
                    cryptKeyByte = 1;
                    break;
                case 242:
                    cryptKeyByte = 149;
                    break;
                case 243:
                    cryptKeyByte = 95;
                    break;
                case 244:
                    cryptKeyByte = 205;
                    break;
                case 245:
                    cryptKeyByte = 169;
                    break;
                case 246:
                    cryptKeyByte = 157;
                    break;
                case 247:
                    cryptKeyByte = 117;
                    break;
                case 248:
                    cryptKeyByte = 202;
                    break;
                case 249:
                    cryptKeyByte = 161;
                    break;
                case 250:
                    cryptKeyByte = 254;
                    break;
                case 251:
                    cryptKeyByte = 4;
                    break;
                case 252:
                    cryptKeyByte = 207;
                    break;
                case 253:
                    cryptKeyByte = 54;
                    break;
                case 254:
                    cryptKeyByte = 67;
                    break;
                default:
                    cryptKeyByte = 148;
                    break;
            }

            final int i = cryptKeyByte;
            final int mixed = salt ^ key;
            // Only bits 0 to 15 of salt ^ key matter: the low byte seeds the even-position key and
            // the next byte the odd one, each reduced by the table byte. For example, a low byte
            // of 16 with table byte 73 gives 16 - 73 = -57, which wraps to 199.
            int evenKey = (mixed & 0XFF) - i;

            if (evenKey < 0) {
                evenKey += 256;
            }

            // The high byte is reduced by the same table byte and wrapped into 0 to 255 the same
            // way.
            int oddKey = ((mixed & 0XFFFF) >>> 8) - i;

            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use two separate rolling keys, and position 0 is decoded too,
            // even though its raw byte chose the table byte. XOR with a value below 256 changes
            // only the low 8 bits of each char.
            for (int position = 0; position < cryptoChars.length; ++position) {
                if (position % 2 == 0) {
                    cryptoChars[position] ^= evenKey;
                    // The key is rotated right by 3 within 8 bits and then mixed with the decoded
                    // character, so every output character depends on all earlier ones at the same
                    // parity. For example, 199 (11000111) rotates to 248 (11111000) before the
                    // XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cryptoChars[position]) & 0xFF;
                } else {
                    cryptoChars[position] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cryptoChars[position]) & 0xFF;
                }
            }
            String val = new String(cryptoChars);
            // Interning makes equal decoded strings the same instance; the cached value is
            // returned directly on every later call for this index.
            decryptedCache[index] = val.intern();
        }
        return decryptedCache[index];
    }

    /**
     * Encoded entries indexed 0 to 14, filled once by the static initializer and only read
     * afterwards.
     */
    private static final String[] decryptedNames;
    /**
     * Holds decoded entries at the same indexes as decryptedNames, each filled on its first
     * request and null until then.
     */
    private static final String[] decryptedCache;

    // Unpacks the encoded string table.
    static {
        // The table has room for 15 entries; the two packed parts together must not yield more
        // chunks, or the store throws.
        final String[] unpacked = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk of each part has a fixed length; every later chunk's length is taken
        // from the character that comes just before it.
        int chunkLength = 8;
        int position = -1;
        int mask = 91;
        boolean secondPart = false;
        while (true) {
            position++;
            // position is raised here to step over the length character; for the first chunk it
            // moves from -1 to 0.
            final char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int salt;
                // The per-character salt repeats every 7 positions and restarts at each chunk,
                // because index starts again at 0.
                switch (index % 7) {
                    case 0:
                        salt = 49;
                        break;
                    case 1:
                        salt = 45;
                        break;
                    case 2:
                        salt = 3;
                        break;
                    case 3:
                        salt = 59;
                        break;
                    case 4:
                        salt = 89;
                        break;
                    case 5:
                        salt = 21;
                        break;
                    default:
                        salt = 63;
                        break;
                }
                // Each character is XORed with mask ^ salt; for the first part at index 0 that is
                // 91 ^ 49 = 106.
                chunk[index] = (char) (chunk[index] ^ (mask ^ salt));
                index++;
            } while (index < chunk.length);
            unpacked[count++] = new String(chunk).intern();

            // After the chunk, position points at the next length character if the part has more
            // data; otherwise that part is done.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The loop ends only after the second part runs out; the first part's end switches to
            // the second.
            if (secondPart) {
                break;
            }
            // continue with the second packed part
            packed = "";
            packedLength = packed.length();
            // The second part restarts with its own first-chunk length, 37 (the code of '%'), and
            // mask 7, while count keeps going, so its entries follow those of the first part.
            chunkLength = '%';
            position = -1;
            mask = 7;
            secondPart = true;
        }
        decryptedNames = unpacked;
        // The cache is sized like the table so each decoded entry sits at its encoded entry's
        // index.
        decryptedCache = new String[15];
    }
}
