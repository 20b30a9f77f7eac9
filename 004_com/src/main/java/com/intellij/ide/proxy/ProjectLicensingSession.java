package com.intellij.ide.proxy;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.intellij.ide.codewithme.Channel;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.AppInfoSource;
import com.intellij.ide.codewithme.SessionService;
import com.intellij.ide.codewithme.ConsentFilter;
import com.intellij.ide.codewithme.proxy.ApplicationCallback;
import com.intellij.ide.codewithme.proxy.RemoteDialogHandler;
import com.intellij.ide.sessionlink.SessionInfo;
import com.intellij.ide.sessionlink.LicenseKey;
import com.intellij.ide.sessionlink.LicenseEntry;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class ProjectLicensingSession extends Context {
  private final Channel               channel;
  private final AppInfoSource         appInfoSource;
  private final SessionService        sessionService;
  private final BiConsumer<? super Project, Boolean> onProjectReady;
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicense;
  private final Future<? extends Project>        pendingProject;
  private final ActionModel                      model;
  private final String                           sessionId;
  private final File                             licenseFile;
  private final Collection<LicenseEntry>         entries;
  private final String                           ownerName;
  private volatile boolean                       active;
  private static final String[]                  encodedStrings;
  private static final String[]                  decodedStrings;

  static {
    // decodes the packed string table
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0015';
    int position = -1;
    tableLoop:
    while (true) {
      int seed = 93;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] target = chars;
        int currentSeed = seed;
        int checkNext;
        if (charCount <= 1) {
          checkNext = 0;
        } else {
          checkNext = 1;
        }
        while (true) {
          if (checkNext != 0) {
            if (limit <= index) {
              String value = new String(target).intern();
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[13];
                  break tableLoop;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue tableLoop;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 42;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkNext = 0;
            continue;
          }
          int decodeSeed = currentSeed;
          char[] decodeTarget = target;
          int decodeIndex = index;
          while (true) {
            char original = decodeTarget[decodeIndex];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 78;
                break;
              case 1:
                mask = 20;
                break;
              case 2:
                mask = 94;
                break;
              case 3:
                mask = 52;
                break;
              case 4:
                mask = 103;
                break;
              case 5:
                mask = 26;
                break;
              default:
                mask = 48;
                break;
            }
            decodeTarget[decodeIndex] = (char)(original ^ (decodeSeed ^ mask));
            index++;
            if (currentSeed != 0) {
              checkNext = 1;
              break;
            }
            decodeSeed = currentSeed;
            decodeTarget = target;
            decodeIndex = currentSeed;
          }
        }
      }
    }
  }

  public ProjectLicensingSession(ActionModel myModel, int authorId, String sessionId, Collection entries, AccountInfoStore store, String ownerName, long key, Future pendingProject, BiConsumer onProjectReady, @NotNull BiConsumer onLicense, @NotNull File licenseFile) {
    long superKey = key ^ 0x45b412f563beL;
    int superKeyHigh = (int)(superKey >>> 48);
    int superKeyMid = (int)(superKey << 16 >>> 32);
    int superKeyLow = (int)(superKey << 48 >>> 48);
    long infoKey = key ^ 0x7f4f8b495e38L;
    long channelKey = key ^ 0x7bfa0304dbeaL;
    int channelKeyHigh = (int)(channelKey >>> 48);
    int channelKeyMid = (int)(channelKey << 16 >>> 32);
    int channelKeyLow = (int)(channelKey << 48 >>> 48);
    long textKey = key ^ 0x7f0f71e6ff7eL;
    long entryKey = key ^ 0x24e16a03734L;
    int entryKeyHigh = (int)(entryKey >>> 48);
    int entryKeyMid = (int)(entryKey << 16 >>> 32);
    int entryKeyLow = (int)(entryKey << 48 >>> 48);
    long handlerKey = key ^ 0x59b3cab5190L;
    if (licenseFile == null) {
      ProjectLicensingSession.formatError(0);
    }
    super(new LazyValue(() -> null), (short)superKeyHigh, superKeyMid, store, superKeyLow);
    try {
      ReflectionHelper.field(166596606692484675L, key).setBoolean(this, true);
      this.model = myModel;
      this.ownerName = ownerName;
      Object[] entryArgs = ReflectionHelper.args(entries);
      Method entryMethod = ReflectionHelper.method(83539307769743695L, key);
      Collection entryCollection;
      try {
        entryCollection = (Collection)entryMethod.invoke(null, entryArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      this.entries = entryCollection;
      this.pendingProject = pendingProject;
      this.sessionId = sessionId;
      this.licenseFile = licenseFile;
      this.appInfoSource = new ModelInfoSource(myModel, sessionId, infoKey, authorId);
      this.channel = new Channel((short)channelKeyHigh, myModel, channelKeyMid, channelKeyLow);
      Object[] textArgs = ReflectionHelper.args(textKey);
      Method textMethod = ReflectionHelper.method(122083994619418138L, key);
      String modelText;
      try {
        modelText = (String)textMethod.invoke(myModel, textArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      this.sessionService = new RemoteDialogHandler(new LicenseKey((short)entryKeyHigh, entryKeyMid, entryKeyLow, modelText), handlerKey);
      this.onProjectReady = onProjectReady;
      this.onLicense = onLicense;
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  @Override
  protected boolean checkStatus(short keyHigh, int keyMid, int keyLow) {
    try {
      return ReflectionHelper.field(2810522088053195532L, (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48).getBoolean(this);
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  @Override
  public SessionService getLicenseState(long key) {
    try {
      return (SessionService)ReflectionHelper.field(-1533844098322814760L, key).get(this);
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  @Override
  @NotNull
  public Channel getSession(long key) {
    try {
      try {
        Channel channel = (Channel)ReflectionHelper.field(589664040883073212L, key).get(this);
        if (key > 0L && channel == null) {
          Object[] arguments = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(589107768403503232L, key);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        return channel;
      }
      catch (IllegalArgumentException illegalArgumentException) {
        throw ProjectLicensingSession.wrapError(illegalArgumentException);
      }
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  @Override
  public String getLicenseName(long key) {
    try {
      Object[] arguments = ReflectionHelper.args(ProjectLicensingSession.decryptString(-998360190 - -13001, -998360190 - -7478, (int)key), key ^ 0x39312017091dL, new Object[]{});
      Method method = ReflectionHelper.method(-1508488792098246514L, key);
      try {
        return (String)method.invoke(null, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  @Override
  @NotNull
  public AppInfoSource getConnection(long key) {
    try {
      try {
        AppInfoSource appInfoSource = (AppInfoSource)ReflectionHelper.field(-7777635643590103049L, key).get(this);
        if (key >= 0L && appInfoSource == null) {
          Object[] arguments = ReflectionHelper.args(2);
          Method method = ReflectionHelper.method(-7776692649363655489L, key);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        return appInfoSource;
      }
      catch (IllegalArgumentException illegalArgumentException) {
        throw ProjectLicensingSession.wrapError(illegalArgumentException);
      }
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  @Override
  protected final boolean shouldRetry(long key) {
    return false;
  }

  @Override
  public void notifyLicense(@NotNull ConsentFilter consentFilter, short keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long iterableKey = key ^ 0x1d78211dac48L;
      long collectKey = key ^ 0x8bf2eaf0fa8L;
      int collectKeyHigh = (int)(collectKey >>> 48);
      int collectKeyMid = (int)(collectKey << 16 >>> 32);
      int collectKeyLow = (int)(collectKey << 48 >>> 48);
      long fallbackKey = key ^ 0x21cc1d2339d4L;
      long delayKey = key ^ 0x7a391a69b450L;
      long scheduleKey = key ^ 0x5f540122b524L;
      int scheduleKeyHigh = (int)(scheduleKey >>> 48);
      int scheduleKeyMid = (int)(scheduleKey << 16 >>> 32);
      int scheduleKeyLow = (int)(scheduleKey << 48 >>> 48);
      long modelKey = key ^ 0x6f8efc8c657L;
      long callbackKey = key ^ 0x1c96dc0eb541L;
      String guard = Context.guardToken();
      try {
        if (guard != null && consentFilter == null) {
          Object[] arguments = ReflectionHelper.args(3);
          Method method = ReflectionHelper.method(3590686922173190520L, key);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException illegalArgumentException) {
        throw ProjectLicensingSession.wrapError(illegalArgumentException);
      }
      try {
        Object[] arguments = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(3639109824020027283L, key);
        try {
          method.invoke(consentFilter, arguments);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      finally {
        // runs whether or not the filter call failed
        notifyBody: {
          Object[] iterableArgs = ReflectionHelper.args((Iterable<Object>)() -> {
            try {
              long lookupKey = 93770124153877L;
              Object entrySource = ReflectionHelper.field(-2985846523961508451L, lookupKey).get(this);
              Object[] sourceArgs = ReflectionHelper.noArgs();
              Method sourceMethod = ReflectionHelper.method(-3078431122985378389L, lookupKey);
              Object sourceView;
              try {
                sourceView = sourceMethod.invoke(entrySource, sourceArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              Object[] mapArgs = ReflectionHelper.args(sourceView, (Function<LicenseEntry, SessionNode>)entry -> {
                try {
                  long nodeKey = 87455116608437L;
                  return new SessionNode(this, entry, nodeKey ^ 0x6863f32167e5L, new SessionInfo(nodeKey ^ 0x57d289e71f56L, entry, (String)ReflectionHelper.field(-4525281955688307011L, nodeKey).get(this), (File)ReflectionHelper.field(-4525390456850023574L, nodeKey).get(this)));
                }
                catch (Throwable throwable) {
                  throw ProjectLicensingSession.rethrow(throwable);
                }
              });
              Method mapMethod = ReflectionHelper.method(-3040420589345734928L, lookupKey);
              try {
                return (Iterator)mapMethod.invoke(null, mapArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
            }
            catch (Throwable throwable) {
              throw ProjectLicensingSession.rethrow(throwable);
            }
          }, iterableKey);
          Method iterableMethod = ReflectionHelper.method(3650008110306483626L, key);
          try {
            iterableMethod.invoke(this, iterableArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          Object[] collectArgs = ReflectionHelper.args((short)collectKeyHigh, collectKeyMid, true, collectKeyLow, null);
          Method collectMethod = ReflectionHelper.method(3639264322106456649L, key);
          Collection collection;
          try {
            collection = (Collection)collectMethod.invoke(this, collectArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          Object result;
          try {
            ReflectionHelper.field(3639145694087530263L, key).setBoolean(this, true);
            result = collection;
            if (keyHigh >= 0) {
              if (guard != null) {
                Object[] flagArgs = ReflectionHelper.noArgs();
                Method flagMethod = ReflectionHelper.method(3645324760430933549L, key);
                boolean collectionFlag;
                try {
                  collectionFlag = (Boolean)flagMethod.invoke(result, flagArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                if (collectionFlag) {
                  Object[] fallbackArgs = ReflectionHelper.args(ReflectionHelper.field(3647270170382633526L, key).get(null), fallbackKey);
                  Method fallbackMethod = ReflectionHelper.method(3649933581884339009L, key);
                  try {
                    fallbackMethod.invoke(this, fallbackArgs);
                  }
                  catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                  }
                  if (guard != null) {
                    break notifyBody;
                  }
                }
                Object scheduler = ReflectionHelper.field(3639258259851372156L, key).get(this);
                Object[] delayArgs = ReflectionHelper.args(delayKey);
                Method delayMethod = ReflectionHelper.method(3639432510847682647L, key);
                long delay;
                try {
                  delay = (Long)delayMethod.invoke(null, delayArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                // the delay is clamped to the range 5000..900000
                Object[] scheduleArgs = ReflectionHelper.args((short)scheduleKeyHigh, Math.min(Math.max(5000L, delay), 900000L), scheduleKeyMid, scheduleKeyLow, this);
                Method scheduleMethod = ReflectionHelper.method(3669462418360095985L, key);
                try {
                  scheduleMethod.invoke(scheduler, scheduleArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                Object[] cursorArgs = ReflectionHelper.noArgs();
                Method cursorMethod = ReflectionHelper.method(3603497100502825710L, key);
                Object cursor;
                try {
                  cursor = cursorMethod.invoke(collection, cursorArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(3603347533880866179L, key);
                try {
                  result = nextMethod.invoke(cursor, nextArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
              }
              SessionNode node = (SessionNode)result;
              Object[] modelArgs = ReflectionHelper.args(modelKey);
              Method modelMethod = ReflectionHelper.method(3647482319868601813L, key);
              try {
                result = modelMethod.invoke(node, modelArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
            }
          }
          catch (IllegalArgumentException illegalArgumentException) {
            throw ProjectLicensingSession.wrapError(illegalArgumentException);
          }
          ActionModel actionModel = (ActionModel)result;
          Object[] callbackArgs = ReflectionHelper.args(callbackKey, ReflectionHelper.field(3590900105452868280L, key).get(this), (ApplicationCallback)application -> {
            try {
              long lambdaKey = 79707193746225L;
              long targetKey = lambdaKey ^ 0x104e2e4638beL;
              Object[] targetArgs = ReflectionHelper.args((short)(int)(targetKey >>> 48), application, (int)(targetKey << 16 >>> 32), actionModel, (int)(targetKey << 48 >>> 48), null);
              Method targetMethod = ReflectionHelper.method(2508284929816169893L, lambdaKey);
              try {
                targetMethod.invoke(this, targetArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
            }
            catch (Throwable throwable) {
              throw ProjectLicensingSession.rethrow(throwable);
            }
          });
          Method callbackMethod = ReflectionHelper.method(3549439173460346452L, key);
          try {
            callbackMethod.invoke(null, callbackArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      }
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  @Override
  protected final void updateLicense(short keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long actionKey = key ^ 0x5fe64980caeL;
      Object[] arguments = ReflectionHelper.args((short)(int)(actionKey >>> 48), (int)(actionKey << 16 >>> 32), (int)(actionKey << 48 >>> 48), false);
      Method method = ReflectionHelper.method(-1922672182715166916L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  @Override
  protected final void stopSession(long key) {
    try {
      long actionKey = key ^ 0x4e9a2195d0c3L;
      Object[] arguments = ReflectionHelper.args((short)(int)(actionKey >>> 48), (int)(actionKey << 16 >>> 32), (int)(actionKey << 48 >>> 48), true);
      Method method = ReflectionHelper.method(4124172125092254545L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  private void scheduleProjectAction(short keyHigh, int keyMid, int keyLow, boolean ready) {
    long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    String guard = Context.guardToken();
    try {
      Object projectFuture = ReflectionHelper.field(-1586049497202914672L, key).get(this);
      Object[] waitArgs = ReflectionHelper.args(10L, TimeUnit.MILLISECONDS);
      Method waitMethod = ReflectionHelper.method(-1513494280847018432L, key);
      Object loaded;
      try {
        loaded = waitMethod.invoke(projectFuture, waitArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Project project = (Project)loaded;
      if (guard != null) {
        if (project == null) {
          return;
        }
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        if (keyMid < 0) {
          return;
        }
        if (guard != null) {
          if (application == null) {
            return;
          }
        }
        Object[] dispatchArgs = ReflectionHelper.args((Runnable)() -> {
          try {
            long lambdaKey = 105070866908256L;
            try {
              if (!project.isDisposed()) {
                Object readyCallback = ReflectionHelper.field(-4114554984880176153L, lambdaKey).get(this);
                Object[] callbackArgs = ReflectionHelper.args(project, Boolean.valueOf(ready));
                Method callbackMethod = ReflectionHelper.method(-4188013955391514898L, lambdaKey);
                try {
                  callbackMethod.invoke(readyCallback, callbackArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
              }
            }
            catch (IllegalArgumentException illegalArgumentException) {
              throw ProjectLicensingSession.wrapError(illegalArgumentException);
            }
          }
          catch (Throwable throwable) {
            throw ProjectLicensingSession.rethrow(throwable);
          }
        }, ModalityState.nonModal());
        Method dispatchMethod = ReflectionHelper.method(-1536345948319564974L, key);
        try {
          dispatchMethod.invoke(application, dispatchArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
    }
    catch (Throwable throwable) {
      // failures are ignored
    }
  }

  @Override
  @NotNull
  public Deferred startAsyncCheck(long key) {
    try {
      long superKey = key ^ 0L;
      long asyncKey = key ^ 0x5e7fe7de8af3L;
      int asyncKeyHigh = (int)(asyncKey >>> 48);
      int asyncKeyMid = (int)(asyncKey << 16 >>> 32);
      int asyncKeyLow = (int)(asyncKey << 48 >>> 48);
      String guard = Context.guardToken();
      Deferred deferred = super.startAsyncCheck(superKey);
      useInherited: {
        int state;
        try {
          Object checkTarget = ReflectionHelper.field(331703319504840695L, key).get(this);
          Object[] firstArgs = ReflectionHelper.noArgs();
          Method firstMethod = ReflectionHelper.method(556176594462124278L, key);
          try {
            state = ((Boolean)firstMethod.invoke(checkTarget, firstArgs)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (guard != null) {
            if (state == 0) {
              break useInherited;
            }
            Object secondTarget = ReflectionHelper.field(331703319504840695L, key).get(this);
            Object[] secondArgs = ReflectionHelper.noArgs();
            Method secondMethod = ReflectionHelper.method(291499193329306808L, key);
            try {
              state = ((Boolean)secondMethod.invoke(secondTarget, secondArgs)).booleanValue() ? 1 : 0;
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          if (key > 0L) {
            if (state != 0) {
              break useInherited;
            }
            state = (short)asyncKeyHigh;
          }
          Object[] asyncArgs = ReflectionHelper.args((short)state, asyncKeyMid, GlobalScope.INSTANCE, deferred, asyncKeyLow, (Function<Object, Object>)value -> {
            try {
              long lambdaKey = 122442016115997L;
              String lambdaGuard = Context.guardToken();
              licensed: {
                if (lambdaGuard == null) {
                  return value;
                }
                if (!(value instanceof LicensingFacade)) {
                  break licensed;
                }
                try {
                  Object projectHolder = ReflectionHelper.field(5735417943740853493L, lambdaKey).get(this);
                  Object[] projectArgs = ReflectionHelper.noArgs();
                  Method projectMethod = ReflectionHelper.method(5696498183415620446L, lambdaKey);
                  Object loaded;
                  try {
                    loaded = projectMethod.invoke(projectHolder, projectArgs);
                  }
                  catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                  }
                  Project project = (Project)loaded;
                  Application application = ApplicationManager.getApplication();
                  Object[] dispatchArgs = ReflectionHelper.args((Runnable)() -> {
                    try {
                      long innerKey = 130997008662622L;
                      Object licenseCallback = ReflectionHelper.field(205031118220943609L, innerKey).get(this);
                      Object[] licenseArgs = ReflectionHelper.args(project, (LicensingFacade)value);
                      Method licenseMethod = ReflectionHelper.method(134835123292689104L, innerKey);
                      try {
                        licenseMethod.invoke(licenseCallback, licenseArgs);
                      }
                      catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                      }
                    }
                    catch (Throwable throwable) {
                      throw ProjectLicensingSession.rethrow(throwable);
                    }
                  }, ModalityState.any());
                  Method dispatchMethod = ReflectionHelper.method(5532875716130413879L, lambdaKey);
                  try {
                    dispatchMethod.invoke(application, dispatchArgs);
                  }
                  catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                  }
                }
                catch (Throwable throwable) {
                  // failures are ignored
                }
              }
              return value;
            }
            catch (Throwable throwable) {
              throw ProjectLicensingSession.rethrow(throwable);
            }
          });
          Method asyncMethod = ReflectionHelper.method(291166922592138444L, key);
          Deferred asyncDeferred;
          try {
            asyncDeferred = (Deferred)asyncMethod.invoke(null, asyncArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (key > 0L && asyncDeferred == null) {
            Object[] nullArgs = ReflectionHelper.args(5);
            Method nullMethod = ReflectionHelper.method(332048442229466167L, key);
            try {
              nullMethod.invoke(null, nullArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          return asyncDeferred;
        }
        catch (IllegalArgumentException illegalArgumentException) {
          throw ProjectLicensingSession.wrapError(illegalArgumentException);
        }
      }
      if (deferred != null) {
        return deferred;
      }
      Object[] missingArgs = ReflectionHelper.args(4);
      Method missingMethod = ReflectionHelper.method(332048442229466167L, key);
      try {
        missingMethod.invoke(null, missingArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return deferred;
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  @Override
  protected void disposeSession(long key) {
    try {
      long disposeKey = key ^ 0x12646e9ae93eL;
      int disposeKeyHigh = (int)(disposeKey >>> 48);
      int disposeKeyMid = (int)(disposeKey << 16 >>> 32);
      int disposeKeyLow = (int)(disposeKey << 48 >>> 48);
      long superKey = key ^ 0L;
      try {
        ReflectionHelper.field(-3886677027940454909L, key).setBoolean(this, false);
        Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-3937709735251638344L, key).get(this), (short)disposeKeyHigh, disposeKeyMid, disposeKeyLow);
        Method method = ReflectionHelper.method(-3928935279250926833L, key);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      finally {
        super.disposeSession(superKey);
      }
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  private static void formatError(int kind) {
    try {
      long key = 112282274895073L;
      String guard = Context.guardToken();
      String pattern;
      switch (kind) {
        case 1:
        case 2:
        case 4:
        case 5:
          pattern = ProjectLicensingSession.decryptString(1055113500 - 12347, -1055113500 - 7809, (int)key);
          break;
        default:
          pattern = ProjectLicensingSession.decryptString(1055113500 - 12348, -1055113500 - -14563, (int)key);
          break;
      }
      int size = kind;
      if (guard != null) {
        switch (kind) {
          case 1:
          case 2:
          case 4:
          case 5:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] arguments = new Object[size];
      if (guard != null) {
        switch (kind) {
          default:
            arguments[0] = ProjectLicensingSession.decryptString(1055113500 - 12342, -1055113500 - -10218, (int)key);
            if (guard != null) {
              break;
            }
          case 1:
          case 2:
          case 4:
          case 5:
            arguments[0] = ProjectLicensingSession.decryptString(1055113500 - 12341, 1055113500 - 14723, (int)key);
            if (guard != null) {
              break;
            }
          case 3:
            arguments[0] = ProjectLicensingSession.decryptString(1055113500 - 12344, 1055113500 - 3856, (int)key);
        }
      }
      switch (kind) {
        default:
          arguments[1] = ProjectLicensingSession.decryptString(1055113500 - 12343, -1055113500 - 13460, (int)key);
          if (guard != null) {
            break;
          }
        case 1:
          arguments[1] = ProjectLicensingSession.decryptString(1055113500 - 12338, -1055113500 - -1834, (int)key);
          if (guard != null) {
            break;
          }
        case 2:
          arguments[1] = ProjectLicensingSession.decryptString(1055113500 - 12337, -1055113500 - 13521, (int)key);
          if (guard != null) {
            break;
          }
        case 4:
        case 5:
          arguments[1] = ProjectLicensingSession.decryptString(1055113500 - 12340, -1055113500 - -6973, (int)key);
      }
      switch (kind) {
        default:
          arguments[2] = ProjectLicensingSession.decryptString(1055113500 - 12339, 1055113500 + 10121, (int)key);
          if (guard != null) {
            break;
          }
        case 1:
        case 2:
        case 4:
        case 5:
          if (guard != null) {
            break;
          }
        case 3:
          arguments[2] = ProjectLicensingSession.decryptString(1055113500 - 12334, -1055113500 - 6925, (int)key);
      }
      String message;
      try {
        message = String.format(pattern, arguments);
      }
      catch (IllegalArgumentException illegalArgumentException) {
        throw ProjectLicensingSession.wrapError(illegalArgumentException);
      }
      throw kind == 1 || kind == 2 || kind == 4 || kind == 5 ? new IllegalStateException(message) : new IllegalArgumentException(message);
    }
    catch (Throwable throwable) {
      throw ProjectLicensingSession.rethrow(throwable);
    }
  }

  private static Throwable wrapError(Throwable throwable) {
    return throwable;
  }

  // decodes and caches the table string at the slot selected by index and key
  private static String decryptString(int index, int salt, int key) {
    int offset;
    int slot = (index ^ key ^ 0xFFFF8403) & 0xFFFF;
    String cached = decodedStrings[slot];
    if (cached == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      switch (chars[0] & 0xFF) {
        case 0: {
          offset = 127;
          break;
        }
        case 1: {
          offset = 54;
          break;
        }
        case 2: {
          offset = 230;
          break;
        }
        case 3: {
          offset = 109;
          break;
        }
        case 4: {
          offset = 17;
          break;
        }
        case 5: {
          offset = 40;
          break;
        }
        case 6: {
          offset = 112;
          break;
        }
        case 7: {
          offset = 194;
          break;
        }
        case 8: {
          offset = 124;
          break;
        }
        case 9: {
          offset = 242;
          break;
        }
        case 10: {
          offset = 3;
          break;
        }
        case 11: {
          offset = 144;
          break;
        }
        case 12: {
          offset = 94;
          break;
        }
        case 13: {
          offset = 181;
          break;
        }
        case 14: {
          offset = 249;
          break;
        }
        case 15: {
          offset = 132;
          break;
        }
        case 16: {
          offset = 241;
          break;
        }
        case 17: {
          offset = 138;
          break;
        }
        case 18: {
          offset = 0;
          break;
        }
        case 19: {
          offset = 182;
          break;
        }
        case 20: {
          offset = 130;
          break;
        }
        case 21: {
          offset = 125;
          break;
        }
        case 22: {
          offset = 248;
          break;
        }
        case 23: {
          offset = 103;
          break;
        }
        case 24: {
          offset = 186;
          break;
        }
        case 25: {
          offset = 44;
          break;
        }
        case 26: {
          offset = 111;
          break;
        }
        case 27: {
          offset = 115;
          break;
        }
        case 28: {
          offset = 116;
          break;
        }
        case 29: {
          offset = 184;
          break;
        }
        case 30: {
          offset = 31;
          break;
        }
        case 31: {
          offset = 85;
          break;
        }
        case 32: {
          offset = 191;
          break;
        }
        case 33: {
          offset = 48;
          break;
        }
        case 34: {
          offset = 171;
          break;
        }
        case 35: {
          offset = 37;
          break;
        }
        case 36: {
          offset = 126;
          break;
        }
        case 37: {
          offset = 53;
          break;
        }
        case 38: {
          offset = 86;
          break;
        }
        case 39: {
          offset = 6;
          break;
        }
        case 40: {
          offset = 193;
          break;
        }
        case 41: {
          offset = 34;
          break;
        }
        case 42: {
          offset = 97;
          break;
        }
        case 43: {
          offset = 128;
          break;
        }
        case 44: {
          offset = 21;
          break;
        }
        case 45: {
          offset = 237;
          break;
        }
        case 46: {
          offset = 32;
          break;
        }
        case 47: {
          offset = 202;
          break;
        }
        case 48: {
          offset = 200;
          break;
        }
        case 49: {
          offset = 66;
          break;
        }
        case 50: {
          offset = 229;
          break;
        }
        case 51: {
          offset = 254;
          break;
        }
        case 52: {
          offset = 185;
          break;
        }
        case 53: {
          offset = 134;
          break;
        }
        case 54: {
          offset = 180;
          break;
        }
        case 55: {
          offset = 59;
          break;
        }
        case 56: {
          offset = 78;
          break;
        }
        case 57: {
          offset = 155;
          break;
        }
        case 58: {
          offset = 162;
          break;
        }
        case 59: {
          offset = 151;
          break;
        }
        case 60: {
          offset = 157;
          break;
        }
        case 61: {
          offset = 169;
          break;
        }
        case 62: {
          offset = 102;
          break;
        }
        case 63: {
          offset = 43;
          break;
        }
        case 64: {
          offset = 165;
          break;
        }
        case 65: {
          offset = 27;
          break;
        }
        case 66: {
          offset = 188;
          break;
        }
        case 67: {
          offset = 174;
          break;
        }
        case 68: {
          offset = 221;
          break;
        }
        case 69: {
          offset = 215;
          break;
        }
        case 70: {
          offset = 211;
          break;
        }
        case 71: {
          offset = 90;
          break;
        }
        case 72: {
          offset = 234;
          break;
        }
        case 73: {
          offset = 173;
          break;
        }
        case 74: {
          offset = 72;
          break;
        }
        case 75: {
          offset = 252;
          break;
        }
        case 76: {
          offset = 205;
          break;
        }
        case 77: {
          offset = 159;
          break;
        }
        case 78: {
          offset = 64;
          break;
        }
        case 79: {
          offset = 158;
          break;
        }
        case 80: {
          offset = 75;
          break;
        }
        case 81: {
          offset = 56;
          break;
        }
        case 82: {
          offset = 119;
          break;
        }
        case 83: {
          offset = 5;
          break;
        }
        case 84: {
          offset = 123;
          break;
        }
        case 85: {
          offset = 216;
          break;
        }
        case 86: {
          offset = 57;
          break;
        }
        case 87: {
          offset = 204;
          break;
        }
        case 88: {
          offset = 160;
          break;
        }
        case 89: {
          offset = 100;
          break;
        }
        case 90: {
          offset = 150;
          break;
        }
        case 91: {
          offset = 15;
          break;
        }
        case 92: {
          offset = 38;
          break;
        }
        case 93: {
          offset = 41;
          break;
        }
        case 94: {
          offset = 198;
          break;
        }
        case 95: {
          offset = 52;
          break;
        }
        case 96: {
          offset = 164;
          break;
        }
        case 97: {
          offset = 135;
          break;
        }
        case 98: {
          offset = 28;
          break;
        }
        case 99: {
          offset = 178;
          break;
        }
        case 100: {
          offset = 88;
          break;
        }
        case 101: {
          offset = 74;
          break;
        }
        case 102: {
          offset = 172;
          break;
        }
        case 103: {
          offset = 152;
          break;
        }
        case 104: {
          offset = 22;
          break;
        }
        case 105: {
          offset = 13;
          break;
        }
        case 106: {
          offset = 210;
          break;
        }
        case 107: {
          offset = 67;
          break;
        }
        case 108: {
          offset = 251;
          break;
        }
        case 109: {
          offset = 99;
          break;
        }
        case 110: {
          offset = 197;
          break;
        }
        case 111: {
          offset = 199;
          break;
        }
        case 112: {
          offset = 45;
          break;
        }
        case 113: {
          offset = 166;
          break;
        }
        case 114: {
          offset = 212;
          break;
        }
        case 115: {
          offset = 168;
          break;
        }
        case 116: {
          offset = 1;
          break;
        }
        case 117: {
          offset = 129;
          break;
        }
        case 118: {
          offset = 60;
          break;
        }
        case 119: {
          offset = 65;
          break;
        }
        case 120: {
          offset = 139;
          break;
        }
        case 121: {
          offset = 243;
          break;
        }
        case 122: {
          offset = 18;
          break;
        }
        case 123: {
          offset = 73;
          break;
        }
        case 124: {
          offset = 122;
          break;
        }
        case 125: {
          offset = 51;
          break;
        }
        case 126: {
          offset = 11;
          break;
        }
        case 127: {
          offset = 219;
          break;
        }
        case 128: {
          offset = 16;
          break;
        }
        case 129: {
          offset = 207;
          break;
        }
        case 130: {
          offset = 114;
          break;
        }
        case 131: {
          offset = 213;
          break;
        }
        case 132: {
          offset = 190;
          break;
        }
        case 133: {
          offset = 9;
          break;
        }
        case 134: {
          offset = 161;
          break;
        }
        case 135: {
          offset = 183;
          break;
        }
        case 136: {
          offset = 104;
          break;
        }
        case 137: {
          offset = 84;
          break;
        }
        case 138: {
          offset = 91;
          break;
        }
        case 139: {
          offset = 228;
          break;
        }
        case 140: {
          offset = 232;
          break;
        }
        case 141: {
          offset = 68;
          break;
        }
        case 142: {
          offset = 23;
          break;
        }
        case 143: {
          offset = 14;
          break;
        }
        case 144: {
          offset = 46;
          break;
        }
        case 145: {
          offset = 79;
          break;
        }
        case 146: {
          offset = 147;
          break;
        }
        case 147: {
          offset = 146;
          break;
        }
        case 148: {
          offset = 196;
          break;
        }
        case 149: {
          offset = 113;
          break;
        }
        case 150: {
          offset = 108;
          break;
        }
        case 151: {
          offset = 154;
          break;
        }
        case 152: {
          offset = 209;
          break;
        }
        case 153: {
          offset = 208;
          break;
        }
        case 154: {
          offset = 179;
          break;
        }
        case 155: {
          offset = 61;
          break;
        }
        case 156: {
          offset = 33;
          break;
        }
        case 157: {
          offset = 98;
          break;
        }
        case 158: {
          offset = 255;
          break;
        }
        case 159: {
          offset = 224;
          break;
        }
        case 160: {
          offset = 69;
          break;
        }
        case 161: {
          offset = 167;
          break;
        }
        case 162: {
          offset = 133;
          break;
        }
        case 163: {
          offset = 149;
          break;
        }
        case 164: {
          offset = 236;
          break;
        }
        case 165: {
          offset = 77;
          break;
        }
        case 166: {
          offset = 137;
          break;
        }
        case 167: {
          offset = 141;
          break;
        }
        case 168: {
          offset = 239;
          break;
        }
        case 169: {
          offset = 50;
          break;
        }
        case 170: {
          offset = 42;
          break;
        }
        case 171: {
          offset = 231;
          break;
        }
        case 172: {
          offset = 145;
          break;
        }
        case 173: {
          offset = 70;
          break;
        }
        case 174: {
          offset = 105;
          break;
        }
        case 175: {
          offset = 30;
          break;
        }
        case 176: {
          offset = 89;
          break;
        }
        case 177: {
          offset = 62;
          break;
        }
        case 178: {
          offset = 2;
          break;
        }
        case 179: {
          offset = 203;
          break;
        }
        case 180: {
          offset = 20;
          break;
        }
        case 181: {
          offset = 76;
          break;
        }
        case 182: {
          offset = 83;
          break;
        }
        case 183: {
          offset = 8;
          break;
        }
        case 184: {
          offset = 110;
          break;
        }
        case 185: {
          offset = 10;
          break;
        }
        case 186: {
          offset = 107;
          break;
        }
        case 187: {
          offset = 131;
          break;
        }
        case 188: {
          offset = 101;
          break;
        }
        case 189: {
          offset = 175;
          break;
        }
        case 190: {
          offset = 240;
          break;
        }
        case 191: {
          offset = 192;
          break;
        }
        case 192: {
          offset = 176;
          break;
        }
        case 193: {
          offset = 12;
          break;
        }
        case 194: {
          offset = 218;
          break;
        }
        case 195: {
          offset = 222;
          break;
        }
        case 196: {
          offset = 71;
          break;
        }
        case 197: {
          offset = 238;
          break;
        }
        case 198: {
          offset = 201;
          break;
        }
        case 199: {
          offset = 82;
          break;
        }
        case 200: {
          offset = 47;
          break;
        }
        case 201: {
          offset = 81;
          break;
        }
        case 202: {
          offset = 226;
          break;
        }
        case 203: {
          offset = 35;
          break;
        }
        case 204: {
          offset = 121;
          break;
        }
        case 205: {
          offset = 136;
          break;
        }
        case 206: {
          offset = 220;
          break;
        }
        case 207: {
          offset = 93;
          break;
        }
        case 208: {
          offset = 225;
          break;
        }
        case 209: {
          offset = 96;
          break;
        }
        case 210: {
          offset = 153;
          break;
        }
        case 211: {
          offset = 223;
          break;
        }
        case 212: {
          offset = 142;
          break;
        }
        case 213: {
          offset = 250;
          break;
        }
        case 214: {
          offset = 233;
          break;
        }
        case 215: {
          offset = 36;
          break;
        }
        case 216: {
          offset = 156;
          break;
        }
        case 217: {
          offset = 206;
          break;
        }
        case 218: {
          offset = 246;
          break;
        }
        case 219: {
          offset = 87;
          break;
        }
        case 220: {
          offset = 95;
          break;
        }
        case 221: {
          offset = 4;
          break;
        }
        case 222: {
          offset = 247;
          break;
        }
        case 223: {
          offset = 58;
          break;
        }
        case 224: {
          offset = 148;
          break;
        }
        case 225: {
          offset = 189;
          break;
        }
        case 226: {
          offset = 19;
          break;
        }
        case 227: {
          offset = 24;
          break;
        }
        case 228: {
          offset = 80;
          break;
        }
        case 229: {
          offset = 106;
          break;
        }
        case 230: {
          offset = 117;
          break;
        }
        case 231: {
          offset = 195;
          break;
        }
        case 232: {
          offset = 163;
          break;
        }
        case 233: {
          offset = 92;
          break;
        }
        case 234: {
          offset = 39;
          break;
        }
        case 235: {
          offset = 177;
          break;
        }
        case 236: {
          offset = 63;
          break;
        }
        case 237: {
          offset = 227;
          break;
        }
        case 238: {
          offset = 170;
          break;
        }
        case 239: {
          offset = 120;
          break;
        }
        case 240: {
          offset = 118;
          break;
        }
        case 241: {
          offset = 253;
          break;
        }
        case 242: {
          offset = 7;
          break;
        }
        case 243: {
          offset = 217;
          break;
        }
        case 244: {
          offset = 29;
          break;
        }
        case 245: {
          offset = 245;
          break;
        }
        case 246: {
          offset = 55;
          break;
        }
        case 247: {
          offset = 26;
          break;
        }
        case 248: {
          offset = 49;
          break;
        }
        case 249: {
          offset = 214;
          break;
        }
        case 250: {
          offset = 140;
          break;
        }
        case 251: {
          offset = 25;
          break;
        }
        case 252: {
          offset = 187;
          break;
        }
        case 253: {
          offset = 143;
          break;
        }
        case 254: {
          offset = 235;
          break;
        }
        default: {
          offset = 244;
        }
      }
      int base = offset;
      int evenKey = ((salt ^ key) & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (((salt ^ key) & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[i]) & 0xFF;
          continue;
        }
        chars[i] = (char)(chars[i] ^ oddKey);
        oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[i]) & 0xFF;
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
