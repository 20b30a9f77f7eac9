/*
 * Backs a session entry in the UI that carries a pending license lookup, an optional name, a ready
 * flag and a handle to a scheduled update. Almost every method resolves its fields and callees
 * through ReflectionHelper from a long key and the caller's p, calls the result, unwraps any
 * InvocationTargetException and throws the underlying cause unchanged through rethrow. The static
 * block fills a table of encrypted strings, and decode turns a slot of that table into plain text
 * on first use, keeping it in decodeCache for later calls. updateName and refresh share the future
 * field: each one first cancels an earlier task that has not finished, then stores or applies new
 * work. propagate runs a loaded check on the loader, feeds visibility listeners and loader
 * listeners, and rechecks before it notifies the remaining listeners.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.codewithme.ConsentProvider;
import com.intellij.ide.proxy.ClientFuture;
import com.intellij.ide.proxy.InfoLoader;
import com.intellij.ide.proxy.PendingInfo;
import com.intellij.ide.proxy.RemoteException;
import com.intellij.ide.codewithme.proxy.LicenseDetails;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SessionTask extends Handler {
  @NotNull
  private final PendingInfo<LicenseDetails> target;
  private final boolean ready;
  @Nullable
  private final String name;
  private boolean initialized;
  private Future<?> pending;
  /**
   * Filled once by the static block with 18 still-encrypted entries; decode reads them by slot and
   * never writes back.
   */
  private static final String[] decodedStrings;
  /**
   * Lazily filled cache with one plain-text entry per slot of decodedStrings; a null element means
   * that slot has not been decoded yet.
   */
  private static final String[] decodeCache;

  // Unpacks the encrypted string table in two parts, each with its own chunk length and key.
  static {
    // The table size is fixed at 18, so the two packed parts together must yield exactly that many
    // chunks or the count index runs past the end.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk length is given up front; each later length is the char that follows the
    // previous chunk in the packed string.
    char chunkLength = '$';
    // Starts at -1 because the loop pre-increments, so the first chunk is read from index 0 and
    // each later one from just after its length char.
    int position = -1;
    int key = 33;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position in the chunk, so chars 0 and 7 of one
        // chunk get the same mask, and the per-part key is XORed on top.
        switch (index % 7) {
          case 0:
            mask = 77;
            break;
          case 1:
            mask = 102;
            break;
          case 2:
            mask = 101;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 34;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes each decoded entry share one instance with any equal string literal.
      strings[count++] = new String(chars).intern();
      // When more packed text remains, the char at the new position is the next chunk's length and
      // the loop goes on; otherwise the current part is finished.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The second part has been consumed as well, so the table is complete.
      if (secondPart) {
        break;
      }
      // Switches to the second packed part, which has its own first chunk length and its own key;
      // position restarts at -1 for the same pre-increment reason.
      secondPart = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0011';
      position = -1;
      key = 126;
    }
    decodedStrings = strings;
    decodeCache = new String[18];
  }

  /**
   * p is accepted but not read here; the null check runs after super so the connection is already
   * passed on when a bad target aborts construction.
   */
  public SessionTask(long p, @NotNull ConnectionImpl connection, @NotNull PendingInfo<LicenseDetails> target, @Nullable boolean ready, @Nullable String name) {
    super(connection);
    if (target == null) SessionTask.throwError(0);

    this.target = target;
    this.ready = ready;
    this.name = name;
  }

  @Nullable
  public String getLabel(long p) {
    try {
      // The key passed to the reflected getter is p with a fixed mask XORed in, so callers with
      // different p give different keys.
      long key = p ^ 0x3466f6ad8f0L;
      // Reads a holder object from a reflectively resolved field of this instance, and the label
      // comes from a method called on that holder.
      Object holder = ReflectionHelper.field(3380885049943614109L, p).get(this);
      Object[] args = ReflectionHelper.args(key);
      Method method = ReflectionHelper.method(2967352378406180219L, p);
      try {
        // The cast assumes the resolved method returns a String or null; any other type ends in
        // ClassCastException, which the outer catch rethrows.
        return (String) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        // Throws the exception raised inside the called method instead of the reflection wrapper,
        // so callers see the real cause.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow throws its argument unchanged, checked or not; the throw keyword only tells the
      // compiler this path ends.
      throw rethrow(thrown);
    }
  }

  @Override
  protected void dispatch(@NotNull InfoLoader loader, long p) {
    try {
      long key = p ^ 0x1bf4143957fL;
      try {
        // A null loader makes the code invoke a static method with argument 1 before any work,
        // matching the error code used for a null argument.
        if (loader == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method errorMethod = ReflectionHelper.method(393370229984404610L, p);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // unwrap hands back its argument unchanged, so an IllegalArgumentException from this check
        // propagates as it was thrown.
        throw unwrap(e);
      }
      // Passes the loader, a false flag and a key derived from p to a method called on this
      // instance.
      Object[] args = ReflectionHelper.args(loader, false, key);
      Method method = ReflectionHelper.method(394788121272900315L, p);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void propagate(@NotNull InfoLoader loader, boolean visible, long p) {
    try {
      long key = p ^ 0x18f75d151827L;
      // Splits the 64-bit key into a 16-bit high part, a 32-bit middle and a 16-bit low part; for
      // key 0x0001_0000_0002_0003 these are 1, 2 and 3.
      int keyHigh = (int) (key >>> 48);
      int keyMiddle = (int) (key << 16 >>> 32);
      int keyLow = (int) (key << 48 >>> 48);
      ConsentProvider[] providers = ConnectionStatus.getProviders();
      // The error call runs only when both the providers array and the loader are null, and
      // invokes a static method with argument 2.
      if (providers == null && loader == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(-8067484476853407235L, p);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object listeners;
      notifyListeners: {
        reload: {
          boolean loaded;
          check: {
            Object[] checkArgs = ReflectionHelper.args((short) keyHigh, keyMiddle, keyLow);
            Method checkMethod = ReflectionHelper.method(-7631589961005949464L, p);
            try {
              // The first loaded check; its result decides whether the visibility listeners are
              // fed and whether the method returns early.
              loaded = (Boolean) checkMethod.invoke(loader, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With providers present the code skips the listener calls and goes straight to the
            // loaded test after the check block.
            if (providers != null) {
              break check;
            }
            // Runs only when the loader did not report itself loaded: each visibility listener
            // gets a state value read from a holder field.
            if (!loaded) {
              ((Collection) ReflectionHelper.field(-7682987436759351294L, p).get(this))
                      .forEach((Consumer<VisibilityListener>) visibilityListener -> {
                try {
                  // Inside the lambda the key is a fixed constant, not p, so the field and method
                  // it resolves do not vary per call.
                  long lambdaKey = 42126043945442L;
                  long stateKey = lambdaKey ^ 0x51f9fb851037L;
                  int stateHigh = (int) (stateKey >>> 48);
                  int stateMiddle = (int) (stateKey << 16 >>> 32);
                  int stateLow = (int) (stateKey << 48 >>> 48);
                  Object holder = ReflectionHelper.field(-7076597942046428681L, lambdaKey).get(this);
                  Object[] stateArgs = ReflectionHelper.args((short) stateHigh, stateMiddle, stateLow);
                  Method stateMethod = ReflectionHelper.method(-7466602750958079047L, lambdaKey);
                  Object state;
                  try {
                    state = stateMethod.invoke(holder, stateArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] updateArgs = ReflectionHelper.args(state);
                  Method updateMethod = ReflectionHelper.method(-7443762874074003278L, lambdaKey);
                  try {
                    updateMethod.invoke(visibilityListener, updateArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
            }
            ((Collection) ReflectionHelper.field(-7683065117210455653L, p).get(this))
                    .forEach((Consumer<Listener>) listener -> {
              try {
                long lambdaKey = 74697851241542L;
                Object[] subscribeArgs = ReflectionHelper.args(lambdaKey ^ 0x686df3a6ad5fL, loader);
                Method subscribeMethod = ReflectionHelper.method(-9192718167789676556L, lambdaKey);
                try {
                  subscribeMethod.invoke(listener, subscribeArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            // When providers is null, listeners is null here as well; the p check still runs first
            // and can send it to the final loop.
            listeners = providers;
            // A p of zero or less jumps straight to the final notification loop with listeners
            // taken from providers.
            if (p <= 0L) {
              break notifyListeners;
            }
            if (listeners != null) {
              break reload;
            }
            // Second loaded check after the listeners have run, so it can see a state those
            // listeners changed.
            Object[] recheckArgs = ReflectionHelper.args((short) keyHigh, keyMiddle, keyLow);
            Method recheckMethod = ReflectionHelper.method(-7631589961005949464L, p);
            try {
              loaded = (Boolean) recheckMethod.invoke(loader, recheckArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // If the loader counts as loaded, the method returns and the final notification loop
          // never runs.
          if (loaded) {
            return;
          }
          // Sets a boolean field of this instance to true before the listeners are read and
          // notified with the visible flag.
          ReflectionHelper.field(-8068905443898121059L, p).setBoolean(this, true);
        }
        listeners = ReflectionHelper.field(-7683065117210455653L, p).get(this);
      }
      ((Collection) listeners).forEach((Consumer<Listener>) listener -> {
        try {
          long lambdaKey = 27257432888894L;
          // Each listener gets the caller's visible flag plus a key derived from a fixed constant.
          Object[] notifyArgs = ReflectionHelper.args(visible, lambdaKey ^ 0x1aa5297ca77bL);
          Method notifyMethod = ReflectionHelper.method(-3308939030536059994L, lambdaKey);
          try {
            notifyMethod.invoke(listener, notifyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Nls
  public String getMessage(long p) {
    try {
      // Two keys come from p with different masks: one for the label lookup and one for the active
      // check.
      long labelKey = p ^ 0x5c70bc7a504cL;
      long activeKey = p ^ 0x74d0e3854f9dL;
      ConsentProvider[] providers = ConnectionStatus.getProviders();
      Object[] labelArgs = ReflectionHelper.args(labelKey);
      Method labelMethod = ReflectionHelper.method(9126921039379716790L, p);
      String label;
      try {
        // The label is produced by a method on this instance; later branches deal with it being
        // null.
        label = (String) labelMethod.invoke(this, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String message;
      done: {
        withLabel: {
          String bundleKey = label;
          Object[] params = providers;
          // With a non-negative p and no providers, a non-null label skips the title formatting
          // and goes to the active check; a null label is replaced by a stored field value.
          if (p >= 0L && params == null) {
            if (bundleKey != null) {
              break withLabel;
            }
            bundleKey = (String) ReflectionHelper.field(9126888693616392529L, p).get(this);
          }
          String title;
          // A p of zero or less formats bundleKey with the providers array as its parameters.
          if (p <= 0L) {
            title = IdeBundle.message(bundleKey, params);
          } else if (params != null) {
            title = IdeBundle.message(bundleKey, new Object[0]);
          } else if (bundleKey == null) {
            title = IdeBundle.message(decode(303689190 - 27830, 303689190 - 396, (int) p), new Object[0]);
          } else {
            title = (String) ReflectionHelper.field(9126888693616392529L, p).get(this);
          }
          // The title is wrapped in a second message whose other two arguments are decoded table
          // entries.
          message = IdeBundle.message(decode(303689190 - 27829, 303689190 - 11083, (int) p),
                  new Object[]{title, decode(303689190 - 27828, -303689190 - -14013, (int) p),
                  decode(303689190 - 27827, 303689190 - 25324, (int) p)});
          // With a positive p and providers present, the formatted message is discarded and the
          // active check below decides the final text.
          if (p > 0L && providers != null) {
            break withLabel;
          }
          break done;
        }
        inactive: {
          Object[] activeArgs = ReflectionHelper.args(activeKey);
          Method activeMethod = ReflectionHelper.method(9127072816582571022L, p);
          boolean active;
          try {
            // The active flag picks which of two decoded bundle keys formats the label.
            active = (Boolean) activeMethod.invoke(this, activeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!active) {
            break inactive;
          }
          message = IdeBundle.message(decode(303689190 - 27826, 303689190 - 11226, (int) p), new Object[]{label});
          // With a positive p and no providers, the active case returns this message; otherwise
          // control falls through to the next assignment, which overwrites it.
          if (p <= 0L || providers == null) {
            break done;
          }
        }
        // Reached when the instance is not active, or when the active case fell through; formats
        // the label with another decoded key.
        message = IdeBundle.message(decode(303689190 - 27825, 303689190 - 4645, (int) p), new Object[]{label});
      }

      // For a non-negative p a null message invokes a static method with code 3 instead of
      // returning null, as the NotNull contract requires.
      if (p >= 0L && message == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.method(9126512274168897360L, p);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return message;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isActive(long p) {
    try {
      long key = p ^ 0x71f3604231f3L;
      // Same pattern as getLabel: read a holder from a field, then call a boolean method on it
      // with a key derived from p.
      Object holder = ReflectionHelper.field(877707114555785304L, p).get(this);
      Object[] args = ReflectionHelper.args(key);
      Method method = ReflectionHelper.method(813212505958986489L, p);
      try {
        // Unboxing a null result throws NullPointerException, which the outer catch rethrows.
        return (Boolean) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void updateName(@NotNull String name, short p1, int p2, int p3) {
    try {
      // Rebuilds the 64-bit key from its three parts: p1 fills the top 16 bits, p2 the middle 32
      // and p3 the low 16; for p1=1, p2=2 and p3=3 this gives 0x0001_0000_0002_0003.
      long p = (long) p1 << 48 | (long) p2 << 32 >>> 16 | (long) p3 << 48 >>> 48;
      long queryKey = p ^ 0x361d252b2ba3L;
      long scheduleKey = p ^ 0x36e575397b91L;
      long errorKey = p ^ 0x231a5a94bb6fL;
      long reportKey = p ^ 0x6dc2edfe44a3L;
      ConsentProvider[] providers = ConnectionStatus.getProviders();
      // A null name invokes a static method with code 4 before anything is cancelled or scheduled.
      if (name == null) {
        Object[] nullArgs = ReflectionHelper.args(4);
        Method nullMethod = ReflectionHelper.method(4744232012994404385L, p);
        try {
          nullMethod.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Cancels the previously scheduled update if it has not finished yet.
      Object receiver = this;
      Object[] callArgs = providers;
      boolean query = true;
      lookup: {
        // A negative p1 skips the field read, so the null test below looks at this instance and
        // sets query to false.
        if (p1 >= 0) {
          if (providers != null) {
            break lookup;
          }
          receiver = ReflectionHelper.field(4744145148602277089L, p).get(receiver);
        }
        // receiver holds the stored task here; when no task is stored, nothing is cancelled and
        // the query path runs.
        if ((Future<?>) receiver != null) {
          receiver = this;
          if (p1 < 0) {
            query = false;
            break lookup;
          }
          if (providers != null) {
            break lookup;
          }
          // Runs a no-argument boolean query on the stored task; only a false result leads to the
          // call with true that stops it.
          Object previous = ReflectionHelper.field(4744145148602277089L, p).get(receiver);
          Object[] doneArgs = ReflectionHelper.noArgs();
          Method doneMethod = ReflectionHelper.method(4925214589005228824L, p);
          boolean done;
          try {
            done = (Boolean) doneMethod.invoke(previous, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A task that has already finished is left alone, and its field is overwritten by the
          // new task below.
          if (!done) {
            Object running = ReflectionHelper.field(4744145148602277089L, p).get(this);
            Object[] cancelArgs = ReflectionHelper.args(true);
            Method cancelMethod = ReflectionHelper.method(4933645601065553092L, p);
            try {
              cancelMethod.invoke(running, cancelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        receiver = this;
      }

      RemoteException failure;
      try {
        // When query is false, the reflected method is called on this instance with the providers
        // array as its arguments rather than with the name.
        if (query) {
          receiver = ReflectionHelper.field(4743990342098750880L, p).get(receiver);
          callArgs = ReflectionHelper.args(queryKey, name);
        }
        Method queryMethod = ReflectionHelper.method(5077982743119798364L, p);
        ClientFuture request;
        try {
          // The result of the query is a ClientFuture, which is handed to a scheduling method on
          // this instance.
          request = (ClientFuture) queryMethod.invoke(receiver, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] scheduleArgs = ReflectionHelper.args(request, scheduleKey);
        Method scheduleMethod = ReflectionHelper.method(4744053574167719152L, p);
        Object scheduled;
        try {
          scheduled = scheduleMethod.invoke(this, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Stores the newly scheduled task so the next updateName or refresh call can find and
        // cancel it.
        ReflectionHelper.field(4744145148602277089L, p).set(this, scheduled);
        // On success the method ends here; the error reporting below runs only after a
        // RemoteException.
        return;
      } catch (RemoteException e) {
        // Only RemoteException is caught here; any other failure reaches the outer catch and is
        // rethrown unchanged.
        failure = e;
      }

      Object[] errorArgs = ReflectionHelper.args(errorKey, failure);
      Method errorMethod = ReflectionHelper.method(5101642202443777625L, p);
      Object error;
      try {
        // A static method turns the RemoteException into an error object, which is then passed to
        // a reporting method on this instance.
        error = errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionHelper.args(error, reportKey);
      Method reportMethod = ReflectionHelper.method(4744960400621379921L, p);
      try {
        reportMethod.invoke(this, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isVisible(long p) {
    try {
      // Reads a boolean field resolved from a key and p; nothing is computed.
      return ReflectionHelper.field(3545726584548962324L, p).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isSupported(short p0, int p1, int p2) {
    try {
      // Rebuilds the 64-bit value from its three parts in the same way as updateName before
      // resolving the field.
      return ReflectionHelper.field(-3014004616151506252L,
              (long) p0 << 48 | (long) p1 << 32 >>> 16 | (long) p2 << 48 >>> 48).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void refresh(long p) {
    try {
      long key = p ^ 0x78373d7342f1L;
      ConsentProvider[] providers = ConnectionStatus.getProviders();
      Object source;
      apply: {
        fetch: {
          // With providers present the stored task is not looked at, and the source is fetched
          // directly.
          if (providers != null) {
            break fetch;
          }
          if ((Future<?>) ReflectionHelper.field(-3243855439521493044L, p).get(this) != null) {
            source = providers;
            // A negative p with a stored task skips both the cancel and the fetch, so the apply
            // call gets the null providers value as its source.
            if (p < 0L) {
              break apply;
            }
            if (source != null) {
              break fetch;
            }
            Object running = ReflectionHelper.field(-3243855439521493044L, p).get(this);
            Object[] doneArgs = ReflectionHelper.noArgs();
            Method doneMethod = ReflectionHelper.method(-2921441047727507403L, p);
            boolean done;
            try {
              // Queries the stored task; only when the result is false is the call with true made
              // on the same field, read a second time.
              done = (Boolean) doneMethod.invoke(running, doneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!done) {
              Object current = ReflectionHelper.field(-3243855439521493044L, p).get(this);
              Object[] cancelArgs = ReflectionHelper.args(true);
              Method cancelMethod = ReflectionHelper.method(-2928816666938646551L, p);
              try {
                cancelMethod.invoke(current, cancelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
        Object[] sourceArgs = ReflectionHelper.noArgs();
        Method sourceMethod = ReflectionHelper.method(-3032777857778963942L, p);
        try {
          // The source comes from a static no-argument method; refresh stores no result of its
          // own.
          source = sourceMethod.invoke(null, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Applies the source to this instance with a true flag and a key derived from p.
      Object[] applyArgs = ReflectionHelper.args(source, true, key);
      Method applyMethod = ReflectionHelper.method(-3245714086524940971L, p);
      try {
        applyMethod.invoke(this, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void fireChildren(long p) {
    try {
      ((Collection) ReflectionHelper.field(2354661241012249686L, p).get(this))
              .forEach((Consumer<Listener>) listener -> {
        try {
          long lambdaKey = 140182750511471L;
          Object[] childArgs = ReflectionHelper.args(this, lambdaKey ^ 0x66a82f16611dL);
          Method childMethod = ReflectionHelper.method(4991494080617516828L, lambdaKey);
          try {
            childMethod.invoke(listener, childArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Formats a message from the decoded table and throws it; code 3 gives IllegalStateException,
   * any other code IllegalArgumentException, so no call returns normally.
   */
  private static void throwError(int code) {
    try {
      // Uses a fixed key, so the decoded format and argument strings do not depend on any caller
      // value.
      long key = 90239634842582L;
      ConsentProvider[] providers = ConnectionStatus.getProviders();
      String format;
      if (code == 3) {
        format = decode(1923059040 - (char) -19201, -1923059040 - -(char) -21180, (int) key);
      } else {
        format = decode(1923059040 - (char) -19200, -1923059040 - -(char) -12429, (int) key);
      }

      // Without providers the argument array gets two slots for code 3 and three for any other
      // code; with providers its size equals the code.
      int size = code;
      if (providers == null) {
        size = code == 3 ? 2 : 3;
      }
      Object[] args = new Object[size];

      if (providers == null) {
        // The first argument depends on the code; codes 1 and 2 share one entry, and codes other
        // than 1 to 4 use the default entry.
        switch (code) {
          case 1:
          case 2:
            args[0] = decode(1923059040 - (char) -19215, -1923059040 - -(char) -25473, (int) key);
            break;
          case 3:
            args[0] = decode(1923059040 - (char) -19212, 1923059040 - (char) -16629, (int) key);
            break;
          case 4:
            args[0] = decode(1923059040 - (char) -19213, 1923059040 - (char) -26529, (int) key);
            break;
          default:
            args[0] = decode(1923059040 - (char) -19214, 1923059040 - (char) -3892, (int) key);
            break;
        }
      }

      // The second argument is one entry for code 3 and another for the other codes.
      if (code == 3) {
        args[1] = decode(1923059040 - (char) -19211, -1923059040 - -(char) -11763, (int) key);
      } else {
        args[1] = decode(1923059040 - (char) -19210, -1923059040 - -(char) -16538, (int) key);
        if (providers != null) {
          args[1] = decode(1923059040 - (char) -19211, -1923059040 - -(char) -11763, (int) key);
        }
      }

      // Without providers each case stops after its own value; with providers the cases fall through.
      switch (code) {
        default:
          args[2] = decode(1923059040 - (char) -19208, 1923059040 - (char) -8130, (int) key);
          if (providers == null) {
            break;
          }
        case 1:
          args[2] = decode(1923059040 - (char) -19209, -1923059040 - -(char) -3092, (int) key);
          if (providers == null) {
            break;
          }
        case 2:
          args[2] = decode(1923059040 - (char) -19222, 1923059040 - (char) -29144, (int) key);
          if (providers == null) {
            break;
          }
        case 3:
          if (providers == null) {
            break;
          }
        case 4:
          args[2] = decode(1923059040 - (char) -19223, -1923059040 - -(char) -10423, (int) key);
      }

      // Builds the exception text with String.format from the decoded format string and the filled
      // arguments.
      String message = String.format(format, args);
      RuntimeException error;
      if (code == 3) {
        error = new IllegalStateException(message);
      } else {
        error = new IllegalArgumentException(message);
      }
      throw error;
    } catch (Throwable thrown) {
      // Any failure here, including the exception just built, leaves through rethrow unchanged, so
      // callers see the exception itself.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument as is; callers throw the result themselves.
   */
  private static Exception unwrap(Exception exc) {
    return exc;
  }

  // Decrypts the string at the slot derived from the arguments and caches it.
  private static String decode(int index, int salt, int key) {
    // Mixes the index, caller key and a fixed mask, keeping the low 16 bits as the slot; the
    // result must lie in 0 to 17 or the table reads fail.
    int slot = (index ^ key ^ 0xfffffbb0) & 0xffff;
    if (decodeCache[slot] == null) {
      char[] chars = decodedStrings[slot].toCharArray();
      int shift;
      // The first encrypted char's low byte picks a shift from a fixed 256-entry permutation, and
      // byte 255 falls to the default of 0.
      switch (chars[0] & 0xff) {
        case 0: shift = 203; break;
        case 1: shift = 97; break;
        case 2: shift = 211; break;
        case 3: shift = 22; break;
        case 4: shift = 153; break;
        case 5: shift = 54; break;
        case 6: shift = 96; break;
        case 7: shift = 126; break;
        case 8: shift = 179; break;
        case 9: shift = 121; break;
        case 10: shift = 37; break;
        case 11: shift = 2; break;
        case 12: shift = 184; break;
        case 13: shift = 194; break;
        case 14: shift = 209; break;
        case 15: shift = 58; break;
        case 16: shift = 16; break;
        case 17: shift = 159; break;
        case 18: shift = 224; break;
        case 19: shift = 228; break;
        case 20: shift = 167; break;
        case 21: shift = 151; break;
        case 22: shift = 65; break;
        case 23: shift = 193; break;
        case 24: shift = 69; break;
        case 25: shift = 81; break;
        case 26: shift = 170; break;
        case 27: shift = 70; break;
        case 28: shift = 88; break;
        case 29: shift = 49; break;
        case 30: shift = 109; break;
        case 31: shift = 62; break;
        case 32: shift = 143; break;
        case 33: shift = 66; break;
        case 34: shift = 117; break;
        case 35: shift = 214; break;
        case 36: shift = 162; break;
        case 37: shift = 76; break;
        case 38: shift = 168; break;
        case 39: shift = 84; break;
        case 40: shift = 176; break;
        case 41: shift = 188; break;
        case 42: shift = 233; break;
        case 43: shift = 253; break;
        case 44: shift = 24; break;
        case 45: shift = 75; break;
        case 46: shift = 232; break;
        case 47: shift = 51; break;
        case 48: shift = 204; break;
        case 49: shift = 13; break;
        case 50: shift = 127; break;
        case 51: shift = 72; break;
        case 52: shift = 237; break;
        case 53: shift = 48; break;
        case 54: shift = 92; break;
        case 55: shift = 99; break;
        case 56: shift = 59; break;
        case 57: shift = 240; break;
        case 58: shift = 85; break;
        case 59: shift = 135; break;
        case 60: shift = 25; break;
        case 61: shift = 137; break;
        case 62: shift = 245; break;
        case 63: shift = 107; break;
        case 64: shift = 141; break;
        case 65: shift = 196; break;
        case 66: shift = 145; break;
        case 67: shift = 171; break;
        case 68: shift = 208; break;
        case 69: shift = 199; break;
        case 70: shift = 149; break;
        case 71: shift = 220; break;
        case 72: shift = 119; break;
        case 73: shift = 83; break;
        case 74: shift = 60; break;
        case 75: shift = 21; break;
        case 76: shift = 152; break;
        case 77: shift = 251; break;
        case 78: shift = 227; break;
        case 79: shift = 113; break;
        case 80: shift = 221; break;
        case 81: shift = 230; break;
        case 82: shift = 138; break;
        case 83: shift = 255; break;
        case 84: shift = 249; break;
        case 85: shift = 222; break;
        case 86: shift = 216; break;
        case 87: shift = 130; break;
        case 88: shift = 243; break;
        case 89: shift = 91; break;
        case 90: shift = 8; break;
        case 91: shift = 11; break;
        case 92: shift = 132; break;
        case 93: shift = 150; break;
        case 94: shift = 201; break;
        case 95: shift = 191; break;
        case 96: shift = 74; break;
        case 97: shift = 248; break;
        case 98: shift = 195; break;
        case 99: shift = 160; break;
        case 100: shift = 165; break;
        case 101: shift = 215; break;
        case 102: shift = 29; break;
        case 103: shift = 120; break;
        case 104: shift = 187; break;
        case 105: shift = 140; break;
        case 106: shift = 19; break;
        case 107: shift = 38; break;
        case 108: shift = 183; break;
        case 109: shift = 55; break;
        case 110: shift = 26; break;
        case 111: shift = 239; break;
        case 112: shift = 93; break;
        case 113: shift = 217; break;
        case 114: shift = 47; break;
        case 115: shift = 158; break;
        case 116: shift = 202; break;
        case 117: shift = 182; break;
        case 118: shift = 173; break;
        case 119: shift = 192; break;
        case 120: shift = 15; break;
        case 121: shift = 39; break;
        case 122: shift = 133; break;
        case 123: shift = 226; break;
        case 124: shift = 236; break;
        case 125: shift = 115; break;
        case 126: shift = 36; break;
        case 127: shift = 155; break;
        case 128: shift = 108; break;
        case 129: shift = 4; break;
        case 130: shift = 94; break;
        case 131: shift = 110; break;
        case 132: shift = 104; break;
        case 133: shift = 64; break;
        case 134: shift = 177; break;
        case 135: shift = 144; break;
        case 136: shift = 229; break;
        case 137: shift = 197; break;
        case 138: shift = 180; break;
        case 139: shift = 61; break;
        case 140: shift = 131; break;
        case 141: shift = 27; break;
        case 142: shift = 41; break;
        case 143: shift = 148; break;
        case 144: shift = 241; break;
        case 145: shift = 43; break;
        case 146: shift = 235; break;
        case 147: shift = 210; break;
        case 148: shift = 30; break;
        case 149: shift = 63; break;
        case 150: shift = 124; break;
        case 151: shift = 56; break;
        case 152: shift = 10; break;
        case 153: shift = 139; break;
        case 154: shift = 142; break;
        case 155: shift = 100; break;
        case 156: shift = 89; break;
        case 157: shift = 71; break;
        case 158: shift = 238; break;
        case 159: shift = 122; break;
        case 160: shift = 175; break;
        case 161: shift = 205; break;
        case 162: shift = 1; break;
        case 163: shift = 225; break;
        case 164: shift = 234; break;
        case 165: shift = 206; break;
        case 166: shift = 111; break;
        case 167: shift = 123; break;
        case 168: shift = 44; break;
        case 169: shift = 57; break;
        case 170: shift = 6; break;
        case 171: shift = 73; break;
        case 172: shift = 129; break;
        case 173: shift = 254; break;
        case 174: shift = 17; break;
        case 175: shift = 20; break;
        case 176: shift = 80; break;
        case 177: shift = 67; break;
        case 178: shift = 207; break;
        case 179: shift = 78; break;
        case 180: shift = 166; break;
        case 181: shift = 157; break;
        case 182: shift = 32; break;
        case 183: shift = 231; break;
        case 184: shift = 198; break;
        case 185: shift = 185; break;
        case 186: shift = 212; break;
        case 187: shift = 35; break;
        case 188: shift = 147; break;
        case 189: shift = 213; break;
        case 190: shift = 77; break;
        case 191: shift = 169; break;
        case 192: shift = 118; break;
        case 193: shift = 5; break;
        case 194: shift = 250; break;
        case 195: shift = 52; break;
        case 196: shift = 200; break;
        case 197: shift = 189; break;
        case 198: shift = 23; break;
        case 199: shift = 154; break;
        case 200: shift = 46; break;
        case 201: shift = 156; break;
        case 202: shift = 40; break;
        case 203: shift = 114; break;
        case 204: shift = 87; break;
        case 205: shift = 105; break;
        case 206: shift = 116; break;
        case 207: shift = 42; break;
        case 208: shift = 95; break;
        case 209: shift = 50; break;
        case 210: shift = 79; break;
        case 211: shift = 174; break;
        case 212: shift = 3; break;
        case 213: shift = 134; break;
        case 214: shift = 186; break;
        case 215: shift = 53; break;
        case 216: shift = 45; break;
        case 217: shift = 101; break;
        case 218: shift = 181; break;
        case 219: shift = 125; break;
        case 220: shift = 161; break;
        case 221: shift = 34; break;
        case 222: shift = 218; break;
        case 223: shift = 7; break;
        case 224: shift = 242; break;
        case 225: shift = 102; break;
        case 226: shift = 164; break;
        case 227: shift = 128; break;
        case 228: shift = 244; break;
        case 229: shift = 33; break;
        case 230: shift = 68; break;
        case 231: shift = 31; break;
        case 232: shift = 98; break;
        case 233: shift = 106; break;
        case 234: shift = 28; break;
        case 235: shift = 12; break;
        case 236: shift = 178; break;
        case 237: shift = 86; break;
        case 238: shift = 247; break;
        case 239: shift = 190; break;
        case 240: shift = 146; break;
        case 241: shift = 14; break;
        case 242: shift = 103; break;
        case 243: shift = 90; break;
        case 244: shift = 82; break;
        case 245: shift = 112; break;
        case 246: shift = 136; break;
        case 247: shift = 252; break;
        case 248: shift = 246; break;
        case 249: shift = 18; break;
        case 250: shift = 163; break;
        case 251: shift = 219; break;
        case 252: shift = 223; break;
        case 253: shift = 172; break;
        case 254: shift = 9; break;
        default: shift = 0; break;
      }
      // The salt and key are combined once; its low byte seeds the key for even positions and its
      // second byte the key for odd positions.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      // Wraps a negative difference back into a byte: a low byte of 10 with shift 30 gives -20, so
      // the even key becomes 236.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each half of the string depends only
      // on its own earlier chars.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the char just decoded; a key of 1
          // rotates to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Later calls that map to the same slot return this cached string without decoding again.
      decodeCache[slot] = new String(chars).intern();
    }
    return decodeCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
