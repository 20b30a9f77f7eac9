/*
 * Routes connection, session-state, listener and observer operations through members that
 * ReflectionHelper looks up from a numeric constant paired with a caller-supplied long key, so
 * nothing is called directly. Each public method follows the same path: derive sub-keys by XOR-ing
 * the key with fixed constants, read target objects from the looked-up fields, invoke the
 * looked-up methods, and unwrap any InvocationTargetException so callers see the underlying
 * throwable. updateState and scheduleUi build ClientFuture-backed helpers (StateProxy,
 * SessionTask) and store them back into fields of this instance. scheduleUi splits its work: the
 * blocking request runs on the application executor and the UI wiring runs on the Swing event
 * thread. A private string table, decoded lazily and cached, supplies the text for throwFormatted.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.ConsentProvider;
import com.intellij.ide.codewithme.proxy.LicenseDetails;
import com.intellij.ide.proxy.Bootstrap;
import com.intellij.ide.proxy.AccountInfoStore;
import com.intellij.ide.proxy.ClientFuture;
import com.intellij.ide.proxy.PendingInfo;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.crypto.XmlItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the account store and bootstrap from its constructor, plus one optional handler and two
 * lists of callbacks. Every interface method reaches these only through ReflectionHelper lookups,
 * never by plain field access.
 */
public final class ConnectionImpl implements ConnectionContext {
    /**
     * Account store supplied at construction and never reassigned. Its own methods are only
     * reached by way of the looked-up members.
     */
    private final AccountInfoStore model;
    /**
     * Current handler, or null. disposeHandler returns early when it finds no handler, and it
     * re-reads the handler's field after each reflective call that may replace it.
     */
    private Handler myHandler;
    /**
     * Registered listeners, kept in a plain ArrayList with no synchronisation in the shown code
     * and no check against duplicates.
     */
    final Collection<Listener> myListeners = new ArrayList<>();
    /**
     * Registered observers. notifyListeners walks a collection field and hands each element a
     * freshly computed status.
     */
    final Collection<Observer> observers = new ArrayList<>();
    /**
     * Bootstrap supplied at construction and never reassigned.
     */
    private final Bootstrap bootstrap;

    /**
     * Only stores the two collaborators. The handler stays null until something assigns it through
     * a looked-up field.
     */
    public ConnectionImpl(AccountInfoStore model, Bootstrap bootstrap) {
        this.model = model;
        this.bootstrap = bootstrap;
    }

