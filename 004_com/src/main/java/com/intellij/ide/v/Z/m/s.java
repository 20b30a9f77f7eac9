package com.intellij.ide.codewithme.Z.m;

import com.intellij.ide.codewithme.Q.U;
import com.intellij.ide.codewithme.Z.mK;
import com.intellij.ide.codewithme.Z.v.S;
import com.intellij.ide.codewithme.Z.v.V;
import com.intellij.ui.components.JBPanel;
import com.jetbrains.codeWithMe.model.z;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class s<T extends JBPanel<?>> extends n<S> {

    // Fields and methods of this class are also reached through the reflective lookups of z.
    @NotNull
    private final T g;
    @NotNull
    private final JComponent V;
    @Nullable
    private final JComponent H;
    @Nullable
    private final Consumer<V<U>> t;
    private final boolean w;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int offset = -1;
        int key = 46;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 72;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the table continues in a second packed string with another key
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 30;
            secondPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[17];
    }

    s(@NotNull mK owner, @NotNull S model, @NotNull JBPanel panel, @NotNull JComponent component,
            @Nullable JComponent alternativeComponent, @Nullable Consumer listener, long key, boolean showCards) {
        // the superclass takes the unpacked parts of the key
        super((short) ((key ^ 0xd001e3d764fL) >>> 48), model, (int) ((key ^ 0xd001e3d764fL) << 16 >>> 32),
                (int) ((key ^ 0xd001e3d764fL) << 48 >>> 48));
        this.g = (T) panel;
        this.V = component;
        this.H = alternativeComponent;
        this.t = listener;
        this.w = showCards;
    }

    @NotNull
    JBPanel m(long key) {
        try {
            return (JBPanel) z.c(-6690653681998162501L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void S(long key) {
        try {
            long listenerKey = key ^ 0x5636630f8fdbL;
            boolean flowFlag = n.v();
            CardLayout layout = new CardLayout();
            setLayout(layout);
            add(((U) z.c(5075749052935835473L, key).get(null)).name(),
                    (JBPanel) z.c(4964767146934006395L, key).get(this));
            if (!flowFlag && z.c(4964836448827863837L, key).getBoolean(this)) {
                JComponent component = (JComponent) z.c(4964901814584989248L, key).get(this);
                if (key > 0L) {
                    if (component != (JBPanel) z.c(4964767146934006395L, key).get(this)) {
                        add(((U) z.c(5075774159372409673L, key).get(null)).name(),
                                (JComponent) z.c(4964901814584989248L, key).get(this));
                    }
                    component = (JComponent) z.c(4965000347545128906L, key).get(this);
                }
                if (key >= 0L && component != null) {
                    add(decode(1020773160 + (char) -2441, 1020904230 - (char) -5386, (int) key),
                            (JComponent) z.c(4965000347545128906L, key).get(this));
                }
            }
            S model = (S) z.c(4993257396813778441L, key).get(this);
            Object[] arguments = z.a(z.c(4997382176734977506L, key).get(null), (Consumer<V>) event -> {
                try {
                    long eventKey = 76939282097531L;
                    long packedKey = eventKey ^ 0x3789f9d56e65L;
                    int keyHigh = (int) (packedKey >>> 48);
                    int keyMiddle = (int) (packedKey << 16 >>> 32);
                    int keyLow = (int) (packedKey << 48 >>> 48);
                    long switchKey = eventKey ^ 0x16698499cde0L;
                    long valueKey = eventKey ^ 0x2c454ac1a36L;
                    boolean eventFlag = n.m();
                    handled: {
                        Object value = event;
                        if (eventFlag) {
                            Object[] flagArguments = z.a((short) keyHigh, keyMiddle, keyLow);
                            Method flagMethod = z.d(2819768136720725003L, eventKey);
                            boolean flagged;
                            try {
                                flagged = (Boolean) flagMethod.invoke(event, flagArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flagged) {
                                // the card switch goes through the static m
                                if ((JComponent) z.c(2783351806924500365L, eventKey).get(this) != null) {
                                    Object[] showArguments = z.a(this, layout,
                                            decode(762040980 + 2373, 762040980 - 16500, (int) eventKey),
                                            z.c(2783351806924500365L, eventKey).get(this), switchKey,
                                            z.c(2783768038065344858L, eventKey).getBoolean(this));
                                    Method showMethod = z.d(2783267016283449681L, eventKey);
                                    try {
                                        showMethod.invoke(null, showArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } else {
                                    Object[] showArguments = z.a(this, layout,
                                            ((U) z.c(2609806181634895126L, eventKey).get(null)).name(),
                                            z.c(2783558067352277052L, eventKey).get(this), switchKey,
                                            z.c(2783768038065344858L, eventKey).getBoolean(this));
                                    Method showMethod = z.d(2783267016283449681L, eventKey);
                                    try {
                                        showMethod.invoke(null, showArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                break handled;
                            }
                            Object[] valueArguments = z.a(valueKey);
                            Method valueMethod = z.d(2819850068359432904L, eventKey);
                            try {
                                value = valueMethod.invoke(event, valueArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        U state = (U) value;
                        if (state == null) {
                            break handled;
                        }
                        switch (((int[]) z.c(2783463195782425408L, eventKey).get(null))[state.ordinal()]) {
                            case 1: {
                                Object[] showArguments = z.a(this, layout,
                                        ((U) z.c(2609806181634895126L, eventKey).get(null)).name(),
                                        z.c(2783558067352277052L, eventKey).get(this), switchKey,
                                        z.c(2783768038065344858L, eventKey).getBoolean(this));
                                Method showMethod = z.d(2783267016283449681L, eventKey);
                                try {
                                    showMethod.invoke(null, showArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (eventFlag) {
                                    break handled;
                                }
                                break;
                            }
                            case 2:
                                break;
                            default:
                                break handled;
                        }
                        if (eventFlag && (JComponent) z.c(2783670830686843911L, eventKey).get(this)
                                != (JBPanel) z.c(2783558067352277052L, eventKey).get(this)) {
                            Object[] showArguments = z.a(this, layout,
                                    ((U) z.c(2609712351293520142L, eventKey).get(null)).name(),
                                    z.c(2783670830686843911L, eventKey).get(this), switchKey,
                                    z.c(2783768038065344858L, eventKey).getBoolean(this));
                            Method showMethod = z.d(2783267016283449681L, eventKey);
                            try {
                                showMethod.invoke(null, showArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            Object[] showArguments = z.a(this, layout,
                                    ((U) z.c(2609806181634895126L, eventKey).get(null)).name(),
                                    z.c(2783558067352277052L, eventKey).get(this), switchKey,
                                    z.c(2783768038065344858L, eventKey).getBoolean(this));
                            Method showMethod = z.d(2783267016283449681L, eventKey);
                            try {
                                showMethod.invoke(null, showArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    Consumer listener = (Consumer) z.c(2783394919442310382L, eventKey).get(this);
                    if (eventFlag) {
                        if (listener == null) {
                            return;
                        }
                        listener = (Consumer) z.c(2783394919442310382L, eventKey).get(this);
                    }
                    Object[] listenerArguments = z.a(event);
                    Method acceptMethod = z.d(2595522313572238718L, eventKey);
                    try {
                        acceptMethod.invoke(listener, listenerArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, listenerKey);
            Method method = z.d(5002484939959731468L, key);
            try {
                method.invoke(model, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Called reflectively from the listener installed in S(long).
    private static void m(@NotNull JComponent container, @NotNull CardLayout layout, @NotNull String name,
            @NotNull JComponent component, long key, boolean showCards) {
        boolean flowFlag = n.v();
        if (key < 0L) {
            return;
        }
        if (showCards) {
            layout.show(container, name);
            if (!flowFlag) {
                return;
            }
        }
        container.removeAll();
        container.add(name, component);
        container.revalidate();
        container.repaint();
    }

    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xfffffea3) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 4;
                    break;
                case 1:
                    shift = 86;
                    break;
                case 2:
                    shift = 141;
                    break;
                case 3:
                    shift = 227;
                    break;
                case 4:
                    shift = 69;
                    break;
                case 5:
                    shift = 119;
                    break;
                case 6:
                    shift = 168;
                    break;
                case 7:
                    shift = 94;
                    break;
                case 8:
                    shift = 219;
                    break;
                case 9:
                    shift = 166;
                    break;
                case 10:
                    shift = 33;
                    break;
                case 11:
                    shift = 93;
                    break;
                case 12:
                    shift = 229;
                    break;
                case 13:
                    shift = 64;
                    break;
                case 14:
                    shift = 125;
                    break;
                case 15:
                    shift = 70;
                    break;
                case 16:
                    shift = 234;
                    break;
                case 17:
                    shift = 60;
                    break;
                case 18:
                    shift = 214;
                    break;
                case 19:
                    shift = 79;
                    break;
                case 20:
                    shift = 2;
                    break;
                case 21:
                    shift = 134;
                    break;
                case 22:
                    shift = 115;
                    break;
                case 23:
                    shift = 11;
                    break;
                case 24:
                    shift = 107;
                    break;
                case 25:
                    shift = 77;
                    break;
                case 26:
                    shift = 199;
                    break;
                case 27:
                    shift = 172;
                    break;
                case 28:
                    shift = 89;
                    break;
                case 29:
                    shift = 207;
                    break;
                case 30:
                    shift = 52;
                    break;
                case 31:
                    shift = 91;
                    break;
                case 32:
                    shift = 131;
                    break;
                case 33:
                    shift = 192;
                    break;
                case 34:
                    shift = 85;
                    break;
                case 35:
                    shift = 22;
                    break;
                case 36:
                    shift = 206;
                    break;
                case 37:
                    shift = 253;
                    break;
                case 38:
                    shift = 200;
                    break;
                case 39:
                    shift = 139;
                    break;
                case 40:
                    shift = 250;
                    break;
                case 41:
                    shift = 82;
                    break;
                case 42:
                    shift = 183;
                    break;
                case 43:
                    shift = 171;
                    break;
                case 44:
                    shift = 28;
                    break;
                case 45:
                    shift = 49;
                    break;
                case 46:
                    shift = 153;
                    break;
                case 47:
                    shift = 95;
                    break;
                case 48:
                    shift = 1;
                    break;
                case 49:
                    shift = 220;
                    break;
                case 50:
                    shift = 135;
                    break;
                case 51:
                    shift = 233;
                    break;
                case 52:
                    shift = 244;
                    break;
                case 53:
                    shift = 80;
                    break;
                case 54:
                    shift = 251;
                    break;
                case 55:
                    shift = 245;
                    break;
                case 56:
                    shift = 209;
                    break;
                case 57:
                    shift = 108;
                    break;
                case 58:
                    shift = 254;
                    break;
                case 59:
                    shift = 246;
                    break;
                case 60:
                    shift = 30;
                    break;
                case 61:
                    shift = 50;
                    break;
                case 62:
                    shift = 155;
                    break;
                case 63:
                    shift = 0;
                    break;
                case 64:
                    shift = 10;
                    break;
                case 65:
                    shift = 205;
                    break;
                case 66:
                    shift = 20;
                    break;
                case 67:
                    shift = 31;
                    break;
                case 68:
                    shift = 140;
                    break;
                case 69:
                    shift = 104;
                    break;
                case 70:
                    shift = 197;
                    break;
                case 71:
                    shift = 7;
                    break;
                case 72:
                    shift = 154;
                    break;
                case 73:
                    shift = 188;
                    break;
                case 74:
                    shift = 130;
                    break;
                case 75:
                    shift = 5;
                    break;
                case 76:
                    shift = 98;
                    break;
                case 77:
                    shift = 236;
                    break;
                case 78:
                    shift = 42;
                    break;
                case 79:
                    shift = 57;
                    break;
                case 80:
                    shift = 111;
                    break;
                case 81:
                    shift = 53;
                    break;
                case 82:
                    shift = 25;
                    break;
                case 83:
                    shift = 146;
                    break;
                case 84:
                    shift = 65;
                    break;
                case 85:
                    shift = 193;
                    break;
                case 86:
                    shift = 96;
                    break;
                case 87:
                    shift = 48;
                    break;
                case 88:
                    shift = 185;
                    break;
                case 89:
                    shift = 18;
                    break;
                case 90:
                    shift = 58;
                    break;
                case 91:
                    shift = 170;
                    break;
                case 92:
                    shift = 74;
                    break;
                case 93:
                    shift = 103;
                    break;
                case 94:
                    shift = 164;
                    break;
                case 95:
                    shift = 241;
                    break;
                case 96:
                    shift = 224;
                    break;
                case 97:
                    shift = 215;
                    break;
                case 98:
                    shift = 252;
                    break;
                case 99:
                    shift = 105;
                    break;
                case 100:
                    shift = 163;
                    break;
                case 101:
                    shift = 123;
                    break;
                case 102:
                    shift = 211;
                    break;
                case 103:
                    shift = 160;
                    break;
                case 104:
                    shift = 235;
                    break;
                case 105:
                    shift = 150;
                    break;
                case 106:
                    shift = 97;
                    break;
                case 107:
                    shift = 156;
                    break;
                case 108:
                    shift = 242;
                    break;
                case 109:
                    shift = 145;
                    break;
                case 110:
                    shift = 112;
                    break;
                case 111:
                    shift = 67;
                    break;
                case 112:
                    shift = 175;
                    break;
                case 113:
                    shift = 182;
                    break;
                case 114:
                    shift = 117;
                    break;
                case 115:
                    shift = 110;
                    break;
                case 116:
                    shift = 29;
                    break;
                case 117:
                    shift = 83;
                    break;
                case 118:
                    shift = 109;
                    break;
                case 119:
                    shift = 217;
                    break;
                case 120:
                    shift = 44;
                    break;
                case 121:
                    shift = 45;
                    break;
                case 122:
                    shift = 151;
                    break;
                case 123:
                    shift = 213;
                    break;
                case 124:
                    shift = 232;
                    break;
                case 125:
                    shift = 19;
                    break;
                case 126:
                    shift = 41;
                    break;
                case 127:
                    shift = 247;
                    break;
                case 128:
                    shift = 165;
                    break;
                case 129:
                    shift = 198;
                    break;
                case 130:
                    shift = 75;
                    break;
                case 131:
                    shift = 9;
                    break;
                case 132:
                    shift = 202;
                    break;
                case 133:
                    shift = 237;
                    break;
                case 134:
                    shift = 142;
                    break;
                case 135:
                    shift = 76;
                    break;
                case 136:
                    shift = 226;
                    break;
                case 137:
                    shift = 230;
                    break;
                case 138:
                    shift = 208;
                    break;
                case 139:
                    shift = 204;
                    break;
                case 140:
                    shift = 191;
                    break;
                case 141:
                    shift = 161;
                    break;
                case 142:
                    shift = 148;
                    break;
                case 143:
                    shift = 216;
                    break;
                case 144:
                    shift = 231;
                    break;
                case 145:
                    shift = 179;
                    break;
                case 146:
                    shift = 39;
                    break;
                case 147:
                    shift = 106;
                    break;
                case 148:
                    shift = 187;
                    break;
                case 149:
                    shift = 152;
                    break;
                case 150:
                    shift = 102;
                    break;
                case 151:
                    shift = 158;
                    break;
                case 152:
                    shift = 17;
                    break;
                case 153:
                    shift = 138;
                    break;
                case 154:
                    shift = 132;
                    break;
                case 155:
                    shift = 40;
                    break;
                case 156:
                    shift = 210;
                    break;
                case 157:
                    shift = 55;
                    break;
                case 158:
                    shift = 196;
                    break;
                case 159:
                    shift = 157;
                    break;
                case 160:
                    shift = 101;
                    break;
                case 161:
                    shift = 228;
                    break;
                case 162:
                    shift = 120;
                    break;
                case 163:
                    shift = 37;
                    break;
                case 164:
                    shift = 144;
                    break;
                case 165:
                    shift = 240;
                    break;
                case 166:
                    shift = 59;
                    break;
                case 167:
                    shift = 136;
                    break;
                case 168:
                    shift = 178;
                    break;
                case 169:
                    shift = 24;
                    break;
                case 170:
                    shift = 114;
                    break;
                case 171:
                    shift = 221;
                    break;
                case 172:
                    shift = 127;
                    break;
                case 173:
                    shift = 177;
                    break;
                case 174:
                    shift = 51;
                    break;
                case 175:
                    shift = 78;
                    break;
                case 176:
                    shift = 184;
                    break;
                case 177:
                    shift = 167;
                    break;
                case 178:
                    shift = 116;
                    break;
                case 179:
                    shift = 8;
                    break;
                case 180:
                    shift = 35;
                    break;
                case 181:
                    shift = 88;
                    break;
                case 182:
                    shift = 32;
                    break;
                case 183:
                    shift = 159;
                    break;
                case 184:
                    shift = 26;
                    break;
                case 185:
                    shift = 99;
                    break;
                case 186:
                    shift = 249;
                    break;
                case 187:
                    shift = 90;
                    break;
                case 188:
                    shift = 248;
                    break;
                case 189:
                    shift = 176;
                    break;
                case 190:
                    shift = 92;
                    break;
                case 191:
                    shift = 3;
                    break;
                case 192:
                    shift = 223;
                    break;
                case 193:
                    shift = 62;
                    break;
                case 194:
                    shift = 34;
                    break;
                case 195:
                    shift = 72;
                    break;
                case 196:
                    shift = 186;
                    break;
                case 197:
                    shift = 195;
                    break;
                case 198:
                    shift = 194;
                    break;
                case 199:
                    shift = 61;
                    break;
                case 200:
                    shift = 122;
                    break;
                case 201:
                    shift = 23;
                    break;
                case 202:
                    shift = 15;
                    break;
                case 203:
                    shift = 71;
                    break;
                case 204:
                    shift = 137;
                    break;
                case 205:
                    shift = 147;
                    break;
                case 206:
                    shift = 66;
                    break;
                case 207:
                    shift = 56;
                    break;
                case 208:
                    shift = 189;
                    break;
                case 209:
                    shift = 84;
                    break;
                case 210:
                    shift = 222;
                    break;
                case 211:
                    shift = 12;
                    break;
                case 212:
                    shift = 180;
                    break;
                case 213:
                    shift = 68;
                    break;
                case 214:
                    shift = 190;
                    break;
                case 215:
                    shift = 21;
                    break;
                case 216:
                    shift = 129;
                    break;
                case 217:
                    shift = 243;
                    break;
                case 218:
                    shift = 13;
                    break;
                case 219:
                    shift = 63;
                    break;
                case 220:
                    shift = 81;
                    break;
                case 221:
                    shift = 201;
                    break;
                case 222:
                    shift = 54;
                    break;
                case 223:
                    shift = 43;
                    break;
                case 224:
                    shift = 173;
                    break;
                case 225:
                    shift = 212;
                    break;
                case 226:
                    shift = 238;
                    break;
                case 227:
                    shift = 174;
                    break;
                case 228:
                    shift = 149;
                    break;
                case 229:
                    shift = 162;
                    break;
                case 230:
                    shift = 133;
                    break;
                case 231:
                    shift = 38;
                    break;
                case 232:
                    shift = 36;
                    break;
                case 233:
                    shift = 100;
                    break;
                case 234:
                    shift = 169;
                    break;
                case 235:
                    shift = 225;
                    break;
                case 236:
                    shift = 14;
                    break;
                case 237:
                    shift = 47;
                    break;
                case 238:
                    shift = 239;
                    break;
                case 239:
                    shift = 218;
                    break;
                case 240:
                    shift = 16;
                    break;
                case 241:
                    shift = 6;
                    break;
                case 242:
                    shift = 143;
                    break;
                case 243:
                    shift = 121;
                    break;
                case 244:
                    shift = 128;
                    break;
                case 245:
                    shift = 46;
                    break;
                case 246:
                    shift = 203;
                    break;
                case 247:
                    shift = 118;
                    break;
                case 248:
                    shift = 73;
                    break;
                case 249:
                    shift = 113;
                    break;
                case 250:
                    shift = 87;
                    break;
                case 251:
                    shift = 181;
                    break;
                case 252:
                    shift = 124;
                    break;
                case 253:
                    shift = 27;
                    break;
                case 254:
                    shift = 255;
                    break;
                default:
                    shift = 126;
                    break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
