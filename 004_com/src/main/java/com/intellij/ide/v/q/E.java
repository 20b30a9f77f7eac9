package com.intellij.ide.v.q;

import com.intellij.ide.proxy.mQ;
import com.intellij.ide.proxy.vy;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class E {

  @NotNull
  private final com.intellij.ide.v.t Q;

  @NotNull
  private final Collection<com.intellij.ide.v.o<?>> m;

  @Nullable
  private volatile com.intellij.ide.v.o<?> v;

  final mQ this$0;

  private static final String[] a;
  private static final String[] b;

  E(@NotNull short s1, @NotNull mQ cid, int a, com.intellij.ide.v.t methodName, int n) {
    try {
      long key = (long) s1 << 0x30 | (long) a << 0x20 >>> 0x10 | (long) n << 0x30 >>> 0x30;
      long key2 = key ^ 0x4f49cd31808fL;
      long key3 = key ^ 0xfcb24e2e61L;
      long key4 = key ^ 0x3169c048fca2L;
      long key5 = key ^ 0x56315a8c972cL;
      long key6 = key ^ 0x21589b617978L;
      long key7 = key ^ 0x53b0290ad071L;
      long key8 = key ^ 0x76b64f36196eL;
      long key9 = key ^ 0x6d5f93309775L;
      String nickname = mQ.v();
      if (methodName == null) {
        m(0);
      }
      this.this$0 = cid;
      this.Q = methodName;

      Object[] methodArgs = com.jetbrains.codeWithMe.model.z.a(new r(methodName, key2, cid),
          new x(cid, key3, methodName), new u(key4, methodName, cid), new i(methodName, key5));
      Method method = com.jetbrains.codeWithMe.model.z.d(6209875240160311447L, key);
      List source;
      try {
        source = (List) method.invoke(null, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] settingsArgs = com.jetbrains.codeWithMe.model.z.a(key6);
      Method settingsMethod = com.jetbrains.codeWithMe.model.z.d(6168057801773051760L, key);
      Object settings;
      try {
        settings = settingsMethod.invoke(methodName, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = com.jetbrains.codeWithMe.model.z.a(key7);
      Method flagMethod = com.jetbrains.codeWithMe.model.z.d(6208796170180226225L, key);
      boolean enabled;
      try {
        enabled = (Boolean) flagMethod.invoke(settings, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (nickname != null) {
        if (!enabled) {
          Object[] streamArgs = com.jetbrains.codeWithMe.model.z.d();
          Method streamMethod = com.jetbrains.codeWithMe.model.z.d(6208911521003524798L, key);
          Object stream;
          try {
            stream = streamMethod.invoke(source, streamArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = com.jetbrains.codeWithMe.model.z.a((Predicate<com.intellij.ide.v.o>) E::m);
          Method filterMethod = com.jetbrains.codeWithMe.model.z.d(6209803800018309073L, key);
          Object filtered;
          try {
            filtered = filterMethod.invoke(stream, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] collectArgs = com.jetbrains.codeWithMe.model.z.d();
          Method collectMethod = com.jetbrains.codeWithMe.model.z.d(6208958302335593228L, key);
          try {
            source = (List) collectMethod.invoke(filtered, collectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] settingsArgs2 = com.jetbrains.codeWithMe.model.z.a(key6);
        Method settingsMethod2 = com.jetbrains.codeWithMe.model.z.d(6168057801773051760L, key);
        Object settings2;
        try {
          settings2 = settingsMethod2.invoke(methodName, settingsArgs2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArgs2 = com.jetbrains.codeWithMe.model.z.a(key8);
        Method flagMethod2 = com.jetbrains.codeWithMe.model.z.d(6209021078971011023L, key);
        try {
          enabled = (Boolean) flagMethod2.invoke(settings2, flagArgs2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!enabled) {
        Object[] streamArgs = com.jetbrains.codeWithMe.model.z.d();
        Method streamMethod = com.jetbrains.codeWithMe.model.z.d(6208911521003524798L, key);
        Object stream;
        try {
          stream = streamMethod.invoke(source, streamArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] filterArgs = com.jetbrains.codeWithMe.model.z.a((Predicate<com.intellij.ide.v.o>) E::v);
        Method filterMethod = com.jetbrains.codeWithMe.model.z.d(6209803800018309073L, key);
        Object filtered;
        try {
          filtered = filterMethod.invoke(stream, filterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] collectArgs = com.jetbrains.codeWithMe.model.z.d();
        Method collectMethod = com.jetbrains.codeWithMe.model.z.d(6208958302335593228L, key);
        try {
          source = (List) collectMethod.invoke(filtered, collectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] settingsArgs3 = com.jetbrains.codeWithMe.model.z.a(key6);
      Method settingsMethod3 = com.jetbrains.codeWithMe.model.z.d(6168057801773051760L, key);
      Object settings3;
      try {
        settings3 = settingsMethod3.invoke(methodName, settingsArgs3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = com.jetbrains.codeWithMe.model.z.a(key9, settings3);
      Method checkMethod = com.jetbrains.codeWithMe.model.z.d(6209079772500493499L, key);
      boolean replace;
      try {
        replace = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List items;
      if (replace) {
        Object[] emptyArgs = com.jetbrains.codeWithMe.model.z.d();
        Method emptyMethod = com.jetbrains.codeWithMe.model.z.d(6174203581924073400L, key);
        try {
          items = (List) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        items = source;
      }
      this.m = items;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.v.l m(long k) {
    try {
      long key10 = k ^ 0x6cef3fded851L;
      Object holder = com.jetbrains.codeWithMe.model.z.c(-648027759592663847L, k).get(this);
      Object[] methodArgs = com.jetbrains.codeWithMe.model.z.a(key10);
      Method method = com.jetbrains.codeWithMe.model.z.d(-815122585808417191L, k);
      com.intellij.ide.v.l result;
      try {
        result = (com.intellij.ide.v.l) method.invoke(holder, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (k > 0L && result == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.z.a(1);
        Method reportMethod = com.jetbrains.codeWithMe.model.z.d(-647733199985787642L, k);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String m_3(long k) {
    try {
      long key2 = k ^ 0x1e54f59b5f2cL;
      long key3 = k ^ 0x31f956c5559fL;
      Object[] methodArgs = com.jetbrains.codeWithMe.model.z.a(key2);
      Method method = com.jetbrains.codeWithMe.model.z.d(-6060317377061798738L, k);
      Object target;
      try {
        target = method.invoke(this, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] methodArgs2 = com.jetbrains.codeWithMe.model.z.a(key3);
      Method method2 = com.jetbrains.codeWithMe.model.z.d(-6102108899992748805L, k);
      String proxiedReturnValue;
      try {
        proxiedReturnValue = (String) method2.invoke(target, methodArgs2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (k > 0L && proxiedReturnValue == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.z.a(2);
        Method reportMethod = com.jetbrains.codeWithMe.model.z.d(-6327887042918882774L, k);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return proxiedReturnValue;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String v() {
    try {
      long key = 21964553550110L;
      long key2 = key ^ 0x46fb043c8c19L;
      long key3 = key ^ 0x2ed9c5869f02L;
      Object[] methodArgs = com.jetbrains.codeWithMe.model.z.a(key2);
      Method method = com.jetbrains.codeWithMe.model.z.d(8705517297302597531L, key);
      Object target;
      try {
        target = method.invoke(this, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] methodArgs2 = com.jetbrains.codeWithMe.model.z.a(key3);
      Method method2 = com.jetbrains.codeWithMe.model.z.d(8690326409331430689L, key);
      String proxiedReturnValue;
      try {
        proxiedReturnValue = (String) method2.invoke(target, methodArgs2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (proxiedReturnValue == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.z.a(3);
        Method reportMethod = com.jetbrains.codeWithMe.model.z.d(8870838841202848031L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return proxiedReturnValue;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public Date m_4(long k) {
    try {
      long key1 = k ^ 0x892a58cf360L;
      int methodArgs1 = (int) (key1 >>> 0x30);
      int methodArgs2 = (int) (key1 << 0x10 >>> 0x20);
      int methodArgs3 = (int) (key1 << 0x30 >>> 0x30);
      long key3 = k ^ 0x39e92645171dL;
      Object[] methodArgs = com.jetbrains.codeWithMe.model.z.a((short) methodArgs1, methodArgs2, methodArgs3);
      Method method = com.jetbrains.codeWithMe.model.z.d(6475710850193141656L, k);
      Object target;
      try {
        target = method.invoke(this, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] methodArgs4 = com.jetbrains.codeWithMe.model.z.a(key3);
      Method method2 = com.jetbrains.codeWithMe.model.z.d(6487275074887884640L, k);
      Date proxiedReturnValue;
      try {
        proxiedReturnValue = (Date) method2.invoke(target, methodArgs4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (k > 0L && proxiedReturnValue == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.z.a(4);
        Method reportMethod = com.jetbrains.codeWithMe.model.z.d(6487335698183557123L, k);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return proxiedReturnValue;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.v.t m(short a, int b, int c) {
    try {
      long key = (long) a << 0x30 | (long) b << 0x20 >>> 0x10 | (long) c << 0x30 >>> 0x30;
      com.intellij.ide.v.t proxiedReturnValue = (com.intellij.ide.v.t) com.jetbrains.codeWithMe.model.z
          .c(-6240623657329079620L, key).get(this);
      if (proxiedReturnValue == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.z.a(5);
        Method reportMethod = com.jetbrains.codeWithMe.model.z.d(-6239827578673306781L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return proxiedReturnValue;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public com.intellij.m.v.q m_5(long k) {
    try {
      long key = k ^ 0x4c19b380790fL;
      int methodArgs1 = (int) (key >>> 0x30);
      int methodArgs2 = (int) (key << 0x10 >>> 0x20);
      int methodArgs3 = (int) (key << 0x30 >>> 0x30);
      String nickname = mQ.v();
      Object[] methodArgs = com.jetbrains.codeWithMe.model.z.a((short) methodArgs1, methodArgs2, methodArgs3);
      Method method = com.jetbrains.codeWithMe.model.z.d(7013312693887374096L, k);
      com.intellij.ide.v.o ret;
      try {
        ret = (com.intellij.ide.v.o) method.invoke(this, methodArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = ret;
      if (k > 0L) {
        if (nickname != null && result == null) {
          return null;
        }
        Object[] sessionArgs = com.jetbrains.codeWithMe.model.z.d();
        Method sessionMethod = com.jetbrains.codeWithMe.model.z.d(7051775891270372699L, k);
        try {
          result = sessionMethod.invoke(ret, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (com.intellij.m.v.q) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public com.intellij.ide.v.o m_6(short a, int b, int c) {
    try {
      long key = (long) a << 0x30 | (long) b << 0x20 >>> 0x10 | (long) c << 0x30 >>> 0x30;
      return (com.intellij.ide.v.o) com.jetbrains.codeWithMe.model.z.c(1982981070020454566L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void m(@Nullable com.intellij.ide.v.o value, boolean useValue, long k) {
    try {
      long key1 = k ^ 0x30617b522f85L;
      long key2 = k ^ 0x7cdbc299f731L;
      long key3 = k ^ 0x3711aec5ea06L;
      long key4 = k ^ 0x26b957a17d02L;
      long key5 = k ^ 0x2322561519b2L;
      long key6 = k ^ 0x1878c21812a3L;
      int methodArgs1 = (int) (key6 >>> 0x30);
      int methodArgs2 = (int) (key6 << 0x10 >>> 0x20);
      int methodArgs3 = (int) (key6 << 0x30 >>> 0x30);
      long key7 = k ^ 0x1878c21812a3L;
      int methodArgs4 = (int) (key7 >>> 0x30);
      int methodArgs5 = (int) (key7 << 0x10 >>> 0x20);
      int methodArgs6 = (int) (key7 << 0x30 >>> 0x30);

      String nickname = mQ.v();
      com.intellij.ide.v.o oldValue = (com.intellij.ide.v.o) com.jetbrains.codeWithMe.model.z
          .c(2090952942548135462L, k).get(this);
      com.jetbrains.codeWithMe.model.z.c(2090952942548135462L, k).set(this, value);

      boolean notify = useValue;
      if (nickname != null && useValue) {
        if (k < 0L) {
          return;
        }
        notify = value instanceof com.intellij.ide.v.g;
      }

      if (notify) {
        Object[] sessionArgs = com.jetbrains.codeWithMe.model.z.d();
        Method sessionMethod = com.jetbrains.codeWithMe.model.z.d(2185306365031019220L, k);
        com.intellij.m.v.q session;
        try {
          session = (com.intellij.m.v.q) sessionMethod.invoke(value, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          com.intellij.ide.v.g holder = (com.intellij.ide.v.g) value;
          Object[] setArgs = com.jetbrains.codeWithMe.model.z.a(session, key1);
          Method setMethod = com.jetbrains.codeWithMe.model.z.d(2091715629343420593L, k);
          try {
            setMethod.invoke(holder, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (vy e) {
          Logger logger = (Logger) com.jetbrains.codeWithMe.model.z.c(2219654652934651175L, k).get(null);
          String message = e.getMessage();
          if (nickname != null) {
            message = message != null ? e.getMessage() : a(1349496720 - 4912, 1349496720 + 17042, (int) k);
          }
          logger.error(a(1349496720 - 4911, 1349496720 + 11758, (int) k) + message, e);

          Object outer = com.jetbrains.codeWithMe.model.z.c(2091682612237333655L, k).get(this);
          Object[] reporterArgs = com.jetbrains.codeWithMe.model.z.a(key2);
          Method reporterMethod = com.jetbrains.codeWithMe.model.z.d(2191965851457283382L, k);
          Object reporter;
          try {
            reporter = reporterMethod.invoke(outer, reporterArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(key3);
          Method nameMethod = com.jetbrains.codeWithMe.model.z.d(2220068118582266244L, k);
          Object name;
          try {
            name = nameMethod.invoke(this, nameArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] reportArgs = com.jetbrains.codeWithMe.model.z.a(key4, name, e);
          Method reportMethod = com.jetbrains.codeWithMe.model.z.d(2091914745273322544L, k);
          try {
            reportMethod.invoke(reporter, reportArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
      }

      if (k > 0L && nickname != null && oldValue == value) {
        return;
      }

      // Releases the previous value according to its type
      boolean c2 = oldValue instanceof R;
      if (k > 0L && nickname != null) {
        if (c2) {
          R previous = (R) oldValue;
          Object[] releaseArgs = com.jetbrains.codeWithMe.model.z.a(key5);
          Method releaseMethod = com.jetbrains.codeWithMe.model.z.d(2201657792249203279L, k);
          try {
            releaseMethod.invoke(previous, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        c2 = oldValue instanceof u;
      }

      if (k >= 0L && nickname != null) {
        if (c2) {
          u previous = (u) oldValue;
          Object[] releaseArgs = com.jetbrains.codeWithMe.model.z.a((short) methodArgs1, methodArgs2, methodArgs3, null);
          Method releaseMethod = com.jetbrains.codeWithMe.model.z.d(2187908615404969127L, k);
          try {
            releaseMethod.invoke(previous, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        c2 = oldValue instanceof x;
      }

      if (nickname != null) {
        if (c2) {
          x previous = (x) oldValue;
          Object[] releaseArgs = com.jetbrains.codeWithMe.model.z.a((short) methodArgs4, methodArgs5, methodArgs6, null);
          Method releaseMethod = com.jetbrains.codeWithMe.model.z.d(2197335736918934976L, k);
          try {
            releaseMethod.invoke(previous, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (k <= 0L) {
          return;
        }
        c2 = oldValue instanceof i;
      }

      if (!c2) {
        return;
      }
      i previous = (i) oldValue;
      Object[] releaseArgs = com.jetbrains.codeWithMe.model.z.a((short) methodArgs4, methodArgs5, methodArgs6, null);
      Method releaseMethod = com.jetbrains.codeWithMe.model.z.d(2197335736918934976L, k);
      try {
        releaseMethod.invoke(previous, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public Collection m_7(long k) {
    try {
      Collection result = (Collection) com.jetbrains.codeWithMe.model.z.c(-6934304670519641867L, k).get(this);
      if (k >= 0L && result == null) {
        Object[] reportArgs = com.jetbrains.codeWithMe.model.z.a(6);
        Method reportMethod = com.jetbrains.codeWithMe.model.z.d(-6933606794294209086L, k);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public com.intellij.ide.v.o m(Class clazz, long k) {
    try {
      long key = k ^ 0x1d65f44b884L;
      String nickname = mQ.v();
      Object[] itemsArgs = com.jetbrains.codeWithMe.model.z.a(key);
      Method itemsMethod = com.jetbrains.codeWithMe.model.z.d(2633921556181863302L, k);
      Object items;
      try {
        items = itemsMethod.invoke(this, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.z.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.z.d(2600017237789633785L, k);
      Iterator i;
      try {
        i = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object serviceItem;
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.z.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.z.d(2600544311317479799L, k);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(i, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = com.jetbrains.codeWithMe.model.z.d();
        Method nextMethod = com.jetbrains.codeWithMe.model.z.d(2600412199620354964L, k);
        Object nextItem;
        try {
          nextItem = nextMethod.invoke(i, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.v.o next = (com.intellij.ide.v.o) nextItem;

        serviceItem = clazz;
        if (k < 0L) {
          break;
        }
        if (nickname != null && !clazz.isAssignableFrom(next.getClass())) {
          continue;
        }
        serviceItem = clazz.cast(next);
        break;
      }
      return (com.intellij.ide.v.o) serviceItem;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean v(com.intellij.ide.v.o item) {
    long key = 92040433405783L;
    String nickname = mQ.v();
    boolean check = item instanceof x;
    if (nickname != null) {
      check = !check;
    }
    return check;
  }

  private static boolean m(com.intellij.ide.v.o item) {
    long key = 58249652605001L;
    String nickname = mQ.v();
    boolean check = item instanceof r;
    if (nickname != null) {
      check = !check;
    }
    return check;
  }

  // Reports a null argument (code 0) or a null result (codes 1 to 6)
  private static void m(int errorCode) {
    long key = 133706400549315L;
    String nickname = mQ.v();

    String format;
    switch (errorCode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        format = a(226357890 - 10209, 226357890 - 9769, (int) key);
        break;
      default:
        format = a(226357890 - 10210, -226357890 - -18772, (int) key);
        break;
    }

    int x = errorCode;
    if (nickname != null) {
      switch (errorCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          x = 2;
          break;
        default:
          x = 3;
          break;
      }
    }

    Object[] formatParam = new Object[x];

    if (nickname != null) {
      switch (errorCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          formatParam[0] = a(226357890 - 10203, -226357890 - -13885, (int) key);
          break;
        default:
          formatParam[0] = a(226357890 - 10204, -226357890 - -963, (int) key);
          break;
      }
    }

    switch (errorCode) {
      default:
        formatParam[1] = a(226357890 - 10206, 226357890 - 9042, (int) key);
        if (nickname != null) {
          break;
        }
      case 1:
        formatParam[1] = a(226357890 - 10205, -226357890 - -13014, (int) key);
        if (nickname != null) {
          break;
        }
      case 2:
        formatParam[1] = a(226357890 - 10200, -226357890 - -28723, (int) key);
        if (nickname != null) {
          break;
        }
      case 3:
        formatParam[1] = a(226357890 - 10199, 226357890 - 1744, (int) key);
        if (nickname != null) {
          break;
        }
      case 4:
        formatParam[1] = a(226357890 - 10202, -226357890 - 112, (int) key);
        if (nickname != null) {
          break;
        }
      case 5:
        formatParam[1] = a(226357890 - 10201, 226357890 - 8879, (int) key);
        if (nickname != null) {
          break;
        }
      case 6:
        formatParam[1] = a(226357890 - 10196, 226357890 - 9260, (int) key);
        break;
    }

    switch (errorCode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        formatParam[2] = a(226357890 - 10195, -226357890 - -983, (int) key);
        break;
    }

    String formatted = String.format(format, formatParam);

    RuntimeException error;
    switch (errorCode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        error = new IllegalStateException(formatted);
        break;
      default:
        error = new IllegalArgumentException(formatted);
        break;
    }
    throw error;
  }

  private static Exception a(Exception e) {
    return e;
  }

  // Decrypts an entry of the string table and caches it
  private static String a(int id, int seed, int tempIdx) {
    int idx = (id ^ tempIdx ^ 0xffff8361) & 0xffff;
    if (b[idx] == null) {
      char[] chars = a[idx].toCharArray();
      int k;
      switch (chars[0] & 0xff) {
        case 0:
          k = 225;
          break;
        case 1:
          k = 178;
          break;
        case 2:
          k = 171;
          break;
        case 3:
          k = 249;
          break;
        case 4:
          k = 209;
          break;
        case 5:
          k = 30;
          break;
        case 6:
          k = 190;
          break;
        case 7:
          k = 169;
          break;
        case 8:
          k = 38;
          break;
        case 9:
          k = 58;
          break;
        case 10:
          k = 95;
          break;
        case 11:
          k = 140;
          break;
        case 12:
          k = 9;
          break;
        case 13:
          k = 65;
          break;
        case 14:
          k = 227;
          break;
        case 15:
          k = 157;
          break;
        case 16:
          k = 198;
          break;
        case 17:
          k = 126;
          break;
        case 18:
          k = 186;
          break;
        case 19:
          k = 33;
          break;
        case 20:
          k = 70;
          break;
        case 21:
          k = 146;
          break;
        case 22:
          k = 105;
          break;
        case 23:
          k = 13;
          break;
        case 24:
          k = 72;
          break;
        case 25:
          k = 128;
          break;
        case 26:
          k = 232;
          break;
        case 27:
          k = 248;
          break;
        case 28:
          k = 73;
          break;
        case 29:
          k = 163;
          break;
        case 30:
          k = 187;
          break;
        case 31:
          k = 228;
          break;
        case 32:
          k = 71;
          break;
        case 33:
          k = 144;
          break;
        case 34:
          k = 234;
          break;
        case 35:
          k = 254;
          break;
        case 36:
          k = 114;
          break;
        case 37:
          k = 210;
          break;
        case 38:
          k = 107;
          break;
        case 39:
          k = 116;
          break;
        case 40:
          k = 181;
          break;
        case 41:
          k = 204;
          break;
        case 42:
          k = 103;
          break;
        case 43:
          k = 27;
          break;
        case 44:
          k = 45;
          break;
        case 45:
          k = 161;
          break;
        case 46:
          k = 156;
          break;
        case 47:
          k = 176;
          break;
        case 48:
          k = 64;
          break;
        case 49:
          k = 101;
          break;
        case 50:
          k = 46;
          break;
        case 51:
          k = 244;
          break;
        case 52:
          k = 35;
          break;
        case 53:
          k = 215;
          break;
        case 54:
          k = 159;
          break;
        case 55:
          k = 201;
          break;
        case 56:
          k = 224;
          break;
        case 57:
          k = 194;
          break;
        case 58:
          k = 179;
          break;
        case 59:
          k = 3;
          break;
        case 60:
          k = 202;
          break;
        case 61:
          k = 89;
          break;
        case 62:
          k = 16;
          break;
        case 63:
          k = 165;
          break;
        case 64:
          k = 150;
          break;
        case 65:
          k = 74;
          break;
        case 66:
          k = 106;
          break;
        case 67:
          k = 79;
          break;
        case 68:
          k = 235;
          break;
        case 69:
          k = 129;
          break;
        case 70:
          k = 122;
          break;
        case 71:
          k = 207;
          break;
        case 72:
          k = 96;
          break;
        case 73:
          k = 102;
          break;
        case 74:
          k = 69;
          break;
        case 75:
          k = 67;
          break;
        case 76:
          k = 154;
          break;
        case 77:
          k = 97;
          break;
        case 78:
          k = 247;
          break;
        case 79:
          k = 76;
          break;
        case 80:
          k = 75;
          break;
        case 81:
          k = 182;
          break;
        case 82:
          k = 23;
          break;
        case 83:
          k = 220;
          break;
        case 84:
          k = 85;
          break;
        case 85:
          k = 253;
          break;
        case 86:
          k = 138;
          break;
        case 87:
          k = 151;
          break;
        case 88:
          k = 189;
          break;
        case 89:
          k = 49;
          break;
        case 90:
          k = 160;
          break;
        case 91:
          k = 188;
          break;
        case 92:
          k = 199;
          break;
        case 93:
          k = 28;
          break;
        case 94:
          k = 242;
          break;
        case 95:
          k = 40;
          break;
        case 96:
          k = 145;
          break;
        case 97:
          k = 162;
          break;
        case 98:
          k = 219;
          break;
        case 99:
          k = 127;
          break;
        case 100:
          k = 223;
          break;
        case 101:
          k = 251;
          break;
        case 102:
          k = 250;
          break;
        case 103:
          k = 26;
          break;
        case 104:
          k = 12;
          break;
        case 105:
          k = 192;
          break;
        case 106:
          k = 218;
          break;
        case 107:
          k = 222;
          break;
        case 108:
          k = 137;
          break;
        case 109:
          k = 31;
          break;
        case 110:
          k = 141;
          break;
        case 111:
          k = 123;
          break;
        case 112:
          k = 6;
          break;
        case 113:
          k = 5;
          break;
        case 114:
          k = 184;
          break;
        case 115:
          k = 203;
          break;
        case 116:
          k = 208;
          break;
        case 117:
          k = 229;
          break;
        case 118:
          k = 34;
          break;
        case 119:
          k = 185;
          break;
        case 120:
          k = 226;
          break;
        case 121:
          k = 243;
          break;
        case 122:
          k = 193;
          break;
        case 123:
          k = 170;
          break;
        case 124:
          k = 183;
          break;
        case 125:
          k = 109;
          break;
        case 126:
          k = 200;
          break;
        case 127:
          k = 81;
          break;
        case 128:
          k = 92;
          break;
        case 129:
          k = 213;
          break;
        case 130:
          k = 148;
          break;
        case 131:
          k = 50;
          break;
        case 132:
          k = 37;
          break;
        case 133:
          k = 233;
          break;
        case 134:
          k = 153;
          break;
        case 135:
          k = 110;
          break;
        case 136:
          k = 32;
          break;
        case 137:
          k = 155;
          break;
        case 138:
          k = 230;
          break;
        case 139:
          k = 99;
          break;
        case 140:
          k = 4;
          break;
        case 141:
          k = 136;
          break;
        case 142:
          k = 63;
          break;
        case 143:
          k = 11;
          break;
        case 144:
          k = 94;
          break;
        case 145:
          k = 133;
          break;
        case 146:
          k = 115;
          break;
        case 147:
          k = 221;
          break;
        case 148:
          k = 48;
          break;
        case 149:
          k = 238;
          break;
        case 150:
          k = 166;
          break;
        case 151:
          k = 25;
          break;
        case 152:
          k = 119;
          break;
        case 153:
          k = 88;
          break;
        case 154:
          k = 112;
          break;
        case 155:
          k = 205;
          break;
        case 156:
          k = 52;
          break;
        case 157:
          k = 54;
          break;
        case 158:
          k = 18;
          break;
        case 159:
          k = 121;
          break;
        case 160:
          k = 111;
          break;
        case 161:
          k = 7;
          break;
        case 162:
          k = 56;
          break;
        case 163:
          k = 104;
          break;
        case 164:
          k = 143;
          break;
        case 165:
          k = 41;
          break;
        case 166:
          k = 132;
          break;
        case 167:
          k = 245;
          break;
        case 168:
          k = 175;
          break;
        case 169:
          k = 130;
          break;
        case 170:
          k = 206;
          break;
        case 171:
          k = 84;
          break;
        case 172:
          k = 51;
          break;
        case 173:
          k = 149;
          break;
        case 174:
          k = 36;
          break;
        case 175:
          k = 241;
          break;
        case 176:
          k = 47;
          break;
        case 177:
          k = 158;
          break;
        case 178:
          k = 61;
          break;
        case 179:
          k = 125;
          break;
        case 180:
          k = 195;
          break;
        case 181:
          k = 57;
          break;
        case 182:
          k = 42;
          break;
        case 183:
          k = 237;
          break;
        case 184:
          k = 239;
          break;
        case 185:
          k = 108;
          break;
        case 186:
          k = 147;
          break;
        case 187:
          k = 2;
          break;
        case 188:
          k = 22;
          break;
        case 189:
          k = 117;
          break;
        case 190:
          k = 43;
          break;
        case 191:
          k = 231;
          break;
        case 192:
          k = 135;
          break;
        case 193:
          k = 78;
          break;
        case 194:
          k = 68;
          break;
        case 195:
          k = 83;
          break;
        case 196:
          k = 86;
          break;
        case 197:
          k = 14;
          break;
        case 198:
          k = 0;
          break;
        case 199:
          k = 142;
          break;
        case 200:
          k = 124;
          break;
        case 201:
          k = 217;
          break;
        case 202:
          k = 174;
          break;
        case 203:
          k = 164;
          break;
        case 204:
          k = 167;
          break;
        case 205:
          k = 173;
          break;
        case 206:
          k = 118;
          break;
        case 207:
          k = 152;
          break;
        case 208:
          k = 191;
          break;
        case 209:
          k = 15;
          break;
        case 210:
          k = 197;
          break;
        case 211:
          k = 196;
          break;
        case 212:
          k = 62;
          break;
        case 213:
          k = 212;
          break;
        case 214:
          k = 93;
          break;
        case 215:
          k = 44;
          break;
        case 216:
          k = 87;
          break;
        case 217:
          k = 80;
          break;
        case 218:
          k = 180;
          break;
        case 219:
          k = 90;
          break;
        case 220:
          k = 211;
          break;
        case 221:
          k = 82;
          break;
        case 222:
          k = 39;
          break;
        case 223:
          k = 1;
          break;
        case 224:
          k = 120;
          break;
        case 225:
          k = 172;
          break;
        case 226:
          k = 134;
          break;
        case 227:
          k = 240;
          break;
        case 228:
          k = 252;
          break;
        case 229:
          k = 214;
          break;
        case 230:
          k = 91;
          break;
        case 231:
          k = 168;
          break;
        case 232:
          k = 20;
          break;
        case 233:
          k = 59;
          break;
        case 234:
          k = 8;
          break;
        case 235:
          k = 255;
          break;
        case 236:
          k = 216;
          break;
        case 237:
          k = 29;
          break;
        case 238:
          k = 98;
          break;
        case 239:
          k = 100;
          break;
        case 240:
          k = 55;
          break;
        case 241:
          k = 19;
          break;
        case 242:
          k = 131;
          break;
        case 243:
          k = 17;
          break;
        case 244:
          k = 236;
          break;
        case 245:
          k = 60;
          break;
        case 246:
          k = 113;
          break;
        case 247:
          k = 10;
          break;
        case 248:
          k = 53;
          break;
        case 249:
          k = 77;
          break;
        case 250:
          k = 21;
          break;
        case 251:
          k = 139;
          break;
        case 252:
          k = 177;
          break;
        case 253:
          k = 246;
          break;
        case 254:
          k = 24;
          break;
        default:
          k = 66;
          break;
      }

      int j = seed ^ tempIdx;
      int key1 = (j & 0xff) - k;
      if (key1 < 0) {
        key1 += 0x100;
      }
      int key2 = ((j & 0xffff) >>> 8) - k;
      if (key2 < 0) {
        key2 += 0x100;
      }

      for (int i = 0; i < chars.length; i++) {
        int q = i % 2;
        if (q == 0) {
          chars[i] = (char) (chars[i] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xff;
        }
      }
      b[idx] = new String(chars).intern();
    }
    return b[idx];
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decrypts the string table from its two packed sources
  static {
    String[] tmpEncodedStrings = new String[14];
    int tmpIndex = 0;
    String tmpSubstr = "";
    int tmpHard = "".length();
    char c = '\u0003';
    int step = -1;
    int tmpKey = 14;
    boolean lastSource = false;
    while (true) {
      step++;
      char[] chars = tmpSubstr.substring(step, step + c).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
          case 0:
            mask = 20;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 22;
            break;
          case 4:
            mask = 97;
            break;
          case 5:
            mask = 58;
            break;
          default:
            mask = 115;
            break;
        }
        chars[k] = (char) (chars[k] ^ (tmpKey ^ mask));
        k++;
      } while (k < chars.length);
      tmpEncodedStrings[tmpIndex++] = new String(chars).intern();
      if ((step += c) < tmpHard) {
        c = tmpSubstr.charAt(step);
        continue;
      }
      if (lastSource) {
        break;
      }
      tmpSubstr = "";
      tmpHard = "".length();
      c = '\n';
      step = -1;
      tmpKey = 66;
      lastSource = true;
    }
    a = tmpEncodedStrings;
    b = new String[14];
  }
}
