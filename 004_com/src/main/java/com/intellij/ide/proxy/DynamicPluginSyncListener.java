/*
 * Turns dynamic plugin load and unload events into sets of plugin ids and passes them through a
 * chain of members that are reached only through ReflectionHelper.field and
 * ReflectionHelper.method, each found by a numeric id plus a long key. Each callback builds a
 * value from the event's plugin id and hands it, with a key derived by XOR, to an instance method.
 * scheduleSync adds ids to a collection held in a field and, depending on ClientInfo.flowMarker()
 * and several flags, passes syncPluginState as a Runnable to a static method along with a delay.
 * syncPluginState copies and clears a set under that set's monitor, then hands the copy on.
 * syncPlugins takes a busy flag, releases it on both normal and failing paths, and passes the ids
 * on again when the flag was busy or a check fails.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.NotNull;

//
// Listens for dynamic plugin load and unload events. Fields and methods are
// reached reflectively through ReflectionHelper by key.
//
public class DynamicPluginSyncListener implements DynamicPluginListener {
  /**
   * Starts false in the constructor.
   */
  private final AtomicBoolean loaded;
  /**
   * Starts false in the constructor.
   */
  private final AtomicBoolean unloading;
  /**
   * Holds whatever the static method found by key returns for a fresh empty HashSet, not the
   * HashSet itself.
   */
  private final Set<PluginId> pluginIds;
  /**
   * Set once from the constructor argument.
   */
  final ClientInfo clientInfo;

  protected DynamicPluginSyncListener(short keyHigh, int keyMid, int keyLow, ClientInfo clientInfo) {
    try {
      // Packs three parts into one long as 16, 32 and 16 bits, high to low; keyHigh=1, keyMid=2,
      // keyLow=3 gives 0x0001_0000_0002_0003. The shift pair on keyLow masks off its sign bits, so
      // a negative keyLow cannot spill into the higher parts.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      this.clientInfo = clientInfo;
      loaded = new AtomicBoolean(false);
      unloading = new AtomicBoolean(false);
      Object[] setArgs = ReflectionHelper.pack(new HashSet<PluginId>());
      Method wrapSet = ReflectionHelper.method(-4605390963551420085L, key);
      Set<PluginId> set;
      try {
        // A null target means the method found by key must be static.
        set = (Set<PluginId>) wrapSet.invoke(null, setArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own exception is what propagates; every
        // reflective call below repeats this.
        throw e.getTargetException();
      }
      pluginIds = set;
    } catch (Throwable t) {
      // The throw ends this path for the compiler, so the final fields need no assignment after a
      // failure, while rethrow passes the original throwable out unchanged.
      throw rethrow(t);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 30858615458477L;
      // The XOR yields the key handed on with the ids; the constant differs per callback, so the
      // two events pass different keys.
      long scheduleKey = key ^ 0x388f79dc0fc6L;
      Object[] idArgs = ReflectionHelper.pack(pluginDescriptor.getPluginId());
      // Static method, called with the plugin id; its result is passed on unchanged as the second
      // argument.
      Method toSet = ReflectionHelper.method(614426620026384258L, key);
      Object ids;
      try {
        ids = toSet.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scheduleArgs = ReflectionHelper.pack(scheduleKey, ids);
      Method schedule = ReflectionHelper.method(612839232153123751L, key);
      try {
        // Invoked on this with (derived key, ids), so it must be an instance method taking those
        // two arguments.
        schedule.invoke(this, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 102645580727611L;
      // Same shape as pluginLoaded but with its own constants.
      long scheduleKey = key ^ 0x79c4a46c8050L;
      Object[] idArgs = ReflectionHelper.pack(pluginDescriptor.getPluginId());
      Method toSet = ReflectionHelper.method(-8714288761333620716L, key);
      Object ids;
      try {
        ids = toSet.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scheduleArgs = ReflectionHelper.pack(scheduleKey, ids);
      Method schedule = ReflectionHelper.method(-8712355027356191695L, key);
      try {
        schedule.invoke(this, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void scheduleSync(long key, Set<PluginId> pluginIdsToSync) {
    try {
      long delayKey = key ^ 0x41ea4652e259L;
      long scheduleKey = key ^ 0x599b2d2ac179L;
      // Splits the derived key back into 16, 32 and 16 bit parts, the inverse of the packing in
      // the constructor.
      int scheduleHigh = (int) (scheduleKey >>> 48);
      int scheduleMid = (int) (scheduleKey << 16 >>> 32);
      int scheduleLow = (int) (scheduleKey << 48 >>> 48);
      // A null marker and a non-null marker take different branches below.
      String marker = ClientInfo.flowMarker();
      Object pending = ReflectionHelper.field(554208503519820728L, key).get(this);
      Object[] addArgs = ReflectionHelper.pack(pluginIdsToSync);
      Method add = ReflectionHelper.method(555972888481813581L, key);
      boolean added;
      try {
        // The boolean result of adding the ids decides the early returns that follow.
        added = (Boolean) add.invoke(pending, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a marker, a failed add ends the call before any flag is touched.
      if (marker != null && !added) {
        return;
      }
      // stays this unless the delay is looked up below
      Object delay = this;
      // With a marker and a negative key, the flag and delay lookups are skipped and delay keeps
      // its initial value.
      if (marker == null || key >= 0L) {
        boolean skip;
        if (marker == null) {
          // Without a marker the add result is reused: added=true returns here, added=false goes
          // on to the delay lookup.
          skip = added;
        } else {
          Object scheduledFlag = ReflectionHelper.field(555983597855407893L, key).get(this);
          Object[] flagArgs = ReflectionHelper.pack(true);
          Method markScheduled = ReflectionHelper.method(349409165611932167L, key);
          try {
            // Setting the flag to true returns a boolean; true means stop here.
            skip = (Boolean) markScheduled.invoke(scheduledFlag, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (skip) {
          return;
        }
        Object owner = ReflectionHelper.field(553968988387255734L, key).get(this);
        Object[] delayArgs = ReflectionHelper.pack(delayKey, pluginIdsToSync);
        Method delayLookup = ReflectionHelper.method(556106010129781069L, key);
        try {
          // The delay comes from a method on another object held in a field, given its own derived
          // key and the same ids.
          delay = delayLookup.invoke(owner, delayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      long delayMillis = (Long) delay;
      Object[] scheduleArgs = ReflectionHelper.pack((short) scheduleHigh, delayMillis, scheduleMid, scheduleLow,
              (Runnable) this::syncPluginState);
      Method schedule = ReflectionHelper.method(514393814823362551L, key);
      try {
        schedule.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void syncPlugins(Set<PluginId> pluginIdsToSync, long key) {
    try {
      long checkKey = key ^ 0x6e43e50e6dacL;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMid = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long syncKey = key ^ 0x7d5cadf11725L;
      int syncHigh = (int) (syncKey >>> 48);
      int syncMid = (int) (syncKey << 16 >>> 32);
      int syncLow = (int) (syncKey << 48 >>> 48);
      long rescheduleKey = key ^ 0x28856ee30060L;
      String marker = ClientInfo.flowMarker();
      Object[] emptyArgs = ReflectionHelper.noArgs();
      Method emptyCheck = ReflectionHelper.method(345269458306530278L, key);
      boolean empty;
      try {
        // Checks the set through a no-argument method found by key.
        empty = (Boolean) emptyCheck.invoke(pluginIdsToSync, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker != null) {
        // With a marker, an empty set ends the call before the busy flag is touched.
        if (empty) {
          return;
        }
        empty = false;
      }
      // Starts from empty, which is false whenever a marker exists.
      boolean reschedule = empty;
      try {
        Object busyFlag = ReflectionHelper.field(563045605590279117L, key).get(this);
        Object[] lockArgs = ReflectionHelper.pack(true);
        Method lock = ReflectionHelper.method(340427824574995047L, key);
        boolean busy;
        try {
          // Setting the busy flag to true returns a boolean; true means another holder has it.
          busy = (Boolean) lock.invoke(busyFlag, lockArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker == null) {
          // Without a marker, only the flag result is kept and the ready check and sync are
          // skipped.
          reschedule = busy;
        } else if (busy) {
          reschedule = true;
        } else {
          boolean releaseFlag = true;
          try {
            Object[] readyArgs = ReflectionHelper.pack((short) checkHigh, checkMid, checkLow);
            Method readyCheck = ReflectionHelper.method(563481503272176887L, key);
            boolean ready;
            try {
              // Static check given the three split parts of the check key; false leads to a
              // reschedule.
              ready = (Boolean) readyCheck.invoke(null, readyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!ready) {
              reschedule = true;
            } else {
              ClientInfo owner = (ClientInfo) ReflectionHelper.field(563019606240044502L, key).get(this);
              if (key < 0L) {
                // A negative key skips the state check and sync and also skips the normal release
                // below.
                releaseFlag = false;
              } else {
                Object holder = ReflectionHelper.field(356714890092905532L, key).get(owner);
                Object[] stateArgs = ReflectionHelper.noArgs();
                Method stateLookup = ReflectionHelper.method(334118014905827944L, key);
                Object state;
                try {
                  state = stateLookup.invoke(holder, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Compares by reference with a static field value; any other state leads to a
                // reschedule.
                if (state != (Status) ReflectionHelper.field(356656871546923663L, key).get(null)) {
                  reschedule = true;
                } else {
                  owner = (ClientInfo) ReflectionHelper.field(563019606240044502L, key).get(this);
                  Object[] syncArgs = ReflectionHelper.pack((short) syncHigh, syncMid, pluginIdsToSync, syncLow);
                  Method sync = ReflectionHelper.method(563151509413923078L, key);
                  try {
                    // Argument order differs from the other calls: short part, int part, the ids,
                    // then the last part.
                    sync.invoke(owner, syncArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
            }
          } catch (Throwable e) {
            // Releases the busy flag on any failure inside before rethrowing, so an error does not
            // leave it set.
            Object flag = ReflectionHelper.field(563045605590279117L, key).get(this);
            Object[] releaseArgs = ReflectionHelper.pack(false);
            Method release = ReflectionHelper.method(321311094980142625L, key);
            try {
              release.invoke(flag, releaseArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            throw e;
          }
          // Normal release, skipped only on the negative-key path above.
          if (releaseFlag) {
            Object flag = ReflectionHelper.field(563045605590279117L, key).get(this);
            Object[] releaseArgs = ReflectionHelper.pack(false);
            Method release = ReflectionHelper.method(321311094980142625L, key);
            try {
              release.invoke(flag, releaseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (Throwable e) {
        // On failure the ids are passed on again only when the key is positive; the normal path
        // below also allows zero.
        if (key > 0L && reschedule) {
          Object[] rescheduleArgs = ReflectionHelper.pack(rescheduleKey, pluginIdsToSync);
          Method rescheduleMethod = ReflectionHelper.method(515431272640148481L, key);
          try {
            rescheduleMethod.invoke(this, rescheduleArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        // The original throwable still propagates after the reschedule call.
        throw e;
      }
      if (key >= 0L && reschedule) {
        Object[] rescheduleArgs = ReflectionHelper.pack(rescheduleKey, pluginIdsToSync);
        Method rescheduleMethod = ReflectionHelper.method(515431272640148481L, key);
        try {
          rescheduleMethod.invoke(this, rescheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void syncPluginState() {
    try {
      long key = 130575142403473L;
      long syncKey = key ^ 0x7adb2715b89aL;
      // Clears a flag before taking the ids, so an add that comes after this reset sees it cleared
      // again.
      Object flag = ReflectionHelper.field(-4662049712337336337L, key).get(this);
      Object[] resetArgs = ReflectionHelper.pack(false);
      Method reset = ReflectionHelper.method(-4832366359428243781L, key);
      try {
        reset.invoke(flag, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet<PluginId> pluginIdsSnapshot;
      // Holding the set's monitor across the copy and the clear means no code that holds that
      // monitor can change it in between, so an id is neither lost nor taken twice.
      synchronized ((Set<?>) ReflectionHelper.field(-4662734226452774078L, key).get(this)) {
        pluginIdsSnapshot = new HashSet<>((Set<PluginId>) ReflectionHelper.field(-4662734226452774078L, key).get(this));
        Object pending = ReflectionHelper.field(-4662734226452774078L, key).get(this);
        Object[] clearArgs = ReflectionHelper.noArgs();
        Method clear = ReflectionHelper.method(-4661895400341806889L, key);
        try {
          clear.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The copy is passed on outside the synchronized block, so the monitor is held only for the
      // copy and clear.
      Object[] syncArgs = ReflectionHelper.pack(pluginIdsSnapshot, syncKey);
      Method sync = ReflectionHelper.method(-4662267072025987172L, key);
      try {
        sync.invoke(this, syncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Throws a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased and checks nothing at run time, so the throwable leaves unchanged;
    // the declared return type only lets callers write throw rethrow(t).
    throw (T) thrown;
  }

}