    /**
     * Invokes a looked-up method on an object read from one of this instance's fields, passing a
     * key derived from the caller's key, and returns the future it yields. When the key is zero or
     * positive and that future is null, a looked-up static method is also invoked with an argument
     * built from 0. The null is still returned to the caller unchanged.
     */
    @Override
    @NotNull
    public CompletableFuture connectAsync(long key) {
        try {
            // Sub-key handed to the looked-up method. For example, key 0 gives exactly the
            // constant, and any other key flips the matching bits.
            var connectKey = key ^ 0x500c6fc8552L;
            try {
                // ReflectionHelper turns the pair (constant, key) into a field handle. The same
                // constant with a different key may name a different member, so the key must be
                // the one the caller was issued.
                Object target = ReflectionHelper.field(5040010941743814540L, key).get(this);
                Object[] args = ReflectionHelper.args(connectKey);
                Method method = ReflectionHelper.method(5038316977721408746L, key);
                CompletableFuture future;
                try {
                    // Exceptions thrown by the invoked method arrive wrapped in
                    // InvocationTargetException. getTargetException is rethrown so callers get the
                    // original throwable rather than the reflection wrapper.
                    future = (CompletableFuture) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Compared with lookupState, this check includes key 0, so a zero key with a null
                // future also triggers the static call.
                if (key >= 0 && future == null) {
                    args = ReflectionHelper.args(0);
                    method = ReflectionHelper.method(5039690716281142283L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // May be null when the key is negative, because the null check above only runs for
                // keys of zero or more.
                return future;
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Prepares state and replaces the stored StateProxy in five steps. It runs a preparation
     * method on this, computes text from the item, asks a service field for a ClientFuture, wraps
     * that future in a new StateProxy stored in a field, then wires two parts of the proxy to
     * fields of this and starts it. Each step needs the result of the step before it.
     */
    @Override
    public void updateState(long key, XmlItem item) {
        try {
            // Four sub-keys, one per reflective step below. Each is the caller's key XOR a
            // different constant, so all four change together when the key changes.
            var prepareKey = key ^ 0x567be6387010L;
            var textKey = key ^ 0x1136f67f00b5L;
            var requestKey = key ^ 0x127d24088bb6L;
            var startKey = key ^ 0x4a641370a23dL;
            // The provider array doubles as a flag. When it is null and the key is zero or more,
            // the text step is skipped unless an item was given.
            ConsentProvider[] providers = ConnectionStatus.getProviders();
            Object[] args = ReflectionHelper.args(prepareKey);
            // The preparation call runs before anything else, so its side effects on this instance
            // are in place before the text and the request are built.
            Method method = ReflectionHelper.method(-9036634974759411347L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String text;
            // Text is computed when the key is negative, when providers exist, or when an item was
            // passed. Only with a non-negative key, no providers and a null item does text stay
            // null.
            if (key < 0 || providers != null || item != null) {
                // A negative key passes the provider array itself as the argument list. Otherwise
                // a one-element list carrying the text sub-key is used. The method is invoked on
                // item, which may be null here when the key is negative or providers exist.
                args = key < 0 ? providers : ReflectionHelper.args(textKey);
                method = ReflectionHelper.method(-9038549315529943359L, key);
                try {
                    text = (String) method.invoke(item, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                text = null;
            }
            // The service and source are read from fields of this before the request, and the
            // source is sent along as an argument.
            Object service = ReflectionHelper.field(-9036547515851206422L, key).get(this);
            Object source = ReflectionHelper.field(-9036901873438192955L, key).get(this);
            args = ReflectionHelper.noArgs();
            // A static no-argument method supplies the extra value, invoked with a null target
            // because it is static.
            method = ReflectionHelper.method(-9036504294613229366L, key);
            Object extra;
            try {
                extra = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The request carries the sub-key, the text (possibly null), the source and the extra
            // value, in that order, and the service returns the ClientFuture that the new proxy
            // wraps.
            args = ReflectionHelper.args(requestKey, text, source, extra);
            method = ReflectionHelper.method(-9037785847792802208L, key);
            ClientFuture future;
            try {
                future = (ClientFuture) method.invoke(service, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A fresh proxy is built on every call and replaces any proxy already stored, so
            // earlier proxies are no longer reachable through this field.
            var proxy = new StateProxy(this, future);
            // Stored before wiring so that the reads below, and any code reached from the invoked
            // methods, see the new proxy.
            ReflectionHelper.field(-9037865682199373793L, key).set(this, proxy);
            // The proxy is read back from the field instead of using the local variable, so the
            // wiring always acts on whatever the field holds at that moment.
            Object stateProxy = ReflectionHelper.field(-9037865682199373793L, key).get(this);
            Object target = ReflectionHelper.field(-9038466263733987342L, key).get(stateProxy);
            args = ReflectionHelper.args(ReflectionHelper.field(-9037332303355130360L, key).get(this));
            method = ReflectionHelper.method(-9037615332350228504L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same lookup constant as before, so the second wiring invokes the same method on a
            // different part of the proxy, this time with a different field of this.
            stateProxy = ReflectionHelper.field(-9037865682199373793L, key).get(this);
            target = ReflectionHelper.field(-9038683184885479829L, key).get(stateProxy);
            args = ReflectionHelper.args(ReflectionHelper.field(-9037528493318772852L, key).get(this));
            method = ReflectionHelper.method(-9037615332350228504L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The start call comes last, after both parts are wired, so the proxy starts with both
            // connections already in place.
            stateProxy = ReflectionHelper.field(-9037865682199373793L, key).get(this);
            args = ReflectionHelper.args(startKey);
            method = ReflectionHelper.method(-9037711402711665411L, key);
            try {
                method.invoke(stateProxy, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Runs a preparatory method on this in the caller's thread, then queues a blocking request on
     * the application executor. When the request answers, it builds a SessionTask on the Swing
     * event thread and stores it in a field. The method returns as soon as the task is queued,
     * before any request has been made.
     */
    @Override
    public void scheduleUi(long key, @Nullable boolean flag, @Nullable String message) {
        try {
            // The preparatory call uses its own sub-key, derived from the caller's key.
            Object[] args = ReflectionHelper.args(key ^ 0x4dd09f0ad4aaL);
            Method method = ReflectionHelper.method(2750986842175866327L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Shared application pool. The blocking wait below runs there instead of on the
            // caller's thread.
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            // The task ignores the caller's key and uses the fixed constants below, so its lookups
            // do not depend on what was passed in.
            args = ReflectionHelper.args((Runnable) () -> {
                try {
                    // Fixed key used for every lookup inside the background task.
                    var taskKey = 107039017811376L;
                    var packedKey = taskKey ^ 0x51761c9a0600L;
                    // Unpacks a long into three arguments: high is bits 48 to 63, middle is bits
                    // 16 to 47, and low is bits 0 to 15. For example, 0x0001000000020003 gives
                    // high 1, middle 2 and low 3, and resolveSession packs those back into the
                    // same long.
                    var high = (short) (packedKey >>> 48);
                    var middle = (int) (packedKey << 16 >>> 32);
                    var low = (int) (packedKey << 48 >>> 48);
                    // Reads the same kind of service and source fields that updateState uses,
                    // through lookups tied to this task's fixed key.
                    Object service = ReflectionHelper.field(4393975604356034183L, taskKey).get(this);
                    Object source = ReflectionHelper.field(4394189155798103208L, taskKey).get(this);
                    Object[] taskArgs = ReflectionHelper.noArgs();
                    Method taskMethod = ReflectionHelper.method(4394054570474921639L, taskKey);
                    Object extra;
                    try {
                        extra = taskMethod.invoke(null, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Unlike updateState, the request's first argument is null and the three
                    // unpacked parts come last.
                    taskArgs = ReflectionHelper.args(null, source, extra, high, middle, low);
                    taskMethod = ReflectionHelper.method(4394149399446559521L, taskKey);
                    ClientFuture future;
                    try {
                        future = (ClientFuture) taskMethod.invoke(service, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Waits at most 1000 ms on the future. What a timeout produces depends on the
                    // looked-up method, and any throwable it raises ends the background task
                    // through rethrow.
                    taskArgs = ReflectionHelper.args(1000L, TimeUnit.MILLISECONDS);
                    taskMethod = ReflectionHelper.method(4393892809232591177L, taskKey);
                    Object result;
                    try {
                        result = taskMethod.invoke(future, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The wait's result is cast to PendingInfo, and the cast throws
                    // ClassCastException if the method returns something else.
                    PendingInfo pending = (PendingInfo) result;
                    // UI work is handed to the Swing event thread. Exceptions thrown there go to
                    // that thread's handler and never reach the caller of scheduleUi.
                    SwingUtilities.invokeLater(() -> {
                        try {
                            // Fixed key for the UI step. The session sub-key and the two step
                            // sub-keys are derived from it.
                            var uiKey = 64034903502941L;
                            var sessionKey = uiKey ^ 0x63da11a1d9a3L;
                            var firstStepKey = uiKey ^ 0x2361fce011bdL;
                            var secondStepKey = uiKey ^ 0x53e73f8e3854L;
                            // The task receives the pending result together with the caller's flag
                            // and message, which the lambdas capture unchanged.
                            var task = new SessionTask(sessionKey, this, pending, flag, message);
                            // Two parts of the task are each connected to a field of this, using
                            // the same looked-up method for both.
                            Object target = ReflectionHelper.field(3535470670221157490L, uiKey).get(task);
                            Object[] uiArgs = ReflectionHelper.args(ReflectionHelper.field(3536622182199885192L, uiKey).get(this));
                            Method uiMethod = ReflectionHelper.method(3536339152217093224L, uiKey);
                            try {
                                uiMethod.invoke(target, uiArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Second connection, made in the same way as the first.
                            target = ReflectionHelper.field(3535409878779196907L, uiKey).get(task);
                            uiArgs = ReflectionHelper.args(ReflectionHelper.field(3536546930766369804L, uiKey).get(this));
                            uiMethod = ReflectionHelper.method(3536339152217093224L, uiKey);
                            try {
                                uiMethod.invoke(target, uiArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The two step methods run in order, after both connections are made,
                            // each with its own sub-key.
                            uiArgs = ReflectionHelper.args(firstStepKey);
                            uiMethod = ReflectionHelper.method(3536114868998121121L, uiKey);
                            try {
                                uiMethod.invoke(task, uiArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Runs only if the first step returned without throwing.
                            uiArgs = ReflectionHelper.args(secondStepKey);
                            uiMethod = ReflectionHelper.method(3534482693279906550L, uiKey);
                            try {
                                uiMethod.invoke(task, uiArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The task is stored only after every step has succeeded, so a failure
                            // anywhere above leaves the previous field value in place.
                            ReflectionHelper.field(3536280144165514143L, uiKey).set(this, task);
                        } catch (Throwable e) {
                            throw rethrow(e);
                        }
                    });
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            });
            // The Runnable is handed to the executor through a looked-up method, invoked with the
            // executor as target. A failure raised while submitting reaches the caller.
            method = ReflectionHelper.method(2751339283346784212L, key);
            try {
                method.invoke(executor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Finishes with the stored handler in one of four ways, chosen by the provider array and the
     * sign of the key. With no providers and no handler it returns at once. With no providers it
     * first runs the same looked-up method on two objects reached from the handler. A negative key
     * always leads to the final call. With a non-negative key and no providers, a Boolean check
     * may end the method before the final call.
     */
    private void disposeHandler(long key) {
        try {
            // Packs its own sub-key, which is split into three parts below for the check call.
            var packedKey = key ^ 0x50f2f30121c9L;
            // The top 16 bits, kept as an int until it is cast to short for the call. Values from
            // 0x8000 up become negative shorts, which resolveSession's shift discards again.
            var high = (int) (packedKey >>> 48);
            var middle = (int) (packedKey << 16 >>> 32);
            var low = (int) (packedKey << 48 >>> 48);
            var disposeKey = key ^ 0x4f3f1aa82511L;
            // The null state of this array steers every branch below.
            ConsentProvider[] providers = ConnectionStatus.getProviders();
            Handler handler = (Handler) ReflectionHelper.field(-971832557670209521L, key).get(this);
            // This block runs only when there are no providers.
            if (providers == null) {
                // With no providers and no handler there is nothing to act on, so the method ends
                // here.
                if (handler == null) {
                    return;
                }
                // The handler is re-read from the field instead of reusing the local variable, so
                // it acts on whatever the field holds now.
                Object current = ReflectionHelper.field(-971832557670209521L, key).get(this);
                Object target = ReflectionHelper.field(-972570082021414942L, key).get(current);
                Object[] removeArgs = ReflectionHelper.args(ReflectionHelper.field(-971470900209467880L, key).get(this));
                Method removeMethod = ReflectionHelper.method(-972186652789647626L, key);
                try {
                    removeMethod.invoke(target, removeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Re-read again because the previous call may have changed the field.
                current = ReflectionHelper.field(-971832557670209521L, key).get(this);
                target = ReflectionHelper.field(-972650029285984645L, key).get(current);
                removeArgs = ReflectionHelper.args(ReflectionHelper.field(-971535293729794148L, key).get(this));
                removeMethod = ReflectionHelper.method(-972186652789647626L, key);
                try {
                    removeMethod.invoke(target, removeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Refreshed so that the check and final call below use the current handler.
                handler = (Handler) ReflectionHelper.field(-971832557670209521L, key).get(this);
            }
            Object[] args;
            // A negative key passes the provider array as the argument list, skips the check, and
            // always reaches the final call.
            if (key < 0) {
                // The provider array may be null on this path.
                args = providers;
            } else {
                if (providers == null) {
                    // The three parts rebuild the sub-key in the short, int, int shape that
                    // resolveSession also accepts.
                    Object[] checkArgs = ReflectionHelper.args((short) high, middle, low);
                    Method checkMethod = ReflectionHelper.method(-972137210594234968L, key);
                    boolean handled;
                    try {
                        // The result is unboxed to boolean, so a null return would throw
                        // NullPointerException.
                        handled = (Boolean) checkMethod.invoke(handler, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // When the check reports true, the final call is skipped entirely.
                    if (handled) {
                        return;
                    }
                    // Read once more, because the check may have replaced the handler.
                    handler = (Handler) ReflectionHelper.field(-971832557670209521L, key).get(this);
                }
                // A non-negative key that gets past the check uses the dispose sub-key as the
                // single argument.
                args = ReflectionHelper.args(disposeKey);
            }
            // The final call always goes to the current handler, which may be null on the
            // negative-key path.
            Method method = ReflectionHelper.method(-972046110801746462L, key);
            try {
                method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Runs one looked-up method on a field target with a derived key, then walks a collection
     * field and passes each element a status computed for it. The first call finishes before any
     * element is visited.
     */
    @Override
    public void notifyListeners(long key) {
        try {
            // Sub-key used only for the first call.
            var notifyKey = key ^ 0x5de0652d5c3aL;
            // The first call completes before any element is visited, so its effects are visible
            // to the status computation.
            Object target = ReflectionHelper.field(-478889971585946841L, key).get(this);
            Object[] args = ReflectionHelper.args(notifyKey);
            Method method = ReflectionHelper.method(-478103778684440697L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((Collection) ReflectionHelper.field(-479090389718551099L, key).get(this)).forEach((Consumer<Observer>) observer -> {
                // Each element gets its own status computation. A failure for one element stops
                // the walk, and the later elements are skipped.
                try {
                    // Fixed key, so every element gets the same three packed arguments.
                    var observerKey = 4205525076742L;
                    var packedKey = observerKey ^ 0x747aecb382d3L;
                    // Same bit split as elsewhere: the top 16 bits as a short, bits 16 to 47 as an
                    // int, bits 0 to 15 as an int.
                    Object[] observerArgs = ReflectionHelper.args((short) (int) (packedKey >>> 48),
                            (int) (packedKey << 16 >>> 32), (int) (packedKey << 48 >>> 48));
                    Method observerMethod = ReflectionHelper.method(744989420381891462L, observerKey);
                    Object status;
                    try {
                        // The status comes from a method on this instance and is recomputed for
                        // each element rather than shared.
                        status = observerMethod.invoke(this, observerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    observerArgs = ReflectionHelper.args(status);
                    observerMethod = ReflectionHelper.method(744875807798893142L, observerKey);
                    try {
                        // The status is handed to the element as its single argument.
                        observerMethod.invoke(observer, observerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            });
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Rebuilds a long key from three parts and looks up details with it. If a string read from
     * those details is null, one static field is returned, otherwise a different static field is
     * returned. The parts use the same layout that the other methods unpack.
     */
    @Override
    public ConnectionStatus resolveSession(short high, int middle, int low) {
        try {
            // Puts high in bits 48 to 63, the low 32 bits of middle in bits 16 to 47, and the low
            // 16 bits of low in bits 0 to 15. The shifts discard sign extension, so for example
            // high -1 (0xFFFF), middle 0 and low 5 give 0xFFFF000000000005.
            var key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            // Sub-key passed to the details lookup.
            var lookupKey = key ^ 0x6a3fbb2b1444L;
            try {
                Object[] args = ReflectionHelper.args(lookupKey);
                Method method = ReflectionHelper.method(-8603826485345639255L, key);
                Object details;
                try {
                    // Details are fetched through a method on this instance, and the key decides
                    // which one is called.
                    details = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(-8603744623163144694L, key);
                String value;
                try {
                    // Reads one string from the details. If details is null, the invoke fails with
                    // NullPointerException, which reaches the caller through rethrow.
                    value = (String) method.invoke(details, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null string picks the first static result, and the get uses a null target
                // because the field is static.
                if (value == null) {
                    return (ConnectionStatus) ReflectionHelper.field(-8603609540136222280L, key).get(null);
                }
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
            // Reached only when the string is non-null.
            return (ConnectionStatus) ReflectionHelper.field(-8603636849480624736L, key).get(null);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Mirrors connectAsync. It fetches details from a field target, and when the key is strictly
     * positive and the details are null, it also invokes a static method with an argument built
     * from 1. The details are returned unchanged either way.
     */
    @Override
    @NotNull
    public LicenseDetails lookupState(long key) {
        try {
            // Sub-key passed to the lookup method.
            var lookupKey = key ^ 0x3e519042980aL;
            try {
                Object target = ReflectionHelper.field(-7143846695838609754L, key).get(this);
                Object[] args = ReflectionHelper.args(lookupKey);
                Method method = ReflectionHelper.method(-7144232834575926991L, key);
                LicenseDetails details;
                try {
                    details = (LicenseDetails) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A key of 0 skips this step, unlike the matching check in connectAsync.
                if (key > 0 && details == null) {
                    args = ReflectionHelper.args(1);
                    method = ReflectionHelper.method(-7144162041613474527L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // May be null on the branches that skip the check, such as a key of zero or below.
                return details;
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Forwards the listener to a method on a field target. Any check against duplicates or null
     * depends on that target.
     */
    @Override
    public void addListener(long key, Listener listener) {
        try {
            Object target = ReflectionHelper.field(8542593084700398485L, key).get(this);
            Object[] args = ReflectionHelper.args(listener);
            Method method = ReflectionHelper.method(8542494378499757428L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same forwarding as addListener, but the listener comes first in the parameter list, so the
     * argument order must not be swapped.
     */
    @Override
    public void removeListener(Listener listener, long key) {
        try {
            Object target = ReflectionHelper.field(-2932612648262684075L, key).get(this);
            Object[] args = ReflectionHelper.args(listener);
            Method method = ReflectionHelper.method(-2930378934832233735L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Forwards the observer to a looked-up method on a field target, with the key choosing both
     * the field and the method.
     */
    @Override
    public void addObserver(long key, Observer observer) {
        try {
            Object target = ReflectionHelper.field(1788487604323636301L, key).get(this);
            Object[] args = ReflectionHelper.args(observer);
            Method method = ReflectionHelper.method(1788311509265726248L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The reverse of addObserver, with the observer as the first parameter.
     */
    @Override
    public void removeObserver(Observer observer, long key) {
        try {
            Object target = ReflectionHelper.field(-7883078565863825915L, key).get(this);
            Object[] args = ReflectionHelper.args(observer);
            Method method = ReflectionHelper.method(-7889998781601757395L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Builds a message from decoded table strings and always throws IllegalStateException. The
     * kind argument matters only when there are no providers. In that case 1 picks one second
     * argument and every other value picks another.
     */
    private static void throwFormatted(int kind) {
        var seed = 63838264784049L;
        ConsentProvider[] providers = ConnectionStatus.getProviders();
        // The long seed is narrowed to its low 32 bits before decoding. The same seed is used for
        // every string in this method.
        String format = decodeString(-2129101080 - 13405, 2129101080 + 12372, (int) seed);
        Object[] formatArgs = new Object[2];
        formatArgs[0] = decodeString(-2129101080 - 13406, -2129101080 - 25730, (int) seed);
        // When providers exist, the second argument stays null, and String.format prints it as
        // "null".
        if (providers == null) {
            switch (kind) {
            case 1:
                formatArgs[1] = decodeString(-2129101080 - 13408, -2129101080 - 27995, (int) seed);
                break;
            default:
                formatArgs[1] = decodeString(-2129101080 - 13407, 2129101080 + 1901, (int) seed);
                break;
            }
        }
        // The format string decides how many of the two arguments appear in the message.
        String text = String.format(format, formatArgs);
        throw new IllegalStateException(text);
    }

    /**
     * Returns the exception unchanged, so callers rethrow the same object.
     */
    private static IllegalStateException unwrapState(IllegalStateException e) {
        return e;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int id, int keyBits, int seed) {
        // Slot number: id, seed and a constant are XOR-ed and cut to 16 bits. Both tables hold
        // four entries, so any result from 4 up throws ArrayIndexOutOfBoundsException.
        var index = (id ^ seed ^ 0X3e3a) & 0XFFFF;
        var decoded = decodedStrings[index];
        // The cache check makes decoding happen at most once per slot. Later calls return the
        // stored string no matter which keyBits they pass.
        if (decoded == null) {
            var chars = encodedStrings[index].toCharArray();
            var offset = 0;
            // The first character's low byte selects one of 256 offsets. Every case is listed, so
            // offset is always assigned from the table.
            switch (chars[0] & 0XFF) {
            case 0:
                offset = 0X99;
                break;
            case 1:
                offset = 0X84;
                break;
            case 2:
                offset = 0X39;
                break;
            case 3:
                offset = 0X70;
                break;
            case 4:
                offset = 0X78;
                break;
            case 5:
                offset = 0X32;
                break;
            case 6:
                offset = 0Xd4;
                break;
            case 7:
                offset = 0Xb4;
                break;
            case 8:
                offset = 0Xbc;
                break;
            case 9:
                offset = 0Xb3;
                break;
            case 0XA:
                offset = 0X2e;
                break;
            case 0XB:
                offset = 0X87;
                break;
            case 0XC:
                offset = 0X1b;
                break;
            case 0XD:
                offset = 0X21;
                break;
            case 0XE:
                offset = 0Xda;
                break;
            case 0XF:
                offset = 0X8a;
                break;
            case 0X10:
                offset = 0X5c;
                break;
            case 0X11:
                offset = 0Xcd;
                break;
            case 0X12:
                offset = 0X67;
                break;
            case 0X13:
                offset = 0X5e;
                break;
            case 0X14:
                offset = 0X4c;
                break;
            case 0X15:
                offset = 0Xb7;
                break;
            case 0X16:
                offset = 0X9f;
                break;
            case 0X17:
                offset = 0X66;
                break;
            case 0X18:
                offset = 0X47;
                break;
            case 0X19:
                offset = 0X2d;
                break;
            case 0X1A:
                offset = 0Xc7;
                break;
            case 0X1B:
                offset = 0Xb2;
                break;
            case 0X1C:
                offset = 0Xb8;
                break;
            case 0X1D:
                offset = 0X6d;
                break;
            case 0X1E:
                offset = 0X4;
                break;
            case 0X1F:
                offset = 0X89;
                break;
            case 0X20:
                offset = 0Xf5;
                break;
            case 0X21:
                offset = 0X3d;
                break;
            case 0X22:
                offset = 0Xae;
                break;
            case 0X23:
                offset = 0Xc;
                break;
            case 0X24:
                offset = 0Xa4;
                break;
            case 0X25:
                offset = 0X4d;
                break;
            case 0X26:
                offset = 0X48;
                break;
            case 0X27:
                offset = 0Xd3;
                break;
            case 0X28:
                offset = 0X11;
                break;
            case 0X29:
                offset = 0X6b;
                break;
            case 0X2A:
                offset = 0X8c;
                break;
            case 0X2B:
                offset = 0X7;
                break;
            case 0X2C:
                offset = 0Xa3;
                break;
            case 0X2D:
                offset = 0Xc2;
                break;
            case 0X2E:
                offset = 0Xd1;
                break;
            case 0X2F:
                offset = 0Xf9;
                break;
            case 0X30:
                offset = 0X95;
                break;
            case 0X31:
                offset = 0X16;
                break;
            case 0X32:
                offset = 0Xb9;
                break;
            case 0X33:
                offset = 0X92;
                break;
            case 0X34:
                offset = 0Xe6;
                break;
            case 0X35:
                offset = 0X64;
                break;
            case 0X36:
                offset = 0X90;
                break;
            case 0X37:
                offset = 0X3e;
                break;
            case 0X38:
                offset = 0Xee;
                break;
            case 0X39:
                offset = 0X85;
                break;
            case 0X3A:
                offset = 0X2a;
                break;
            case 0X3B:
                offset = 0Xd5;
                break;
            case 0X3C:
                offset = 0X72;
                break;
            case 0X3D:
                offset = 0X5;
                break;
            case 0X3E:
                offset = 0X9d;
                break;
            case 0X3F:
                offset = 0Xd;
                break;
            case 0X40:
                offset = 0X19;
                break;
            case 0X41:
                offset = 0X2b;
                break;
            case 0X42:
                offset = 0Xec;
                break;
            case 0X43:
                offset = 0Xb1;
                break;
            case 0X44:
                offset = 0X49;
                break;
            case 0X45:
                offset = 0X81;
                break;
            case 0X46:
                offset = 0Xc8;
                break;
            case 0X47:
                offset = 0Xa9;
                break;
            case 0X48:
                offset = 0X9a;
                break;
            case 0X49:
                offset = 0X3a;
                break;
            case 0X4a:
                offset = 0X7b;
                break;
            case 0X4b:
                offset = 0Xa;
                break;
            case 0X4c:
                offset = 0x3c;
                break;
            case 0X4d:
                offset = 0Xb5;
                break;
            case 0X4e:
                offset = 0x62;
                break;
            case 0X4f:
                offset = 0x8e;
                break;
            case 0X50:
                offset = 0x77;
                break;
            case 0X51:
                offset = 0xba;
                break;
            case 0X52:
                offset = 0xdc;
                break;
            case 0X53:
                offset = 0xd8;
                break;
            case 0X54:
                offset = 0x20;
                break;
            case 0X55:
                offset = 0xa8;
                break;
            case 0X56:
                offset = 0x51;
                break;
            case 0X57:
                offset = 0x69;
                break;
            case 0X58:
                offset = 0xa2;
                break;
            case 0X59:
                offset = 0x9e;
                break;
            case 0X5a:
                offset = 0x7f;
                break;
            case 0X5b:
                offset = 0xf1;
                break;
            case 0X5c:
                offset = 0xc1;
                break;
            case 0X5d:
                offset = 0x18;
                break;
            case 0X5e:
                offset = 0x9c;
                break;
            case 0X5f:
                offset = 0xc3;
                break;
            case 0X60:
                offset = 0x28;
                break;
            case 0X61:
                offset = 0xbd;
                break;
            case 0X62:
                offset = 0x4a;
                break;
            case 0X63:
                offset = 0xd7;
                break;
            case 0X64:
                offset = 0xc9;
                break;
            case 0X65:
                offset = 0xa0;
                break;
            case 0X66:
                offset = 0xe9;
                break;
            case 0X67:
                offset = 0xe8;
                break;
            case 0X68:
                offset = 0x26;
                break;
            case 0X69:
                offset = 0x58;
                break;
            case 0X6a:
                offset = 0x12;
                break;
            case 0X6b:
                offset = 0x2;
                break;
            case 0X6c:
                offset = 0x41;
                break;
            case 0X6d:
                offset = 0xf;
                break;
            case 0X6e:
                offset = 0xeb;
                break;
            case 0X6f:
                offset = 0xf6;
                break;
            case 0X70:
                offset = 0x1;
                break;
            case 0X71:
                offset = 0x76;
                break;
            case 0X72:
                offset = 0x7d;
                break;
            case 0X73:
                offset = 0x4e;
                break;
            case 0X74:
                offset = 0x6a;
                break;
            case 0X75:
                offset = 0x60;
                break;
            case 0X76:
                offset = 0xf0;
                break;
            case 0X77:
                offset = 0x88;
                break;
            case 0X78:
                offset = 0xfe;
                break;
            case 0X79:
                offset = 0xd9;
                break;
            case 0X7a:
                offset = 0xab;
                break;
            case 0X7b:
                offset = 0x9b;
                break;
            case 0X7c:
                offset = 0x35;
                break;
            case 0X7d:
                offset = 0x80;
                break;
            case 0X7e:
                offset = 0x44;
                break;
            case 0X7f:
                offset = 0x56;
                break;
            case 0X80:
                offset = 0x91;
                break;
            case 0X81:
                offset = 0x30;
                break;
            case 0X82:
                offset = 0x5d;
                break;
            case 0X83:
                offset = 0xc5;
                break;
            case 0X84:
                offset = 0xad;
                break;
            case 0X85:
                offset = 0x46;
                break;
            case 0X86:
                offset = 0x24;
                break;
            case 0X87:
                offset = 0x13;
                break;
            case 0X88:
                offset = 0x6f;
                break;
            case 0X89:
                offset = 0x4f;
                break;
            case 0X8a:
                offset = 0x34;
                break;
            case 0X8b:
                offset = 0x79;
                break;
            case 0X8c:
                offset = 0x0;
                break;
            case 0X8d:
                offset = 0x1e;
                break;
            case 0X8e:
                offset = 0x25;
                break;
            case 0X8f:
                offset = 0x50;
                break;
            case 0X90:
                offset = 0x86;
                break;
            case 0X91:
                offset = 0xf3;
                break;
            case 0X92:
                offset = 0xa7;
                break;
            case 0X93:
                offset = 0xd0;
                break;
            case 0X94:
                offset = 0x75;
                break;
            case 0X95:
                offset = 0xa6;
                break;
            case 0X96:
                offset = 0xde;
                break;
            case 0X97:
                offset = 0xed;
                break;
            case 0X98:
                offset = 0x36;
                break;
            case 0X99:
                offset = 0x29;
                break;
            case 0X9a:
                offset = 0xaf;
                break;
            case 0X9b:
                offset = 0x6;
                break;
            case 0X9c:
                offset = 0x53;
                break;
            case 0X9d:
                offset = 0x2c;
                break;
            case 0X9e:
                offset = 0x9;
                break;
            case 0X9f:
                offset = 0x5b;
                break;
            case 0Xa0:
                offset = 0x42;
                break;
            case 0Xa1:
                offset = 0x1a;
                break;
            case 0Xa2:
                offset = 0xb0;
                break;
            case 0Xa3:
                offset = 0xea;
                break;
            case 0Xa4:
                offset = 0x1d;
                break;
            case 0Xa5:
                offset = 0x96;
                break;
            case 0Xa6:
                offset = 0x40;
                break;
            case 0Xa7:
                offset = 0x52;
                break;
            case 0Xa8:
                offset = 0xdf;
                break;
            case 0Xa9:
                offset = 0xef;
                break;
            case 0Xaa:
                offset = 0x93;
                break;
            case 0Xab:
                offset = 0xe1;
                break;
            case 0Xac:
                offset = 0xce;
                break;
            case 0Xad:
                offset = 0xcc;
                break;
            case 0Xae:
                offset = 0xff;
                break;
            case 0Xaf:
                offset = 0x54;
                break;
            case 0Xb0:
                offset = 0xca;
                break;
            case 0Xb1:
                offset = 0x31;
                break;
            case 0Xb2:
                offset = 0x61;
                break;
            case 0Xb3:
                offset = 0xf7;
                break;
            case 0Xb4:
                offset = 0xe5;
                break;
            case 0Xb5:
                offset = 0xc6;
                break;
            case 0Xb6:
                offset = 0x37;
                break;
            case 0Xb7:
                offset = 0x3;
                break;
            case 0Xb8:
                offset = 0xc0;
                break;
            case 0Xb9:
                offset = 0xd6;
                break;
            case 0Xba:
                offset = 0x8b;
                break;
            case 0Xbb:
                offset = 0x8d;
                break;
            case 0Xbc:
                offset = 0xfa;
                break;
            case 0Xbd:
                offset = 0x2f;
                break;
            case 0Xbe:
                offset = 0x83;
                break;
            case 0Xbf:
                offset = 0x73;
                break;
            case 0Xc0:
                offset = 0x59;
                break;
            case 0Xc1:
                offset = 0xcf;
                break;
            case 0Xc2:
                offset = 0x8f;
                break;
            case 0Xc3:
                offset = 0xfd;
                break;
            case 0Xc4:
                offset = 0x4b;
                break;
            case 0Xc5:
                offset = 0xe7;
                break;
            case 0Xc6:
                offset = 0x1c;
                break;
            case 0Xc7:
                offset = 0x22;
                break;
            case 0Xc8:
                offset = 0x3b;
                break;
            case 0Xc9:
                offset = 0xb;
                break;
            case 0Xca:
                offset = 0x17;
                break;
            case 0Xcb:
                offset = 0x7a;
                break;
            case 0Xcc:
                offset = 0x45;
                break;
            case 0Xcd:
                offset = 0x14;
                break;
            case 0Xce:
                offset = 0x55;
                break;
            case 0Xcf:
                offset = 0x10;
                break;
            case 0Xd0:
                offset = 0xdb;
                break;
            case 0Xd1:
                offset = 0x7e;
                break;
            case 0Xd2:
                offset = 0xe4;
                break;
            case 0Xd3:
                offset = 0x5f;
                break;
            case 0Xd4:
                offset = 0x82;
                break;
            case 0Xd5:
                offset = 0x98;
                break;
            case 0Xd6:
                offset = 0xe0;
                break;
            case 0Xd7:
                offset = 0xbf;
                break;
            case 0Xd8:
                offset = 0x6c;
                break;
            case 0Xd9:
                offset = 0xb6;
                break;
            case 0Xda:
                offset = 0x43;
                break;
            case 0Xdb:
                offset = 0xc4;
                break;
            case 0Xdc:
                offset = 0x74;
                break;
            case 0Xdd:
                offset = 0xd2;
                break;
            case 0Xde:
                offset = 0x94;
                break;
            case 0Xdf:
                offset = 0x23;
                break;
            case 0Xe0:
                offset = 0x1f;
                break;
            case 0Xe1:
                offset = 0xac;
                break;
            case 0Xe2:
                offset = 0x7c;
                break;
            case 0Xe3:
                offset = 0xfb;
                break;
            case 0Xe4:
                offset = 0xa1;
                break;
            case 0Xe5:
                offset = 0xf4;
                break;
            case 0Xe6:
                offset = 0xbb;
                break;
            case 0Xe7:
                offset = 0x71;
                break;
            case 0Xe8:
                offset = 0x33;
                break;
            case 0Xe9:
                offset = 0xa5;
                break;
            case 0Xea:
                offset = 0x57;
                break;
            case 0Xeb:
                offset = 0xaa;
                break;
            case 0Xec:
                offset = 0xbe;
                break;
            case 0Xed:
                offset = 0x97;
                break;
            case 0Xee:
                offset = 0x8;
                break;
            case 0Xef:
                offset = 0xe2;
                break;
            case 0Xf0:
                offset = 0xdd;
                break;
            case 0Xf1:
                offset = 0x65;
                break;
            case 0Xf2:
                offset = 0x6e;
                break;
            case 0Xf3:
                offset = 0xe;
                break;
            case 0Xf4:
                offset = 0xf2;
                break;
            case 0Xf5:
                offset = 0x15;
                break;
            case 0Xf6:
                offset = 0x5a;
                break;
            case 0Xf7:
                offset = 0x38;
                break;
            case 0Xf8:
                offset = 0x3f;
                break;
            case 0Xf9:
                offset = 0xe3;
                break;
            case 0Xfa:
                offset = 0x68;
                break;
            case 0Xfb:
                offset = 0x63;
                break;
            case 0Xfc:
                offset = 0xf8;
                break;
            case 0Xfd:
                offset = 0xfc;
                break;
            case 0Xfe:
                offset = 0xcb;
                break;
            case 0Xff:
                offset = 0x27;
                break;
            }
            // Only the low 16 bits of keyBits are used, mixed with the full seed.
            var mixed = (0XFFFF & keyBits) ^ seed;
            var lowBits = mixed & 0XFF;
            var offsetBits = offset & 0XFF;
            // Starting key for even positions: the low byte of the mix minus the offset, wrapped
            // to 0 to 255.
            var evenKey = (lowBits - offsetBits) & 0XFF;
            // Subtraction binds tighter than &, so this is ((mixed >>> 8) - offset) & 0xFF, the
            // starting key for odd positions.
            var oddKey = (mixed >>> 8) - offsetBits & 0XFF;
            // Even and odd positions use two separate rolling keys, each updated only from its own
            // positions.
            for (var position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] ^= evenKey;
                    // The key is rotated left by 5 within 8 bits and then XOR-ed with the
                    // character just decoded. For example, 0x81 rotates to 0x30. Each character
                    // therefore depends on the ones before it at the same parity.
                    evenKey = (((evenKey << 5) | (evenKey >>> 3)) ^ chars[position]) & 0XFF;
                } else {
                    chars[position] ^= oddKey;
                    oddKey = (((oddKey << 5) | (oddKey >>> 3)) ^ chars[position]) & 0XFF;
                }
            }
            // Interned and cached, so repeated calls return the same String instance.
            decoded = new String(chars).intern();
            decodedStrings[index] = decoded;
        }
        return decoded;
    }

    /**
     * Lets any Throwable, checked ones included, escape without a throws clause. The unchecked
     * cast to T is erased at runtime, so the original object is thrown as is.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Always throws, so the declared return value is never produced.
        throw (T) thrown;
    }

    /**
     * Four encoded entries, filled by the static initializer and read by decodeString.
     */
    private static final String encodedStrings[];
    /**
     * Cache of decoded entries, the same length as the encoded table and filled one slot at a
     * time.
     */
    private static final String decodedStrings[];

    // Builds the encoded string table from two length-prefixed blocks, each with its own key.
    static {
        // Fixed size of four. Together the two blocks must yield at most four parts, or the table
        // store throws.
        String[] table = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first part of the first block. Each later part's length is read from the
        // character right after the previous part.
        char partLength = 42;
        int position = -1;
        // Key for the first block. The second block switches to its own key and starting length.
        int key = 60;
        boolean lastBlock = false;
        while (true) {
            position++;
            // The position starts at -1 and is incremented first, which skips the length character
            // that comes before each part.
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character index, and each character is
                // XOR-ed with the block key XOR that mask.
                switch (index % 7) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 95;
                    break;
                }
                // The do-while runs its body at least once, so each part is expected to hold one
                // or more characters.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each part becomes one interned table entry, stored in order.
            table[count++] = new String(chars).intern();
            // When more data remains in the block, the character after the part gives the next
            // part's length and the loop continues.
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            // The second block is the last one. Once it is used up, the table is complete.
            if (lastBlock) {
                break;
            }
            // Resets position, length and key for the second block, and marks it as the last.
            data = "";
            dataLength = "".length();
            partLength = 27;
            position = -1;
            key = 35;
            lastBlock = true;
        }
        // The decoded cache starts empty, with the same length as the table, and decodeString
        // fills it on demand.
        encodedStrings = table;
        decodedStrings = new String[4];
    }
}
