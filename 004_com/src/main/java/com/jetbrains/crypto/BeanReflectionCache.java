package com.jetbrains.crypto;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

import com.intellij.ide.codewithme.proxy.FlowGuard;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

public class BeanReflectionCache {

  private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

  // property names that collectProperties leaves out; filled in the static initializer
  private static Set<String> knownNames;

  public static boolean isKnownName(String name, long seed) {
    try {
      return ((Set) ReflectionHelper.field(305892963807486352L, seed).get(null)).contains(name);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static List getProperties(Class enumClass, long seed) {
    try {
      var collectSeed = seed ^ 0x4650f0adf1a5L;
      var guard = FlowGuard.token();
      var cached = (List) ((ConcurrentHashMap) ReflectionHelper.field(-8246967587684841004L, seed).get(null)).get(enumClass);
      if (guard == null) {
        return cached;
      }
      if (cached != null) {
        return cached;
      }
      Object[] collectArgs = ReflectionHelper.args(enumClass, collectSeed);
      Method collectMethod = ReflectionHelper.method(-8246323541394175604L, seed);
      List collected;
      try {
        collected = (List) collectMethod.invoke(null, collectArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      ((ConcurrentHashMap) ReflectionHelper.field(-8246967587684841004L, seed).get(null)).put(enumClass, collected);
      return collected;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static List collectProperties(Class enumClass, long seed) {
    try {
      var nameSeed = seed ^ 0x2efb138d7817L;
      var infoSeed = seed ^ 0x13566bb78109L;
      var infoKey1 = (int) (infoSeed >>> 48);
      var infoKey2 = (int) (infoSeed << 16 >>> 32);
      var infoKey3 = (int) (infoSeed << 48 >>> 48);
      var guard = FlowGuard.token();
      try {
        var list = new ArrayList<PropertyInfo>();
        var descriptors = Introspector.getBeanInfo(enumClass).getPropertyDescriptors();
        var length = descriptors.length;
        var i = 0;
        do {
          if (i >= length) {
            return list;
          }
          var descriptor = descriptors[i];
          var name = descriptor.getName();
          Object[] nameArgs = ReflectionHelper.args(name, nameSeed);
          Method knownMethod = ReflectionHelper.method(8946989883872548851L, seed);
          boolean containsName;
          try {
            containsName = (Boolean) knownMethod.invoke(null, nameArgs);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          if (guard != null) {
            if (containsName) {
              if (seed <= 0L) {
                // repeats the same descriptor
                continue;
              }
            }
            else {
              var propertyType = descriptor.getPropertyType();
              var readMethod = descriptor.getReadMethod();
              var writeMethod = descriptor.getWriteMethod();
              var info = new PropertyInfo((short) infoKey1, infoKey2, infoKey3, name, propertyType, readMethod, writeMethod);
              list.add(info);
            }
          }
          i++;
        } while (guard != null);

        return list;
      }
      catch (Exception exception) {
        throw new RuntimeException(exception);
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Nullable
  private static MethodHandle lookupHandle(short seedHigh, Class cls, int seedMiddle, int seedLow) throws NoSuchMethodException, IllegalAccessException {
    try {
      var seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      var guard = FlowGuard.token();
      var handles = (ConcurrentHashMap) ReflectionHelper.field(-7424436335532022684L, seed).get(null);
      if (guard == null) {
        return (MethodHandle) handles.get(cls);
      }
      if (handles.containsKey(cls)) {
        handles = (ConcurrentHashMap) ReflectionHelper.field(-7424436335532022684L, seed).get(null);
        return (MethodHandle) handles.get(cls);
      }
      Object[] lookupArgs = ReflectionHelper.noArgs();
      Method lookupMethod = ReflectionHelper.method(-7415875764495188944L, seed);
      MethodHandles.Lookup lookup;
      try {
        lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      try {
        var methodName = decodeString(1416536517, -1416529073, (int) seed);
        Object[] typeArgs = ReflectionHelper.args(String.class, String.class, new Class[]{});
        Method typeMethod = ReflectionHelper.method(-7424329670439694888L, seed);
        Object methodType;
        try {
          methodType = typeMethod.invoke(null, typeArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Object[] findArgs = ReflectionHelper.args(cls, methodName, methodType);
        Method findMethod = ReflectionHelper.method(-7424287341956843731L, seed);
        MethodHandle handle;
        try {
          handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        ((ConcurrentHashMap) ReflectionHelper.field(-7424436335532022684L, seed).get(null)).put(cls, handle);
        return handle;
      }
      catch (ReflectiveOperationException exception) {
        // classes without a matching method get no handle
        return null;
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static String describeObject(short keysCount, Object obj, int base, int index) {
    try {
      var fieldSeed = (long) keysCount << 48 | (long) base << 32 >>> 16 | (long) index << 48 >>> 48;
      var listSeed = fieldSeed ^ 0x369c542b3bf7L;
      var nameSeed = fieldSeed ^ 0x207955bc9437L;
      var getterSeed = fieldSeed ^ 0x7a1ae2ce11f8L;
      var handleSeed = fieldSeed ^ 0x192b13792e8aL;
      var handleKey1 = (int) (handleSeed >>> 48);
      var handleKey2 = (int) (handleSeed << 16 >>> 32);
      var handleKey3 = (int) (handleSeed << 48 >>> 48);
      var guard = FlowGuard.token();
      var sb = new StringBuilder();
      var objValue = obj.getClass();
      sb.append(objValue.getSimpleName());
      sb.append("");
      var isFirst = true;
      Object[] listArgs = ReflectionHelper.args(objValue, listSeed);
      Method listMethod = ReflectionHelper.method(-5296824387369983020L, fieldSeed);
      List properties;
      try {
        properties = (List) listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Iterator iterator = properties.iterator();
      while (iterator.hasNext()) {
        var propertyInfo = (PropertyInfo) iterator.next();
        try {
          Object[] nameArgs = ReflectionHelper.args(nameSeed);
          Method nameMethod = ReflectionHelper.method(-5297902306993183807L, fieldSeed);
          String propertyName;
          try {
            propertyName = (String) nameMethod.invoke(propertyInfo, nameArgs);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          Object[] getterArgs = ReflectionHelper.args(getterSeed);
          Method getterMethod = ReflectionHelper.method(-5297805326485700023L, fieldSeed);
          Method getter;
          try {
            getter = (Method) getterMethod.invoke(propertyInfo, getterArgs);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          Object[] valueArgs = ReflectionHelper.args(obj, new Object[0]);
          Method invokeMethod = ReflectionHelper.method(-5243210862816670359L, fieldSeed);
          Object value;
          try {
            value = invokeMethod.invoke(getter, valueArgs);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          if (base < 0) {
            return guard;
          }
          if (guard == null) {
            return sb.toString();
          }

          Object[] annotationArgs = ReflectionHelper.args(Exported.class);
          Method annotationMethod = ReflectionHelper.method(-5297774539318296699L, fieldSeed);
          Annotation annotation;
          try {
            annotation = (Annotation) annotationMethod.invoke(getter, annotationArgs);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }

          String valueStr;
          if (annotation != null) {
            // non-empty values of annotated properties are replaced by a fixed string
            if (keysCount >= 0 && value == null) {
              valueStr = "";
            }
            else {
              var valueShort = value.toString();
              valueStr = valueShort.isEmpty() ? "" : decodeString(1192726350, -1192732134, (int) fieldSeed);
            }
          }
          else {
            Object[] handleArgs = ReflectionHelper.args((short) handleKey1, objValue, handleKey2, handleKey3);
            Method handleMethod = ReflectionHelper.method(-5297703270607941073L, fieldSeed);
            MethodHandle syncHandle;
            try {
              syncHandle = (MethodHandle) handleMethod.invoke(null, handleArgs);
            }
            catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
            if (syncHandle != null) {
              Object[] bindArgs = ReflectionHelper.args(obj);
              Method bindMethod = ReflectionHelper.method(-5297626004021345778L, fieldSeed);
              Object bound;
              try {
                bound = bindMethod.invoke(syncHandle, bindArgs);
              }
              catch (InvocationTargetException exception) {
                throw exception.getTargetException();
              }
              Object[] callArgs = ReflectionHelper.args(Arrays.asList(propertyName, value));
              Method callMethod = ReflectionHelper.method(-5297507469959399003L, fieldSeed);
              Object result;
              try {
                result = callMethod.invoke(bound, callArgs);
              }
              catch (InvocationTargetException exception) {
                throw exception.getTargetException();
              }
              valueStr = (String) result;
            }
            else {
              valueStr = String.valueOf(value);
            }
          }

          if (! isFirst) {
            sb.append(decodeString(1192726349, 1192750154, (int) fieldSeed));
            if (index <= 0) {
              continue;
            }
          }
          else {
            isFirst = false;
          }
          sb.append(propertyName).append(decodeString(1192726348, 1192753337, (int) fieldSeed)).append(valueStr).append("");
        }
        catch (ReflectiveOperationException ex) {
          ex.printStackTrace();
        }
        catch (Throwable throwable) {
          throw new RuntimeException(throwable);
        }
        if (guard == null) {
          break;
        }
      }
      sb.append("");
      return sb.toString();
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }


  static {
    try {
      var seed = 18320746445366L;
      var strings = new String[10];
      var count = 0;
      var blob = "";
      var blobLength = "".length();
      char chunkLength = '\u0016';
      var offset = -1;
      var key = 63;
      var secondBlob = false;

      // decodes the encoded string table, chunk by chunk, from two blobs
      while (true) {
        offset++;
        var chars = blob.substring(offset, offset + chunkLength).toCharArray();
        var position = 0;
        do {
          int mask;
          switch (position % 7) {
            case 0:
              mask = 110;
              break;
            case 1:
              mask = 94;
              break;
            case 2:
              mask = 41;
              break;
            case 3:
              mask = 51;
              break;
            case 4:
              mask = 127;
              break;
            case 5:
              mask = 61;
              break;
            default:
              mask = 59;
              break;
          }
          chars[position] = (char) (chars[position] ^ (key ^ mask));
          position++;
        } while (position < chars.length);

        strings[count++] = new String(chars).intern();
        if ((offset += chunkLength) < blobLength) {
          chunkLength = blob.charAt(offset);
          continue;
        }
        if (secondBlob) {
          break;
        }
        blob = "";
        blobLength = "".length();
        chunkLength = '\u0007';
        offset = -1;
        key = 114;
        secondBlob = true;
      }

      encodedStrings = strings;
      decodedStrings = new String[10];
      propertyCache = new ConcurrentHashMap<>();
      handleCache = new ConcurrentHashMap<>();
      HashSet set = new HashSet<>(Arrays.asList(new String[]{decodeString(-1584054157, -1584041204, (int) seed), decodeString(-1584054158, -1584039481, (int) seed), decodeString(-1584054159, 1584061854, (int) seed), decodeString(-1584054160, 1584064234, (int) seed), decodeString(-1584054145, 1584051308, (int) seed), decodeString(-1584054146, 1584056392, (int) seed)}));
      ReflectionHelper.field(8737982707239230701L, seed).set(null, set);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static String decodeString(int id, int key, int seed) {
    int slot = (id ^ seed ^ 0x3a41) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offx;
      switch (chars[0] & 255) {
        case 0:
          offx = 216;
          break;
        case 1:
          offx = 111;
          break;
        case 2:
          offx = 128;
          break;
        case 3:
          offx = 73;
          break;
        case 4:
          offx = 230;
          break;
        case 5:
          offx = 40;
          break;
        case 6:
          offx = 197;
          break;
        case 7:
          offx = 65;
          break;
        case 8:
          offx = 161;
          break;
        case 9:
          offx = 77;
          break;
        case 10:
          offx = 35;
          break;
        case 11:
          offx = 248;
          break;
        case 12:
          offx = 83;
          break;
        case 13:
          offx = 217;
          break;
        case 14:
          offx = 132;
          break;
        case 15:
          offx = 64;
          break;
        case 16:
          offx = 7;
          break;
        case 17:
          offx = 74;
          break;
        case 18:
          offx = 192;
          break;
        case 19:
          offx = 184;
          break;
        case 20:
          offx = 218;
          break;
        case 21:
          offx = 146;
          break;
        case 22:
          offx = 200;
          break;
        case 23:
          offx = 36;
          break;
        case 24:
          offx = 224;
          break;
        case 25:
          offx = 29;
          break;
        case 26:
          offx = 103;
          break;
        case 27:
          offx = 117;
          break;
        case 28:
          offx = 219;
          break;
        case 29:
          offx = 101;
          break;
        case 30:
          offx = 174;
          break;
        case 31:
          offx = 4;
          break;
        case 32:
          offx = 38;
          break;
        case 33:
          offx = 10;
          break;
        case 34:
          offx = 90;
          break;
        case 35:
          offx = 80;
          break;
        case 36:
          offx = 158;
          break;
        case 37:
          offx = 39;
          break;
        case 38:
          offx = 96;
          break;
        case 39:
          offx = 254;
          break;
        case 40:
          offx = 114;
          break;
        case 41:
          offx = 104;
          break;
        case 42:
          offx = 62;
          break;
        case 43:
          offx = 144;
          break;
        case 44:
          offx = 108;
          break;
        case 45:
          offx = 126;
          break;
        case 46:
          offx = 138;
          break;
        case 47:
          offx = 23;
          break;
        case 48:
          offx = 247;
          break;
        case 49:
          offx = 61;
          break;
        case 50:
          offx = 9;
          break;
        case 51:
          offx = 209;
          break;
        case 52:
          offx = 172;
          break;
        case 53:
          offx = 84;
          break;
        case 54:
          offx = 239;
          break;
        case 55:
          offx = 6;
          break;
        case 56:
          offx = 97;
          break;
        case 57:
          offx = 44;
          break;
        case 58:
          offx = 226;
          break;
        case 59:
          offx = 32;
          break;
        case 60:
          offx = 33;
          break;
        case 61:
          offx = 99;
          break;
        case 62:
          offx = 185;
          break;
        case 63:
          offx = 156;
          break;
        case 64:
          offx = 69;
          break;
        case 65:
          offx = 179;
          break;
        case 66:
          offx = 78;
          break;
        case 67:
          offx = 214;
          break;
        case 68:
          offx = 121;
          break;
        case 69:
          offx = 169;
          break;
        case 70:
          offx = 58;
          break;
        case 71:
          offx = 135;
          break;
        case 72:
          offx = 21;
          break;
        case 73:
          offx = 85;
          break;
        case 74:
          offx = 153;
          break;
        case 75:
          offx = 0;
          break;
        case 76:
          offx = 15;
          break;
        case 77:
          offx = 60;
          break;
        case 78:
          offx = 87;
          break;
        case 79:
          offx = 140;
          break;
        case 80:
          offx = 170;
          break;
        case 81:
          offx = 245;
          break;
        case 82:
          offx = 1;
          break;
        case 83:
          offx = 34;
          break;
        case 84:
          offx = 188;
          break;
        case 85:
          offx = 212;
          break;
        case 86:
          offx = 159;
          break;
        case 87:
          offx = 162;
          break;
        case 88:
          offx = 102;
          break;
        case 89:
          offx = 63;
          break;
        case 90:
          offx = 49;
          break;
        case 91:
          offx = 22;
          break;
        case 92:
          offx = 171;
          break;
        case 93:
          offx = 157;
          break;
        case 94:
          offx = 150;
          break;
        case 95:
          offx = 76;
          break;
        case 96:
          offx = 190;
          break;
        case 97:
          offx = 183;
          break;
        case 98:
          offx = 152;
          break;
        case 99:
          offx = 119;
          break;
        case 100:
          offx = 12;
          break;
        case 101:
          offx = 57;
          break;
        case 102:
          offx = 173;
          break;
        case 103:
          offx = 249;
          break;
        case 104:
          offx = 46;
          break;
        case 105:
          offx = 244;
          break;
        case 106:
          offx = 71;
          break;
        case 107:
          offx = 227;
          break;
        case 108:
          offx = 79;
          break;
        case 109:
          offx = 232;
          break;
        case 110:
          offx = 82;
          break;
        case 111:
          offx = 52;
          break;
        case 112:
          offx = 166;
          break;
        case 113:
          offx = 205;
          break;
        case 114:
          offx = 120;
          break;
        case 115:
          offx = 241;
          break;
        case 116:
          offx = 17;
          break;
        case 117:
          offx = 155;
          break;
        case 118:
          offx = 147;
          break;
        case 119:
          offx = 225;
          break;
        case 120:
          offx = 182;
          break;
        case 121:
          offx = 149;
          break;
        case 122:
          offx = 92;
          break;
        case 123:
          offx = 238;
          break;
        case 124:
          offx = 191;
          break;
        case 125:
          offx = 211;
          break;
        case 126:
          offx = 186;
          break;
        case 127:
          offx = 136;
          break;
        case 128:
          offx = 255;
          break;
        case 129:
          offx = 116;
          break;
        case 130:
          offx = 53;
          break;
        case 131:
          offx = 8;
          break;
        case 132:
          offx = 20;
          break;
        case 133:
          offx = 204;
          break;
        case 134:
          offx = 129;
          break;
        case 135:
          offx = 180;
          break;
        case 136:
          offx = 106;
          break;
        case 137:
          offx = 250;
          break;
        case 138:
          offx = 195;
          break;
        case 139:
          offx = 176;
          break;
        case 140:
          offx = 233;
          break;
        case 141:
          offx = 115;
          break;
        case 142:
          offx = 229;
          break;
        case 143:
          offx = 201;
          break;
        case 144:
          offx = 148;
          break;
        case 145:
          offx = 142;
          break;
        case 146:
          offx = 100;
          break;
        case 147:
          offx = 42;
          break;
        case 148:
          offx = 47;
          break;
        case 149:
          offx = 231;
          break;
        case 150:
          offx = 18;
          break;
        case 151:
          offx = 91;
          break;
        case 152:
          offx = 127;
          break;
        case 153:
          offx = 213;
          break;
        case 154:
          offx = 207;
          break;
        case 155:
          offx = 72;
          break;
        case 156:
          offx = 208;
          break;
        case 157:
          offx = 43;
          break;
        case 158:
          offx = 215;
          break;
        case 159:
          offx = 228;
          break;
        case 160:
          offx = 19;
          break;
        case 161:
          offx = 67;
          break;
        case 162:
          offx = 112;
          break;
        case 163:
          offx = 189;
          break;
        case 164:
          offx = 251;
          break;
        case 165:
          offx = 59;
          break;
        case 166:
          offx = 187;
          break;
        case 167:
          offx = 131;
          break;
        case 168:
          offx = 133;
          break;
        case 169:
          offx = 199;
          break;
        case 170:
          offx = 130;
          break;
        case 171:
          offx = 253;
          break;
        case 172:
          offx = 3;
          break;
        case 173:
          offx = 50;
          break;
        case 174:
          offx = 221;
          break;
        case 175:
          offx = 175;
          break;
        case 176:
          offx = 210;
          break;
        case 177:
          offx = 237;
          break;
        case 178:
          offx = 202;
          break;
        case 179:
          offx = 222;
          break;
        case 180:
          offx = 242;
          break;
        case 181:
          offx = 206;
          break;
        case 182:
          offx = 41;
          break;
        case 183:
          offx = 37;
          break;
        case 184:
          offx = 94;
          break;
        case 185:
          offx = 246;
          break;
        case 186:
          offx = 68;
          break;
        case 187:
          offx = 137;
          break;
        case 188:
          offx = 160;
          break;
        case 189:
          offx = 88;
          break;
        case 190:
          offx = 98;
          break;
        case 191:
          offx = 26;
          break;
        case 192:
          offx = 220;
          break;
        case 193:
          offx = 124;
          break;
        case 194:
          offx = 252;
          break;
        case 195:
          offx = 70;
          break;
        case 196:
          offx = 89;
          break;
        case 197:
          offx = 95;
          break;
        case 198:
          offx = 234;
          break;
        case 199:
          offx = 105;
          break;
        case 200:
          offx = 145;
          break;
        case 201:
          offx = 28;
          break;
        case 202:
          offx = 56;
          break;
        case 203:
          offx = 75;
          break;
        case 204:
          offx = 141;
          break;
        case 205:
          offx = 181;
          break;
        case 206:
          offx = 196;
          break;
        case 207:
          offx = 236;
          break;
        case 208:
          offx = 198;
          break;
        case 209:
          offx = 139;
          break;
        case 210:
          offx = 203;
          break;
        case 211:
          offx = 25;
          break;
        case 212:
          offx = 125;
          break;
        case 213:
          offx = 240;
          break;
        case 214:
          offx = 223;
          break;
        case 215:
          offx = 86;
          break;
        case 216:
          offx = 163;
          break;
        case 217:
          offx = 151;
          break;
        case 218:
          offx = 178;
          break;
        case 219:
          offx = 24;
          break;
        case 220:
          offx = 13;
          break;
        case 221:
          offx = 168;
          break;
        case 222:
          offx = 235;
          break;
        case 223:
          offx = 48;
          break;
        case 224:
          offx = 31;
          break;
        case 225:
          offx = 134;
          break;
        case 226:
          offx = 16;
          break;
        case 227:
          offx = 45;
          break;
        case 228:
          offx = 154;
          break;
        case 229:
          offx = 167;
          break;
        case 230:
          offx = 118;
          break;
        case 231:
          offx = 123;
          break;
        case 232:
          offx = 143;
          break;
        case 233:
          offx = 109;
          break;
        case 234:
          offx = 66;
          break;
        case 235:
          offx = 14;
          break;
        case 236:
          offx = 107;
          break;
        case 237:
          offx = 55;
          break;
        case 238:
          offx = 30;
          break;
        case 239:
          offx = 122;
          break;
        case 240:
          offx = 2;
          break;
        case 241:
          offx = 164;
          break;
        case 242:
          offx = 54;
          break;
        case 243:
          offx = 110;
          break;
        case 244:
          offx = 113;
          break;
        case 245:
          offx = 194;
          break;
        case 246:
          offx = 165;
          break;
        case 247:
          offx = 81;
          break;
        case 248:
          offx = 177;
          break;
        case 249:
          offx = 93;
          break;
        case 250:
          offx = 51;
          break;
        case 251:
          offx = 193;
          break;
        case 252:
          offx = 11;
          break;
        case 253:
          offx = 5;
          break;
        case 254:
          offx = 27;
          break;
        default:
          offx = 243;
          break;
      }
      int keyMix = key ^ seed;
      int keyLow = (keyMix & 0xff) - offx;
      if (keyLow < 0) {
        keyLow += 256;
      }
      int keyHigh = ((keyMix & 0xffff) >>> 8) - offx;
      if (keyHigh < 0) {
        keyHigh += 256;
      }
      // even positions use the low key, odd positions the high key
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyLow);
          keyLow = ((keyLow >>> 3 | keyLow << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ keyHigh);
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static final String[] encodedStrings, decodedStrings;

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
