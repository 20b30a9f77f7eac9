/*
 * Opens IDE dialogs and starts asynchronous connection requests, doing most of each step through
 * Method objects that ReflectionHelper.method returns for a constant and a long key. The public
 * show methods check their required text, derive per-call keys by XOR, obtain a DialogWrapper,
 * hide the splash and show it. The request methods return CompletableFutures; scheduleRequest
 * hands its future to a callback and finishes its setup later on the Swing event thread. Each
 * method that makes reflective calls unwraps InvocationTargetException and sends any Throwable
 * through rethrow. Text such as the dialog title comes from decodeString, which reads a string
 * table built once in the static initializer and caches each decoded entry.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.ConsentProvider;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.codewithme.Marker;
import com.intellij.ide.codewithme.info.InfoEntry;
import com.intellij.ide.proxy.AccountInfoStore;
import com.intellij.ide.proxy.Bootstrap;
import com.intellij.ide.proxy.ClientFuture;
import com.intellij.ide.proxy.InfoLoader;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static methods and static tables, so there is no instance state; the only shared
 * mutable state is the decodedStrings cache filled by decodeString.
 */
public final class DialogLauncher {
  /**
   * Shows the default dialog for accountInfoStore and message. The caller's key selects both the
   * report method and the show method, and a derived key is passed on to the show method.
   */
  public static void showDefaultDialog(AccountInfoStore accountInfoStore, @NotNull @NlsSafe String message, long key) {
    try {
      // The key handed on is the caller's key with a fixed 48-bit pattern XORed in, so each step
      // that receives a derived key sees a value different from the caller's key.
      long dialogKey = key ^ 0x261fc09d05b2L;
      try {
        // The annotation alone does not stop a null message at run time, so a null message first
        // triggers a report call with index 0 before the show call is attempted.
        if (message == null) {
          Object[] reportArguments = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.method(-263441491164881491L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            // Unwrapping makes callers see the exception thrown inside the invoked method instead
            // of the reflective wrapper.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // An IllegalArgumentException from the report step leaves unchanged; passThrough returns
        // the same instance.
        throw passThrough(e);
      }
      // The third argument is the current value of a static field that ReflectionHelper.field
      // returns for this constant and key, read with a null receiver.
      Object[] showArguments = ReflectionHelper.args(accountInfoStore, dialogKey,
          ReflectionHelper.field(-262893069447598745L, key).get(null), message);
      Method showMethod = ReflectionHelper.method(-262671440982227183L, key);
      try {
        showMethod.invoke(null, showArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow throws the caught Throwable itself, so checked exceptions escape this method
      // without a throws clause and without being wrapped.
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up a consent object and, when one exists, builds a dialog for it and shows it. The three
   * key parameters are joined into one 64-bit key before any lookup.
   */
  public static void showDialogWithConsent(@NotNull @NlsSafe short keyHigh, int keyMiddle, @NotNull @NlsSafe String message, int keyLow) {
    try {
      // the key is split over three parameters
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Two separate derived keys are made, one for the consent lookup and one for the dialog
      // factory, each from its own XOR pattern.
      long consentKey = key ^ 0x558fd2cdb687L;
      long dialogKey = key ^ 0x63106fbe2096L;
      try {
        if (message == null) {
          Object[] reportArguments = ReflectionHelper.args(1);
          Method reportMethod = ReflectionHelper.method(-3598042621809152028L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The consent lookup receives only its derived key; its result is cast to Consent and may be
      // null.
      Object[] consentArguments = ReflectionHelper.args(consentKey);
      Method consentMethod = ReflectionHelper.method(-3597801091374791374L, key);
      Consent consent;
      try {
        consent = (Consent) consentMethod.invoke(null, consentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Consent found = consent;
      Object result = found;
      InvocationTargetException failure;
      // For a non-negative keyHigh, a null consent ends the method quietly, with no dialog and no
      // splash change.
      if (keyHigh >= 0) {
        if (result == null) {
          return;
        }
        // The factory gets the message, its derived key and the consent found, in that order, and
        // its result is later cast to DialogWrapper.
        Object[] dialogArguments = ReflectionHelper.args(message, dialogKey, found);
        Method dialogMethod = ReflectionHelper.method(-3597562999422720682L, key);
        try {
          result = dialogMethod.invoke(null, dialogArguments);
        } catch (InvocationTargetException caught) {
          failure = caught;
          throw failure.getTargetException();
        }
      }
      DialogWrapper wrapper;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        wrapper = (DialogWrapper) result;
      } catch (InvocationTargetException caught) {
        failure = caught;
        throw failure.getTargetException();
      }
      DialogWrapper dialog = wrapper;
      // The splash screen is hidden before the dialog appears, and show() is called only after the
      // wrapper has been built.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the version name through a no-argument reflective call and passes it, with the store, a
   * derived key and the consent provider, to the show method. There is no null check here, because
   * none of the parameters carries the not-null annotation.
   */
  public static void showVersionDialog(long key, AccountInfoStore accountInfoStore, ConsentProvider consentProvider) {
    try {
      long dialogKey = key ^ 0x76012d373086L;
      Object[] versionArguments = ReflectionHelper.noArgs();
      // The version lookup takes no arguments; its result is passed on without a cast.
      Method versionMethod = ReflectionHelper.method(-3933690423294075454L, key);
      Object versionName;
      try {
        versionName = versionMethod.invoke(null, versionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (store, derived key, provider, version) is what the resolved show
      // method receives; reordering breaks the reflective call with an IllegalArgumentException.
      Object[] showArguments = ReflectionHelper.args(accountInfoStore, dialogKey, consentProvider, versionName);
      Method showMethod = ReflectionHelper.method(-3932032072281525723L, key);
      try {
        showMethod.invoke(null, showArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a dialog for the store, provider and message through a factory method, then hides the
   * splash and shows it. A null message first triggers report index 2.
   */
  public static void showDialog(AccountInfoStore accountInfoStore, long key, @NotNull @NlsSafe ConsentProvider consentProvider, @NotNull @NlsSafe String message) {
    try {
      long dialogKey = key ^ 0x4be4e825acd7L;
      try {
        if (message == null) {
          Object[] reportArguments = ReflectionHelper.args(2);
          Method reportMethod = ReflectionHelper.method(-438477249380247521L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The derived dialog key is passed last here, after the message, unlike showDefaultDialog
      // where it comes second.
      Object[] dialogArguments = ReflectionHelper.args(accountInfoStore, consentProvider, message, dialogKey);
      Method dialogMethod = ReflectionHelper.method(-437300426271888220L, key);
      DialogWrapper wrapper;
      try {
        // The factory result is cast to DialogWrapper, so a factory returning another type fails
        // here with ClassCastException, which rethrow passes on.
        wrapper = (DialogWrapper) dialogMethod.invoke(null, dialogArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      DialogWrapper dialog = wrapper;
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Joins the split key, reads the version name, then calls the show method with the context, the
   * flags and a second key split back into three parts.
   */
  public static void showWithCallbackForVersion(short keyHigh, ConnectionContext ctx, @Nullable int keyMiddle, int keyLow, boolean success, @Nullable String mode) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // The key for the called method is derived by XOR and then split into high 16, middle 32 and
      // low 16 bits, the inverse of the joining above. For example, 0x0001000000020003 splits into
      // 1, 2 and 3.
      long showKey = key ^ 0x3ca003a795c2L;
      int showHigh = (int) (showKey >>> 48);
      // Shifting left by 16 and then unsigned right by 32 isolates bits 16 to 47 as an int.
      int showMiddle = (int) (showKey << 16 >>> 32);
      int showLow = (int) (showKey << 48 >>> 48);
      // The high part goes down as a short, matching the short first key parameter that methods
      // such as showWithCallback take.
      short showHighShort = (short) showHigh;
      Object[] versionArguments = ReflectionHelper.noArgs();
      Method versionMethod = ReflectionHelper.method(-4435323294915471656L, key);
      Object versionName;
      try {
        versionName = versionMethod.invoke(null, versionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The version name goes in the slot that showWithCallback uses for its message, with the
      // split key in positions 3, 4 and 7.
      Object[] showArguments = ReflectionHelper.args(ctx, success, showHighShort, showMiddle, mode, versionName, showLow);
      Method showMethod = ReflectionHelper.method(-4434370185292331230L, key);
      try {
        showMethod.invoke(null, showArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Creates a dialog for the context, registers a callback on the context with the success flag
   * and mode, and then shows the dialog. A null message triggers report index 3 first.
   */
  public static void showWithCallback(ConnectionContext ctx, boolean success, @Nullable short keyHigh, @NotNull @NlsSafe int keyMiddle, @Nullable String mode,
                                      @NotNull @NlsSafe String message, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Two keys come from the joined key: one for the dialog factory and one for the callback
      // registration on ctx.
      long dialogKey = key ^ 0x78286fa717e7L;
      long callbackKey = key ^ 0x585149c672ebL;
      try {
        if (message == null) {
          Object[] reportArguments = ReflectionHelper.args(3);
          Method reportMethod = ReflectionHelper.method(6319769026846668353L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The second factory argument is a static field's value, read through the reflective handle
      // for this constant.
      Object[] dialogArguments = ReflectionHelper.args(ctx,
          ReflectionHelper.field(6320512419849395853L, key).get(null), dialogKey, message);
      Method dialogMethod = ReflectionHelper.method(6320100058208226048L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) dialogMethod.invoke(null, dialogArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      DialogWrapper dialog = wrapper;
      // The callback method is invoked on ctx itself rather than statically, with the derived key,
      // the success flag and the possibly null mode.
      Object[] callbackArguments = ReflectionHelper.args(callbackKey, success, mode);
      Method callbackMethod = ReflectionHelper.method(6320570782315570829L, key);
      try {
        // The registration runs before dialog.show(), so it is in place before the dialog appears.
        callbackMethod.invoke(ctx, callbackArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike showDialog, this path does not hide the splash before showing.
      dialog.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Starts a request on accountInfoStore and returns a CompletableFuture whose value comes from a
   * Supplier that reads the request's result. Both the request start and the future creation are
   * looked up from the caller's key.
   */
  public static CompletableFuture requestAsync(@Nullable String mode, long key, AccountInfoStore accountInfoStore, Bootstrap bootstrap, Map modeContext) {
    try {
      // The request method is invoked on accountInfoStore as receiver, with a derived key, the
      // mode, the bootstrap and the mode context map.
      Object[] requestArguments = ReflectionHelper.args(key ^ 0x566873eddfd5L, mode, bootstrap, modeContext);
      Method requestMethod = ReflectionHelper.method(-2958845496604184061L, key);
      ClientFuture request;
      try {
        request = (ClientFuture) requestMethod.invoke(accountInfoStore, requestArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier captures the ClientFuture returned above and, when called, invokes a
      // no-argument method on it and casts the result to InfoLoader.
      Object[] supplyArguments = ReflectionHelper.args((Supplier<InfoLoader>) () -> {
        try {
          // Inside the lambda the key is a fixed constant, not derived from the outer key, so the
          // lookup does not depend on the caller.
          long resultKey = 64681560866535L;
          Object[] resultArguments = ReflectionHelper.noArgs();
          Method resultMethod = ReflectionHelper.method(9175067227402800208L, resultKey);
          Object result;
          try {
            result = resultMethod.invoke(request, resultArguments);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          return (InfoLoader) result;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionHelper.method(-3021593261995353206L, key);
      try {
        return (CompletableFuture) supplyMethod.invoke(null, supplyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks that url is not null, then returns the future produced by the schedule method for the
   * store, bootstrap, url and mode context.
   */
  public static CompletableFuture requestFuture(long key, AccountInfoStore accountInfoStore, @NotNull @NlsSafe Bootstrap bootstrap, @NotNull @NlsSafe String url, Map modeContext) {
    try {
      long scheduleKey = key ^ 0xe721f803713L;
      try {
        // A null url triggers report index 5; the schedule call below is still reached if the
        // report returns normally.
        if (url == null) {
          Object[] reportArguments = ReflectionHelper.args(5);
          Method reportMethod = ReflectionHelper.method(-7835289045110426954L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Passes enabled as true and mode as null, the same seven-argument layout scheduleRequest
      // takes; chainRequest passes false and a mode instead.
      Object[] scheduleArguments = ReflectionHelper.args(accountInfoStore, bootstrap, true, null, url, scheduleKey, modeContext);
      Method scheduleMethod = ReflectionHelper.method(-7835681681879382025L, key);
      try {
        return (CompletableFuture) scheduleMethod.invoke(null, scheduleArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a new CompletableFuture at once and does the connection setup later on the Swing event
   * thread. The future is handed to a RequestCallback and this method never completes it.
   */
  private static CompletableFuture scheduleRequest(AccountInfoStore accountInfoStore, Bootstrap bootstrap, boolean enabled, @Nullable String mode,
                                                   @NotNull @NlsSafe String url, long hostId, Map modeContext) {
    try {
      try {
        // The null-url report only runs for a positive hostId; zero or negative values skip it.
        if (hostId > 0L && url == null) {
          Object[] reportArguments = ReflectionHelper.args(6);
          Method reportMethod = ReflectionHelper.method(-6606648357787089499L, hostId);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Created before scheduling so it can be both returned to the caller and captured by the
      // event-thread task.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the task, so the ConnectionImpl is built and the callback registered
      // after this method has returned.
      SwingUtilities.invokeLater(() -> {
        try {
          // The task uses its own fixed key and derives three more from it by XOR, so its lookups
          // do not depend on hostId.
          long lambdaKey = 51761895557753L;
          long callbackKey = lambdaKey ^ 0x2daccc49c6e3L;
          // The callback key is split into 16, 32 and 16 bit parts because RequestCallback takes
          // them as a short and two ints.
          int callbackHigh = (int) (callbackKey >>> 48);
          int callbackMiddle = (int) (callbackKey << 16 >>> 32);
          int callbackLow = (int) (callbackKey << 48 >>> 48);
          long registerKey = lambdaKey ^ 0x20bad95dbdbdL;
          long showKey = lambdaKey ^ 0x3fd157ac9ff5L;
          int showHigh = (int) (showKey >>> 48);
          int showMiddle = (int) (showKey << 16 >>> 32);
          int showLow = (int) (showKey << 48 >>> 48);
          // A fresh connection for each scheduled request, built from the captured store and
          // bootstrap.
          ConnectionImpl connection = new ConnectionImpl(accountInfoStore, bootstrap);
          // The callback holding the future is registered on the connection before the show call,
          // so it is attached before the dialog step runs.
          Object[] registerArguments = ReflectionHelper.args(registerKey,
              new RequestCallback((short) callbackHigh, future, callbackMiddle, callbackLow));
          Method registerMethod = ReflectionHelper.method(-3815618504221770457L, lambdaKey);
          try {
            registerMethod.invoke(connection, registerArguments);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          // Same seven-value layout as the call in showWithCallbackForVersion: connection, flag,
          // key parts and mode, with url in the message slot.
          Object[] showArguments = ReflectionHelper.args(connection, enabled, (short) showHigh, showMiddle, mode, url, showLow);
          Method showMethod = ReflectionHelper.method(-4016383215150674667L, lambdaKey);
          try {
            showMethod.invoke(null, showArguments);
            return;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable thrown) {
          // An exception here is raised on the event thread, not in the caller of scheduleRequest,
          // and the returned future is not completed by this method.
          throw rethrow(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the version name held by the shadow ApplicationInfoImpl instance, with no reflective
   * step.
   */
  @NlsSafe
  private static String readVersionName() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether feedback may go ahead for a loaded info object. The answer is true when loader
   * is null or when the info it gives has no value; otherwise it is the Boolean returned by a
   * check method called on loader.
   */
  private static boolean isFeedbackAllowed(InfoLoader loader, long key) {
    try {
      // The check method's key is derived here and split into a short and two ints, the form its
      // arguments take.
      long checkKey = key ^ 0x38a36560f23L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      // Many branches below turn on whether Markers.current() returned null; the comments describe
      // the path taken when it is null.
      Marker[] markers = Markers.current();
      Object value;
      boolean result;
      // First step: a null loader answers true at once; otherwise the info method is invoked on
      // loader.
      infoLoaded: {
        IllegalArgumentException failure;
        try {
          value = loader;
          if (markers != null) {
            break infoLoaded;
          }
          if (value == null) {
            result = true;
            return result;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException again) {
            failure = again;
            throw passThrough(failure);
          }
        }
        try {
          Object[] infoArguments = ReflectionHelper.noArgs();
          // The first reflective read stores the info object in value for the next step.
          Method infoMethod = ReflectionHelper.method(-9146597480347918170L, key);
          try {
            value = infoMethod.invoke(loader, infoArguments);
            break infoLoaded;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      InfoLoader target;
      Object[] checkArguments;
      IllegalArgumentException failure;
      argumentsReady: {
        checkReady: {
          InvocationTargetException invocationFailure;
          IllegalArgumentException argumentFailure;
          invocationFailed: {
            entryRead: {
              infoRead: {
                IllegalArgumentException firstFailure;
                IllegalArgumentException secondFailure;
                rereadFailed: {
                  try {
                    // A negative key skips the second read and the entry call, and the first
                    // read's result is treated as the string.
                    if (key < 0L) {
                      break entryRead;
                    }
                    if (markers != null) {
                      break infoRead;
                    }
                    // If the first read produced null, the answer is true and the check method is
                    // never called.
                    if (value == null) {
                      result = true;
                      return result;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException again) {
                      firstFailure = again;
                      break rereadFailed;
                    }
                  }
                  try {
                    try {
                      target = loader;
                      checkArguments = markers;
                      // target and checkArguments are set before these tests because later blocks
                      // use them whichever way the code leaves here.
                      if (key < 0L) {
                        break argumentsReady;
                      }
                      if (checkArguments != null) {
                        break checkReady;
                      }
                    } catch (IllegalArgumentException caught) {
                      firstFailure = caught;
                      break rereadFailed;
                    }
                    // The info method is invoked a second time on loader; that fresh result, not
                    // the first, is passed to the entry step.
                    Object[] infoArguments = ReflectionHelper.noArgs();
                    Method infoMethod = ReflectionHelper.method(-9146597480347918170L, key);
                    InfoLoader receiver = target;
                    try {
                      value = infoMethod.invoke(receiver, infoArguments);
                      break infoRead;
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    secondFailure = caught;
                    throw passThrough(secondFailure);
                  }
                }
                try {
                  throw passThrough(firstFailure);
                } catch (IllegalArgumentException caught) {
                  secondFailure = caught;
                }
                throw passThrough(secondFailure);
              }
              try {
                // The info result is cast to InfoEntry, and a no-argument method on it produces
                // the value tested next.
                InfoEntry entry = (InfoEntry) value;
                Object[] entryArguments = ReflectionHelper.noArgs();
                Method entryMethod = ReflectionHelper.method(-9050822076804035338L, key);
                try {
                  value = entryMethod.invoke(entry, entryArguments);
                } catch (InvocationTargetException caught) {
                  invocationFailure = caught;
                  break invocationFailed;
                }
              } catch (IllegalArgumentException caught) {
                argumentFailure = caught;
                throw passThrough(argumentFailure);
              }
            }
            try {
              String entryValue;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                entryValue = (String) value;
              } catch (InvocationTargetException caught) {
                invocationFailure = caught;
                break invocationFailed;
              }
              // A non-null string moves on to the check call with loader as receiver; a null one
              // returns true without the check.
              if (entryValue != null) {
                target = loader;
                break checkReady;
              }
              result = true;
              return result;
            } catch (IllegalArgumentException caught) {
              argumentFailure = caught;
              throw passThrough(argumentFailure);
            }
          }
          try {
            throw invocationFailure.getTargetException();
          } catch (IllegalArgumentException caught) {
            argumentFailure = caught;
          }
          throw passThrough(argumentFailure);
        }
        try {
          // Built only on the path where checkArguments was not taken from markers; the three
          // split parts of checkKey become the arguments.
          checkArguments = ReflectionHelper.args((short) checkHigh, checkMiddle, checkLow);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      try {
        Method checkMethod = ReflectionHelper.method(-9145898110335153428L, key);
        InfoLoader receiver = target;
        Object[] callArguments = checkArguments;
        try {
          // The reflective result is unboxed from Boolean, so a null result would throw
          // NullPointerException here.
          result = (Boolean) checkMethod.invoke(receiver, callArguments);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
        if (markers != null) {
          return result;
        }
        // Returns the check's own answer, true or false.
        if (result) {
          result = true;
          return result;
        }
        return false;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the first consent in the list that ConsentOptions gives for its EAP feedback
   * condition, or null when that list is empty. Iteration goes through reflective iterator,
   * hasNext and next calls keyed by hostId.
   */
  @Nullable
  static Consent findFeedbackConsent(long hostId) {
    try {
      Marker[] markers = Markers.current();
      // getConsents returns a pair-like result; only its first component, a list of consents, is
      // used.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] iteratorArguments = ReflectionHelper.noArgs();
      // The list's iterator is fetched reflectively with the list as receiver.
      Method iteratorMethod = ReflectionHelper.method(8933184965753438907L, hostId);
      Iterator iterator;
      Marker[] markersCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArguments);
        markersCopy = markers;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value;
      found: {
        IllegalArgumentException failure;
        try {
          value = iterator;
          Object[] hasNextArguments = markersCopy;
          // For a non-negative hostId the hasNext call gets an empty argument array; for a
          // negative one it gets markersCopy, and Method.invoke treats a null argument array as
          // empty.
          if (hostId >= 0L) {
            if (hasNextArguments != null) {
              break found;
            }
            hasNextArguments = ReflectionHelper.noArgs();
          }
          Method hasNextMethod = ReflectionHelper.method(8935067636522458782L, hostId);
          Object receiver = value;
          Object[] callArguments = hasNextArguments;
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(receiver, callArguments);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          // An empty list ends the search with null.
          if (!hasNext) {
            return null;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException again) {
            failure = again;
            throw passThrough(failure);
          }
        }
        try {
          Object[] nextArguments = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(8935076751102049405L, hostId);
          try {
            // Only one next() is taken, so the result is always the first element, never a later
            // one.
            value = nextMethod.invoke(iterator, nextArguments);
            break found;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      // The cast to Consent throws ClassCastException if the list holds another type.
      return (Consent) value;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a dialog for a new ConnectionImpl and returns it without showing it. The bootstrap
   * comes from a static field and a null workspaceId triggers report index 7.
   */
  private static DialogWrapper createDialog(AccountInfoStore id, ConsentProvider serverInfoUrl, @NotNull @NlsSafe String workspaceId, long key) {
    try {
      long dialogKey = key ^ 0x50fd08ad156eL;
      try {
        if (workspaceId == null) {
          Object[] reportArguments = ReflectionHelper.args(7);
          Method reportMethod = ReflectionHelper.method(6142202524120921288L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The ConnectionImpl is made from the given store and a Bootstrap read from a static field,
      // then passed with the provider, a derived key and workspaceId.
      Object[] dialogArguments = ReflectionHelper.args(new ConnectionImpl(id,
          (Bootstrap) ReflectionHelper.field(6245401807371981830L, key).get(null)), serverInfoUrl, dialogKey, workspaceId);
      Method dialogMethod = ReflectionHelper.method(6141970161032710537L, key);
      try {
        return (DialogWrapper) dialogMethod.invoke(null, dialogArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a DialogWrapper from a configure method given the url, a derived key and a Supplier
   * that builds a ConnectionDialog for ctx and consentProvider.
   */
  private static DialogWrapper createWrapper(ConnectionContext ctx, ConsentProvider consentProvider, @NotNull @NlsSafe long key, @NotNull @NlsSafe String url) {
    try {
      long configureKey = key ^ 0x5b57f81831d8L;
      // With Markers.current() null, a non-null url passes straight through and a null url
      // triggers report index 8 first.
      Marker[] markers = Markers.current();
      String checkedUrl;
      checked: {
        validated: {
          IllegalArgumentException failure;
          try {
            checkedUrl = url;
            if (markers != null) {
              break checked;
            }
            if (checkedUrl != null) {
              break validated;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException again) {
              failure = again;
              throw passThrough(failure);
            }
          }
          // After the report returns, control joins the non-null path, so the configure call still
          // runs.
          try {
            Object[] reportArguments = ReflectionHelper.args(8);
            Method reportMethod = ReflectionHelper.method(4635097207292371366L, key);
            try {
              reportMethod.invoke(null, reportArguments);
              break validated;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        checkedUrl = url;
      }
      // The supplier is not called here; the configure method decides when the ConnectionDialog is
      // built. The argument order (url, key, supplier) is the one configureDialog takes.
      Object[] configureArguments = ReflectionHelper.args(checkedUrl, configureKey,
          (Supplier<DialogWrapper>) () -> new ConnectionDialog(0xa98c85e8496L ^ 0x56fc32410d7dL, ctx, consentProvider, url));
      Method configureMethod = ReflectionHelper.method(4636189474191715871L, key);
      try {
        return (DialogWrapper) configureMethod.invoke(null, configureArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same flow as createWrapper, except that the supplier builds a ConsentDialog for the url and
   * consent and a null url triggers report index 9.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String url, long key, Consent consent) {
    try {
      long configureKey = key ^ 0x3b51c3ee9f0cL;
      Marker[] markers = Markers.current();
      String checkedUrl;
      checked: {
        validated: {
          IllegalArgumentException failure;
          try {
            checkedUrl = url;
            if (markers != null) {
              break checked;
            }
            if (checkedUrl != null) {
              break validated;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException again) {
              failure = again;
              throw passThrough(failure);
            }
          }
          try {
            Object[] reportArguments = ReflectionHelper.args(9);
            Method reportMethod = ReflectionHelper.method(-1258953612405010574L, key);
            try {
              reportMethod.invoke(null, reportArguments);
              break validated;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        checkedUrl = url;
      }
      // The supplier captures url and consent, so the dialog is built from these values whenever
      // the supplier runs.
      Object[] configureArguments = ReflectionHelper.args(checkedUrl, configureKey,
          (Supplier<DialogWrapper>) () -> new ConsentDialog(0x5a9848ea3975L ^ 0x1d0a96f51bffL, url, consent));
      Method configureMethod = ReflectionHelper.method(-1260042776323784501L, key);
      try {
        return (DialogWrapper) configureMethod.invoke(null, configureArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gets a DialogWrapper from the supplier and sets it up for display: a 600 by 500 size,
   * background colors, a fixed size, a title with the url in it and a window listener.
   */
  private static DialogWrapper configureDialog(@NotNull @NlsSafe String url, @NotNull long key, @NotNull Supplier supplier) {
    try {
      Marker[] markers = Markers.current();
      try {
        // A null url is reported with index 10 only when key is non-negative.
        if (key >= 0L && url == null) {
          Object[] reportArguments = ReflectionHelper.args(10);
          Method reportMethod = ReflectionHelper.method(8181764049324281982L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object value;
      created: {
        validated: {
          IllegalArgumentException failure;
          try {
            value = supplier;
            // A non-null supplier skips report index 11 and goes on to get().
            if (markers != null) {
              break created;
            }
            if (value != null) {
              break validated;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException again) {
              failure = again;
              throw passThrough(failure);
            }
          }
          try {
            Object[] reportArguments = ReflectionHelper.args(11);
            Method reportMethod = ReflectionHelper.method(8181764049324281982L, key);
            try {
              reportMethod.invoke(null, reportArguments);
              break validated;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        // get() is invoked reflectively on the supplier, so the dialog is built here and not
        // earlier.
        Object[] getArguments = ReflectionHelper.noArgs();
        Method getMethod = ReflectionHelper.method(8218830536658902241L, key);
        try {
          value = getMethod.invoke(supplier, getArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The supplier's result must be a DialogWrapper; any other type fails the cast.
      DialogWrapper wrapper = (DialogWrapper) value;
      // Size is fixed at 600 wide by 500 high, and setResizable(false) below keeps it there.
      wrapper.setSize(600, 500);
      // Content panel and root pane both use the theme background so no differing color shows at
      // the edges.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The title is an IdeBundle message whose key comes from decodeString and whose single
      // parameter is the url.
      wrapper.setTitle(IdeBundle.message(decodeString(24510090 + 18143, 24510090 + 6021, (int) key), new Object[]{url}));
      // The listener gets the wrapper itself, so it can act on the dialog when window events
      // arrive.
      wrapper.getWindow().addWindowListener(new DialogWindowListener(wrapper));
      return wrapper;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Waits on the future through a reflective call, with a limit of 30000 milliseconds, and returns
   * its result as an InfoLoader.
   */
  private static InfoLoader awaitResult(ClientFuture future) {
    try {
      long key = 55102515134777L;
      // 30000L with TimeUnit.MILLISECONDS is a 30 second limit.
      Object[] waitArguments = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method waitMethod = ReflectionHelper.method(4644176031098787264L, key);
      Object description;
      try {
        description = waitMethod.invoke(future, waitArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null result passes through the cast as null.
      return (InfoLoader) description;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decides between scheduling a follow-up request and returning an already finished stage. If
   * isFeedbackAllowed-style checking approves the loader, a new request is scheduled; otherwise
   * the loader is wrapped in a finished future.
   */
  private static CompletionStage chainRequest(AccountInfoStore accountInfoStore, Bootstrap bootstrap, String url, Map popupCriteria, InfoLoader message) {
    try {
      long key = 113998407297970L;
      // Fixed key; one derived key goes to the check and one to the schedule call.
      long checkKey = key ^ 0x4e985e0fe89bL;
      long scheduleKey = key ^ 0x5b4cf1c3cddaL;
      Marker[] markers = Markers.current();
      InfoLoader loader;
      completed: {
        declined: {
          IllegalArgumentException failure;
          try {
            loader = message;
            if (markers != null) {
              break completed;
            }
            // The check is a static call given the loader and checkKey, the same pair of arguments
            // isFeedbackAllowed takes.
            Object[] checkArguments = ReflectionHelper.args(loader, checkKey);
            Method checkMethod = ReflectionHelper.method(7605193006909467975L, key);
            boolean allowed;
            try {
              allowed = (Boolean) checkMethod.invoke(null, checkArguments);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
            // A false answer skips the follow-up request and goes to the completed-future step.
            if (!allowed) {
              break declined;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException again) {
              failure = again;
              throw passThrough(failure);
            }
          }
          try {
            Object[] modeArguments = ReflectionHelper.noArgs();
            // The mode for the new request is read from the loader itself.
            Method modeMethod = ReflectionHelper.method(7605057609845442794L, key);
            Object mode;
            try {
              mode = modeMethod.invoke(message, modeArguments);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
            // enabled is false here, unlike requestFuture, and the popup criteria map is passed as
            // the mode context.
            Object[] scheduleArguments = ReflectionHelper.args(accountInfoStore, bootstrap, false, mode, url, scheduleKey, popupCriteria);
            Method scheduleMethod = ReflectionHelper.method(7605247404744949054L, key);
            try {
              return (CompletableFuture) scheduleMethod.invoke(null, scheduleArguments);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        loader = message;
      }
      // The declined path hands the loader to a static method that returns a CompletableFuture, so
      // callers get a stage in both cases.
      Object[] completedArguments = ReflectionHelper.args(loader);
      Method completedMethod = ReflectionHelper.method(7605131119222860903L, key);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds an error message from a decoded template and three decoded arguments chosen by cfg,
   * then throws it as an IllegalArgumentException. The method never returns normally.
   */
  private static void throwFormattedError(int cfg) {
    long key = 37641219535639L;
    Marker[] markers = Markers.current();
    String errorTemplate;
    Object[] args;
    firstArgument: {
      IllegalArgumentException firstFailure;
      caseEleven: {
        IllegalArgumentException formatFailure;
        formatFailed: {
          try {
            // The template is always decoded first, and args has three slots for String.format.
            errorTemplate = decodeString(126089340 + (char) -12976, -126089340 + -(char) -19024, (int) key);
            args = new Object[3];
            if (markers != null) {
              break firstArgument;
            }
            // Only cfg 11 picks a different first argument; every other value uses the common one.
            switch (cfg) {
              case 11:
                break caseEleven;
              default:
                break;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException again) {
              formatFailure = again;
              break formatFailed;
            }
          }
          try {
            try {
              // The common first argument, used for every cfg except 11.
              args[0] = decodeString(126089340 + (char) -12973, 126089340 + (char) -2063, (int) key);
              if (markers != null) {
                break caseEleven;
              }
              break firstArgument;
            } catch (IllegalArgumentException caught) {
              formatFailure = caught;
            }
          } catch (IllegalArgumentException caught) {
            firstFailure = caught;
            throw passThrough(firstFailure);
          }
        }
        try {
          throw passThrough(formatFailure);
        } catch (IllegalArgumentException caught) {
          firstFailure = caught;
          throw passThrough(firstFailure);
        }
      }
      try {
        // The first argument used only when cfg is 11.
        args[0] = decodeString(126089340 + (char) -12974, 126089340 + (char) -16664, (int) key);
        break firstArgument;
      } catch (IllegalArgumentException caught) {
        firstFailure = caught;
      }
      throw passThrough(firstFailure);
    }
    // The second argument is the same for every cfg; the third depends on cfg.
    thirdArgument: {
      IllegalArgumentException failure;
      caseTen: {
        IllegalArgumentException caseNineFailure;
        caseNineFailed: {
          caseNine: {
            IllegalArgumentException caseSevenFailure;
            caseSevenFailed: {
              caseSeven: {
                IllegalArgumentException caseSixFailure;
                caseSixFailed: {
                  caseSix: {
                    IllegalArgumentException caseFiveFailure;
                    caseFiveFailed: {
                      caseFive: {
                        IllegalArgumentException caseFourFailure;
                        caseFourFailed: {
                          caseFour: {
                            IllegalArgumentException caseThreeFailure;
                            caseThreeFailed: {
                              caseThree: {
                                IllegalArgumentException caseTwoFailure;
                                caseTwoFailed: {
                                  caseTwo: {
                                    IllegalArgumentException caseOneFailure;
                                    caseOneFailed: {
                                      caseOne: {
                                        IllegalArgumentException defaultFailure;
                                        defaultFailed: {
                                          try {
                                            args[1] = decodeString(126089340 + (char) -12979,
                                                -126089340 + -(char) -15554, (int) key);
                                            if (markers != null) {
                                              break thirdArgument;
                                            }
                                            // Each case leaves its labeled block, and the code
                                            // after that block sets args[2]. For example, cfg 8
                                            // leaves caseSeven and gets the third argument set
                                            // after it, the same as cfg 7; cfg 10 and 11 share one
                                            // too.
                                            switch (cfg) {
                                              case 1:
                                                break caseOne;
                                              case 2:
                                                break caseTwo;
                                              case 3:
                                                break caseThree;
                                              case 4:
                                                break caseFour;
                                              case 5:
                                                break caseFive;
                                              case 6:
                                                break caseSix;
                                              case 7:
                                              case 8:
                                                break caseSeven;
                                              case 9:
                                                break caseNine;
                                              case 10:
                                              case 11:
                                                break caseTen;
                                              default:
                                                break;
                                            }
                                          } catch (IllegalArgumentException caught) {
                                            try {
                                              throw passThrough(caught);
                                            } catch (IllegalArgumentException again) {
                                              defaultFailure = again;
                                              break defaultFailed;
                                            }
                                          }
                                          try {
                                            try {
                                              // Third argument for cfg 0, negative values and
                                              // values above 11.
                                              args[2] = decodeString(126089340 + (char) -12980,
                                                  -126089340 + -(char) -20873, (int) key);
                                              if (markers != null) {
                                                break caseOne;
                                              }
                                              break thirdArgument;
                                            } catch (IllegalArgumentException caught) {
                                              defaultFailure = caught;
                                            }
                                          } catch (IllegalArgumentException caught) {
                                            caseOneFailure = caught;
                                            break caseOneFailed;
                                          }
                                        }
                                        try {
                                          throw passThrough(defaultFailure);
                                        } catch (IllegalArgumentException caught) {
                                          caseOneFailure = caught;
                                          break caseOneFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          args[2] = decodeString(126089340 + (char) -12977,
                                              -126089340 + -(char) -4489, (int) key);
                                          if (markers != null) {
                                            break caseTwo;
                                          }
                                          break thirdArgument;
                                        } catch (IllegalArgumentException caught) {
                                          caseOneFailure = caught;
                                        }
                                      } catch (IllegalArgumentException caught) {
                                        caseTwoFailure = caught;
                                        break caseTwoFailed;
                                      }
                                    }
                                    try {
                                      throw passThrough(caseOneFailure);
                                    } catch (IllegalArgumentException caught) {
                                      caseTwoFailure = caught;
                                      break caseTwoFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      args[2] = decodeString(126089340 + (char) -12978,
                                          -126089340 + -(char) -26055, (int) key);
                                      if (markers != null) {
                                        break caseThree;
                                      }
                                      break thirdArgument;
                                    } catch (IllegalArgumentException caught) {
                                      caseTwoFailure = caught;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    caseThreeFailure = caught;
                                    break caseThreeFailed;
                                  }
                                }
                                try {
                                  throw passThrough(caseTwoFailure);
                                } catch (IllegalArgumentException caught) {
                                  caseThreeFailure = caught;
                                  break caseThreeFailed;
                                }
                              }
                              try {
                                try {
                                  args[2] = decodeString(126089340 + (char) -12983,
                                      -126220410 - -(char) -465, (int) key);
                                  if (markers != null) {
                                    break caseFour;
                                  }
                                  break thirdArgument;
                                } catch (IllegalArgumentException caught) {
                                  caseThreeFailure = caught;
                                }
                              } catch (IllegalArgumentException caught) {
                                caseFourFailure = caught;
                                break caseFourFailed;
                              }
                            }
                            try {
                              throw passThrough(caseThreeFailure);
                            } catch (IllegalArgumentException caught) {
                              caseFourFailure = caught;
                              break caseFourFailed;
                            }
                          }
                          try {
                            try {
                              args[2] = decodeString(126089340 + (char) -12984,
                                  126089340 + (char) -25017, (int) key);
                              if (markers != null) {
                                break caseFive;
                              }
                              break thirdArgument;
                            } catch (IllegalArgumentException caught) {
                              caseFourFailure = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            caseFiveFailure = caught;
                            break caseFiveFailed;
                          }
                        }
                        try {
                          throw passThrough(caseFourFailure);
                        } catch (IllegalArgumentException caught) {
                          caseFiveFailure = caught;
                          break caseFiveFailed;
                        }
                      }
                      try {
                        try {
                          args[2] = decodeString(126089340 + (char) -12981, 126089340 + (char) -4377,
                              (int) key);
                          if (markers != null) {
                            break caseSix;
                          }
                          break thirdArgument;
                        } catch (IllegalArgumentException caught) {
                          caseFiveFailure = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        caseSixFailure = caught;
                        break caseSixFailed;
                      }
                    }
                    try {
                      throw passThrough(caseFiveFailure);
                    } catch (IllegalArgumentException caught) {
                      caseSixFailure = caught;
                      break caseSixFailed;
                    }
                  }
                  try {
                    try {
                      args[2] = decodeString(126089340 + (char) -12982, -126089340 + -(char) -20917, (int) key);
                      if (markers != null) {
                        break caseSeven;
                      }
                      break thirdArgument;
                    } catch (IllegalArgumentException caught) {
                      caseSixFailure = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    caseSevenFailure = caught;
                    break caseSevenFailed;
                  }
                }
                try {
                  throw passThrough(caseSixFailure);
                } catch (IllegalArgumentException caught) {
                  caseSevenFailure = caught;
                  break caseSevenFailed;
                }
              }
              try {
                try {
                  args[2] = decodeString(126089340 + (char) -12987, -126089340 + -(char) -27775, (int) key);
                  if (markers != null) {
                    break caseNine;
                  }
                  break thirdArgument;
                } catch (IllegalArgumentException caught) {
                  caseSevenFailure = caught;
                }
              } catch (IllegalArgumentException caught) {
                caseNineFailure = caught;
                break caseNineFailed;
              }
            }
            try {
              throw passThrough(caseSevenFailure);
            } catch (IllegalArgumentException caught) {
              caseNineFailure = caught;
              break caseNineFailed;
            }
          }
          try {
            try {
              args[2] = decodeString(126089340 + (char) -12988, 126089340 + (char) -1989, (int) key);
              if (markers != null) {
                break caseTen;
              }
              break thirdArgument;
            } catch (IllegalArgumentException caught) {
              caseNineFailure = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(caseNineFailure);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      try {
        // Third argument shared by cfg 10 and 11; with cfg 11 the first argument also differs, so
        // 10 and 11 still give different messages.
        args[2] = decodeString(126089340 + (char) -12985, -126089340 + -(char) -11337, (int) key);
        break thirdArgument;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    // String.format fills the template's placeholders in order from args[0], args[1] and args[2].
    String message = String.format(errorTemplate, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same instance.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Returns the string-table entry picked by id and salt, decoding it on first use and caching the
   * interned result in decodedStrings.
   */
  private static String decodeString(int id, int seed, int salt) {
    // The index mixes id, salt and a fixed 16-bit value and keeps the low 16 bits, so it is always
    // between 0 and 65535.
    var index = (id ^ salt ^ '\u36da') & 0xffff;
    // An entry already decoded is returned from the cache with no further work.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the first encoded char is mapped through a fixed 256-entry substitution to
      // give a shift value between 0 and 255.
      int shift = (char) switch (chars[0] & 255) {
        case 0 -> 253;
        case 1 -> 48;
        case 2 -> 109;
        case 3 -> 119;
        case 4 -> 61;
        case 5 -> 216;
        case 6 -> 141;
        case 7 -> 230;
        case 8 -> 2;
        case 9 -> 254;
        case 10 -> 202;
        case 11 -> 252;
        case 12 -> 144;
        case 13 -> 124;
        case 14 -> 222;
        case 15 -> 154;
        case 16 -> 39;
        case 17 -> 55;
        case 18 -> 74;
        case 19 -> 226;
        case 20 -> 94;
        case 21 -> 121;
        case 22 -> 150;
        case 23 -> 151;
        case 24 -> 32;
        case 25 -> 54;
        case 26 -> 255;
        case 27 -> 28;
        case 28 -> 227;
        case 29 -> 14;
        case 30 -> 110;
        case 31 -> 103;
        case 32 -> 244;
        case 33 -> 243;
        case 34 -> 111;
        case 35 -> 49;
        case 36 -> 63;
        case 37 -> 196;
        case 38 -> 250;
        case 39 -> 208;
        case 40 -> 85;
        case 41 -> 170;
        case 42 -> 60;
        case 43 -> 145;
        case 44 -> 42;
        case 45 -> 248;
        case 46 -> 217;
        case 47 -> 0;
        case 48 -> 247;
        case 49 -> 45;
        case 50 -> 149;
        case 51 -> 167;
        case 52 -> 135;
        case 53 -> 229;
        case 54 -> 51;
        case 55 -> 58;
        case 56 -> 207;
        case 57 -> 31;
        case 58 -> 152;
        case 59 -> 174;
        case 60 -> 29;
        case 61 -> 102;
        case 62 -> 104;
        case 63 -> 56;
        case 64 -> 197;
        case 65 -> 62;
        case 66 -> 35;
        case 67 -> 139;
        case 68 -> 164;
        case 69 -> 33;
        case 70 -> 44;
        case 71 -> 126;
        case 72 -> 219;
        case 73 -> 169;
        case 74 -> 189;
        case 75 -> 220;
        case 76 -> 34;
        case 77 -> 228;
        case 78 -> 86;
        case 79 -> 105;
        case 80 -> 97;
        case 81 -> 235;
        case 82 -> 22;
        case 83 -> 69;
        case 84 -> 133;
        case 85 -> 166;
        case 86 -> 1;
        case 87 -> 233;
        case 88 -> 211;
        case 89 -> 91;
        case 90 -> 232;
        case 91 -> 163;
        case 92 -> 43;
        case 93 -> 168;
        case 94 -> 17;
        case 95 -> 128;
        case 96 -> 131;
        case 97 -> 221;
        case 98 -> 129;
        case 99 -> 24;
        case 100 -> 186;
        case 101 -> 67;
        case 102 -> 123;
        case 103 -> 177;
        case 104 -> 161;
        case 105 -> 153;
        case 106 -> 4;
        case 107 -> 192;
        case 108 -> 68;
        case 109 -> 3;
        case 110 -> 125;
        case 111 -> 239;
        case 112 -> 137;
        case 113 -> 158;
        case 114 -> 38;
        case 115 -> 187;
        case 116 -> 9;
        case 117 -> 234;
        case 118 -> 64;
        case 119 -> 27;
        case 120 -> 89;
        case 121 -> 218;
        case 122 -> 146;
        case 123 -> 136;
        case 124 -> 72;
        case 125 -> 143;
        case 126 -> 130;
        case 127 -> 78;
        case 128 -> 175;
        case 129 -> 84;
        case 130 -> 5;
        case 131 -> 185;
        case 132 -> 171;
        case 133 -> 178;
        case 134 -> 198;
        case 135 -> 6;
        case 136 -> 238;
        case 137 -> 191;
        case 138 -> 215;
        case 139 -> 73;
        case 140 -> 165;
        case 141 -> 77;
        case 142 -> 53;
        case 143 -> 115;
        case 144 -> 79;
        case 145 -> 95;
        case 146 -> 80;
        case 147 -> 40;
        case 148 -> 251;
        case 149 -> 142;
        case 150 -> 90;
        case 151 -> 83;
        case 152 -> 118;
        case 153 -> 21;
        case 154 -> 116;
        case 155 -> 101;
        case 156 -> 225;
        case 157 -> 200;
        case 158 -> 76;
        case 159 -> 173;
        case 160 -> 25;
        case 161 -> 47;
        case 162 -> 245;
        case 163 -> 82;
        case 164 -> 246;
        case 165 -> 236;
        case 166 -> 93;
        case 167 -> 240;
        case 168 -> 213;
        case 169 -> 16;
        case 170 -> 224;
        case 171 -> 114;
        case 172 -> 223;
        case 173 -> 188;
        case 174 -> 134;
        case 175 -> 201;
        case 176 -> 87;
        case 177 -> 179;
        case 178 -> 41;
        case 179 -> 205;
        case 180 -> 122;
        case 181 -> 181;
        case 182 -> 210;
        case 183 -> 75;
        case 184 -> 127;
        case 185 -> 132;
        case 186 -> 199;
        case 187 -> 160;
        case 188 -> 155;
        case 189 -> 36;
        case 190 -> 7;
        case 191 -> 183;
        case 192 -> 120;
        case 193 -> 37;
        case 194 -> 159;
        case 195 -> 71;
        case 196 -> 100;
        case 197 -> 180;
        case 198 -> 209;
        case 199 -> 140;
        case 200 -> 195;
        case 201 -> 148;
        case 202 -> 176;
        case 203 -> 15;
        case 204 -> 204;
        case 205 -> 23;
        case 206 -> 206;
        case 207 -> 241;
        case 208 -> 156;
        case 209 -> 162;
        case 210 -> 147;
        case 211 -> 26;
        case 212 -> 46;
        case 213 -> 190;
        case 214 -> 18;
        case 215 -> 13;
        case 216 -> 50;
        case 217 -> 249;
        case 218 -> 112;
        case 219 -> 98;
        case 220 -> 96;
        case 221 -> 8;
        case 222 -> 88;
        case 223 -> 242;
        case 224 -> 52;
        case 225 -> 19;
        case 226 -> 106;
        case 227 -> 138;
        case 228 -> 194;
        case 229 -> 57;
        case 230 -> 237;
        case 231 -> 10;
        case 232 -> 81;
        case 233 -> 212;
        case 234 -> 99;
        case 235 -> 108;
        case 236 -> 65;
        case 237 -> 193;
        case 238 -> 182;
        case 239 -> 214;
        case 240 -> 184;
        case 241 -> 113;
        case 242 -> 12;
        case 243 -> 172;
        case 244 -> 59;
        case 245 -> 107;
        case 246 -> 20;
        case 247 -> 231;
        case 248 -> 70;
        case 249 -> 203;
        case 250 -> 157;
        case 251 -> 66;
        case 252 -> 30;
        case 253 -> 117;
        case 254 -> 11;
        default -> 92;
      };
      // seed XOR salt supplies two key bytes: bits 0 to 7 start the even-position key and bits 8
      // to 15 start the odd-position key.
      var mixed = seed ^ salt;
      // Subtracting the shift and adding 256 when the result is negative keeps the key in 0 to
      // 255. For example, a low byte of 10 with shift 48 gives 10 - 48 + 256 = 218.
      int evenKey = (mixed & 255) - (char) shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & '\uffff') >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Characters at even and odd positions are decoded with separate running keys.
      for (int position = 0; position < chars.length; ++position) {
        int parity = position % 2;
        int slot = position;
        char[] target = chars;
        if (parity == 0) {
          target[slot] = (char) (chars[slot] ^ evenKey);
          // After each character, its key is rotated right by 3 within 8 bits and XORed with the
          // character just written. Because the array is updated in place, that is the decoded
          // character.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        } else {
          target[slot] = (char) (chars[slot] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
      }

      // Interning makes repeated lookups of one entry return the same String instance.
      decodedStrings[index] = (String.valueOf(chars)).intern();
    }

    return decodedStrings[index];
  }

  /**
   * The unchecked cast to T erases to Throwable, so the checked exception escapes undeclared. The
   * RuntimeException return type lets callers write throw rethrow(x) so the compiler sees the path
   * end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Encoded entries filled once by the static initializer; decodeString only reads them.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with the same size as encodedStrings, written by decodeString.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table read by decodeString
  static {
    // Fifteen slots; each chunk unpacked from the packed data fills the next one.
    String[] table = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Chunk length for the first chunk of this pass; each later chunk's length is the char stored
    // just before it.
    char chunkLength = '\u0012';
    int offset = -1;
    // Each pass through this loop reads one chunk, decodes it and stores it, then moves offset
    // past the chunk and its length char.
    unpack: while (true) {
      int seed = 25;
      offset++;
      // offset starts at -1 and is incremented first, so the first chunk begins at position 0.
      String chunk = packed.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        int phaseCopy = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pending;
        // A chunk of more than one char begins with its end check; a chunk of length 0 or 1 goes
        // straight to decoding index 0.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int bound = limit;
            char[] bufferAlias = buffer;
            int seedAlias = seedCopy;
            limit = bound;
            // When index reaches the chunk length, the decoded chunk is interned and stored.
            if (bound <= index) {
              String value = new String(buffer).intern();
              int boundCopy = limit;
              // phase is -1 during the first data source and 0 during the second, which decides
              // what happens when a source runs out.
              switch (currentPhase) {
                case 0:
                  table[count++] = value;
                  // If more data follows, the next length char is read and unpacking continues
                  // with the same seed.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // At the end of the second source the table is published and the cache array is
                  // created, which ends initialization.
                  encodedStrings = table;
                  decodedStrings = new String[15];
                  break unpack;
                default:
                  table[count++] = value;
                  // On the first source, the next chunk continues with seed 25 until the source is
                  // used up.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  // The second source starts with a 20-char chunk, and the code below switches the
                  // seed to 57 and the phase to 0.
                  chunkLength = '\u0014';
                  offset = -1;
                  break;
              }
              seed = 57;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSeed = seedCopy;
          char[] source = buffer;
          int position = index;
          while (true) {
            char[] target = source;
            int slot = position;
            int mask = xorSeed;
            char current = source[position];
            int salt;
            // The XOR salt cycles with period 7 by character index: 114, 84, 58, 27, 14, 23 and
            // again 84.
            switch (index % 7) {
              case 0:
                salt = 114;
                break;
              case 1:
                salt = 84;
                break;
              case 2:
                salt = 58;
                break;
              case 3:
                salt = 27;
                break;
              case 4:
                salt = 14;
                break;
              case 5:
                salt = 23;
                break;
              default:
                salt = 84;
                break;
            }
            // Each character is XORed with seed XOR salt. For example, index 0 with seed 25 uses
            // 25 ^ 114 = 107.
            target[slot] = (char) (current ^ (mask ^ salt));
            index++;
            // With a non-zero seed, as in both passes here, one character is decoded per round
            // before the end check runs again.
            if (seedCopy != 0) {
              pending = 1;
              break;
            }
            xorSeed = seedCopy;
            source = buffer;
            position = seedCopy;
          }
        }
      }
    }
  }
}
