package com.intellij.ide.v.m;

import com.intellij.ide.codewithme.h;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.z;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class g {
  private static final AtomicInteger m;
  private final long q;
  protected final int Z_2;
  protected volatile q v;
  protected volatile V Q;
  private static String S;
  private static final String[] a;
  private static final String[] b;

  // Decodes the packed string table.
  static {
    String[] decoded = new String[16];
    int count = 0;
    m("");
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '*';
    int offset = -1;
    outer:
    while (true) {
      int seed = 123;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[16];
                  m = new AtomicInteger(0);
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              seed = 102;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int seedKey = seedValue;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetCopy = target;
            int positionCopy = position;
            int seedKeyCopy = seedKey;
            char current = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 57;
                break;
              case 1:
                mask = 64;
                break;
              case 2:
                mask = 39;
                break;
              case 3:
                mask = 63;
                break;
              case 4:
                mask = 56;
                break;
              case 5:
                mask = 12;
                break;
              default:
                mask = 39;
                break;
            }
            targetCopy[positionCopy] = (char) (current ^ (seedKeyCopy ^ mask));
            index++;
            if (seedValue != 0) {
              pending = 1;
              break;
            }
            seedKey = seedValue;
            target = buffer;
            position = seedValue;
          }
        }
      }
    }
  }

  g() {
    try {
      long key = 126266250418451L;
      Object[] startArgs = z.d();
      Method startMethod = z.d(-2820841277713139347L, key);
      long longValue;
      try {
        longValue = (Long) startMethod.invoke(null, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      q = longValue;
      Object holder = z.c(-2731628135705737499L, key).get(null);
      Object[] valueArgs = z.d();
      Method valueMethod = z.d(-2733508370276765424L, key);
      int intValue;
      try {
        intValue = (Integer) valueMethod.invoke(holder, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Z_2 = intValue;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected void v(short keyHigh, int keyMiddle, int keyLow, VarargEventId id, List pairs) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long taskKey = key ^ 0x195e8fa058ebL;
      Object[] args = z.a((Runnable) () -> id.log(pairs), (short) (int) (taskKey >>> 48), (int) (taskKey << 16 >>> 32),
          (int) (taskKey << 48 >>> 48));
      Method method = z.d(3191617773918268972L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  protected v m(long key) {
    try {
      long pairKey = key ^ 0x710da25dedc0L;
      try {
        v data = new v();
        Object[] firstArgs = z.a(z.c(3577845849288198440L, key).get(null), pairKey,
            Integer.valueOf(z.c(3578029931251781453L, key).getInt(this)));
        Method firstMethod = z.d(3577632847028166370L, key);
        Object withFirst;
        try {
          withFirst = firstMethod.invoke(data, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField field = (EventField) z.c(3578047455771101838L, key).get(null);
        Object[] nowArgs = z.d();
        Method nowMethod = z.d(3704868825970496221L, key);
        long longValue;
        try {
          longValue = (Long) nowMethod.invoke(null, nowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] elapsedArgs = z.a(field, pairKey, Long.valueOf(longValue - z.c(3577603346284676519L, key).getLong(this)));
        Method elapsedMethod = z.d(3577632847028166370L, key);
        v result;
        try {
          result = (v) elapsedMethod.invoke(withFirst, elapsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] reportArgs = z.a(0);
          Method reportMethod = z.d(3577799562662269968L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void Z(long key) {
    try {
      Object[] args = z.a(key ^ 0x6b40a1b3d692L);
      Method method = z.d(7723183256625286257L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(long key, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
    try {
      long dataKey = key ^ 0x2d79bddddc7eL;
      long pairKey = key ^ 0x5c741f8031beL;
      long buildKey = key ^ 0x66775f6739e3L;
      long logKey = key ^ 0x5b1cc0b6c0dfL;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(-1307216975924405565L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = z.a(z.c(-1308093114409052387L, key).get(null), pairKey, Boolean.valueOf(firstFlag));
      Method firstMethod = z.d(-1308186396741090660L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = z.a(z.c(-1307314436635300519L, key).get(null), pairKey, Boolean.valueOf(secondFlag));
      Method secondMethod = z.d(-1308186396741090660L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = z.a(z.c(-1307449220654069233L, key).get(null), pairKey, Boolean.valueOf(thirdFlag));
      Method thirdMethod = z.d(-1308186396741090660L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-1307281006462250869L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a((short) logKeyHigh, logKeyMiddle, logKeyLow, z.c(-1307644503255072021L, key).get(null), pairs);
      Method logMethod = z.d(-1307715297580204346L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(long key, boolean firstFlag, boolean secondFlag) {
    try {
      long dataKey = key ^ 0x32f943b83e74L;
      long pairKey = key ^ 0x43f4e1e5d3b4L;
      long buildKey = key ^ 0x79f7a102dbe9L;
      long logKey = key ^ 0x449c3ed322d5L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(1139914930184501449L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = z.a(z.c(1143514268484816580L, key).get(null), pairKey, Boolean.valueOf(firstFlag));
      Method firstMethod = z.d(1140110990551687318L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = z.a(z.c(1143147182488714185L, key).get(null), pairKey, Boolean.valueOf(secondFlag));
      Method secondMethod = z.d(1140110990551687318L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(1139838798710321793L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a((short) logKeyHigh, logKeyMiddle, logKeyLow, z.c(1143073619616450784L, key).get(null), pairs);
      Method logMethod = z.d(1139428699255790796L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void w(long key) {
    try {
      long dataKey = key ^ 0x39afb93c83L;
      long buildKey = key ^ 0x4b374d03d91eL;
      long logKey = key ^ 0x765cd2d22022L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(949763273494989383L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(947717820057041470L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(947646642693550198L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(947764306941304379L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void g(long key) {
    try {
      long dataKey = key ^ 0x1f921d30bf71L;
      long buildKey = key ^ 0x549cff8a5aecL;
      long logKey = key ^ 0x69f7605ba3d0L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(-8152418204645005427L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(-8154637948339930676L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-8154708090598542460L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(-8154544247399359031L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void v(boolean firstFlag, long key, boolean secondFlag) {
    try {
      long dataKey = key ^ 0x4af0f58a98a0L;
      long pairKey = key ^ 0x3bfd57d77560L;
      long buildKey = key ^ 0x1fe17307d3dL;
      long logKey = key ^ 0x3c9588e18401L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(-6266738237634814836L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(-6267406909071090147L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = z.a(z.c(-6266268719814472155L, key).get(null), pairKey, Boolean.valueOf(firstFlag));
      Method firstMethod = z.d(-6267316409271286206L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(data, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = z.a(z.c(-6266258065700982500L, key).get(null), pairKey, Boolean.valueOf(secondFlag));
      Method secondMethod = z.d(-6267316409271286206L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-6267324783753128875L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(-6267770068114572776L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void Q(long key, boolean flag) {
    try {
      long dataKey = key ^ 0x10c9391cd645L;
      long pairKey = key ^ 0x61c49b413b85L;
      long buildKey = key ^ 0x5bc7dba633d8L;
      long logKey = key ^ 0x66ac4477cae4L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(-1738133653861740296L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = z.a(z.c(-1737398183312319194L, key).get(null), pairKey, Boolean.valueOf(flag));
      Method flagMethod = z.d(-1737440750519531353L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-1738205385393513808L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a((short) logKeyHigh, logKeyMiddle, logKeyLow, z.c(-1737877865185329284L, key).get(null), pairs);
      Method logMethod = z.d(-1738052537310628611L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(@NotNull short keyHigh, @NotNull @Nullable t tValue, @Nullable m mValue, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dataKey = key ^ 0x10e2a902d587L;
      long pairKey = key ^ 0x61ef0b5f3847L;
      long buildKey = key ^ 0x5bec4bb8301aL;
      long logKey = key ^ 0x6687d469c926L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (tValue == null) {
          Object[] reportArgs = z.a(1);
          Method reportMethod = z.d(-2008054176314392169L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(-2004365944885786697L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(-2007786791339994310L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tArgs = z.a(z.c(-2007557274686961523L, key).get(null), pairKey, tValue);
      Method tMethod = z.d(-2008219521619276955L, key);
      Object withT;
      try {
        withT = tMethod.invoke(data, tArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mArgs = z.a(z.c(-2004907241586906011L, key).get(null), pairKey, mValue);
      Method mMethod = z.d(-2008219521619276955L, key);
      Object withM;
      try {
        withM = mMethod.invoke(withT, mArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-2007858578707392142L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withM, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(-2007705730085537985L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(@NotNull short keyHigh, int keyMiddle, @NotNull t tValue, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dataKey = key ^ 0x252611c38a33L;
      long pairKey = key ^ 0x542bb39e67f3L;
      long buildKey = key ^ 0x6e28f3796faeL;
      long logKey = key ^ 0x53436ca89692L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (tValue == null) {
          Object[] reportArgs = z.a(2);
          Method reportMethod = z.d(-4929822453258265053L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(-4928124021068177284L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(-4929509433459602290L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tArgs = z.a(z.c(-4929316720641239239L, key).get(null), pairKey, tValue);
      Method tMethod = z.d(-4929916326306016047L, key);
      Object withT;
      try {
        withT = tMethod.invoke(data, tArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-4929591635870906682L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withT, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(-4929463011661485941L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void v(@NotNull short keyHigh, @NotNull @Nullable t tValue, int keyMiddle, @Nullable m mValue, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dataKey = key ^ 0x16f167b73adcL;
      long pairKey = key ^ 0x67fcc5ead71cL;
      long buildKey = key ^ 0x5dff850ddf41L;
      long logKey = key ^ 0x60941adc267dL;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (tValue == null) {
          Object[] reportArgs = z.a(3);
          Method reportMethod = z.d(827240999750168268L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(825448611745572615L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(826954372255628385L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tArgs = z.a(z.c(826620917890000854L, key).get(null), pairKey, tValue);
      Method tMethod = z.d(827071268860011582L, key);
      Object withT;
      try {
        withT = tMethod.invoke(data, tArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mArgs = z.a(z.c(825888743413990206L, key).get(null), pairKey, mValue);
      Method mMethod = z.d(827071268860011582L, key);
      Object withM;
      try {
        withM = mMethod.invoke(withT, mArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(826869376104347177L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withM, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(826468072742836324L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(@Nullable FusInputEvent event, @Nullable m mValue, @NotNull long key, @NotNull t tValue) {
    try {
      long dataKey = key ^ 0x2bfbd3acd1caL;
      long pairKey = key ^ 0x5af671f13c0aL;
      long buildKey = key ^ 0x60f531163457L;
      long logKey = key ^ 0x5d9eaec7cd6bL;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (tValue == null) {
          Object[] reportArgs = z.a(4);
          Method reportMethod = z.d(-2275216916624407078L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(-2277408330146054144L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(-2274366652179327113L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = z.a(z.c(-2277337831708750274L, key).get(null), pairKey, event);
      Method eventMethod = z.d(-2275331676092575960L, key);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(data, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mArgs = z.a(z.c(-2278794589324924888L, key).get(null), pairKey, mValue);
      Method mMethod = z.d(-2275331676092575960L, key);
      Object withM;
      try {
        withM = mMethod.invoke(withEvent, mArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tArgs = z.a(z.c(-2274737469139825472L, key).get(null), pairKey, tValue);
      Method tMethod = z.d(-2275331676092575960L, key);
      Object withT;
      try {
        withT = tMethod.invoke(withM, tArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-2274427369017909953L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withT, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(-2274870454356135054L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void H(long key) {
    try {
      long callKey = key ^ 0x46b6e0daac0cL;
      h[] markers = Z.m();
      q current;
      resolved: {
        IllegalStateException e;
        try {
          current = (q) z.c(-4783807828044880954L, key).get(this);
          if (markers == null) {
            break resolved;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e1) {
          try {
            throw a(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          current = (q) z.c(-4783807828044880954L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      Object[] args = z.a(callKey);
      Method method = z.d(-4782864958801887643L, key);
      q target = current;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(@NotNull t tValue, @NotNull long key, @NotNull @Nullable m mValue, @Nullable String text,
      @Nullable FusInputEvent event) {
    try {
      long pendingKey = key ^ 0x6116cdffb031L;
      long dataKey = key ^ 0x4022e371a1adL;
      long pairKey = key ^ 0x312f412c4c6dL;
      long buildKey = key ^ 0xb2c01cb4430L;
      long logKey = key ^ 0x36479e1abd0cL;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Z.m();
      try {
        if (tValue == null) {
          Object[] reportArgs = z.a(5);
          Method reportMethod = z.d(-8067172209858579011L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object data;
      prepared: {
        try {
          data = mValue;
          if (key <= 0L) {
            break prepared;
          }
          if (data == null) {
            Object[] reportArgs = z.a(6);
            Method reportMethod = z.d(-8067172209858579011L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        q pending = new q(pendingKey, this, tValue, mValue, text, event);
        z.c(-8069641239968952744L, key).set(this, pending);
        Object[] dataArgs = z.a(dataKey);
        Method dataMethod = z.d(-8067996090390665456L, key);
        try {
          data = dataMethod.invoke(this, dataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] mArgs = z.a(z.c(-8068352955248945073L, key).get(null), pairKey, mValue);
      Method mMethod = z.d(-8067338654955880625L, key);
      Object target = data;
      Object withM;
      try {
        withM = mMethod.invoke(target, mArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = z.a(z.c(-8069687539023732977L, key).get(null), pairKey, text);
      Method textMethod = z.d(-8067338654955880625L, key);
      Object withText;
      try {
        withText = textMethod.invoke(withM, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = z.a(z.c(-8069836352399835559L, key).get(null), pairKey, event);
      Method eventMethod = z.d(-8067338654955880625L, key);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(withText, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tArgs = z.a(z.c(-8067660470582297433L, key).get(null), pairKey, tValue);
      Method tMethod = z.d(-8067338654955880625L, key);
      Object withT;
      try {
        withT = tMethod.invoke(withEvent, tArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-8067926592390714024L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withT, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = z.a((short) logKeyHigh, logKeyMiddle, logKeyLow, z.c(-8069544670278939911L, key).get(null), pairs);
        Method logMethod = z.d(-8067808926255594731L, key);
        try {
          logMethod.invoke(this, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int markerCount = h.m();
        if (key > 0L) {
          if (markerCount != 0) {
            return;
          }
          markerCount = 2;
        }
        Z.m(new h[markerCount]);
        return;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void v(boolean flag, long key) {
    try {
      long callKey = key ^ 0x20c6a044ca44L;
      int callKeyHigh = (int) (callKey >>> 48);
      int callKeyMiddle = (int) (callKey << 16 >>> 32);
      int callKeyLow = (int) (callKey << 48 >>> 48);
      h[] markers = Z.m();
      g owner;
      cleared: {
        closed: {
          IllegalStateException e;
          try {
            owner = this;
            if (markers == null) {
              break cleared;
            }
            if ((q) z.c(4164601696735881105L, key).get(owner) == null) {
              break closed;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object pending = z.c(4164601696735881105L, key).get(this);
            Object[] args = z.a((short) callKeyHigh, callKeyMiddle, callKeyLow, flag);
            Method method = z.d(4163773504683315615L, key);
            try {
              method.invoke(pending, args);
              break closed;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        owner = this;
      }
      z.c(4164601696735881105L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void V(long key) {
    try {
      long callKey = key ^ 0x689a3389b6b3L;
      h[] markers = Z.m();
      V current;
      resolved: {
        IllegalStateException e;
        try {
          current = (V) z.c(2964856259117995871L, key).get(this);
          if (markers == null) {
            break resolved;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e1) {
          try {
            throw a(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          current = (V) z.c(2964856259117995871L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      Object[] args = z.a(callKey);
      Method method = z.d(2964806207807235295L, key);
      V target = current;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(boolean flag, long key) {
    try {
      long callKey = key ^ 0x20526d3128bdL;
      h[] markers = Z.m();
      V current;
      resolved: {
        IllegalStateException e;
        try {
          current = (V) z.c(5068839803800139810L, key).get(this);
          if (markers == null) {
            break resolved;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e1) {
          try {
            throw a(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          current = (V) z.c(5068839803800139810L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      Object[] args = z.a(callKey, flag);
      Method method = z.d(5068988341417801030L, key);
      V target = current;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void S(long key) {
    try {
      long callKey = key ^ 0x55a90a70cdf8L;
      int callKeyHigh = (int) (callKey >>> 48);
      int callKeyMiddle = (int) (callKey << 16 >>> 32);
      int callKeyLow = (int) (callKey << 48 >>> 48);
      h[] markers = Z.m();
      V current;
      resolved: {
        IllegalStateException e;
        try {
          current = (V) z.c(-4611017096603255176L, key).get(this);
          if (markers == null) {
            break resolved;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e1) {
          try {
            throw a(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          current = (V) z.c(-4611017096603255176L, key).get(this);
          break resolved;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      Object[] args = z.a((short) callKeyHigh, callKeyMiddle, callKeyLow);
      Method method = z.d(-4610949481003164632L, key);
      V target = current;
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x7ac845bfc731L;
      V created = new V(this, (short) (int) (createKey >>> 48), (int) (createKey << 16 >>> 32), (int) (createKey << 48 >>> 48));
      z.c(-5875741787951280113L, key).set(this, created);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void S(boolean flag, short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x32539b35b96dL;
      h[] markers = Z.m();
      g owner;
      cleared: {
        closed: {
          IllegalStateException e;
          try {
            owner = this;
            if (markers == null) {
              break cleared;
            }
            if ((V) z.c(8474963069935750119L, key).get(owner) == null) {
              break closed;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object current = z.c(8474963069935750119L, key).get(this);
            Object[] args = z.a(flag, callKey);
            Method method = z.d(8474661797872238879L, key);
            try {
              method.invoke(current, args);
              break closed;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        owner = this;
      }
      z.c(8474963069935750119L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(boolean flag, @NotNull short keyHigh, @NotNull t tValue, @NotNull @Nullable Q qValue, @Nullable H hValue, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dataKey = key ^ 0x6d9cd1a16b17L;
      long pairKey = key ^ 0x1c9173fc86d7L;
      long buildKey = key ^ 0x2692331b8e8aL;
      long logKey = key ^ 0x1bf9acca77b6L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (tValue == null) {
          Object[] reportArgs = z.a(7);
          Method reportMethod = z.d(6535154221881835271L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      try {
        if (keyLow > 0 && qValue == null) {
          Object[] reportArgs = z.a(8);
          Method reportMethod = z.d(6535154221881835271L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(6538308234978299512L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(6535450882154622378L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = z.a(z.c(6535278155299496052L, key).get(null), pairKey, Boolean.valueOf(flag));
      Method flagMethod = z.d(6535043576991282677L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tArgs = z.a(z.c(6535783220060616221L, key).get(null), pairKey, tValue);
      Method tMethod = z.d(6535043576991282677L, key);
      Object withT;
      try {
        withT = tMethod.invoke(withFlag, tArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] qArgs = z.a(z.c(6538131655795188047L, key).get(null), pairKey, qValue);
      Method qMethod = z.d(6535043576991282677L, key);
      Object withQ;
      try {
        withQ = qMethod.invoke(withT, qArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hArgs = z.a(z.c(6538202833857045227L, key).get(null), pairKey, hValue);
      Method hMethod = z.d(6535043576991282677L, key);
      Object withH;
      try {
        withH = hMethod.invoke(withQ, hArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(6535525963593115618L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withH, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(6535654589941647791L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(long key, @NotNull boolean flag, @NotNull t tValue) {
    try {
      long dataKey = key ^ 0x3beffc41e4e2L;
      long pairKey = key ^ 0x4ae25e1c0922L;
      long buildKey = key ^ 0x70e11efb017fL;
      long logKey = key ^ 0x4d8a812af843L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      try {
        if (tValue == null) {
          Object[] reportArgs = z.a(9);
          Method reportMethod = z.d(-3079091805903802126L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(-3077770283688877938L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(-3078276864281255329L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = z.a(z.c(-3079144206638272639L, key).get(null), pairKey, Boolean.valueOf(flag));
      Method flagMethod = z.d(-3079206565192664576L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tArgs = z.a(z.c(-3078612462605731352L, key).get(null), pairKey, tValue);
      Method tMethod = z.d(-3079206565192664576L, key);
      Object withT;
      try {
        withT = tMethod.invoke(withFlag, tArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-3078337546842806249L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withT, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(-3078745481891871142L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(long key, boolean flag, Q qValue) {
    try {
      long dataKey = key ^ 0x784a305f41d0L;
      long pairKey = key ^ 0x9479202ac10L;
      long buildKey = key ^ 0x3344d2e5a44dL;
      long logKey = key ^ 0xe2f4d345d71L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(8103524003410921325L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = z.a(z.c(8103925222727551667L, key).get(null), pairKey, Boolean.valueOf(flag));
      Method flagMethod = z.d(8103724316987580210L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] qArgs = z.a(z.c(8105082740515703688L, key).get(null), pairKey, qValue);
      Method qMethod = z.d(8103724316987580210L, key);
      v withQ;
      try {
        withQ = (v) qMethod.invoke(withFlag, qArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      v target = withQ;
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(8104852566410054207L, key).get(null);
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(8103611709957164325L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(target, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(8103201607826645864L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(boolean flag, Q qValue, @Nullable long key, @Nullable m mValue) {
    try {
      long dataKey = key ^ 0x38a6f5715aa3L;
      long pairKey = key ^ 0x49ab572cb763L;
      long buildKey = key ^ 0x73a817cbbf3eL;
      long logKey = key ^ 0x4ec3881a4602L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(7712063382798916638L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = z.a(z.c(7711761120938103232L, key).get(null), pairKey, Boolean.valueOf(flag));
      Method flagMethod = z.d(7711700471510156353L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(data, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] qArgs = z.a(z.c(7712494779006226683L, key).get(null), pairKey, qValue);
      Method qMethod = z.d(7711700471510156353L, key);
      Object withQ;
      try {
        withQ = qMethod.invoke(withFlag, qArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mArgs = z.a(z.c(7712708172630795073L, key).get(null), pairKey, mValue);
      Method mMethod = z.d(7711700471510156353L, key);
      v withM;
      try {
        withM = (v) mMethod.invoke(withQ, mArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      v target = withM;
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(7712965493666867209L, key).get(null);
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(7712008670478816854L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(target, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(7712161486089467931L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void q(long key) {
    try {
      long dataKey = key ^ 0x59f5f4cf5169L;
      long buildKey = key ^ 0x12fb1675b4f4L;
      long logKey = key ^ 0x2f9089a44dc8L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(6972957224218747202L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(6975127607041382356L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(6975211974365896092L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(6975366989001896913L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void Q(short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dataKey = key ^ 0x6f2ddfaf0732L;
      long buildKey = key ^ 0x24233d15e2afL;
      long logKey = key ^ 0x1948a2c41b93L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(3935649651395083135L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(3933779111332839823L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(3933850902691122119L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(3933416579354715530L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void v(short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dataKey = key ^ 0x3659a5334c27L;
      long buildKey = key ^ 0x7d574789a9baL;
      long logKey = key ^ 0x403cd8585086L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      short logHigh = (short) logKeyHigh;
      Object eventId = z.c(9046352499617307463L, key).get(null);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(9044017733058218650L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(9043933911597269202L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(data, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a(logHigh, logKeyMiddle, logKeyLow, eventId, pairs);
      Method logMethod = z.d(9044095556041682591L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(long key, S sValue) {
    try {
      long dataKey = key ^ 0xd0b08b0e537L;
      long pairKey = key ^ 0x7c06aaed08f7L;
      long buildKey = key ^ 0x4605ea0a00aaL;
      long logKey = key ^ 0x7b6e75dbf996L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(-3129168978324790390L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sArgs = z.a(z.c(-3127232565149881216L, key).get(null), pairKey, sValue);
      Method sMethod = z.d(-3129646506167829547L, key);
      Object withS;
      try {
        withS = sMethod.invoke(data, sArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(-3129233545833289278L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withS, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a((short) logKeyHigh, logKeyMiddle, logKeyLow, z.c(-3127302866239116352L, key).get(null), pairs);
      Method logMethod = z.d(-3129104886469359729L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(@Nullable short keyHigh, int keyMiddle, int keyLow, @Nullable m mValue) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dataKey = key ^ 0x259e829d3a88L;
      long pairKey = key ^ 0x549320c0d748L;
      long buildKey = key ^ 0x6e906027df15L;
      long logKey = key ^ 0x53fbfff62629L;
      int logKeyHigh = (int) (logKey >>> 48);
      int logKeyMiddle = (int) (logKey << 16 >>> 32);
      int logKeyLow = (int) (logKey << 48 >>> 48);
      Object[] dataArgs = z.a(dataKey);
      Method dataMethod = z.d(805543936178961461L, key);
      Object data;
      try {
        data = dataMethod.invoke(this, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mArgs = z.a(z.c(802227874257257322L, key).get(null), pairKey, mValue);
      Method mMethod = z.d(805699580938101866L, key);
      Object withM;
      try {
        withM = mMethod.invoke(data, mArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = z.a(buildKey);
      Method buildMethod = z.d(805460707305010813L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withM, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = z.a((short) logKeyHigh, logKeyMiddle, logKeyLow, z.c(803351780376873856L, key).get(null), pairs);
      Method logMethod = z.d(805026382087444528L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the error for a null value where a non-null one is required.
  private static void m(int index) {
    long key = 49679410060035L;
    h[] markers = Z.m();
    String format;
    formatChosen: {
      try {
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
            break;
          default:
            format = a(476701590 - 28737, 476701590 - (char) -25594, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      format = a(476701590 - 28738, -476701590 - -32684, (int) key);
    }
    int argCount;
    sized: {
      IllegalStateException e;
      try {
        argCount = index;
        if (markers == null) {
          break sized;
        }
        switch (argCount) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
            argCount = 3;
            break sized;
          default:
            break;
        }
      } catch (IllegalStateException e1) {
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        argCount = 2;
        break sized;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    Object[] formatArgs;
    firstArgSet: {
      IllegalStateException e;
      caseEight: {
        IllegalStateException e1;
        caseSixFailed: {
          caseSix: {
            IllegalStateException e2;
            casesTwoThreeFailed: {
              casesTwoThree: {
                IllegalStateException e3;
                groupFailed: {
                  group: {
                    IllegalStateException e4;
                    defaultFailed: {
                      try {
                        formatArgs = new Object[argCount];
                        if (markers == null) {
                          break firstArgSet;
                        }
                        switch (index) {
                          case 1:
                          case 4:
                          case 5:
                          case 7:
                          case 9:
                            break group;
                          case 2:
                          case 3:
                            break casesTwoThree;
                          case 6:
                            break caseSix;
                          case 8:
                            break caseEight;
                          default:
                            break;
                        }
                      } catch (IllegalStateException e5) {
                        try {
                          throw a(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break defaultFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = a(476701590 - 28735, 476701590 - 31105, (int) key);
                          if (markers == null) {
                            break group;
                          }
                          break firstArgSet;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break groupFailed;
                      }
                    }
                    try {
                      throw a(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break groupFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = a(476701590 - 28736, -476701590 - -(char) -17754, (int) key);
                      if (markers == null) {
                        break casesTwoThree;
                      }
                      break firstArgSet;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break casesTwoThreeFailed;
                  }
                }
                try {
                  throw a(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break casesTwoThreeFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = a(476701590 - 28741, -476701590 - -(char) -28831, (int) key);
                  if (markers == null) {
                    break caseSix;
                  }
                  break firstArgSet;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break caseSixFailed;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break caseSixFailed;
            }
          }
          try {
            try {
              formatArgs[0] = a(476701590 - 28742, 476701590 - (char) -19563, (int) key);
              if (markers == null) {
                break caseEight;
              }
              break firstArgSet;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        formatArgs[0] = a(476701590 - 28739, -476701590 - -(char) -22616, (int) key);
        break firstArgSet;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    secondArgSet: {
      IllegalStateException e;
      try {
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
            break;
          default:
            formatArgs[1] = a(476701590 - 28740, 476701590 - (char) -26957, (int) key);
            if (markers == null) {
              break;
            }
            break secondArgSet;
        }
      } catch (IllegalStateException e1) {
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        formatArgs[1] = a(476701590 - 28729, -476701590 - -(char) -19734, (int) key);
        break secondArgSet;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    thirdArgSet: {
      IllegalStateException e;
      caseNine: {
        IllegalStateException e1;
        casesSevenEightFailed: {
          casesSevenEight: {
            IllegalStateException e2;
            casesFiveSixFailed: {
              casesFiveSix: {
                IllegalStateException e3;
                caseFourFailed: {
                  caseFour: {
                    IllegalStateException e4;
                    caseThreeFailed: {
                      caseThree: {
                        IllegalStateException e5;
                        caseTwoFailed: {
                          caseTwo: {
                            IllegalStateException e6;
                            caseOneFailed: {
                              try {
                                switch (index) {
                                  case 1:
                                    break;
                                  case 2:
                                    break caseTwo;
                                  case 3:
                                    break caseThree;
                                  case 4:
                                    break caseFour;
                                  case 5:
                                  case 6:
                                    break casesFiveSix;
                                  case 7:
                                  case 8:
                                    break casesSevenEight;
                                  case 9:
                                    break caseNine;
                                  default:
                                    if (markers == null) {
                                      break;
                                    }
                                    break thirdArgSet;
                                }
                              } catch (IllegalStateException e7) {
                                try {
                                  throw a(e7);
                                } catch (IllegalStateException e8) {
                                  e6 = e8;
                                  break caseOneFailed;
                                }
                              }
                              try {
                                try {
                                  formatArgs[2] = a(476701590 - 28730,
                                      476701590 - (char) -29662, (int) key);
                                  if (markers == null) {
                                    break caseTwo;
                                  }
                                  break thirdArgSet;
                                } catch (IllegalStateException e7) {
                                  e6 = e7;
                                }
                              } catch (IllegalStateException e7) {
                                e5 = e7;
                                break caseTwoFailed;
                              }
                            }
                            try {
                              throw a(e6);
                            } catch (IllegalStateException e7) {
                              e5 = e7;
                              break caseTwoFailed;
                            }
                          }
                          try {
                            try {
                              formatArgs[2] = a(476701590 - 28727, 476701590 - (char) -25780,
                                  (int) key);
                              if (markers == null) {
                                break caseThree;
                              }
                              break thirdArgSet;
                            } catch (IllegalStateException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalStateException e6) {
                            e4 = e6;
                            break caseThreeFailed;
                          }
                        }
                        try {
                          throw a(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break caseThreeFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[2] = a(476701590 - 28728, -476701590 - -27374, (int) key);
                          if (markers == null) {
                            break caseFour;
                          }
                          break thirdArgSet;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break caseFourFailed;
                      }
                    }
                    try {
                      throw a(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break caseFourFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[2] = a(476701590 - 28733, -476701590 - -(char) -12940, (int) key);
                      if (markers == null) {
                        break casesFiveSix;
                      }
                      break thirdArgSet;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break casesFiveSixFailed;
                  }
                }
                try {
                  throw a(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break casesFiveSixFailed;
                }
              }
              try {
                try {
                  formatArgs[2] = a(476701590 - 28734, -476701590 - -(char) -16429, (int) key);
                  if (markers == null) {
                    break casesSevenEight;
                  }
                  break thirdArgSet;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break casesSevenEightFailed;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break casesSevenEightFailed;
            }
          }
          try {
            try {
              formatArgs[2] = a(476701590 - 28731, -476701590 - -(char) -14136, (int) key);
              if (markers == null) {
                break caseNine;
              }
              break thirdArgSet;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        formatArgs[2] = a(476701590 - 28732, -476701590 - -(char) -15375, (int) key);
        break thirdArgSet;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    RuntimeException error;
    errorChosen: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
            break;
          default:
            error = new IllegalStateException(message);
            break errorChosen;
        }
      } catch (IllegalStateException e1) {
        throw a(e1);
      }
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  public static void m(String value) {
    S = value;
  }

  public static String m() {
    return S;
  }

  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes one entry of the string table and caches it.
  private static String a(int slotKey, int charKey, int salt) {
    int slot = (slotKey ^ salt ^ 0xffffa856) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 31;
          break;
        case 1:
          shift = 23;
          break;
        case 2:
          shift = 144;
          break;
        case 3:
          shift = 251;
          break;
        case 4:
          shift = 151;
          break;
        case 5:
          shift = 153;
          break;
        case 6:
          shift = 92;
          break;
        case 7:
          shift = 57;
          break;
        case 8:
          shift = 168;
          break;
        case 9:
          shift = 132;
          break;
        case 10:
          shift = 241;
          break;
        case 11:
          shift = 27;
          break;
        case 12:
          shift = 96;
          break;
        case 13:
          shift = 163;
          break;
        case 14:
          shift = 68;
          break;
        case 15:
          shift = 115;
          break;
        case 16:
          shift = 237;
          break;
        case 17:
          shift = 223;
          break;
        case 18:
          shift = 106;
          break;
        case 19:
          shift = 177;
          break;
        case 20:
          shift = 117;
          break;
        case 21:
          shift = 119;
          break;
        case 22:
          shift = 112;
          break;
        case 23:
          shift = 64;
          break;
        case 24:
          shift = 195;
          break;
        case 25:
          shift = 45;
          break;
        case 26:
          shift = 10;
          break;
        case 27:
          shift = 255;
          break;
        case 28:
          shift = 99;
          break;
        case 29:
          shift = 180;
          break;
        case 30:
          shift = 61;
          break;
        case 31:
          shift = 240;
          break;
        case 32:
          shift = 136;
          break;
        case 33:
          shift = 121;
          break;
        case 34:
          shift = 76;
          break;
        case 35:
          shift = 122;
          break;
        case 36:
          shift = 246;
          break;
        case 37:
          shift = 81;
          break;
        case 38:
          shift = 125;
          break;
        case 39:
          shift = 35;
          break;
        case 40:
          shift = 43;
          break;
        case 41:
          shift = 78;
          break;
        case 42:
          shift = 212;
          break;
        case 43:
          shift = 145;
          break;
        case 44:
          shift = 239;
          break;
        case 45:
          shift = 52;
          break;
        case 46:
          shift = 191;
          break;
        case 47:
          shift = 205;
          break;
        case 48:
          shift = 114;
          break;
        case 49:
          shift = 82;
          break;
        case 50:
          shift = 30;
          break;
        case 51:
          shift = 9;
          break;
        case 52:
          shift = 210;
          break;
        case 53:
          shift = 88;
          break;
        case 54:
          shift = 75;
          break;
        case 55:
          shift = 157;
          break;
        case 56:
          shift = 242;
          break;
        case 57:
          shift = 186;
          break;
        case 58:
          shift = 66;
          break;
        case 59:
          shift = 215;
          break;
        case 60:
          shift = 243;
          break;
        case 61:
          shift = 140;
          break;
        case 62:
          shift = 181;
          break;
        case 63:
          shift = 49;
          break;
        case 64:
          shift = 124;
          break;
        case 65:
          shift = 227;
          break;
        case 66:
          shift = 55;
          break;
        case 67:
          shift = 37;
          break;
        case 68:
          shift = 208;
          break;
        case 69:
          shift = 48;
          break;
        case 70:
          shift = 249;
          break;
        case 71:
          shift = 87;
          break;
        case 72:
          shift = 135;
          break;
        case 73:
          shift = 178;
          break;
        case 74:
          shift = 199;
          break;
        case 75:
          shift = 204;
          break;
        case 76:
          shift = 17;
          break;
        case 77:
          shift = 176;
          break;
        case 78:
          shift = 185;
          break;
        case 79:
          shift = 254;
          break;
        case 80:
          shift = 58;
          break;
        case 81:
          shift = 236;
          break;
        case 82:
          shift = 71;
          break;
        case 83:
          shift = 244;
          break;
        case 84:
          shift = 74;
          break;
        case 85:
          shift = 148;
          break;
        case 86:
          shift = 32;
          break;
        case 87:
          shift = 221;
          break;
        case 88:
          shift = 28;
          break;
        case 89:
          shift = 138;
          break;
        case 90:
          shift = 232;
          break;
        case 91:
          shift = 84;
          break;
        case 92:
          shift = 170;
          break;
        case 93:
          shift = 217;
          break;
        case 94:
          shift = 193;
          break;
        case 95:
          shift = 73;
          break;
        case 96:
          shift = 200;
          break;
        case 97:
          shift = 213;
          break;
        case 98:
          shift = 110;
          break;
        case 99:
          shift = 182;
          break;
        case 100:
          shift = 209;
          break;
        case 101:
          shift = 139;
          break;
        case 102:
          shift = 105;
          break;
        case 103:
          shift = 102;
          break;
        case 104:
          shift = 14;
          break;
        case 105:
          shift = 133;
          break;
        case 106:
          shift = 128;
          break;
        case 107:
          shift = 127;
          break;
        case 108:
          shift = 97;
          break;
        case 109:
          shift = 103;
          break;
        case 110:
          shift = 147;
          break;
        case 111:
          shift = 197;
          break;
        case 112:
          shift = 94;
          break;
        case 113:
          shift = 229;
          break;
        case 114:
          shift = 109;
          break;
        case 115:
          shift = 38;
          break;
        case 116:
          shift = 3;
          break;
        case 117:
          shift = 70;
          break;
        case 118:
          shift = 90;
          break;
        case 119:
          shift = 4;
          break;
        case 120:
          shift = 206;
          break;
        case 121:
          shift = 207;
          break;
        case 122:
          shift = 47;
          break;
        case 123:
          shift = 188;
          break;
        case 124:
          shift = 22;
          break;
        case 125:
          shift = 190;
          break;
        case 126:
          shift = 150;
          break;
        case 127:
          shift = 16;
          break;
        case 128:
          shift = 226;
          break;
        case 129:
          shift = 8;
          break;
        case 130:
          shift = 104;
          break;
        case 131:
          shift = 252;
          break;
        case 132:
          shift = 95;
          break;
        case 133:
          shift = 34;
          break;
        case 134:
          shift = 11;
          break;
        case 135:
          shift = 155;
          break;
        case 136:
          shift = 224;
          break;
        case 137:
          shift = 44;
          break;
        case 138:
          shift = 72;
          break;
        case 139:
          shift = 137;
          break;
        case 140:
          shift = 50;
          break;
        case 141:
          shift = 89;
          break;
        case 142:
          shift = 250;
          break;
        case 143:
          shift = 219;
          break;
        case 144:
          shift = 13;
          break;
        case 145:
          shift = 19;
          break;
        case 146:
          shift = 154;
          break;
        case 147:
          shift = 77;
          break;
        case 148:
          shift = 253;
          break;
        case 149:
          shift = 203;
          break;
        case 150:
          shift = 159;
          break;
        case 151:
          shift = 56;
          break;
        case 152:
          shift = 12;
          break;
        case 153:
          shift = 85;
          break;
        case 154:
          shift = 54;
          break;
        case 155:
          shift = 149;
          break;
        case 156:
          shift = 173;
          break;
        case 157:
          shift = 6;
          break;
        case 158:
          shift = 120;
          break;
        case 159:
          shift = 79;
          break;
        case 160:
          shift = 152;
          break;
        case 161:
          shift = 231;
          break;
        case 162:
          shift = 216;
          break;
        case 163:
          shift = 53;
          break;
        case 164:
          shift = 247;
          break;
        case 165:
          shift = 184;
          break;
        case 166:
          shift = 2;
          break;
        case 167:
          shift = 126;
          break;
        case 168:
          shift = 230;
          break;
        case 169:
          shift = 164;
          break;
        case 170:
          shift = 220;
          break;
        case 171:
          shift = 214;
          break;
        case 172:
          shift = 5;
          break;
        case 173:
          shift = 86;
          break;
        case 174:
          shift = 218;
          break;
        case 175:
          shift = 131;
          break;
        case 176:
          shift = 15;
          break;
        case 177:
          shift = 24;
          break;
        case 178:
          shift = 113;
          break;
        case 179:
          shift = 134;
          break;
        case 180:
          shift = 192;
          break;
        case 181:
          shift = 233;
          break;
        case 182:
          shift = 107;
          break;
        case 183:
          shift = 46;
          break;
        case 184:
          shift = 234;
          break;
        case 185:
          shift = 60;
          break;
        case 186:
          shift = 162;
          break;
        case 187:
          shift = 146;
          break;
        case 188:
          shift = 160;
          break;
        case 189:
          shift = 25;
          break;
        case 190:
          shift = 26;
          break;
        case 191:
          shift = 33;
          break;
        case 192:
          shift = 67;
          break;
        case 193:
          shift = 222;
          break;
        case 194:
          shift = 189;
          break;
        case 195:
          shift = 167;
          break;
        case 196:
          shift = 59;
          break;
        case 197:
          shift = 98;
          break;
        case 198:
          shift = 42;
          break;
        case 199:
          shift = 39;
          break;
        case 200:
          shift = 143;
          break;
        case 201:
          shift = 123;
          break;
        case 202:
          shift = 62;
          break;
        case 203:
          shift = 116;
          break;
        case 204:
          shift = 175;
          break;
        case 205:
          shift = 248;
          break;
        case 206:
          shift = 100;
          break;
        case 207:
          shift = 63;
          break;
        case 208:
          shift = 40;
          break;
        case 209:
          shift = 238;
          break;
        case 210:
          shift = 235;
          break;
        case 211:
          shift = 225;
          break;
        case 212:
          shift = 202;
          break;
        case 213:
          shift = 228;
          break;
        case 214:
          shift = 161;
          break;
        case 215:
          shift = 201;
          break;
        case 216:
          shift = 172;
          break;
        case 217:
          shift = 21;
          break;
        case 218:
          shift = 7;
          break;
        case 219:
          shift = 169;
          break;
        case 220:
          shift = 101;
          break;
        case 221:
          shift = 91;
          break;
        case 222:
          shift = 69;
          break;
        case 223:
          shift = 118;
          break;
        case 224:
          shift = 83;
          break;
        case 225:
          shift = 36;
          break;
        case 226:
          shift = 194;
          break;
        case 227:
          shift = 41;
          break;
        case 228:
          shift = 29;
          break;
        case 229:
          shift = 174;
          break;
        case 230:
          shift = 183;
          break;
        case 231:
          shift = 179;
          break;
        case 232:
          shift = 166;
          break;
        case 233:
          shift = 93;
          break;
        case 234:
          shift = 141;
          break;
        case 235:
          shift = 129;
          break;
        case 236:
          shift = 142;
          break;
        case 237:
          shift = 130;
          break;
        case 238:
          shift = 18;
          break;
        case 239:
          shift = 245;
          break;
        case 240:
          shift = 1;
          break;
        case 241:
          shift = 171;
          break;
        case 242:
          shift = 196;
          break;
        case 243:
          shift = 65;
          break;
        case 244:
          shift = 156;
          break;
        case 245:
          shift = 158;
          break;
        case 246:
          shift = 111;
          break;
        case 247:
          shift = 165;
          break;
        case 248:
          shift = 51;
          break;
        case 249:
          shift = 108;
          break;
        case 250:
          shift = 0;
          break;
        case 251:
          shift = 20;
          break;
        case 252:
          shift = 198;
          break;
        case 253:
          shift = 187;
          break;
        case 254:
          shift = 211;
          break;
        default:
          shift = 80;
          break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = charKey ^ salt) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
