package com.intellij.ide.proxy;

import com.intellij.ide.Prefs;
import com.intellij.ide.codewithme.ConsentProvider;
import com.intellij.ide.codewithme.proxy.LicenseDetails;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.crypto.XmlDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountInfoStore {
  private static final Charset charset;
  private static final byte[] keyBytes;

  private @NotNull final AccountStore      store;
  private @NotNull final Map<@NotNull String, @NotNull String> properties;
  private volatile @NotNull LicenseDetails cachedInfo;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long key = 20154490295344L;
      String[] strings = new String[25];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0007';
      int offset = -1;
      // The string table is stored in two packed blocks with different masks
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int index = 0;
        do {
          int mix;
          switch (index % 7) {
          case 0: mix = 99; break;
          case 1: mix = 117; break;
          case 2: mix = 35; break;
          case 3: mix = 97; break;
          case 4: mix = 71; break;
          case 5: mix = 3; break;
          default: mix = 51; break;
          }
          chars[index] = (char) (chars[index] ^ (104 ^ mix));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        break;
      }

      packed = "";
      packedLength = "".length();
      chunkLength = '\u0019';
      offset = -1;
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int index = 0;
        do {
          int mix;
          switch (index % 7) {
          case 0: mix = 99; break;
          case 1: mix = 117; break;
          case 2: mix = 35; break;
          case 3: mix = 97; break;
          case 4: mix = 71; break;
          case 5: mix = 3; break;
          default: mix = 51; break;
          }
          chars[index] = (char) (chars[index] ^ (115 ^ mix));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        break;
      }

      encodedStrings = strings;
      decodedStrings = new String[25];
      charset = StandardCharsets.UTF_8;
      keyBytes = decryptString(-1791202620 - 9712, 1791202620 + 1086, (int) key)
        .getBytes((Charset) ReflectionHelper.field(1660672090603663376L, key).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public AccountInfoStore(@NotNull long key, @NotNull AccountStore store) {
    try {
      long loadKey = key ^ 0x3a36ae96467L;
      int loadHigh = (int) (loadKey >>> 48);
      int loadMiddle = (int) (loadKey << 16 >>> 32);
      int loadLow = (int) (loadKey << 48 >>> 48);
      Object initialInfo = ReflectionHelper.field(2287156612857602551L, key).get(null);
      ReflectionHelper.field(2288827512943079122L, key).set(this, initialInfo);
      this.store = store;

      BuildNumber buildNumber = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] propertyArgs = ReflectionHelper.args(decryptString(-350612250 - -14136, 350612250 - 26598, (int) key),
                                                    buildNumber.getProductCode(),
                                                    decryptString(-350612250 - -14137, 350612250 - 14147, (int) key),
                                                    buildNumber.asStringWithoutProductCodeAndSnapshot());
      Method createProperties = ReflectionHelper.method(2287220866907473586L, key);
      Map map;
      try {
        map = (Map) createProperties.invoke(null, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.properties = map;

      Object[] loadArgs = ReflectionHelper.args((short) loadHigh, loadMiddle, loadLow);
      Method load = ReflectionHelper.method(2286704350576812792L, key);
      Object info;
      try {
        info = load.invoke(null, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(2288827512943079122L, key).set(this, info);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull LicenseDetails loadInfo(short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long savedKey = key ^ 0x42df8a055df6L;
      int savedHigh = (int) (savedKey >>> 48);
      int savedMiddle = (int) (savedKey << 16 >>> 32);
      int savedLow = (int) (savedKey << 48 >>> 48);
      long parseKey = key ^ 0x1432980a8177L;
      long idKey = key ^ 0x5447276d6decL;
      long nameKey = key ^ 0x66a0c1cea69aL;
      long createKey = key ^ 0x17194426494L;
      String marker = Context.token();

      Object[] savedArgs = ReflectionHelper.args((short) savedHigh, savedMiddle, savedLow);
      Method readSaved = ReflectionHelper.method(8925231296188195832L, key);
      String saved;
      try {
        saved = (String) readSaved.invoke(null, savedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String userId = saved;
      Object userName = marker;
      if (keyHigh >= 0) {
        if (marker != null) {
          if (saved != null) {
            Object[] parseArgs = ReflectionHelper.args(parseKey, saved);
            Method parse = ReflectionHelper.method(8821915655732446818L, key);
            LicenseDetails parsed;
            try {
              parsed = (LicenseDetails) parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (keyLow <= 0 || marker == null) return parsed;
            if (parsed != null) return parsed;
          }

          Object[] idArgs = ReflectionHelper.args(idKey);
          Method readId = ReflectionHelper.method(8925332475995319263L, key);
          try {
            userId = (String) readId.invoke(null, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] nameArgs = ReflectionHelper.args(nameKey);
        Method readName = ReflectionHelper.method(8925425424360406093L, key);
        try {
          userName = readName.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Nothing usable was saved, so build the info from the separate preferences
      Object[] createArgs = ReflectionHelper.args(userId, createKey, userName);
      Method create = ReflectionHelper.method(8925478320039572825L, key);
      try {
        return (LicenseDetails) create.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public  @NotNull AccountStore getStore(long key) {
    try {
      return (AccountStore) ReflectionHelper.field(8888490595118757973L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean hasValue(long key) {
    try {
      Object holder = ReflectionHelper.field(-4276502268342028873L, key).get(this);
      Object[] noArgs = ReflectionHelper.noArgs();
      Method getValue = ReflectionHelper.method(-4118994836846262203L, key);
      try {
        return (String) getValue.invoke(holder, noArgs) != null;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull LicenseDetails getCachedInfo(long key) {
    try {
      return (LicenseDetails) ReflectionHelper.field(479532665025394614L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void setCachedInfo(@NotNull LicenseDetails info, long key) {
    try {
      long dataKey = key ^ 0x789c29907afeL;
      long applyKey = key ^ 0x2b59ebf23deaL;
      String marker = Context.token();

      if (marker != null) {
        ReflectionHelper.field(-3184135528654232866L, key).set(this, info);
      }

      Object[] dataArgs = ReflectionHelper.args(info, dataKey);
      Method toData = ReflectionHelper.method(-3190975904627003551L, key);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) toData.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] applyArgs = ReflectionHelper.args(applyKey, data);
      Method apply = ReflectionHelper.method(-3190882390157196805L, key);
      try {
        apply.invoke(null, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull CompletableFuture loadListAsync(long key) {
    try {
      Object[] supplyArgs = ReflectionHelper.args((Supplier<List>) () -> {
        try {
          long action = 41202704493541L;
          long serviceKey = action ^ 0x7c7006c923e9L;
          long listKey = action ^ 0x744f61059417L;
          try {
            Object[] serviceArgs = ReflectionHelper.args(serviceKey);
            Method getService = ReflectionHelper.method(-6280142414960139730L, action);
            Object service;
            try {
              service = getService.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] listArgs = ReflectionHelper.args(listKey);
            Method getList = ReflectionHelper.method(-6280077307460454514L, action);
            try {
              return (List) getList.invoke(service, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyList = ReflectionHelper.method(-6168787181847601037L, action);
            try {
              return (List) emptyList.invoke(null, emptyArgs);
            } catch (InvocationTargetException inner) {
              throw inner.getTargetException();
            }
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyAsync = ReflectionHelper.method(-4591867129985462819L, key);
      try {
        return (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ClientFuture loadEntryAsync(long key) {
    try {
      long entryKey = key ^ 0x2f765af5dabbL;
      int entryHigh = (int) (entryKey >>> 48);
      int entryMiddle = (int) (entryKey << 16 >>> 32);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long resultKey = key ^ 0x659560c36419L;
      Object holder = ReflectionHelper.field(-1797018888687839714L, key).get(this);

      Object[] entryArgs = ReflectionHelper.args((short) entryHigh, entryMiddle, entryLow);
      Method getEntry = ReflectionHelper.method(-1796976358741562572L, key);
      String entry;
      try {
        entry = (String) getEntry.invoke(holder, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object pending = entry;
      if (key > 0L) {
        if (entry == null) {
          Object[] emptyArgs = ReflectionHelper.args(null);
          Method empty = ReflectionHelper.method(-1901552990460315000L, key);
          try {
            return (ClientFuture) empty.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] supplyArgs = ReflectionHelper.args((Supplier<ClientFuture>) () -> {
          try {
            long action = 97428669736409L;
            long sourceKey = action ^ 0x3d1b89e8ba0aL;
            int sourceHigh = (int) (sourceKey >>> 48);
            int sourceMiddle = (int) (sourceKey << 16 >>> 32);
            int sourceLow = (int) (sourceKey << 48 >>> 48);
            long loadKey = action ^ 0x9c1fcdaf04L;
            int loadHigh = (int) (loadKey >>> 48);
            int loadMiddle = (int) (loadKey << 16 >>> 32);
            int loadLow = (int) (loadKey << 48 >>> 48);
            try {
              Object owner = ReflectionHelper.field(2803290408439277032L, action).get(this);
              Object[] sourceArgs = ReflectionHelper.args((short) sourceHigh, sourceMiddle, sourceLow);
              Method getSource = ReflectionHelper.method(2803272202409173435L, action);
              Object source;
              try {
                source = getSource.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] loadArgs = ReflectionHelper.args((short) loadHigh, source, loadMiddle, loadLow, entry);
              Method load = ReflectionHelper.method(2781131372970472393L, action);
              try {
                return (ClientFuture) load.invoke(owner, loadArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              Object[] fallbackArgs = ReflectionHelper.args(null);
              Method fallback = ReflectionHelper.method(2627349308874767202L, action);
              try {
                return (ClientFuture) fallback.invoke(null, fallbackArgs);
              } catch (InvocationTargetException inner) {
                throw inner.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supplyAsync = ReflectionHelper.method(-1901644145507981305L, key);
        try {
          pending = supplyAsync.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      CompletableFuture future = (CompletableFuture) pending;
      Object[] resultArgs = ReflectionHelper.args(future, (Supplier<String>) () -> null, resultKey);
      Method toResult = ReflectionHelper.method(-1797442885178984594L, key);
      try {
        return (ClientFuture) toResult.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ClientFuture requestAsync(@Nullable long key, @Nullable @NotNull String serverUrl,
                                            @NotNull Bootstrap wsServerInternal,
                                            Map labelsMap) {
    try {
      long timeoutKey = key ^ 0x17ab79e88841L;
      Object[] supplyArgs = ReflectionHelper.args((Supplier<PendingInfo>) () -> {
        try {
          long action = 128007780269055L;
          long descriptorKey = action ^ 0x2d65641cf3f3L;
          long sourceKey = action ^ 0x11ebcaede42cL;
          int sourceHigh = (int) (sourceKey >>> 48);
          int sourceMiddle = (int) (sourceKey << 16 >>> 32);
          int sourceLow = (int) (sourceKey << 48 >>> 48);
          long valueKey = action ^ 0x126cb3e53edeL;
          long clientStateKey = action ^ 0x530d99867e8dL;
          int clientStateHigh = (int) (clientStateKey >>> 48);
          int clientStateMiddle = (int) (clientStateKey << 16 >>> 32);
          int clientStateLow = (int) (clientStateKey << 48 >>> 48);
          long protocolVersionKey = action ^ 0x2c73b69ac8e2L;
          int protocolVersionHigh = (int) (protocolVersionKey >>> 48);
          int protocolVersionMiddle = (int) (protocolVersionKey << 16 >>> 32);
          int protocolVersionLow = (int) (protocolVersionKey << 48 >>> 48);
          long idKey = action ^ 0x58444af15618L;
          int idHigh = (int) (idKey >>> 48);
          int idMiddle = (int) (idKey << 16 >>> 32);
          int idLow = (int) (idKey << 48 >>> 48);
          long labelsKey = action ^ 0x73ecc2134e6fL;
          int labelsHigh = (int) (labelsKey >>> 48);
          int labelsMiddle = (int) (labelsKey << 16 >>> 32);
          int labelsLow = (int) (labelsKey << 48 >>> 48);
          long requestKey = action ^ 0x5708d24cb5b4L;
          long startKey = action ^ 0x6c4534244205L;
          long errorKey = action ^ 0x940b3b28561L;
          long fallbackKey = action ^ 0x44fd8a152011L;
          try {
            Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
            Method createDescriptor = ReflectionHelper.method(8701555544306627124L, action);
            XmlDescriptor newDescriptor;
            try {
              newDescriptor = (XmlDescriptor) createDescriptor.invoke(null, descriptorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object loaderManager = ReflectionHelper.field(8701347239375485902L, action).get(this);
            Object[] sourceArgs = ReflectionHelper.args((short) sourceHigh, sourceMiddle, sourceLow);
            Method getSource = ReflectionHelper.method(8701259901551656861L, action);
            Object source;
            try {
              source = getSource.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] valueArgs = ReflectionHelper.args(valueKey);
            Method getValue = ReflectionHelper.method(8701513020669130174L, action);
            Object value;
            try {
              value = getValue.invoke(newDescriptor, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] clientStateArgs = ReflectionHelper.args((short) clientStateHigh, clientStateMiddle, clientStateLow);
            Method getClientState = ReflectionHelper.method(8701429425503413839L, action);
            Object clientState;
            try {
              clientState = getClientState.invoke(newDescriptor, clientStateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] protocolVersionArgs = ReflectionHelper.args((short) protocolVersionHigh, protocolVersionMiddle,
                                                                 protocolVersionLow);
            Method getProtocolVersion = ReflectionHelper.method(8701075262961112590L, action);
            Object protocolVersion;
            try {
              protocolVersion = getProtocolVersion.invoke(newDescriptor, protocolVersionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] idArgs = ReflectionHelper.args((short) idHigh, idMiddle, idLow);
            Method getId = ReflectionHelper.method(8701021539865494152L, action);
            Object id;
            try {
              id = getId.invoke(newDescriptor, idArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Consumer consumer = (Consumer<CacheEntry>) this::applyProvider;
            Object[] labelsArgs = ReflectionHelper.args((short) labelsHigh, labelsMiddle, labelsMap, labelsLow);
            Method mergeLabels = ReflectionHelper.method(8701196528748403528L, action);
            Object labels;
            try {
              labels = mergeLabels.invoke(this, labelsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] requestArgs = ReflectionHelper.args(source, requestKey, value, clientState, protocolVersion, true, id,
                                                         serverUrl, consumer, wsServerInternal, labels);
            Method request = ReflectionHelper.method(8701108976594077906L, action);
            PendingInfo pendingInfo;
            try {
              pendingInfo = (PendingInfo) request.invoke(loaderManager, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] startArgs = ReflectionHelper.args(startKey);
            Method start = ReflectionHelper.method(8700674935236935951L, action);
            try {
              start.invoke(pendingInfo, startArgs);
              return pendingInfo;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            Object[] errorArgs = ReflectionHelper.args(errorKey, e);
            Method onError = ReflectionHelper.method(8701665689199163479L, action);
            InfoLoader loader;
            try {
              loader = (InfoLoader) onError.invoke(null, errorArgs);
            } catch (InvocationTargetException inner) {
              throw inner.getTargetException();
            }
            return new PendingInfo<>(loader, fallbackKey, null);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyAsync = ReflectionHelper.method(703813368084972639L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] timeoutArgs = ReflectionHelper.args(future, (Supplier<InfoLoader>) InfoLoader::empty, timeoutKey);
      Method withTimeout = ReflectionHelper.method(816911876539652918L, key);
      Object loaded;
      try {
        loaded = withTimeout.invoke(null, timeoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = ReflectionHelper.args(loaded, (Function<InfoLoader, InfoLoader>) loader -> {
        try {
          long mapKey = 54857945905249L;
          Object[] convertArgs = ReflectionHelper.args(mapKey ^ 0x6c77a877e0fcL,
            (Function<CacheEntry, LicenseDetails>) entry -> {
              try {
                long entryAction = 55545778252422L;
                long infoKey = entryAction ^ 0x67b1c4f8056eL;
                int infoHigh = (int) (infoKey >>> 48);
                int infoMiddle = (int) (infoKey << 16 >>> 32);
                int infoLow = (int) (infoKey << 48 >>> 48);
                String marker = Context.token();
                if (marker != null && entry == null) return null;
                Object[] infoArgs = ReflectionHelper.args((short) infoHigh, infoMiddle, infoLow);
                Method getInfo = ReflectionHelper.method(-6213894672657205963L, entryAction);
                try {
                  return (LicenseDetails) getInfo.invoke(entry, infoArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          Method convert = ReflectionHelper.method(-350795641567289223L, mapKey);
          try {
            return (InfoLoader) convert.invoke(loader, convertArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method toClientFuture = ReflectionHelper.method(710689271895991518L, key);
      try {
        return (ClientFuture) toClientFuture.invoke(null, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ClientFuture refreshAsync(@Nullable String serverUrl, @NotNull Bootstrap wsServerInternal,
                                            Map labelsMap, short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long timeoutKey = key ^ 0x60dcf67fd771L;
      int timeoutHigh = (int) (timeoutKey >>> 48);
      int timeoutMiddle = (int) (timeoutKey << 16 >>> 32);
      int timeoutLow = (int) (timeoutKey << 48 >>> 48);
      Object[] supplyArgs = ReflectionHelper.args((Supplier<PendingInfo>) () -> {
        try {
          long action = 99806923367803L;
          long descriptorKey = action ^ 0x3cf5a6f2d77L;
          long sourceKey = action ^ 0x3f41f49e3aa8L;
          int sourceHigh = (int) (sourceKey >>> 48);
          int sourceMiddle = (int) (sourceKey << 16 >>> 32);
          int sourceLow = (int) (sourceKey << 48 >>> 48);
          long valueKey = action ^ 0x3cc68d96e05aL;
          long clientStateKey = action ^ 0x7da7a7f5a009L;
          int clientStateHigh = (int) (clientStateKey >>> 48);
          int clientStateMiddle = (int) (clientStateKey << 16 >>> 32);
          int clientStateLow = (int) (clientStateKey << 48 >>> 48);
          long protocolVersionKey = action ^ 0x2d988e91666L;
          int protocolVersionHigh = (int) (protocolVersionKey >>> 48);
          int protocolVersionMiddle = (int) (protocolVersionKey << 16 >>> 32);
          int protocolVersionLow = (int) (protocolVersionKey << 48 >>> 48);
          long idKey = action ^ 0x76ee7482889cL;
          int idHigh = (int) (idKey >>> 48);
          int idMiddle = (int) (idKey << 16 >>> 32);
          int idLow = (int) (idKey << 48 >>> 48);
          long labelsKey = action ^ 0x5d46fc6090ebL;
          int labelsHigh = (int) (labelsKey >>> 48);
          int labelsMiddle = (int) (labelsKey << 16 >>> 32);
          int labelsLow = (int) (labelsKey << 48 >>> 48);
          long requestKey = action ^ 0x79a2ec3f6b30L;
          long mapKey = action ^ 0x69d1b9bf720aL;
          long errorKey = action ^ 0x27ea8dc15be5L;
          long fallbackKey = action ^ 0x6a57b466fe95L;
          try {
            Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
            Method createDescriptor = ReflectionHelper.method(-6465467020538680144L, action);
            XmlDescriptor newDescriptor;
            try {
              newDescriptor = (XmlDescriptor) createDescriptor.invoke(null, descriptorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object loaderManager = ReflectionHelper.field(-6465678555152980662L, action).get(this);
            Object[] sourceArgs = ReflectionHelper.args((short) sourceHigh, sourceMiddle, sourceLow);
            Method getSource = ReflectionHelper.method(-6465696349539671783L, action);
            Object source;
            try {
              source = getSource.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] valueArgs = ReflectionHelper.args(valueKey);
            Method getValue = ReflectionHelper.method(-6465527118719046854L, action);
            Object value;
            try {
              value = getValue.invoke(newDescriptor, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] clientStateArgs = ReflectionHelper.args((short) clientStateHigh, clientStateMiddle, clientStateLow);
            Method getClientState = ReflectionHelper.method(-6465619441119856437L, action);
            Object clientState;
            try {
              clientState = getClientState.invoke(newDescriptor, clientStateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] protocolVersionArgs = ReflectionHelper.args((short) protocolVersionHigh, protocolVersionMiddle,
                                                                 protocolVersionLow);
            Method getProtocolVersion = ReflectionHelper.method(-6465969000394291062L, action);
            Object protocolVersion;
            try {
              protocolVersion = getProtocolVersion.invoke(newDescriptor, protocolVersionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] idArgs = ReflectionHelper.args((short) idHigh, idMiddle, idLow);
            Method getId = ReflectionHelper.method(-6466022997226988532L, action);
            Object id;
            try {
              id = getId.invoke(newDescriptor, idArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Consumer consumer = (Consumer<CacheEntry>) this::applyProvider;
            Object[] labelsArgs = ReflectionHelper.args((short) labelsHigh, labelsMiddle, labelsMap, labelsLow);
            Method mergeLabels = ReflectionHelper.method(-6465776471576492596L, action);
            Object labels;
            try {
              labels = mergeLabels.invoke(this, labelsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] requestArgs = ReflectionHelper.args(source, requestKey, value, clientState, protocolVersion, false, id,
                                                         serverUrl, consumer, wsServerInternal, labels);
            Method request = ReflectionHelper.method(-6465864864871377322L, action);
            Object requested;
            try {
              requested = request.invoke(loaderManager, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] mapArgs = ReflectionHelper.args((Function<CacheEntry, LicenseDetails>) entry -> {
              try {
                long entryAction = 28822527596484L;
                long infoKey = entryAction ^ 0x4f03c21d782cL;
                int infoHigh = (int) (infoKey >>> 48);
                int infoMiddle = (int) (infoKey << 16 >>> 32);
                int infoLow = (int) (infoKey << 48 >>> 48);
                String marker = Context.token();
                if (marker != null && entry == null) return null;
                Object[] infoArgs = ReflectionHelper.args((short) infoHigh, infoMiddle, infoLow);
                Method getInfo = ReflectionHelper.method(-3133969853749770121L, entryAction);
                try {
                  return (LicenseDetails) getInfo.invoke(entry, infoArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, mapKey);
            Method mapResult = ReflectionHelper.method(-6468438380958068890L, action);
            try {
              return (PendingInfo) mapResult.invoke(requested, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            Object[] errorArgs = ReflectionHelper.args(errorKey, e);
            Method onError = ReflectionHelper.method(-6465294958196136237L, action);
            InfoLoader loader;
            try {
              loader = (InfoLoader) onError.invoke(null, errorArgs);
            } catch (InvocationTargetException inner) {
              throw inner.getTargetException();
            }
            return new PendingInfo<>(loader, fallbackKey, null);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyAsync = ReflectionHelper.method(4188070498827859844L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] timeoutArgs = ReflectionHelper.args(future, (short) timeoutHigh, (Supplier<PendingInfo>) () -> {
        try {
          long action = 11315157301572L;
          long fallbackKey = action ^ 0x3adb2bbe22aaL;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method empty = ReflectionHelper.method(8822877870791165314L, action);
          InfoLoader loader;
          try {
            loader = (InfoLoader) empty.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new PendingInfo<>(loader, fallbackKey, null);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, timeoutMiddle, timeoutLow);
      Method withTimeout = ReflectionHelper.method(4186527778598482288L, key);
      try {
        return (ClientFuture) withTimeout.invoke(null, timeoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void applyProvider(CacheEntry entry) {
    try {
      long action = 29332062745288L;
      long infoKey = action ^ 0x4f9861b79d20L;
      int infoHigh = (int) (infoKey >>> 48);
      int infoMiddle = (int) (infoKey << 16 >>> 32);
      int infoLow = (int) (infoKey << 48 >>> 48);
      long cacheKey = action ^ 0x12251c9e31c3L;

      if (entry != null) {
        Object[] infoArgs = ReflectionHelper.args((short) infoHigh, infoMiddle, infoLow);
        Method getInfo = ReflectionHelper.method(3570764747007372667L, action);
        Object info;
        try {
          info = getInfo.invoke(entry, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] cacheArgs = ReflectionHelper.args(info, cacheKey);
        Method setCached = ReflectionHelper.method(3570830831588364839L, action);
        try {
          setCached.invoke(this, cacheArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void storeInfo(LicenseDetails info, long key) {
    try {
      long cacheKey = key ^ 0x22bffc6bd3f8L;
      long nameKey = key ^ 0x9e9ba19a3d1L;
      long memberKey = key ^ 0x1485ba5b3d83L;
      int memberHigh = (int) (memberKey >>> 48);
      int memberMiddle = (int) (memberKey << 16 >>> 32);
      int memberLow = (int) (memberKey << 48 >>> 48);
      long writeKey = key ^ 0x1a55f518a348L;
      long checkKey = key ^ 0x6ad15d516bacL;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long providerKey = key ^ 0x5d310faf4bb6L;
      long notifyKey = key ^ 0x59862da40514L;
      String marker = Context.token();

      if (marker != null) {
        if (info == null) return;
        Object[] cacheArgs = ReflectionHelper.args(info, cacheKey);
        Method setCached = ReflectionHelper.method(20949993026654393L, key);
        try {
          setCached.invoke(this, cacheArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] idArgs = ReflectionHelper.noArgs();
      Method getId = ReflectionHelper.method(164140559898283220L, key);
      Object id;
      try {
        id = getId.invoke(info, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method getName = ReflectionHelper.method(168663397159038751L, key);
      Object name;
      try {
        name = getName.invoke(info, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] memberArgs = ReflectionHelper.args((short) memberHigh, memberMiddle, memberLow);
      Method getMember = ReflectionHelper.method(15727921729752076L, key);
      Object member;
      try {
        member = getMember.invoke(info, memberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] writeArgs = ReflectionHelper.args(id, name, writeKey, member);
      Method write = ReflectionHelper.method(20995720571615072L, key);
      try {
        write.invoke(null, writeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] checkArgs = ReflectionHelper.args((short) checkHigh, checkMiddle, checkLow);
      Method check = ReflectionHelper.method(131140829004008183L, key);
      boolean enabled;
      try {
        enabled = (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (enabled) {
        Object[] providerArgs = ReflectionHelper.args(providerKey);
        Method getProvider = ReflectionHelper.method(171957157281759415L, key);
        ConsentProvider consentProvider;
        try {
          consentProvider = (ConsentProvider) getProvider.invoke(null, providerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (key <= 0L) return;
        if (marker != null && consentProvider == null) return;

        Object[] notifyArgs = ReflectionHelper.args(notifyKey);
        Method notifyProvider = ReflectionHelper.method(203856107927996693L, key);
        try {
          notifyProvider.invoke(consentProvider, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void clearPreferences(long key) {
    try {
      long licenseKey = key ^ 0xd27d6249aa2L;
      int licenseHigh = (int) (licenseKey >>> 48);
      int licenseMiddle = (int) (licenseKey << 16 >>> 32);
      int licenseLow = (int) (licenseKey << 48 >>> 48);
      long resetKey = key ^ 0x3b1d901474d9L;
      long idPrefKey = key ^ 0x1cc6ee807a9aL;
      long namePrefKey = key ^ 0x3aa98d15ee00L;
      long memberPrefKey = key ^ 0x288ee111d0fdL;
      int memberHigh = (int) (memberPrefKey >>> 48);
      int memberMiddle = (int) (memberPrefKey << 16 >>> 32);
      int memberLow = (int) (memberPrefKey << 48 >>> 48);
      long releaseKey = key ^ 0xf673fd28afcL;
      int releaseHigh = (int) (releaseKey >>> 48);
      int releaseMiddle = (int) (releaseKey << 16 >>> 32);
      int releaseLow = (int) (releaseKey << 48 >>> 48);

      Object holder = ReflectionHelper.field(-6406767913561663993L, key).get(this);
      Object[] licenseArgs = ReflectionHelper.args((short) licenseHigh, licenseMiddle, licenseLow);
      Method getLicense = ReflectionHelper.method(-6406658729621689555L, key);
      String licId;
      try {
        licId = (String) getLicense.invoke(holder, licenseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(-6383704949539890910L, key).get(null), resetKey);
      Method reset = ReflectionHelper.method(-6382880184884185192L, key);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] idPrefArgs = ReflectionHelper.args(idPrefKey);
      Method getIdPref = ReflectionHelper.method(-6383474475413609484L, key);
      String idPref;
      try {
        idPref = (String) getIdPref.invoke(null, idPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(idPref);

      Object[] namePrefArgs = ReflectionHelper.args(namePrefKey);
      Method getNamePref = ReflectionHelper.method(-6383394672490786260L, key);
      String namePref;
      try {
        namePref = (String) getNamePref.invoke(null, namePrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(namePref);

      Object[] memberPrefArgs = ReflectionHelper.args((short) memberHigh, memberMiddle, memberLow);
      Method getMemberPref = ReflectionHelper.method(-6383329530124853454L, key);
      String memberPref;
      try {
        memberPref = (String) getMemberPref.invoke(null, memberPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(memberPref);

      Object owner = ReflectionHelper.field(-6407495887399427045L, key).get(this);
      Object[] releaseArgs = ReflectionHelper.args((short) releaseHigh, licId, releaseMiddle, releaseLow);
      Method release = ReflectionHelper.method(-6382126187535196343L, key);
      try {
        release.invoke(owner, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String readPreference(long key) {
    try {
      long prefKey = key ^ 0x77b43c445f5eL;
      long decodeKey = key ^ 0x347b7272d706L;
      Object[] prefArgs = ReflectionHelper.args(prefKey);
      Method getPref = ReflectionHelper.method(1601009051758584690L, key);
      String pref;
      try {
        pref = (String) getPref.invoke(null, prefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionHelper.args(decodeKey, Prefs.get(pref, null));
      Method decode = ReflectionHelper.method(1599382073002474933L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String readPreferenceAlt(long key) {
    try {
      long prefKey = key ^ 0x633cb97200b2L;
      long decodeKey = key ^ 0x69c94d11c70L;
      Object[] prefArgs = ReflectionHelper.args(prefKey);
      Method getPref = ReflectionHelper.method(-2503675716390839844L, key);
      String pref;
      try {
        pref = (String) getPref.invoke(null, prefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionHelper.args(decodeKey, Prefs.get(pref, null));
      Method decode = ReflectionHelper.method(-2502849781495007549L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String readPreferenceKey(short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long prefKey = key ^ 0x730bfd2851b9L;
      int prefHigh = (int) (prefKey >>> 48);
      int prefMiddle = (int) (prefKey << 16 >>> 32);
      int prefLow = (int) (prefKey << 48 >>> 48);
      long decodeKey = key ^ 0x22e3df1ae71cL;
      Object[] prefArgs = ReflectionHelper.args((short) prefHigh, prefMiddle, prefLow);
      Method getPref = ReflectionHelper.method(2750995795554344566L, key);
      String pref;
      try {
        pref = (String) getPref.invoke(null, prefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionHelper.args(decodeKey, Prefs.get(pref, null));
      Method decode = ReflectionHelper.method(2749503772896562607L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void writePreferences(String userId, String userName, long key,
                                       String isMember) {
    try {
      long idPrefKey = key ^ 0x1f3177e77ef3L;
      long encodeKey = key ^ 0x4f20f34513f4L;
      long namePrefKey = key ^ 0x395e1472ea69L;
      long memberPrefKey = key ^ 0x2b797876d494L;
      int memberHigh = (int) (memberPrefKey >>> 48);
      int memberMiddle = (int) (memberPrefKey << 16 >>> 32);
      int memberLow = (int) (memberPrefKey << 48 >>> 48);
      String marker = Context.token();

      Object[] idPrefArgs = ReflectionHelper.args(idPrefKey);
      Method getIdPref = ReflectionHelper.method(-6701263617086068835L, key);
      String idPref;
      try {
        idPref = (String) getIdPref.invoke(null, idPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] idValueArgs = ReflectionHelper.args(encodeKey, userId);
      Method encodeId = ReflectionHelper.method(-6699801816007245575L, key);
      String idValue;
      try {
        idValue = (String) encodeId.invoke(null, idValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(idPref, idValue);

      String memberValue = userName;
      if (key > 0L && marker != null) {
        if (userName != null) {
          Object[] namePrefArgs = ReflectionHelper.args(namePrefKey);
          Method getNamePref = ReflectionHelper.method(-6701176294241479099L, key);
          String namePref;
          try {
            namePref = (String) getNamePref.invoke(null, namePrefArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameValueArgs = ReflectionHelper.args(encodeKey, userName);
          Method encodeName = ReflectionHelper.method(-6699801816007245575L, key);
          String nameValue;
          try {
            nameValue = (String) encodeName.invoke(null, nameValueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(namePref, nameValue);
        }
        memberValue = isMember;
      }

      if (marker == null) {
        Prefs.remove(memberValue);
        return;
      }

      // A present value is stored, a missing one removes its preference
      if (memberValue != null) {
        Object[] memberPrefArgs = ReflectionHelper.args((short) memberHigh, memberMiddle, memberLow);
        Method getMemberPref = ReflectionHelper.method(-6701118290350924965L, key);
        String memberPref;
        try {
          memberPref = (String) getMemberPref.invoke(null, memberPrefArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] encodedMemberArgs = ReflectionHelper.args(encodeKey, isMember);
        Method encodeMember = ReflectionHelper.method(-6699801816007245575L, key);
        String encodedMember;
        try {
          encodedMember = (String) encodeMember.invoke(null, encodedMemberArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Prefs.put(memberPref, encodedMember);
        if (marker != null) return;
      }

      Object[] memberPrefArgs = ReflectionHelper.args((short) memberHigh, memberMiddle, memberLow);
      Method getMemberPref = ReflectionHelper.method(-6701118290350924965L, key);
      String memberPref;
      try {
        memberPref = (String) getMemberPref.invoke(null, memberPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(memberPref);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeName(long key) {
    return decryptString(-112195920 - 30813, -112195920 - 3533, (int) key);
  }

  private static String decodeValue(long key) {
    return decryptString(-1696963290 - 19038, -1696963290 - 9330, (int) key);
  }

  private static String decodeLabel(short keyHigh, int keyMiddle, int keyLow) {
    return decryptString(-153220830 - -6928, 153220830 - 7301,
                         (int) ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48));
  }

  private static String encodeString(long key, String value) {
    try {
      long xorKey = key ^ 0x1e331d529d70L;
      String marker = Context.token();

      if (marker == null) return value;
      if (value == null) return null;

      Object[] encoderArgs = ReflectionHelper.noArgs();
      Method getEncoder = ReflectionHelper.method(-5695607352609117900L, key);
      Object encoder;
      try {
        encoder = getEncoder.invoke(null, encoderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] xorArgs = ReflectionHelper.args(value.getBytes((Charset) ReflectionHelper.field(-5725012055652067433L, key)
        .get(null)), xorKey);
      Method xor = ReflectionHelper.method(-5725351958820955462L, key);
      byte[] masked;
      try {
        masked = (byte[]) xor.invoke(null, xorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeArgs = ReflectionHelper.args(masked);
      Method encode = ReflectionHelper.method(-5695564513224371899L, key);
      byte[] encoded;
      try {
        encoded = (byte[]) encode.invoke(encoder, encodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(encoded, (Charset) ReflectionHelper.field(-5725012055652067433L, key).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static String decodeString(long key, String value) {
    try {
      long xorKey = key ^ 0x2b82b453ecb5L;
      String marker = Context.token();

      if (marker == null) return value;
      if (value == null) return null;

      Object[] decoderArgs = ReflectionHelper.noArgs();
      Method getDecoder = ReflectionHelper.method(-4572700225185712425L, key);
      Object decoder;
      try {
        decoder = getDecoder.invoke(null, decoderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionHelper.args(value.getBytes((Charset) ReflectionHelper.field(-4518906549346310574L, key)
        .get(null)));
      Method decode = ReflectionHelper.method(-4340788175642304238L, key);
      byte[] decoded;
      try {
        decoded = (byte[]) decode.invoke(decoder, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] xorArgs = ReflectionHelper.args(decoded, xorKey);
      Method xor = ReflectionHelper.method(-4517599657900987521L, key);
      byte[] plain;
      try {
        plain = (byte[]) xor.invoke(null, xorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(plain, (Charset) ReflectionHelper.field(-4518906549346310574L, key).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] xorBytes(byte[] raw, long key) {
    try {
      String marker = Context.token();
      byte[] xorKey = (byte[]) ReflectionHelper.field(3279107049613818173L, key).get(null);
      int i = 0;

      // XOR the bytes in place with the repeating class key
      while (i < raw.length) {
        if (key >= 0L) {
          if (marker == null) return raw;
          raw[i] ^= xorKey[i % xorKey.length];
          i++;
        }
      }

      return raw;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull Map copyMap(short keyHigh, int keyMiddle, Map source, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      String marker = Context.token();

      if (marker == null) return source;

      Object[] emptyArgs = ReflectionHelper.noArgs();
      Method isEmpty = ReflectionHelper.method(3750579209778566046L, key);
      boolean empty;
      try {
        empty = (Boolean) isEmpty.invoke(source, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (empty) return (Map) ReflectionHelper.field(3949907539852209489L, key).get(this);

      HashMap copy = new HashMap<>(source);
      Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(3949907539852209489L, key).get(this));
      Method putAll = ReflectionHelper.method(3949951201252142402L, key);
      try {
        putAll.invoke(copy, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(copy);
      Method wrap = ReflectionHelper.method(4009047226089759586L, key);
      try {
        return (Map) wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decryptString(int selector, int mask, int key) {
    int index = (selector ^ key ^ 0x50e1) & 0xffff;
    if(decodedStrings[index] == null) {
      char[] decodedChars = encodedStrings[index].toCharArray();
      int seed = ((int)decodedChars[0]) & 0xFF;

      switch(seed) {
      case 0: seed = 82; break;
      case 1: seed = 51; break;
      case 2: seed = 70; break;
      case 3: seed = 31; break;
      case 4: seed = 46; break;
      case 5: seed = 12; break;
      case 6: seed = 149; break;
      case 7: seed = 216; break;
      case 8: seed = 244; break;
      case 9: seed = 14; break;
      case 10: seed = 192; break;
      case 11: seed = 95; break;
      case 12: seed = 201; break;
      case 13: seed = 90; break;
      case 14: seed = 147; break;
      case 15: seed = 76; break;
      case 16: seed = 123; break;
      case 17: seed = 34; break;
      case 18: seed = 227; break;
      case 19: seed = 26; break;
      case 20: seed = 161; break;
      case 21: seed = 0; break;
      case 22: seed = 118; break;
      case 23: seed = 191; break;
      case 24: seed = 189; break;
      case 25: seed = 196; break;
      case 26: seed = 251; break;
      case 27: seed = 61; break;
      case 28: seed = 200; break;
      case 29: seed = 136; break;
      case 30: seed = 4; break;
      case 31: seed = 233; break;
      case 32: seed = 30; break;
      case 33: seed = 242; break;
      case 34: seed = 139; break;
      case 35: seed = 19; break;
      case 36: seed = 224; break;
      case 37: seed = 125; break;
      case 38: seed = 160; break;
      case 39: seed = 211; break;
      case 40: seed = 127; break;
      case 41: seed = 18; break;
      case 42: seed = 237; break;
      case 43: seed = 217; break;
      case 44: seed = 141; break;
      case 45: seed = 60; break;
      case 46: seed = 208; break;
      case 47: seed = 81; break;
      case 48: seed = 57; break;
      case 49: seed = 101; break;
      case 50: seed = 206; break;
      case 51: seed = 154; break;
      case 52: seed = 52; break;
      case 53: seed = 54; break;
      case 54: seed = 121; break;
      case 55: seed = 37; break;
      case 56: seed = 48; break;
      case 57: seed = 158; break;
      case 58: seed = 100; break;
      case 59: seed = 128; break;
      case 60: seed = 210; break;
      case 61: seed = 10; break;
      case 62: seed = 49; break;
      case 63: seed = 7; break;
      case 64: seed = 132; break;
      case 65: seed = 105; break;
      case 66: seed = 209; break;
      case 67: seed = 64; break;
      case 68: seed = 102; break;
      case 69: seed = 114; break;
      case 70: seed = 153; break;
      case 71: seed = 165; break;
      case 72: seed = 119; break;
      case 73: seed = 103; break;
      case 74: seed = 176; break;
      case 75: seed = 39; break;
      case 76: seed = 15; break;
      case 77: seed = 21; break;
      case 78: seed = 116; break;
      case 79: seed = 185; break;
      case 80: seed = 11; break;
      case 81: seed = 151; break;
      case 82: seed = 248; break;
      case 83: seed = 98; break;
      case 84: seed = 142; break;
      case 85: seed = 135; break;
      case 86: seed = 182; break;
      case 87: seed = 213; break;
      case 88: seed = 205; break;
      case 89: seed = 91; break;
      case 90: seed = 240; break;
      case 91: seed = 184; break;
      case 92: seed = 241; break;
      case 93: seed = 87; break;
      case 94: seed = 164; break;
      case 95: seed = 25; break;
      case 96: seed = 8; break;
      case 97: seed = 190; break;
      case 98: seed = 204; break;
      case 99: seed = 178; break;
      case 100: seed = 99; break;
      case 101: seed = 97; break;
      case 102: seed = 55; break;
      case 103: seed = 254; break;
      case 104: seed = 163; break;
      case 105: seed = 181; break;
      case 106: seed = 6; break;
      case 107: seed = 124; break;
      case 108: seed = 232; break;
      case 109: seed = 159; break;
      case 110: seed = 43; break;
      case 111: seed = 138; break;
      case 112: seed = 129; break;
      case 113: seed = 62; break;
      case 114: seed = 88; break;
      case 115: seed = 9; break;
      case 116: seed = 156; break;
      case 117: seed = 16; break;
      case 118: seed = 168; break;
      case 119: seed = 174; break;
      case 120: seed = 66; break;
      case 121: seed = 214; break;
      case 122: seed = 250; break;
      case 123: seed = 226; break;
      case 124: seed = 117; break;
      case 125: seed = 32; break;
      case 126: seed = 152; break;
      case 127: seed = 53; break;
      case 128: seed = 122; break;
      case 129: seed = 155; break;
      case 130: seed = 86; break;
      case 131: seed = 148; break;
      case 132: seed = 80; break;
      case 133: seed = 221; break;
      case 134: seed = 183; break;
      case 135: seed = 172; break;
      case 136: seed = 140; break;
      case 137: seed = 173; break;
      case 138: seed = 222; break;
      case 139: seed = 41; break;
      case 140: seed = 33; break;
      case 141: seed = 245; break;
      case 142: seed = 198; break;
      case 143: seed = 67; break;
      case 144: seed = 36; break;
      case 145: seed = 38; break;
      case 146: seed = 42; break;
      case 147: seed = 131; break;
      case 148: seed = 120; break;
      case 149: seed = 195; break;
      case 150: seed = 188; break;
      case 151: seed = 246; break;
      case 152: seed = 83; break;
      case 153: seed = 89; break;
      case 154: seed = 75; break;
      case 155: seed = 110; break;
      case 156: seed = 197; break;
      case 157: seed = 137; break;
      case 158: seed = 28; break;
      case 159: seed = 109; break;
      case 160: seed = 108; break;
      case 161: seed = 63; break;
      case 162: seed = 236; break;
      case 163: seed = 113; break;
      case 164: seed = 255; break;
      case 165: seed = 2; break;
      case 166: seed = 1; break;
      case 167: seed = 50; break;
      case 168: seed = 111; break;
      case 169: seed = 79; break;
      case 170: seed = 68; break;
      case 171: seed = 231; break;
      case 172: seed = 175; break;
      case 173: seed = 219; break;
      case 174: seed = 252; break;
      case 175: seed = 133; break;
      case 176: seed = 150; break;
      case 177: seed = 207; break;
      case 178: seed = 218; break;
      case 179: seed = 169; break;
      case 180: seed = 243; break;
      case 181: seed = 20; break;
      case 182: seed = 167; break;
      case 183: seed = 74; break;
      case 184: seed = 115; break;
      case 185: seed = 58; break;
      case 186: seed = 24; break;
      case 187: seed = 212; break;
      case 188: seed = 166; break;
      case 189: seed = 44; break;
      case 190: seed = 247; break;
      case 191: seed = 193; break;
      case 192: seed = 230; break;
      case 193: seed = 186; break;
      case 194: seed = 45; break;
      case 195: seed = 202; break;
      case 196: seed = 194; break;
      case 197: seed = 143; break;
      case 198: seed = 77; break;
      case 199: seed = 187; break;
      case 200: seed = 171; break;
      case 201: seed = 180; break;
      case 202: seed = 134; break;
      case 203: seed = 23; break;
      case 204: seed = 104; break;
      case 205: seed = 170; break;
      case 206: seed = 13; break;
      case 207: seed = 249; break;
      case 208: seed = 179; break;
      case 209: seed = 78; break;
      case 210: seed = 84; break;
      case 211: seed = 93; break;
      case 212: seed = 35; break;
      case 213: seed = 92; break;
      case 214: seed = 157; break;
      case 215: seed = 85; break;
      case 216: seed = 228; break;
      case 217: seed = 59; break;
      case 218: seed = 5; break;
      case 219: seed = 71; break;
      case 220: seed = 96; break;
      case 221: seed = 220; break;
      case 222: seed = 40; break;
      case 223: seed = 235; break;
      case 224: seed = 69; break;
      case 225: seed = 112; break;
      case 226: seed = 130; break;
      case 227: seed = 239; break;
      case 228: seed = 146; break;
      case 229: seed = 72; break;
      case 230: seed = 73; break;
      case 231: seed = 126; break;
      case 232: seed = 223; break;
      case 233: seed = 47; break;
      case 234: seed = 94; break;
      case 235: seed = 253; break;
      case 236: seed = 145; break;
      case 237: seed = 229; break;
      case 238: seed = 3; break;
      case 239: seed = 65; break;
      case 240: seed = 234; break;
      case 241: seed = 144; break;
      case 242: seed = 238; break;
      case 243: seed = 177; break;
      case 244: seed = 29; break;
      case 245: seed = 107; break;
      case 246: seed = 27; break;
      case 247: seed = 22; break;
      case 248: seed = 199; break;
      case 249: seed = 203; break;
      case 250: seed = 225; break;
      case 251: seed = 162; break;
      case 252: seed = 106; break;
      case 253: seed = 56; break;
      case 254: seed = 17; break;
      default: seed = 215; break;
      }

      // Use second two arguments for decoding
      int combined = mask ^ key;
      int keyRegister1 = (combined & 0xFF) - seed;

      if(keyRegister1 < 0) keyRegister1 += 256;

      int keyRegister2 = ((combined & 0xFFFF) >>> 8) - seed;

      if(keyRegister2 < 0) keyRegister2 += 256;

      for(int i = 0; i < decodedChars.length; i++) {
        if((i % 2) == 0) {
          decodedChars[i] = (char) (decodedChars[i] ^ keyRegister1);
          keyRegister1 = ((keyRegister1 >>> 3 | keyRegister1 << 5) ^ decodedChars[i]) & 0xFF;
        } else {
          decodedChars[i] = (char) (decodedChars[i] ^ keyRegister2);
          keyRegister2 = ((keyRegister2 >>> 3 | keyRegister2 << 5) ^ decodedChars[i]) & 0xFF;
        }
      }

      decodedStrings[index] = new String(decodedChars).intern();
    }

    // Return cached decoded string
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
