package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HtmlEscaper {

    private static final String[][] encodedPairs;

    private static final String[][] encodedSinglePair;

    public static final HtmlEscaper instance;

    EscapeStrategy delegate;

    private static final String[] encodedStrings;

    private static final String[] decodedCache;

    static {
        try {
            final long key = 123013043925807L;
            final long mixed = key ^ 0x38cb75c38ae4L;
            final int keyHigh = (int) (mixed >>> 48);
            final int keyMiddle = (int) (mixed << 16 >>> 32);
            final int keyLow = (int) (mixed << 48 >>> 48);
            final String[] strings = new String[11];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0002';
            int position = -1;
            int xorKey = 71;
            boolean lastSegment = false;
            // The string table is packed in two segments; every chunk after the first is prefixed by its length.
            while (true) {
                position++;
                final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int j = 0;
                do {
                    final int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 48;
                            break;
                        case 1:
                            mask = 54;
                            break;
                        case 2:
                            mask = 85;
                            break;
                        case 3:
                            mask = 86;
                            break;
                        case 4:
                            mask = 38;
                            break;
                        case 5:
                            mask = 73;
                            break;
                        default:
                            mask = 70;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
                    j++;
                } while (j < chars.length);
                strings[count++] = new String(chars).intern();
                position += chunkLength;
                if (position < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                if (lastSegment) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0004';
                position = -1;
                xorKey = 54;
                lastSegment = true;
            }
            encodedStrings = strings;
            decodedCache = new String[11];
            encodedPairs = new String[][]{{decodeString(885639990 - (char)-24720, -885639990 - -(char)-21942, (int)key), decodeString(885639990 - (char)-24719, -885639990 - -(char)-32235, (int)key)}, {decodeString(885639990 - (char)-24718, 885639990 - (char)-31355, (int)key), decodeString(885639990 - (char)-24717, 885639990 - (char)-21816, (int)key)}, {decodeString(885639990 - (char)-24716, 885639990 - 27474, (int)key), decodeString(885639990 - (char)-24715, 885639990 - 32156, (int)key)}, {decodeString(885639990 - (char)-24714, -885639990 - -28124, (int)key), decodeString(885639990 - (char)-24729, -885639990 - -(char)-15858, (int)key)}};
            encodedSinglePair = new String[][]{{decodeString(885639990 - (char)-24728, -885639990 - -(char)-21642, (int)key), decodeString(885639990 - (char)-24727, -885639990 - -21902, (int)key)}};
            instance = new HtmlEscaper();
            final Object firstTarget = ReflectionHelper.field(3974224639560363396L, key).get(null);
            final Object[] firstArguments = ReflectionHelper.args((short) keyHigh, keyMiddle,
                    (String[][]) ReflectionHelper.field(3901484800865461467L, key).get(null), keyLow);
            final Method firstLoader = ReflectionHelper.method(3901447999765476107L, key);
            try {
                firstLoader.invoke(firstTarget, firstArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object secondTarget = ReflectionHelper.field(3974224639560363396L, key).get(null);
            final Object[] secondArguments = ReflectionHelper.args((short) keyHigh, keyMiddle,
                    (String[][]) ReflectionHelper.field(3901092524072350769L, key).get(null), keyLow);
            final Method secondLoader = ReflectionHelper.method(3901447999765476107L, key);
            try {
                secondLoader.invoke(secondTarget, secondArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch(final Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    HtmlEscaper() {
        delegate = new DefaultEscapeStrategy();
    }

    public void loadPairs(short keyHigh, int keyMiddle, String[][] pairs, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long mixed = key ^ 0x3aa74c8c860L;
        int high = (int) (mixed >>> 48);
        int middle = (int) (mixed << 16 >>> 32);
        int low = (int) (mixed << 48 >>> 48);
        for (String[] entry : pairs) {
            forwardToDelegate((short) high, middle, entry[0], Integer.parseInt(entry[1]), low);
            if (keyMiddle <= 0) {
                break;
            }
        }
    }

    public void forwardToDelegate(short keyHigh, int keyMiddle, String s, int index, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long delegateKey = key ^ 0x44cccf4ccdaeL;
            Object[] arguments = ReflectionHelper.args(s, delegateKey, index);
            Method method = ReflectionHelper.method(8404321953782359302L, key);
            try {
                method.invoke(delegate, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (final Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    public String lookupName(long key, int character) {
        try {
            long mixed = key ^ 0x5bb1d6bf180fL;
            int high = (int) (mixed >>> 48);
            int middle = (int) (mixed << 16 >>> 32);
            int low = (int) (mixed << 48 >>> 48);
            Object[] arguments = ReflectionHelper.args((short) high, character, middle, low);
            Method method = ReflectionHelper.method(7708415422607625502L, key);
            try {
                return (String) method.invoke(delegate, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (final Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    public int lookupValue(String name, long key) {
        try {
            long delegateKey = key ^ 0x13abf2b115a3L;
            Object[] arguments = ReflectionHelper.args(delegateKey, name);
            Method method = ReflectionHelper.method(-963296120952507269L, key);
            try {
                return (Integer) method.invoke(delegate, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (final Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    public String escape(long key, String string) {
        long escapeKey = key ^ 0x43d3b40969a3L;
        StringWriter writer = newWriter(string);
        try {
            escapeTo(writer, escapeKey, string);
        } catch (IOException ignore) {
        }
        return writer.toString();
    }

    public void escapeTo(Writer writer, long key, String s) throws IOException {
        long lookupKey = key ^ 0x77810f647aaL;
        for (int i = 0, strlen = s.length(); i < strlen; i++) {
            char c = s.charAt(i);
            String name = lookupName(lookupKey, c);
            if (name != null) {
                writer.write('&');
                writer.write(name);
                writer.write(';');
            } else {
                if (c > 0x7F) {
                    writer.write(decodeString(-1396157640 - 8838, -1396157640 - -9644, (int) key));
                    writer.write(Integer.toString(c, 10));
                    writer.write(';');
                } else {
                    writer.write(c);
                }
            }
        }
    }

    public String unescapeHtml(long key, String string) {
        long unescapeKey = key ^ 0x5e5581d1ebcL;
        int firstAmpIndex = string.indexOf('&');
        if (firstAmpIndex < 0) {
            return string;
        }
        StringWriter writer = newWriter(string);
        try {
            unescapeInto(writer, string, unescapeKey, firstAmpIndex);
        } catch (IOException ignore) {
        }
        return writer.toString();
    }

    private StringWriter newWriter(String string) {
        return new StringWriter((int) (string.length() + string.length() * 0.1));
    }

    private void unescapeInto(Writer to, String string, long key, int firstAmpIndex) throws IOException {
        long lookupKey = key ^ 0x65bec61fdf2bL;
        to.write(string, 0, firstAmpIndex);
        for (int i = firstAmpIndex, len = string.length(); i < len; i++) {
            char c = string.charAt(i);
            if (c == '&') {
                int ampStart = i + 1;
                int ampEnd = string.indexOf(';', i + 1);
                int iAmp2 = string.indexOf('&', i + 1);
                if (ampEnd == -1 || (iAmp2 != -1 && iAmp2 < ampEnd)) {
                    to.write(c);
                } else {
                    String entity = string.substring(ampStart, ampEnd);

                    int value = -1;
                    int entityLength = entity.length();

                    if (entityLength > 0) {
                        char start = entity.charAt(0);

                        if (start == '#') {
                            if (entityLength > 1) {
                                char x = entity.charAt(1);

                                try {
                                    if (x == 'x' || x == 'X') {
                                        value = Integer.parseInt(entity.substring(2), 16);
                                    } else {
                                        value = Integer.parseInt(entity.substring(1), 10);
                                    }

                                    // values outside the BMP are written back unchanged
                                    if (value > 65535) {
                                        value = -1;
                                    }
                                } catch (NumberFormatException e) {
                                    value = -1;
                                }
                            }
                        } else {
                            // try name lookup
                            value = lookupValue(entity, lookupKey);
                        }
                    }
                    if (value == -1) {
                        to.write('&');
                        to.write(entity);
                        to.write(';');
                    } else {
                        to.write(value);
                    }
                    i = ampEnd;
                }
            } else {
                to.write(c);
            }
        }
    }

    private static String decodeString(final int base, final int modifier, final int salt) {
        final int index = ((base ^ salt) ^ 6376) & 65535;
        if(decodedCache[index] == null) {
            final char[] chars = encodedStrings[index].toCharArray();
            final int noise;
            switch(chars[0] & 255) {
                case 0: {
                    noise = 247;
                    break;
                }
                case 1: {
                    noise = 250;
                    break;
                }
                case 2: {
                    noise = 93;
                    break;
                }
                case 3: {
                    noise = 19;
                    break;
                }
                case 4: {
                    noise = 243;
                    break;
                }
                case 5: {
                    noise = 125;
                    break;
                }
                case 6: {
                    noise = 164;
                    break;
                }
                case 7: {
                    noise = 46;
                    break;
                }
                case 8: {
                    noise = 178;
                    break;
                }
                case 9: {
                    noise = 3;
                    break;
                }
                case 10: {
                    noise = 10;
                    break;
                }
                case 11: {
                    noise = 126;
                    break;
                }
                case 12: {
                    noise = 101;
                    break;
                }
                case 13: {
                    noise = 159;
                    break;
                }
                case 14: {
                    noise = 131;
                    break;
                }
                case 15: {
                    noise = 239;
                    break;
                }
                case 16: {
                    noise = 149;
                    break;
                }
                case 17: {
                    noise = 27;
                    break;
                }
                case 18: {
                    noise = 226;
                    break;
                }
                case 19: {
                    noise = 204;
                    break;
                }
                case 20: {
                    noise = 83;
                    break;
                }
                case 21: {
                    noise = 68;
                    break;
                }
                case 22: {
                    noise = 229;
                    break;
                }
                case 23: {
                    noise = 112;
                    break;
                }
                case 24: {
                    noise = 43;
                    break;
                }
                case 25: {
                    noise = 47;
                    break;
                }
                case 26: {
                    noise = 9;
                    break;
                }
                case 27: {
                    noise = 165;
                    break;
                }
                case 28: {
                    noise = 61;
                    break;
                }
                case 29: {
                    noise = 55;
                    break;
                }
                case 30: {
                    noise = 236;
                    break;
                }
                case 31: {
                    noise = 41;
                    break;
                }
                case 32: {
                    noise = 168;
                    break;
                }
                case 33: {
                    noise = 22;
                    break;
                }
                case 34: {
                    noise = 24;
                    break;
                }
                case 35: {
                    noise = 136;
                    break;
                }
                case 36: {
                    noise = 202;
                    break;
                }
                case 37: {
                    noise = 140;
                    break;
                }
                case 38: {
                    noise = 158;
                    break;
                }
                case 39: {
                    noise = 143;
                    break;
                }
                case 40: {
                    noise = 132;
                    break;
                }
                case 41: {
                    noise = 135;
                    break;
                }
                case 42: {
                    noise = 138;
                    break;
                }
                case 43: {
                    noise = 122;
                    break;
                }
                case 44: {
                    noise = 148;
                    break;
                }
                case 45: {
                    noise = 200;
                    break;
                }
                case 46: {
                    noise = 217;
                    break;
                }
                case 47: {
                    noise = 62;
                    break;
                }
                case 48: {
                    noise = 176;
                    break;
                }
                case 49: {
                    noise = 34;
                    break;
                }
                case 50: {
                    noise = 186;
                    break;
                }
                case 51: {
                    noise = 146;
                    break;
                }
                case 52: {
                    noise = 42;
                    break;
                }
                case 53: {
                    noise = 209;
                    break;
                }
                case 54: {
                    noise = 205;
                    break;
                }
                case 55: {
                    noise = 75;
                    break;
                }
                case 56: {
                    noise = 212;
                    break;
                }
                case 57: {
                    noise = 208;
                    break;
                }
                case 58: {
                    noise = 127;
                    break;
                }
                case 59: {
                    noise = 145;
                    break;
                }
                case 60: {
                    noise = 216;
                    break;
                }
                case 61: {
                    noise = 225;
                    break;
                }
                case 62: {
                    noise = 81;
                    break;
                }
                case 63: {
                    noise = 173;
                    break;
                }
                case 64: {
                    noise = 35;
                    break;
                }
                case 65: {
                    noise = 79;
                    break;
                }
                case 66: {
                    noise = 11;
                    break;
                }
                case 67: {
                    noise = 1;
                    break;
                }
                case 68: {
                    noise = 74;
                    break;
                }
                case 69: {
                    noise = 103;
                    break;
                }
                case 70: {
                    noise = 23;
                    break;
                }
                case 71: {
                    noise = 86;
                    break;
                }
                case 72: {
                    noise = 232;
                    break;
                }
                case 73: {
                    noise = 56;
                    break;
                }
                case 74: {
                    noise = 203;
                    break;
                }
                case 75: {
                    noise = 17;
                    break;
                }
                case 76: {
                    noise = 65;
                    break;
                }
                case 77: {
                    noise = 18;
                    break;
                }
                case 78: {
                    noise = 228;
                    break;
                }
                case 79: {
                    noise = 77;
                    break;
                }
                case 80: {
                    noise = 170;
                    break;
                }
                case 81: {
                    noise = 54;
                    break;
                }
                case 82: {
                    noise = 190;
                    break;
                }
                case 83: {
                    noise = 92;
                    break;
                }
                case 84: {
                    noise = 189;
                    break;
                }
                case 85: {
                    noise = 222;
                    break;
                }
                case 86: {
                    noise = 230;
                    break;
                }
                case 87: {
                    noise = 245;
                    break;
                }
                case 88: {
                    noise = 182;
                    break;
                }
                case 89: {
                    noise = 109;
                    break;
                }
                case 90: {
                    noise = 144;
                    break;
                }
                case 91: {
                    noise = 102;
                    break;
                }
                case 92: {
                    noise = 113;
                    break;
                }
                case 93: {
                    noise = 211;
                    break;
                }
                case 94: {
                    noise = 214;
                    break;
                }
                case 95: {
                    noise = 177;
                    break;
                }
                case 96: {
                    noise = 96;
                    break;
                }
                case 97: {
                    noise = 199;
                    break;
                }
                case 98: {
                    noise = 163;
                    break;
                }
                case 99: {
                    noise = 52;
                    break;
                }
                case 100: {
                    noise = 123;
                    break;
                }
                case 101: {
                    noise = 187;
                    break;
                }
                case 102: {
                    noise = 118;
                    break;
                }
                case 103: {
                    noise = 39;
                    break;
                }
                case 104: {
                    noise = 219;
                    break;
                }
                case 105: {
                    noise = 151;
                    break;
                }
                case 106: {
                    noise = 59;
                    break;
                }
                case 107: {
                    noise = 16;
                    break;
                }
                case 108: {
                    noise = 30;
                    break;
                }
                case 109: {
                    noise = 25;
                    break;
                }
                case 110: {
                    noise = 87;
                    break;
                }
                case 111: {
                    noise = 20;
                    break;
                }
                case 112: {
                    noise = 121;
                    break;
                }
                case 113: {
                    noise = 111;
                    break;
                }
                case 114: {
                    noise = 227;
                    break;
                }
                case 115: {
                    noise = 223;
                    break;
                }
                case 116: {
                    noise = 221;
                    break;
                }
                case 117: {
                    noise = 152;
                    break;
                }
                case 118: {
                    noise = 162;
                    break;
                }
                case 119: {
                    noise = 116;
                    break;
                }
                case 120: {
                    noise = 206;
                    break;
                }
                case 121: {
                    noise = 198;
                    break;
                }
                case 122: {
                    noise = 98;
                    break;
                }
                case 123: {
                    noise = 107;
                    break;
                }
                case 124: {
                    noise = 169;
                    break;
                }
                case 125: {
                    noise = 53;
                    break;
                }
                case 126: {
                    noise = 115;
                    break;
                }
                case 127: {
                    noise = 188;
                    break;
                }
                case 128: {
                    noise = 231;
                    break;
                }
                case 129: {
                    noise = 6;
                    break;
                }
                case 130: {
                    noise = 142;
                    break;
                }
                case 131: {
                    noise = 28;
                    break;
                }
                case 132: {
                    noise = 180;
                    break;
                }
                case 133: {
                    noise = 84;
                    break;
                }
                case 134: {
                    noise = 141;
                    break;
                }
                case 135: {
                    noise = 69;
                    break;
                }
                case 136: {
                    noise = 207;
                    break;
                }
                case 137: {
                    noise = 94;
                    break;
                }
                case 138: {
                    noise = 90;
                    break;
                }
                case 139: {
                    noise = 60;
                    break;
                }
                case 140: {
                    noise = 197;
                    break;
                }
                case 141: {
                    noise = 192;
                    break;
                }
                case 142: {
                    noise = 7;
                    break;
                }
                case 143: {
                    noise = 48;
                    break;
                }
                case 144: {
                    noise = 244;
                    break;
                }
                case 145: {
                    noise = 21;
                    break;
                }
                case 146: {
                    noise = 106;
                    break;
                }
                case 147: {
                    noise = 63;
                    break;
                }
                case 148: {
                    noise = 120;
                    break;
                }
                case 149: {
                    noise = 0;
                    break;
                }
                case 150: {
                    noise = 32;
                    break;
                }
                case 151: {
                    noise = 88;
                    break;
                }
                case 152: {
                    noise = 254;
                    break;
                }
                case 153: {
                    noise = 2;
                    break;
                }
                case 154: {
                    noise = 224;
                    break;
                }
                case 155: {
                    noise = 13;
                    break;
                }
                case 156: {
                    noise = 40;
                    break;
                }
                case 157: {
                    noise = 104;
                    break;
                }
                case 158: {
                    noise = 78;
                    break;
                }
                case 159: {
                    noise = 124;
                    break;
                }
                case 160: {
                    noise = 12;
                    break;
                }
                case 161: {
                    noise = 37;
                    break;
                }
                case 162: {
                    noise = 71;
                    break;
                }
                case 163: {
                    noise = 85;
                    break;
                }
                case 164: {
                    noise = 95;
                    break;
                }
                case 165: {
                    noise = 139;
                    break;
                }
                case 166: {
                    noise = 210;
                    break;
                }
                case 167: {
                    noise = 114;
                    break;
                }
                case 168: {
                    noise = 5;
                    break;
                }
                case 169: {
                    noise = 64;
                    break;
                }
                case 170: {
                    noise = 110;
                    break;
                }
                case 171: {
                    noise = 249;
                    break;
                }
                case 172: {
                    noise = 240;
                    break;
                }
                case 173: {
                    noise = 119;
                    break;
                }
                case 174: {
                    noise = 82;
                    break;
                }
                case 175: {
                    noise = 157;
                    break;
                }
                case 176: {
                    noise = 91;
                    break;
                }
                case 177: {
                    noise = 89;
                    break;
                }
                case 178: {
                    noise = 70;
                    break;
                }
                case 179: {
                    noise = 193;
                    break;
                }
                case 180: {
                    noise = 100;
                    break;
                }
                case 181: {
                    noise = 97;
                    break;
                }
                case 182: {
                    noise = 38;
                    break;
                }
                case 183: {
                    noise = 234;
                    break;
                }
                case 184: {
                    noise = 242;
                    break;
                }
                case 185: {
                    noise = 241;
                    break;
                }
                case 186: {
                    noise = 134;
                    break;
                }
                case 187: {
                    noise = 4;
                    break;
                }
                case 188: {
                    noise = 50;
                    break;
                }
                case 189: {
                    noise = 196;
                    break;
                }
                case 190: {
                    noise = 191;
                    break;
                }
                case 191: {
                    noise = 58;
                    break;
                }
                case 192: {
                    noise = 44;
                    break;
                }
                case 193: {
                    noise = 184;
                    break;
                }
                case 194: {
                    noise = 201;
                    break;
                }
                case 195: {
                    noise = 255;
                    break;
                }
                case 196: {
                    noise = 238;
                    break;
                }
                case 197: {
                    noise = 36;
                    break;
                }
                case 198: {
                    noise = 251;
                    break;
                }
                case 199: {
                    noise = 49;
                    break;
                }
                case 200: {
                    noise = 80;
                    break;
                }
                case 201: {
                    noise = 172;
                    break;
                }
                case 202: {
                    noise = 181;
                    break;
                }
                case 203: {
                    noise = 253;
                    break;
                }
                case 204: {
                    noise = 99;
                    break;
                }
                case 205: {
                    noise = 57;
                    break;
                }
                case 206: {
                    noise = 155;
                    break;
                }
                case 207: {
                    noise = 72;
                    break;
                }
                case 208: {
                    noise = 150;
                    break;
                }
                case 209: {
                    noise = 185;
                    break;
                }
                case 210: {
                    noise = 117;
                    break;
                }
                case 211: {
                    noise = 195;
                    break;
                }
                case 212: {
                    noise = 73;
                    break;
                }
                case 213: {
                    noise = 129;
                    break;
                }
                case 214: {
                    noise = 128;
                    break;
                }
                case 215: {
                    noise = 130;
                    break;
                }
                case 216: {
                    noise = 67;
                    break;
                }
                case 217: {
                    noise = 183;
                    break;
                }
                case 218: {
                    noise = 66;
                    break;
                }
                case 219: {
                    noise = 218;
                    break;
                }
                case 220: {
                    noise = 174;
                    break;
                }
                case 221: {
                    noise = 154;
                    break;
                }
                case 222: {
                    noise = 246;
                    break;
                }
                case 223: {
                    noise = 220;
                    break;
                }
                case 224: {
                    noise = 29;
                    break;
                }
                case 225: {
                    noise = 248;
                    break;
                }
                case 226: {
                    noise = 194;
                    break;
                }
                case 227: {
                    noise = 14;
                    break;
                }
                case 228: {
                    noise = 156;
                    break;
                }
                case 229: {
                    noise = 26;
                    break;
                }
                case 230: {
                    noise = 171;
                    break;
                }
                case 231: {
                    noise = 175;
                    break;
                }
                case 232: {
                    noise = 252;
                    break;
                }
                case 233: {
                    noise = 133;
                    break;
                }
                case 234: {
                    noise = 161;
                    break;
                }
                case 235: {
                    noise = 45;
                    break;
                }
                case 236: {
                    noise = 213;
                    break;
                }
                case 237: {
                    noise = 147;
                    break;
                }
                case 238: {
                    noise = 33;
                    break;
                }
                case 239: {
                    noise = 76;
                    break;
                }
                case 240: {
                    noise = 233;
                    break;
                }
                case 241: {
                    noise = 235;
                    break;
                }
                case 242: {
                    noise = 160;
                    break;
                }
                case 243: {
                    noise = 105;
                    break;
                }
                case 244: {
                    noise = 179;
                    break;
                }
                case 245: {
                    noise = 8;
                    break;
                }
                case 246: {
                    noise = 237;
                    break;
                }
                case 247: {
                    noise = 167;
                    break;
                }
                case 248: {
                    noise = 137;
                    break;
                }
                case 249: {
                    noise = 51;
                    break;
                }
                case 250: {
                    noise = 215;
                    break;
                }
                case 251: {
                    noise = 153;
                    break;
                }
                case 252: {
                    noise = 108;
                    break;
                }
                case 253: {
                    noise = 166;
                    break;
                }
                case 254: {
                    noise = 15;
                    break;
                }
                default: {
                    noise = 31;
                    break;
                }
            }
            int c0 = modifier ^ salt;
            int decodeOffset = ((c0 & 255) - noise);
            if(decodeOffset < 0) {
                decodeOffset += 256;
            }
            int moduloOffset = (((c0 & 65535) >>> 8) - noise);
            if(moduloOffset < 0) {
                moduloOffset += 256;
            }
        for(int i = 0; i < chars.length; i++) {
            if(i % 2 == 0) {
                chars[i] ^= decodeOffset;
                int rotated = ((decodeOffset << (8 - 3)) | (decodeOffset >>> 3));
                decodeOffset = ((rotated ^ chars[i]) & 255);
            } else {
                chars[i] ^= moduloOffset;
                int rotated = ((moduloOffset << (8 - 3)) | (moduloOffset >>> 3));
                moduloOffset = ((rotated ^ chars[i]) & 255);
            }
        }
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
}
