/*
 * Implements the y interface by forwarding calls through reflection. Most methods XOR the caller's
 * numeric key with a per-method constant and run a reflected handler lookup on this instance with
 * that key. They then invoke a delegate method on the returned handler with the caller's own
 * arguments and unchanged key. Three methods skip the lookup and call the delegate on an object
 * read from a field of this instance. Methods declared @NotNull pass a null result to a static
 * reporter; m(int) builds its message from strings that decryptString decodes and caches. The
 * static initializer must fill encryptedStrings before decryptString reads any slot.
 */
package com.intellij.ide.v.q;

import com.intellij.ide.proxy.mQ;
import com.intellij.ide.proxy.mj;
import com.intellij.ide.proxy.vy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Forwards each call through reflection to the handler resolved for the given model
class va implements com.intellij.ide.v.y {

    /**
     * Returns the z produced by the handler's delegate. modelId is used three ways: XORed with a
     * constant as the lookup's key, passed to z.d to pick both Methods, and handed to the delegate
     * unchanged. The lookup sees (key, model, removable); the delegate also gets secure, and all
     * four caller arguments reach it in their declared order.
     */
    @Override
    public com.intellij.ide.v.z m_4(com.intellij.ide.v.l model, boolean removable, boolean secure, long modelId) {
        try {
            // Each method XORs with its own constant, so the same modelId yields a different
            // lookup key per method; the methods below repeat this scheme with other constants.
            long targetKey = modelId ^ 0x43d4b628dbd2L;
            // XOR with zero is the identity, so delegateKey always equals modelId bit for bit; the
            // delegate sees exactly the key the caller passed, e.g. 5 stays 5.
            long delegateKey = modelId ^ 0L;
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(targetKey, model, removable);
            // z.d maps a constant plus the caller's key to a Method; both lookups in this method
            // use the same modelId, so they resolve against one key.
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(-2867538437895250398L, modelId);
            Object handler;
            try {
                // The lookup runs with this instance as receiver, so it must be a method reachable
                // on va; its (long, model, boolean) arguments match the parameter list m_6
                // declares.
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                // Unwrapping InvocationTargetException lets the exception thrown inside the
                // reflected method propagate as itself; without this step callers would only ever
                // see the reflection wrapper.
                throw error.getTargetException();
            }
            // The delegate receives the caller's arguments in declared order, with the unchanged
            // key in its original position; the lookup's XORed key is not passed on.
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(model, removable, secure, delegateKey);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(-2599628860338958217L, modelId);
            try {
                // The delegate runs on the handler from the lookup, not on this; a null handler
                // makes Method.invoke throw NullPointerException for an instance method, which the
                // outer catch passes on.
                return (com.intellij.ide.v.z) delegate.invoke(handler, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any Throwable, including checked ones and IllegalAccessException from invoke, is
            // rethrown unchanged; the throw keyword in front lets the compiler treat the method as
            // ending here without a return.
            throw rethrow(thrown);
        }
    }

    /**
     * Packs its three numeric parameters into one 64-bit key, derives the lookup key from it, then
     * unpacks the parts again for the delegate. majorVersion and revision round-trip exactly. Only
     * the low 16 bits of minorVersion survive, so the delegate receives minorVersion unchanged
     * only when it lies in 0..65535.
     */
    @Override
    public boolean m(com.intellij.ide.v.l model, short majorVersion, boolean local, int revision, boolean secure, int minorVersion) {
        try {
            // Layout: bits 48-63 hold majorVersion, bits 16-47 hold revision (shifted up 32, then
            // logically down 16 so sign extension is dropped), bits 0-15 hold minorVersion's low
            // half. Example: major 1, revision 2, minor 3 gives 0x0001000000020003.
            long key = (long) majorVersion << 48 | (long) revision << 32 >>> 16 | (long) minorVersion << 48 >>> 48;
            long targetKey = key ^ 0x7df58c6c1e1eL;
            long delegateKey = key ^ 0L;
            // Unpacking reverses the layout: keyHigh is bits 48-63 as 0..65535, keyMiddle is bits
            // 16-47 and equals revision, keyLow is bits 0-15. With minorVersion -1, keyLow is
            // 65535.
            int keyHigh = (int) (delegateKey >>> 48);
            int keyMiddle = (int) (delegateKey << 16 >>> 32);
            int keyLow = (int) (delegateKey << 48 >>> 48);
            // The lookup receives only targetKey, model and local; secure and the unpacked parts
            // are reserved for the delegate.
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(targetKey, model, local);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(2159558325635472366L, key);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // The short cast restores majorVersion from keyHigh (65535 becomes -1 again);
            // minorVersion is replaced by its low 16 bits, and the arguments follow this method's
            // declared order.
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(model, (short) keyHigh, local, keyMiddle, secure, keyLow);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(2176027044773300668L, key);
            try {
                // Casting to Boolean and returning a boolean unboxes the result, so a null from
                // the delegate surfaces as NullPointerException, which the outer catch rethrows
                // unchanged.
                return (Boolean) delegate.invoke(handler, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same route as m_4 with its own pair of lookup constants, but the delegate's return value is
     * discarded. removable goes to both the lookup and the delegate, while secure goes to the
     * delegate only.
     */
    @Override
    public void m(com.intellij.ide.v.l model, boolean removable, boolean secure, long modelId) {
        try {
            long targetKey = modelId ^ 0x291d15e2394cL;
            long delegateKey = modelId ^ 0L;
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(targetKey, model, removable);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(4227224402195086524L, modelId);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(model, removable, secure, delegateKey);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(4135155675144048937L, modelId);
            try {
                delegate.invoke(handler, args);
                return;
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Two-argument form: the lookup receives (model, targetKey), the parameter order m_5 declares,
     * rather than the key-first order of the three-argument lookups. The delegate receives model
     * and the unchanged modelId.
     */
    @Override
    public void m(com.intellij.ide.v.l model, long modelId) {
        try {
            long targetKey = modelId ^ 0x53acebdce8a9L;
            long delegateKey = modelId ^ 0L;
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(model, targetKey);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(-3129034830159650835L, modelId);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(model, delegateKey);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(-2933305812505837069L, modelId);
            try {
                delegate.invoke(handler, args);
                return;
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * currentUserId serves as the key: it is XORed for the lookup and passed unchanged to the
     * delegate. The vy argument is given only to the delegate, after the key and model; the lookup
     * never sees it.
     */
    @Override
    public void m(long currentUserId, com.intellij.ide.v.l model, vy exception) {
        try {
            long targetKey = currentUserId ^ 0x3684178d5c36L;
            long delegateKey = currentUserId ^ 0L;
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(model, targetKey);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(6920918059747371890L, currentUserId);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(delegateKey, model, exception);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(6919182529044574514L, currentUserId);
            try {
                delegate.invoke(handler, args);
                return;
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the delegate's result through a raw List cast, which accepts any List or null and
     * never inspects the elements. node is passed to the delegate only, after model and the key.
     */
    @Override
    public List m(com.intellij.ide.v.l model, long modelId, com.intellij.m.v.q node) {
        try {
            long targetKey = modelId ^ 0x388a6b068ee1L;
            long delegateKey = modelId ^ 0L;
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(model, targetKey);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(-5558844637934241371L, modelId);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(model, delegateKey, node);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(-5688411972706366034L, modelId);
            try {
                return (List) delegate.invoke(handler, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * leaveChoice is not given to the lookup, which receives (model, targetKey). The delegate gets
     * key, model and leaveChoice in the caller's order, and its String result, null included, is
     * returned as is.
     */
    @Override
    public String m(long modelId, com.intellij.ide.v.l model, boolean leaveChoice) {
        try {
            long targetKey = modelId ^ 0x181aa1b45737L;
            long delegateKey = modelId ^ 0L;
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(model, targetKey);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(7713862213348024435L, modelId);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(delegateKey, model, leaveChoice);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(7553954457497130827L, modelId);
            try {
                return (String) delegate.invoke(handler, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the same 16/32/16 packing as m(model, short, ...): revision lands in bits 16-47 and
     * minorVersion keeps its low 16 bits. The lookup gets (targetKey, model, secure).
     */
    @Override
    public String v(short majorVersion, int revision, com.intellij.ide.v.l model, boolean secure, int minorVersion) {
        try {
            long key = (long) majorVersion << 48 | (long) revision << 32 >>> 16 | (long) minorVersion << 48 >>> 48;
            long targetKey = key ^ 0x568fc2e5667cL;
            long delegateKey = key ^ 0L;
            int keyHigh = (int) (delegateKey >>> 48);
            int keyMiddle = (int) (delegateKey << 16 >>> 32);
            int keyLow = (int) (delegateKey << 48 >>> 48);
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(targetKey, model, secure);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(7321271487182414732L, key);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // Argument order mirrors the parameters: the restored short majorVersion, revision,
            // model, secure, then minorVersion's low 16 bits.
            final Object[] args = com.jetbrains.codeWithMe.model.z.a((short) keyHigh, keyMiddle, model, secure, keyLow);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(7421711431670047533L, key);
            try {
                return (String) delegate.invoke(handler, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Skips the handler lookup: the receiver is read from a field of this instance through the
     * accessor z.c returns, and the delegate gets only the unchanged modelId.
     */
    @Override
    public com.intellij.ide.codewithme.Z.I m(long modelId) {
        try {
            long delegateKey = modelId ^ 0L;
            // The value read here becomes the delegate's receiver with no null check; if it is
            // null and the delegate is an instance method, Method.invoke throws and the outer
            // catch rethrows it.
            final Object outerProxy = com.jetbrains.codeWithMe.model.z.c(5228263253862918261L, modelId).get(this);
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(delegateKey);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(5228957874520148916L, modelId);
            try {
                return (com.intellij.ide.codewithme.Z.I) delegate.invoke(outerProxy, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same field-based route as m(long); the Boolean result is unboxed, so a null from the
     * delegate becomes NullPointerException.
     */
    @Override
    public boolean m_3(long modelId) {
        try {
            long delegateKey = modelId ^ 0L;
            final Object outerProxy = com.jetbrains.codeWithMe.model.z.c(-7615033257505917270L, modelId).get(this);
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(delegateKey);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(-7616047153104236987L, modelId);
            try {
                return (Boolean) delegate.invoke(outerProxy, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves a handler from (model, targetKey), then forwards (model, res). When res is zero or
     * positive and the delegate returns null, the static reporter is invoked with id 0. For
     * negative res no check runs, and a null result goes straight back to the caller.
     */
    @Override
    @NotNull
    public String v(@Nullable com.intellij.ide.v.l model, long res) {
        try {
            long targetKey = res ^ 0x32e3f1ba2e84L;
            long delegateKey = res ^ 0L;
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(model, targetKey);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(1350532509139769792L, res);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(model, delegateKey);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(1350786193388860759L, res);
            String returnData;
            try {
                returnData = (String) delegate.invoke(handler, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // The check is gated on the sign of the caller's key: res 7 with a null result reaches
            // the reporter, while res -7 returns null as is.
            if (res >= 0L && returnData == null) {
                final Object[] errorArgs = com.jetbrains.codeWithMe.model.z.a(0);
                final Method reporter = com.jetbrains.codeWithMe.model.z.d(1350703438074894805L, res);
                try {
                    // invoke(null, ...) calls a static method. Ids 0 to 5 are used across this
                    // class, one for each null check. m(int) treats id 3 differently from all
                    // other ids.
                    reporter.invoke(null, errorArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            // If the reporter returns normally instead of throwing, the null is still returned
            // here.
            return returnData;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * argument3 is a primitive long and always holds a number. It is used as res is in v(model,
     * res): XORed for the lookup and unchanged for the delegate, which receives it before model.
     * Its sign gates the null check that reports id 1.
     */
    @Override
    @NotNull
    public String Q(@Nullable long argument3, @Nullable com.intellij.ide.v.l model) {
        try {
            long targetKey = argument3 ^ 0x5b89e18eae76L;
            long delegateKey = argument3 ^ 0L;
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(model, targetKey);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(-7904829706588907214L, argument3);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(delegateKey, model);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(-7902903197221373146L, argument3);
            String returnData;
            try {
                returnData = (String) delegate.invoke(handler, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            if (argument3 >= 0L && returnData == null) {
                final Object[] errorArgs = com.jetbrains.codeWithMe.model.z.a(1);
                final Method reporter = com.jetbrains.codeWithMe.model.z.d(-7904731088257361625L, argument3);
                try {
                    reporter.invoke(null, errorArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            return returnData;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Packs login, fullName and token into one key with the 16/32/16 layout, resolves a handler
     * from (model, targetKey) and forwards the unpacked parts. A null result is reported with id
     * 2.
     */
    @Override
    @NotNull
    public String m(@Nullable short login, int fullName, int token, @Nullable com.intellij.ide.v.l model) {
        try {
            // login occupies bits 48-63, fullName bits 16-47, and the low 16 bits of token bits
            // 0-15. Example: token 70000 (0x11170) is carried as 0x1170, i.e. 4464.
            long key = (long) login << 48 | (long) fullName << 32 >>> 16 | (long) token << 48 >>> 48;
            long targetKey = key ^ 0x15b3b87db2ddL;
            long delegateKey = key ^ 0L;
            int keyHigh = (int) (delegateKey >>> 48);
            int keyMiddle = (int) (delegateKey << 16 >>> 32);
            int keyLow = (int) (delegateKey << 48 >>> 48);
            final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(model, targetKey);
            final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(-8149499400345680487L, key);
            Object handler;
            try {
                handler = targetGetter.invoke(this, targetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // The delegate receives the restored login, fullName and token's low 16 bits, then
            // model; the lookup before it saw only model and targetKey.
            final Object[] args = com.jetbrains.codeWithMe.model.z.a((short) keyHigh, keyMiddle, keyLow, model);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(-8144717770879886297L, key);
            String returnData;
            try {
                returnData = (String) delegate.invoke(handler, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // This test looks at token > 0, a caller argument, rather than the sign of the key:
            // token 0 skips the check, token 1 runs it.
            if (token > 0 && returnData == null) {
                final Object[] errorArgs = com.jetbrains.codeWithMe.model.z.a(2);
                final Method reporter = com.jetbrains.codeWithMe.model.z.d(-8149387982762293876L, key);
                try {
                    reporter.invoke(null, errorArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            return returnData;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards only when mQ.v() returns non-null. In that case a null text is reported with id 3
     * before the handler is resolved, and the delegate's result replaces text. When mQ.v() is
     * null, no lookup or delegate runs and text itself is the result. Either way, a null result
     * with modelId >= 0 is reported with id 4.
     */
    @Override
    @NotNull
    public String m(@Nullable com.intellij.ide.v.l model, @NotNull String text, long modelId) {
        try {
            long targetKey = modelId ^ 0x471fa4326db1L;
            long delegateKey = modelId ^ 0L;
            final String localUuid = mQ.v();
            String returnData = text;
            if (localUuid != null) {
                // The id 3 check covers the input text, not a result; ids 3 and 4 share the same
                // reporter lookup constant.
                if (returnData == null) {
                    final Object[] errorArgs = com.jetbrains.codeWithMe.model.z.a(3);
                    final Method reporter = com.jetbrains.codeWithMe.model.z.d(5876032454628874976L, modelId);
                    try {
                        reporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                final Object[] targetArgs = com.jetbrains.codeWithMe.model.z.a(model, targetKey);
                final Method targetGetter = com.jetbrains.codeWithMe.model.z.d(5875926294489520885L, modelId);
                Object handler;
                try {
                    handler = targetGetter.invoke(this, targetArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                // text goes to the delegate unchanged, even if it was reported as null above and
                // the reporter returned.
                final Object[] args = com.jetbrains.codeWithMe.model.z.a(model, text, delegateKey);
                final Method delegate = com.jetbrains.codeWithMe.model.z.d(5878513788723712144L, modelId);
                try {
                    returnData = (String) delegate.invoke(handler, args);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            // This check sees either the delegate's result or, with no forwarding, the original
            // text. So a null text with mQ.v() null and modelId >= 0 is reported here with id 4.
            if (modelId >= 0L && returnData == null) {
                final Object[] errorArgs = com.jetbrains.codeWithMe.model.z.a(4);
                final Method reporter = com.jetbrains.codeWithMe.model.z.d(5876032454628874976L, modelId);
                try {
                    reporter.invoke(null, errorArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            return returnData;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Field-based like m(long): the receiver is read from this instance and the delegate gets
     * (modelId, text). A null result with modelId >= 0 is reported with id 5.
     */
    @Override
    @NotNull
    public String m(long modelId, String text) {
        try {
            long delegateKey = modelId ^ 0L;
            final Object outerProxy = com.jetbrains.codeWithMe.model.z.c(-6039109210974729013L, modelId).get(this);
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(delegateKey, text);
            final Method delegate = com.jetbrains.codeWithMe.model.z.d(-6039565854826351291L, modelId);
            String returnData;
            try {
                returnData = (String) delegate.invoke(outerProxy, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            if (modelId >= 0L && returnData == null) {
                final Object[] errorArgs = com.jetbrains.codeWithMe.model.z.a(5);
                final Method reporter = com.jetbrains.codeWithMe.model.z.d(-6038883575685257382L, modelId);
                try {
                    reporter.invoke(null, errorArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
            return returnData;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Handler object supplied at construction; the field is final, so the reference never changes
     * after the constructor.
     */
    final com.intellij.ide.codewithme.Z.y val$defaultMessages;
    /**
     * Owning mj instance supplied at construction; also final and fixed for the life of this
     * object.
     */
    final mj this$0;

    /**
     * Stores the two captured objects and nothing else; every later call depends on these
     * references and on the static string tables.
     */
    va(mj service, com.intellij.ide.codewithme.Z.y handler) {
        this$0 = service;
        val$defaultMessages = handler;
    }

    // Reached through reflection; looks again with the flag set when only the default handler was found
    private com.intellij.ide.v.y m_5(com.intellij.ide.v.l model, long modelId) {
        try {
            // Both lookups below pass this same targetKey, modelId XORed with this method's own
            // constant.
            long targetKey = modelId ^ 0x5c9776473fdcL;
            final String localUuid = mQ.v();
            // The first attempt passes false as its final argument; the retry below passes true
            // with otherwise identical arguments.
            final Object[] args = com.jetbrains.codeWithMe.model.z.a(targetKey, model, false);
            final Method lookup = com.jetbrains.codeWithMe.model.z.d(4339899629162625580L, modelId);
            com.intellij.ide.v.y proxy;
            try {
                proxy = (com.intellij.ide.v.y) lookup.invoke(this, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // With positive modelId and mQ.v() null, the first result is returned without any
            // comparison. Otherwise a value read from a field of this instance becomes the
            // comparison target.
            Object candidate = localUuid;
            if (modelId > 0L) {
                if (candidate == null) {
                    return proxy;
                }
                candidate = com.jetbrains.codeWithMe.model.z.c(4340289390274763968L, modelId).get(this);
            }
            // This is an identity comparison, not equals: only the very same object as the field
            // value triggers the retry. Any other result is returned at once, including null when
            // the field is non-null.
            if (proxy != (com.intellij.ide.codewithme.Z.y) candidate) {
                return proxy;
            }
            // The second lookup differs only in passing true as its last argument; its result is
            // returned even if it is again the same object.
            final Object[] retryArgs = com.jetbrains.codeWithMe.model.z.a(targetKey, model, true);
            final Method retryLookup = com.jetbrains.codeWithMe.model.z.d(4339899629162625580L, modelId);
            try {
                return (com.intellij.ide.v.y) retryLookup.invoke(this, retryArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reached through reflection; finds the handler registered for the model, else the default messages
    private com.intellij.ide.v.y m_6(long modelId, com.intellij.ide.v.l who, boolean leaveChoice) {
        try {
            // partsKey is split with the same 16/32/16 layout as the packed public keys. Its three
            // parts are passed to the method that lists an entry's handles.
            long partsKey = modelId ^ 0x1955df1fff4aL;
            int keyHigh = (int) (partsKey >>> 48);
            int keyMiddle = (int) (partsKey << 16 >>> 32);
            int keyLow = (int) (partsKey << 48 >>> 48);
            // modelKey, handlerKey and ownerKey are each modelId XORed with their own constant.
            // They are the arguments for the per-entry getters of a model, a handler and an owner.
            long modelKey = modelId ^ 0x7e0b6430d5c1L;
            long handlerKey = modelId ^ 0x3071f4f2e9d9L;
            long ownerKey = modelId ^ 0x3d9caebd0b41L;
            final String localUuid = mQ.v();
            // A null model cannot be matched, so the fallback object read from a field is returned
            // before any collection is touched; the equals calls below rely on who being non-null.
            if (who == null) {
                return (com.intellij.ide.codewithme.Z.y) com.jetbrains.codeWithMe.model.z.c(281354730913817372L, modelId)
                        .get(this);
            }
            // Two field reads walk from this instance to a nested object whose no-argument method
            // yields the collection to scan.
            final Object service = com.jetbrains.codeWithMe.model.z.c(281422655281676652L, modelId).get(this);
            final Object channelRepos = com.jetbrains.codeWithMe.model.z.c(279481487112880541L, modelId).get(service);
            final Object[] listArgs = com.jetbrains.codeWithMe.model.z.d();
            final Method listGetter = com.jetbrains.codeWithMe.model.z.d(280199509707109635L, modelId);
            Object channelList;
            try {
                channelList = listGetter.invoke(channelRepos, listArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            final Object[] iteratorArgs = com.jetbrains.codeWithMe.model.z.d();
            // Iteration also goes through reflected calls: iterator, hasNext and next are each
            // looked up by constant. The hasNext and next constants are reused for the inner
            // handle loop.
            final Method iteratorGetter = com.jetbrains.codeWithMe.model.z.d(52720234602743895L, modelId);
            Iterator channels;
            try {
                channels = (Iterator) iteratorGetter.invoke(channelList, iteratorArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // Each pass of the outer loop takes one entry, and continue nextChannel moves on after
            // a failed match. Entries are therefore tried in iteration order, and the first match
            // wins.
            nextChannel:
            while (true) {
                final Object[] hasNextArgs = com.jetbrains.codeWithMe.model.z.d();
                final Method hasNextMethod = com.jetbrains.codeWithMe.model.z.d(51980945524450777L, modelId);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(channels, hasNextArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object entry;
                if (hasNext) {
                    final Object[] nextArgs = com.jetbrains.codeWithMe.model.z.d();
                    final Method nextMethod = com.jetbrains.codeWithMe.model.z.d(52024762366003002L, modelId);
                    try {
                        entry = nextMethod.invoke(channels, nextArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                } else {
                    // When the entries run out, the fallback field value is returned for positive
                    // modelId, so an empty collection yields the fallback immediately.
                    entry = (com.intellij.ide.codewithme.Z.y) com.jetbrains.codeWithMe.model.z.c(281354730913817372L, modelId)
                            .get(this);
                    if (modelId > 0L) {
                        return (com.intellij.ide.v.y) entry;
                    }
                }
                while (true) {
                    mQ info = (mQ) entry;
                    // leaveChoice picks the matching rule: true compares who with the model of
                    // every handle of the entry, false compares it with the model of the entry's
                    // owner.
                    boolean matched = leaveChoice;
                    // Models are compared only with positive modelId and mQ.v() non-null;
                    // otherwise matched stays equal to leaveChoice and decides on its own.
                    if (modelId > 0L && localUuid != null) {
                        if (matched) {
                            final Object[] handlesArgs = com.jetbrains.codeWithMe.model.z.a((short) keyHigh, keyMiddle, keyLow);
                            final Method handlesGetter = com.jetbrains.codeWithMe.model.z.d(23917521026181053L, modelId);
                            Iterable handles;
                            try {
                                handles = (Iterable) handlesGetter.invoke(info, handlesArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            // handles.iterator() is a direct call, but hasNext and next on the
                            // resulting iterator still go through reflection.
                            Iterator handleIterator = handles.iterator();
                            while (true) {
                                final Object[] moreArgs = com.jetbrains.codeWithMe.model.z.d();
                                final Method moreMethod = com.jetbrains.codeWithMe.model.z.d(51980945524450777L, modelId);
                                boolean more;
                                try {
                                    more = (Boolean) moreMethod.invoke(handleIterator, moreArgs);
                                } catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                                if (!more) {
                                    break;
                                }
                                final Object[] handleArgs = com.jetbrains.codeWithMe.model.z.d();
                                final Method handleMethod = com.jetbrains.codeWithMe.model.z.d(52024762366003002L, modelId);
                                Object next;
                                try {
                                    next = handleMethod.invoke(handleIterator, handleArgs);
                                } catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                                com.intellij.ide.codewithme.H handle = (com.intellij.ide.codewithme.H) next;
                                final Object[] modelArgs = com.jetbrains.codeWithMe.model.z.a(modelKey);
                                final Method modelGetter = com.jetbrains.codeWithMe.model.z.d(24091954143956053L, modelId);
                                com.intellij.ide.v.l other;
                                try {
                                    other = (com.intellij.ide.v.l) modelGetter.invoke(handle, modelArgs);
                                } catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                                // who is the receiver of equals, so under the equals contract a
                                // null model from a handle fails the match instead of throwing.
                                if (who.equals(other)) {
                                    final Object[] handlerArgs = com.jetbrains.codeWithMe.model.z.a(handlerKey);
                                    final Method handlerGetter = com.jetbrains.codeWithMe.model.z.d(36910597720177630L, modelId);
                                    try {
                                        // The returned handler belongs to the entry, not to the
                                        // handle; the first handle whose model matches ends the
                                        // whole search.
                                        return (com.intellij.ide.v.y) handlerGetter.invoke(info, handlerArgs);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                }
                            }
                            // No handle of this entry matched, so the entry is skipped and the
                            // scan resumes with the next one.
                            continue nextChannel;
                        }
                        // Owner rule: the entry's owner is fetched first, then its model, using
                        // the same model getter constant as the handle loop.
                        final Object[] ownerArgs = com.jetbrains.codeWithMe.model.z.a(ownerKey);
                        final Method ownerGetter = com.jetbrains.codeWithMe.model.z.d(24023752077788403L, modelId);
                        Object owner;
                        try {
                            owner = ownerGetter.invoke(info, ownerArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        final Object[] modelArgs = com.jetbrains.codeWithMe.model.z.a(modelKey);
                        final Method modelGetter = com.jetbrains.codeWithMe.model.z.d(24091954143956053L, modelId);
                        com.intellij.ide.v.l other;
                        try {
                            other = (com.intellij.ide.v.l) modelGetter.invoke(owner, modelArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        matched = who.equals(other);
                    }
                    // With leaveChoice true and mQ.v() null, this returns the first entry's
                    // handler without looking at any model.
                    if (matched) {
                        final Object[] handlerArgs = com.jetbrains.codeWithMe.model.z.a(handlerKey);
                        final Method handlerGetter = com.jetbrains.codeWithMe.model.z.d(36910597720177630L, modelId);
                        try {
                            return (com.intellij.ide.v.y) handlerGetter.invoke(info, handlerArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    }
                    // With mQ.v() non-null, an unmatched entry moves the scan on. With it null and
                    // modelId positive, the fallback field is returned after the first entry, and
                    // the remaining entries are never examined.
                    if (localUuid != null) {
                        continue nextChannel;
                    }
                    entry = (com.intellij.ide.codewithme.Z.y) com.jetbrains.codeWithMe.model.z.c(281354730913817372L, modelId)
                            .get(this);
                    if (modelId > 0L) {
                        return (com.intellij.ide.v.y) entry;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        // Eleven slots, matching decryptedStrings; each decoded part fills the next slot in order.
        String[] strings = new String[11];
        int stringsIndex = 0;
        String encryptedStringsJoined = "";
        int encryptedStringsJoinedLength = ""
                .length();
        // partLength starts at 42, the code of '*'. The first part has a fixed length; every later
        // part is preceded by a character whose code gives that part's length.
        char partLength = '*';
        int position = -1;
        // key is combined with the seven-value mask cycle to form each character's XOR value; the
        // second block switches it from 20 to 24.
        int key = 20;
        boolean lastBlock = false;
        while (true) {
            // The increment skips the length character read at the end of the previous part; on
            // the first pass it moves position from -1 to 0.
            position++;
            String currentEncryptedString = encryptedStringsJoined.substring(position, position + partLength);
            char[] original = currentEncryptedString.toCharArray();
            int i = 0;
            // The first character is always processed, even for an empty part
            do {
                int mask;
                // Masks repeat every seven characters: index 8 uses the index-1 value because 8 %
                // 7 is 1.
                switch (i % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                // XOR with key ^ mask is its own inverse, so applying the same step twice restores
                // the input.
                original[i] = (char) (original[i] ^ (key ^ mask));
                i++;
            } while (i < original.length);
            // intern() returns the canonical copy, so equal decoded parts share one String
            // instance.
            strings[stringsIndex++] = new String(original).intern();
            // position now points at the next length character; while it lies inside the data, the
            // loop continues with the length read there.
            if ((position += partLength) < encryptedStringsJoinedLength) {
                partLength = encryptedStringsJoined.charAt(position);
                continue;
            }
            // Reached when a block is exhausted: the first time, the state is reset for the second
            // block; the second time, the loop ends.
            if (lastBlock) {
                break;
            }
            encryptedStringsJoined = "";
            encryptedStringsJoinedLength = ""
                    .length();
            // The second block's first part has length 20, and its key is 24.
            partLength = '\u0014';
            position = -1;
            key = 24;
            lastBlock = true;
        }
        // decryptedStrings starts with every slot null; decryptString fills the slots on first
        // use.
        encryptedStrings = strings;
        decryptedStrings = new String[11];
    }

    /**
     * Returns its argument unchanged, so every catch that calls it rethrows the very same
     * IllegalStateException object.
     */
    private static IllegalStateException unwrapError(IllegalStateException e) {
        return e;
    }

    // Reached through reflection when a @NotNull value turns out to be null
    private static void m(int errorId) {
        // Each decryptString call combines the int cast of this value, its low 32 bits, with its
        // own constant expressions to choose and key a string.
        long hashValue = 119435665492787L;
        final String localUuid = mQ.v();
        String errorFormat;
        try {
            // Id 3 takes its own format string; every other id shares one.
            switch (errorId) {
                case 3:
                    errorFormat = decryptString(-1214887830 + -(char) -23771, -1214887830 - 28022, (int) hashValue);
                    break;
                default:
                    errorFormat = decryptString(-1214887830 + -(char) -23770, -1214887830 - 32379, (int) hashValue);
            }
        } catch (IllegalStateException blockExit) {
            throw unwrapError(blockExit);
        }
        final int argumentCount;
        try {
            // With mQ.v() non-null, the array has 3 slots for id 3 and 2 for any other id; with it
            // null, the size equals errorId.
            if (localUuid == null) {
                argumentCount = errorId;
            } else {
                switch (errorId) {
                    case 3:
                        argumentCount = 3;
                        break;
                    default:
                        argumentCount = 2;
                }
            }
        } catch (IllegalStateException blockExit) {
            throw unwrapError(blockExit);
        }
        final Object[] errorArguments = new Object[argumentCount];
        try {
            // Slot 0 is filled only when mQ.v() is non-null, split between id 3 and all other ids.
            if (localUuid != null) {
                switch (errorId) {
                    case 3:
                        errorArguments[0] = decryptString(-1214887830 + -(char) -23773, -1214887830 + -(char) -22635, (int) hashValue);
                        break;
                    default:
                        errorArguments[0] = decryptString(-1214887830 + -(char) -23772, 1214887830 + 25141, (int) hashValue);
                }
            }
        } catch (IllegalStateException blockExit) {
            throw unwrapError(blockExit);
        }
        try {
            // Without the flag each entry falls through to the following ones
            switch (errorId) {
                // With mQ.v() non-null, each id writes one slot-1 string and stops; id 0 and any
                // unlisted id share this first, default case.
                default:
                    errorArguments[1] = decryptString(-1214887830 + -(char) -23766, 1214887830 + (char) -22583, (int) hashValue);
                    if (localUuid != null) {
                        break;
                    }
                case 1:
                    errorArguments[1] = decryptString(-1214887830 + -(char) -23767, -1214887830 - 26903, (int) hashValue);
                    if (localUuid != null) {
                        break;
                    }
                case 2:
                    errorArguments[1] = decryptString(-1214887830 + -(char) -23768, -1214887830 + -(char) -18089, (int) hashValue);
                    if (localUuid != null) {
                        break;
                    }
                case 3:
                    errorArguments[1] = decryptString(-1214887830 + -(char) -23769, -1214887830 - 27909, (int) hashValue);
                    if (localUuid != null) {
                        break;
                    }
                case 4:
                    errorArguments[1] = decryptString(-1214887830 + -(char) -23778, 1214887830 + (char) -20728, (int) hashValue);
                    if (localUuid != null) {
                        break;
                    }
                case 5:
                    errorArguments[1] = decryptString(-1214887830 + -(char) -23779, -1214887830 - 27454, (int) hashValue);
            }
        } catch (IllegalStateException blockExit) {
            throw unwrapError(blockExit);
        }
        try {
            // Slot 2 is written for id 3, whose array has three slots, and whenever mQ.v() is
            // null.
            if (errorId == 3 || localUuid == null) {
                errorArguments[2] = decryptString(-1214887830 + -(char) -23780, 1214887830 + (char) -31843, (int) hashValue);
            }
        } catch (IllegalStateException blockExit) {
            throw unwrapError(blockExit);
        }

        // String.format fills the placeholders from errorArguments; extra arguments are ignored,
        // while a missing one makes format throw.
        final String errorMessage = String.format(errorFormat, errorArguments);
        final RuntimeException error;
        try {
            // Id 3 becomes IllegalArgumentException; every other id becomes IllegalStateException,
            // with the same formatted message either way.
            switch (errorId) {
                case 3:
                    error = new IllegalArgumentException(errorMessage);
                    break;
                default:
                    error = new IllegalStateException(errorMessage);
            }
        } catch (IllegalStateException blockExit) {
            throw unwrapError(blockExit);
        }
        // Every path ends in a throw, so the method never returns normally.
        throw error;
    }

    /**
     * Decodes slot stringId on its first request and serves the cached String afterwards. The slot
     * comes from joinedParameter, modelId and a fixed mask, keeping 16 bits, so it must fall in
     * 0..10 or the array access throws. itemId and modelId together seed the two XOR masks.
     */
    private static String decryptString(int joinedParameter, int itemId, int modelId) {
        int stringId = (joinedParameter ^ modelId ^ 0xffffee77) & 0xffff;
        if (decryptedStrings[stringId] == null) {
            // toCharArray returns a fresh copy, so decoding in place leaves encryptedStrings
            // untouched.
            char[] encryptedChars = encryptedStrings[stringId].toCharArray();
            int iv;
            // The low 8 bits of the first encrypted character select a starting value in 0..255
            // from this table; the default branch covers 255.
            switch (encryptedChars[0] & 0xff) {
                case 0:
                    iv = 56;
                    break;
                case 1:
                    iv = 191;
                    break;
                case 2:
                    iv = 101;
                    break;
                case 3:
                    iv = 174;
                    break;
                case 4:
                    iv = 119;
                    break;
                case 5:
                    iv = 253;
                    break;
                case 6:
                    iv = 96;
                    break;
                case 7:
                    iv = 116;
                    break;
                case 8:
                    iv = 203;
                    break;
                case 9:
                    iv = 21;
                    break;
                case 10:
                    iv = 66;
                    break;
                case 11:
                    iv = 46;
                    break;
                case 12:
                    iv = 111;
                    break;
                case 13:
                    iv = 123;
                    break;
                case 14:
                    iv = 65;
                    break;
                case 15:
                    iv = 198;
                    break;
                case 16:
                    iv = 69;
                    break;
                case 17:
                    iv = 87;
                    break;
                case 18:
                    iv = 202;
                    break;
                case 19:
                    iv = 126;
                    break;
                case 20:
                    iv = 162;
                    break;
                case 21:
                    iv = 49;
                    break;
                case 22:
                    iv = 134;
                    break;
                case 23:
                    iv = 12;
                    break;
                case 24:
                    iv = 74;
                    break;
                case 25:
                    iv = 8;
                    break;
                case 26:
                    iv = 187;
                    break;
                case 27:
                    iv = 3;
                    break;
                case 28:
                    iv = 118;
                    break;
                case 29:
                    iv = 159;
                    break;
                case 30:
                    iv = 190;
                    break;
                case 31:
                    iv = 131;
                    break;
                case 32:
                    iv = 0;
                    break;
                case 33:
                    iv = 50;
                    break;
                case 34:
                    iv = 40;
                    break;
                case 35:
                    iv = 181;
                    break;
                case 36:
                    iv = 245;
                    break;
                case 37:
                    iv = 178;
                    break;
                case 38:
                    iv = 99;
                    break;
                case 39:
                    iv = 33;
                    break;
                case 40:
                    iv = 72;
                    break;
                case 41:
                    iv = 141;
                    break;
                case 42:
                    iv = 121;
                    break;
                case 43:
                    iv = 93;
                    break;
                case 44:
                    iv = 71;
                    break;
                case 45:
                    iv = 205;
                    break;
                case 46:
                    iv = 2;
                    break;
                case 47:
                    iv = 48;
                    break;
                case 48:
                    iv = 196;
                    break;
                case 49:
                    iv = 161;
                    break;
                case 50:
                    iv = 240;
                    break;
                case 51:
                    iv = 163;
                    break;
                case 52:
                    iv = 113;
                    break;
                case 53:
                    iv = 39;
                    break;
                case 54:
                    iv = 4;
                    break;
                case 55:
                    iv = 184;
                    break;
                case 56:
                    iv = 237;
                    break;
                case 57:
                    iv = 78;
                    break;
                case 58:
                    iv = 165;
                    break;
                case 59:
                    iv = 5;
                    break;
                case 60:
                    iv = 176;
                    break;
                case 61:
                    iv = 16;
                    break;
                case 62:
                    iv = 64;
                    break;
                case 63:
                    iv = 81;
                    break;
                case 64:
                    iv = 238;
                    break;
                case 65:
                    iv = 89;
                    break;
                case 66:
                    iv = 201;
                    break;
                case 67:
                    iv = 82;
                    break;
                case 68:
                    iv = 239;
                    break;
                case 69:
                    iv = 67;
                    break;
                case 70:
                    iv = 63;
                    break;
                case 71:
                    iv = 235;
                    break;
                case 72:
                    iv = 144;
                    break;
                case 73:
                    iv = 185;
                    break;
                case 74:
                    iv = 136;
                    break;
                case 75:
                    iv = 130;
                    break;
                case 76:
                    iv = 225;
                    break;
                case 77:
                    iv = 168;
                    break;
                case 78:
                    iv = 199;
                    break;
                case 79:
                    iv = 114;
                    break;
                case 80:
                    iv = 125;
                    break;
                case 81:
                    iv = 7;
                    break;
                case 82:
                    iv = 110;
                    break;
                case 83:
                    iv = 104;
                    break;
                case 84:
                    iv = 222;
                    break;
                case 85:
                    iv = 45;
                    break;
                case 86:
                    iv = 54;
                    break;
                case 87:
                    iv = 244;
                    break;
                case 88:
                    iv = 208;
                    break;
                case 89:
                    iv = 152;
                    break;
                case 90:
                    iv = 192;
                    break;
                case 91:
                    iv = 11;
                    break;
                case 92:
                    iv = 193;
                    break;
                case 93:
                    iv = 117;
                    break;
                case 94:
                    iv = 143;
                    break;
                case 95:
                    iv = 223;
                    break;
                case 96:
                    iv = 233;
                    break;
                case 97:
                    iv = 55;
                    break;
                case 98:
                    iv = 139;
                    break;
                case 99:
                    iv = 166;
                    break;
                case 100:
                    iv = 37;
                    break;
                case 101:
                    iv = 212;
                    break;
                case 102:
                    iv = 249;
                    break;
                case 103:
                    iv = 250;
                    break;
                case 104:
                    iv = 41;
                    break;
                case 105:
                    iv = 135;
                    break;
                case 106:
                    iv = 195;
                    break;
                case 107:
                    iv = 213;
                    break;
                case 108:
                    iv = 218;
                    break;
                case 109:
                    iv = 52;
                    break;
                case 110:
                    iv = 68;
                    break;
                case 111:
                    iv = 156;
                    break;
                case 112:
                    iv = 9;
                    break;
                case 113:
                    iv = 140;
                    break;
                case 114:
                    iv = 59;
                    break;
                case 115:
                    iv = 148;
                    break;
                case 116:
                    iv = 100;
                    break;
                case 117:
                    iv = 84;
                    break;
                case 118:
                    iv = 90;
                    break;
                case 119:
                    iv = 97;
                    break;
                case 120:
                    iv = 231;
                    break;
                case 121:
                    iv = 149;
                    break;
                case 122:
                    iv = 132;
                    break;
                case 123:
                    iv = 60;
                    break;
                case 124:
                    iv = 207;
                    break;
                case 125:
                    iv = 85;
                    break;
                case 126:
                    iv = 129;
                    break;
                case 127:
                    iv = 73;
                    break;
                case 128:
                    iv = 232;
                    break;
                case 129:
                    iv = 127;
                    break;
                case 130:
                    iv = 221;
                    break;
                case 131:
                    iv = 133;
                    break;
                case 132:
                    iv = 243;
                    break;
                case 133:
                    iv = 175;
                    break;
                case 134:
                    iv = 98;
                    break;
                case 135:
                    iv = 170;
                    break;
                case 136:
                    iv = 1;
                    break;
                case 137:
                    iv = 79;
                    break;
                case 138:
                    iv = 206;
                    break;
                case 139:
                    iv = 42;
                    break;
                case 140:
                    iv = 171;
                    break;
                case 141:
                    iv = 228;
                    break;
                case 142:
                    iv = 75;
                    break;
                case 143:
                    iv = 120;
                    break;
                case 144:
                    iv = 229;
                    break;
                case 145:
                    iv = 106;
                    break;
                case 146:
                    iv = 137;
                    break;
                case 147:
                    iv = 51;
                    break;
                case 148:
                    iv = 44;
                    break;
                case 149:
                    iv = 24;
                    break;
                case 150:
                    iv = 86;
                    break;
                case 151:
                    iv = 128;
                    break;
                case 152:
                    iv = 179;
                    break;
                case 153:
                    iv = 57;
                    break;
                case 154:
                    iv = 227;
                    break;
                case 155:
                    iv = 88;
                    break;
                case 156:
                    iv = 58;
                    break;
                case 157:
                    iv = 142;
                    break;
                case 158:
                    iv = 62;
                    break;
                case 159:
                    iv = 216;
                    break;
                case 160:
                    iv = 147;
                    break;
                case 161:
                    iv = 17;
                    break;
                case 162:
                    iv = 124;
                    break;
                case 163:
                    iv = 26;
                    break;
                case 164:
                    iv = 76;
                    break;
                case 165:
                    iv = 47;
                    break;
                case 166:
                    iv = 107;
                    break;
                case 167:
                    iv = 6;
                    break;
                case 168:
                    iv = 70;
                    break;
                case 169:
                    iv = 43;
                    break;
                case 170:
                    iv = 173;
                    break;
                case 171:
                    iv = 38;
                    break;
                case 172:
                    iv = 226;
                    break;
                case 173:
                    iv = 219;
                    break;
                case 174:
                    iv = 31;
                    break;
                case 175:
                    iv = 112;
                    break;
                case 176:
                    iv = 214;
                    break;
                case 177:
                    iv = 255;
                    break;
                case 178:
                    iv = 150;
                    break;
                case 179:
                    iv = 197;
                    break;
                case 180:
                    iv = 211;
                    break;
                case 181:
                    iv = 215;
                    break;
                case 182:
                    iv = 30;
                    break;
                case 183:
                    iv = 13;
                    break;
                case 184:
                    iv = 27;
                    break;
                case 185:
                    iv = 34;
                    break;
                case 186:
                    iv = 241;
                    break;
                case 187:
                    iv = 95;
                    break;
                case 188:
                    iv = 109;
                    break;
                case 189:
                    iv = 246;
                    break;
                case 190:
                    iv = 251;
                    break;
                case 191:
                    iv = 164;
                    break;
                case 192:
                    iv = 53;
                    break;
                case 193:
                    iv = 154;
                    break;
                case 194:
                    iv = 252;
                    break;
                case 195:
                    iv = 169;
                    break;
                case 196:
                    iv = 138;
                    break;
                case 197:
                    iv = 102;
                    break;
                case 198:
                    iv = 20;
                    break;
                case 199:
                    iv = 183;
                    break;
                case 200:
                    iv = 155;
                    break;
                case 201:
                    iv = 209;
                    break;
                case 202:
                    iv = 25;
                    break;
                case 203:
                    iv = 91;
                    break;
                case 204:
                    iv = 220;
                    break;
                case 205:
                    iv = 108;
                    break;
                case 206:
                    iv = 182;
                    break;
                case 207:
                    iv = 254;
                    break;
                case 208:
                    iv = 61;
                    break;
                case 209:
                    iv = 22;
                    break;
                case 210:
                    iv = 200;
                    break;
                case 211:
                    iv = 189;
                    break;
                case 212:
                    iv = 10;
                    break;
                case 213:
                    iv = 103;
                    break;
                case 214:
                    iv = 210;
                    break;
                case 215:
                    iv = 28;
                    break;
                case 216:
                    iv = 146;
                    break;
                case 217:
                    iv = 157;
                    break;
                case 218:
                    iv = 242;
                    break;
                case 219:
                    iv = 236;
                    break;
                case 220:
                    iv = 153;
                    break;
                case 221:
                    iv = 224;
                    break;
                case 222:
                    iv = 122;
                    break;
                case 223:
                    iv = 83;
                    break;
                case 224:
                    iv = 230;
                    break;
                case 225:
                    iv = 35;
                    break;
                case 226:
                    iv = 77;
                    break;
                case 227:
                    iv = 23;
                    break;
                case 228:
                    iv = 158;
                    break;
                case 229:
                    iv = 19;
                    break;
                case 230:
                    iv = 180;
                    break;
                case 231:
                    iv = 15;
                    break;
                case 232:
                    iv = 14;
                    break;
                case 233:
                    iv = 94;
                    break;
                case 234:
                    iv = 145;
                    break;
                case 235:
                    iv = 186;
                    break;
                case 236:
                    iv = 234;
                    break;
                case 237:
                    iv = 151;
                    break;
                case 238:
                    iv = 36;
                    break;
                case 239:
                    iv = 177;
                    break;
                case 240:
                    iv = 204;
                    break;
                case 241:
                    iv = 105;
                    break;
                case 242:
                    iv = 188;
                    break;
                case 243:
                    iv = 29;
                    break;
                case 244:
                    iv = 217;
                    break;
                case 245:
                    iv = 172;
                    break;
                case 246:
                    iv = 18;
                    break;
                case 247:
                    iv = 80;
                    break;
                case 248:
                    iv = 92;
                    break;
                case 249:
                    iv = 194;
                    break;
                case 250:
                    iv = 248;
                    break;
                case 251:
                    iv = 167;
                    break;
                case 252:
                    iv = 115;
                    break;
                case 253:
                    iv = 247;
                    break;
                case 254:
                    iv = 32;
                    break;
                default:
                    iv = 160;
                    break;
            }
            // seed supplies one byte per mask: bits 0-7 for even positions, bits 8-15 for odd
            // positions, each reduced by iv modulo 256. Example: a low byte of 16 with iv 56 gives
            // 16 - 56 = -40, which wraps to 216.
            int seed = itemId ^ modelId;
            int evenMask = (seed & 0xff) - iv;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // & 0xffff followed by >>> 8 keeps exactly bits 8-15, so bits 16-31 of seed never
            // affect the result.
            int oddMask = ((seed & 0xffff) >>> 8) - iv;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use independent masks, so each mask chains only through its
            // own half of the characters.
            for (int i = 0; i < encryptedChars.length; i++) {
                if (i % 2 == 0) {
                    encryptedChars[i] = (char) (encryptedChars[i] ^ evenMask);
                    // After the XOR the slot holds the decoded character. The mask is rotated
                    // right by 3 within 8 bits and mixed with that character. Example: mask 1
                    // rotates to 32, since 1 >>> 3 is 0 and 1 << 5 is 32.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ encryptedChars[i]) & 0xff;
                } else {
                    encryptedChars[i] = (char) (encryptedChars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ encryptedChars[i]) & 0xff;
                }
            }
            // Because of the cache, the masks run once per slot: later calls with a different
            // itemId or modelId but the same slot return this first result.
            decryptedStrings[stringId] = new String(encryptedChars).intern();
        }
        return decryptedStrings[stringId];
    }

    /**
     * Throws its argument cast to the type variable T. The cast is unchecked, so any Throwable,
     * checked ones included, leaves unchanged. T is inferred as RuntimeException at the call
     * sites, so callers need no throws clause. The RuntimeException return type lets callers write
     * throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
