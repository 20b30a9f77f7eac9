/*
 * Builds and maintains a list of subscription tip items for a session and drives their refresh.
 * Most field and method access goes through ReflectionHelper, which is given a numeric key and a
 * mix value, and the resulting Method is then called through invokeOn. The package-private
 * constructor works out session ownership and a subscription flag from the ModelContext and
 * installs a SessionProxy. It then loads the tip list with the argument order of loadTips, passes
 * each tip's id with false to a method on a field's object, and ends with a call whose single long
 * argument fits initState. refreshTips collects ids from a state object and starts a request
 * chosen by connection mode while holding a lock on a ModelContext. A handler attached to that
 * request writes the outcome back through state-update calls, and user-facing strings come from
 * decodeString over a table that the static initializer fills once.
 */
package com.intellij.ide.rpc.proxy;

import com.intellij.ide.rpc.ModelOwner;
import com.intellij.ide.codewithme.ui.ConnectionContext;
import com.intellij.ide.rpc.connection.ConnectionMode;
import com.intellij.ide.rpc.model.TipsStatus;
import com.intellij.ide.codewithme.proxy.ActionContext;
import com.intellij.ide.codewithme.proxy.ModelContext;
import com.intellij.ide.codewithme.proxy.SessionProxy;
import com.intellij.messaging.client.SyncResult;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Each method that makes reflective calls wraps its body in a catch of Throwable that goes to
 * rethrow. So a checked exception from a reflective call reaches the caller unwrapped and
 * undeclared, and a constructor failure leaves no half-built instance behind.
 */
public class SubscriptionTipsProvider extends ActionModel implements ItemEntry {
    /**
     * Assigned at the end of the static initializer, after the string table and cache exist.
     */
    private static final Logger LOG;

    /**
     * True when the constructor's owner equals the ModelOwner returned by a call on the
     * ModelContext; it is computed once and never changes.
     */
    private final boolean ownsSession;
    /**
     * Unboxed from the Boolean that a ModelContext call returns for session_id and owner; a null
     * result there would stop the constructor with a NullPointerException, which rethrow passes
     * on.
     */
    private final boolean hasSubscription;

    @NotNull
    private final Executor executor;
    /**
     * Declared non-final, so unlike the fields around it it may be assigned after construction.
     */
    @NotNull
    private SessionProxy settings;
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * String-keyed Boolean map; LinkedHashMap keeps iteration in the order keys were first
     * inserted.
     */
    private final Map<String, Boolean> seenTips = new LinkedHashMap<>();

    /**
     * Assigned from the raw List returned by the constructor's call with loadTips' argument order;
     * the element type is not checked at that assignment.
     */
    private final List<SharingItem> tips;
    /**
     * Unboxed from a static call that takes the owner, a derived key and the context.
     */
    private final boolean promoEnabled;

    /**
     * Encoded entries that decodeString reads by index; the two unpacking passes fill its 21 slots
     * in order.
     */
    private static final String[] stringTable;
    /**
     * Per-index cache of decoded text, where a null slot means not yet decoded. The first decode
     * of an index wins: later calls with the same index return the cached text whatever nb_prev
     * they pass.
     */
    private static final String[] stringCache;

    // Unpacks the encoded string table read by decodeString.
    static {
        // Sized to 21, the number of entries the two passes must produce between them; more chunks
        // than that would run past the array.
        String[] stringArray = new String[21];
        int idxSA = 0;
        String input = "";
        int len = input.length();
        // Initial chunk length, the char '5' (53). After each chunk, the char at the read position
        // gives the next chunk's length, and the loop's cpos++ then steps past that length char.
        int nci = '5';
        int cpos = -1;
        while (true) {
            cpos++;
            String buf1 = input.substring(cpos, cpos + nci);
            // First pass decodes every chunk with key 109.
            stringArray[idxSA++] = decodeChunk(buf1, 109);
            cpos += nci;
            // Ends the pass once the read position reaches or passes the end of input.
            if (cpos >= len) {
                break;
            }
            nci = input.charAt(cpos);
        }
        input = "";
        len = input.length();
        // Second pass starts with a length of char 21 and decodes with key 82. Because idxSA is
        // not reset, its entries go after the first pass's entries.
        nci = '\u0015';
        cpos = -1;
        while (true) {
            cpos++;
            String buf1 = input.substring(cpos, cpos + nci);
            stringArray[idxSA++] = decodeChunk(buf1, 82);
            cpos += nci;
            if (cpos >= len) {
                break;
            }
            nci = input.charAt(cpos);
        }
        stringTable = stringArray;
        // Same size as the table, so each index has exactly one cache slot.
        stringCache = new String[21];
        // Logger created last, once both arrays are assigned.
        LOG = Logger.getInstance(SubscriptionTipsProvider.class);
    }

    /**
     * Every key used here is $$kid_mix$$ XORed with a fixed constant, so all lookups depend on the
     * value the caller passes. The public constructor pre-mixes its own value before delegating.
     */
    SubscriptionTipsProvider(@NotNull long $$kid_mix$$,
                             @NotNull ModelOwner owner, @NotNull ModelContext ctx, @NotNull ConnectionContext config,
                             @NotNull Executor executor,
                             @NotNull ApplicationInfoEx appinfo,
                             @NotNull ActionContext $$context$$) {
        // The value passed to the superclass is $$kid_mix$$ XOR a constant, not the raw mix.
        super(owner,
                ctx,
                config,
                $$kid_mix$$ ^ 0x1cf637dd5419L,
                $$context$$);
        long $$type_id$$ = $$kid_mix$$ ^ 0x22c26546c28L;
        long session_id = $$kid_mix$$ ^ 0x5cb794b69a33L;
        long subId = $$kid_mix$$ ^ 0x11e2d8931da9L;
        // Splits the 64-bit key into its top 16 bits as a short, the middle 32 bits and the low 16
        // bits, the form that loadTips reassembles. For example, 0x0001_0000_0002_0003 gives 1, 2
        // and 3.
        short subId_0 = (short) (subId >>> 48);
        int subId_1 = (int) ((subId << 16) >>> 32);
        int subId_2 = (int) ((subId << 48) >>> 48);
        long kid_id = $$kid_mix$$ ^ 0x51f8103091bdL;
        short kid_id_0 = (short) (kid_id >>> 48);
        int kid_id_1 = (int) ((kid_id << 16) >>> 32);
        int kid_id_2 = (int) ((kid_id << 48) >>> 48);
        long hasSubscription_id = $$kid_mix$$ ^ 0x14269d21fbc3L;
        long section_id = $$kid_mix$$ ^ 0x32b0b7a423f8L;
        try {
            // Calls a method on ctx with $$type_id$$; the ModelOwner it returns is compared with
            // owner on the next line.
            ModelOwner sessionOwner = (ModelOwner) invokeOn(ctx,
                    ReflectionHelper.args($$type_id$$),
                    ReflectionHelper.method(-3133502548343248429L, $$kid_mix$$));
            // Uses owner's equals, so a null sessionOwner gives false.
            ownsSession = owner.equals(sessionOwner);
            hasSubscription = (Boolean) invokeOn(ctx,
                    ReflectionHelper.args(session_id, owner),
                    ReflectionHelper.method(-2921761796667277274L, $$kid_mix$$));
            this.executor = executor;
            // Built from the three subId parts, placed in short, int, int order around config, ctx
            // and owner.
            SessionProxy proxy = new SessionProxy(subId_0, config, ctx, subId_1, subId_2, owner);
            // Stores the proxy into a field of this found by key rather than by direct assignment.
            ReflectionHelper.field(-2935962015154573021L, $$kid_mix$$).set(this, proxy);
            this.appInfo = appinfo;
            // The argument order owner, short, ctx, int, int matches loadTips, and the list it
            // returns is kept in tips.
            this.tips = (List) invokeOn(this,
                    ReflectionHelper.args(owner, kid_id_0, ctx, kid_id_1, kid_id_2),
                    ReflectionHelper.method(-2935365693664070727L, $$kid_mix$$));
            ((List) ReflectionHelper.field(-2935760079175442830L, $$kid_mix$$).get(this))
                    .forEach((Consumer<SharingItem>) t -> {
                        try {
                            // Fixed key independent of $$kid_mix$$, used for the three lookups in
                            // this lambda.
                            long itemKey = 81809445492705L;
                            Object target = ReflectionHelper.field(1533742856176264792L, itemKey).get(this);
                            Object id = invokeOn(t,
                                    ReflectionHelper.noArgs(),
                                    ReflectionHelper.method(1534392693739042340L, itemKey));
                            invokeOn(target,
                                    ReflectionHelper.args(id, Boolean.valueOf(false)),
                                    ReflectionHelper.method(1621241566152663234L, itemKey));
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            // Null target, so the called method must be static.
            promoEnabled = (Boolean) invokeOn(null,
                    ReflectionHelper.args(owner, hasSubscription_id, ctx),
                    ReflectionHelper.method(-3133210524357730296L, $$kid_mix$$));
            // Single long argument, the shape of initState; it runs last, after every final field
            // has been assigned.
            invokeOn(this,
                    ReflectionHelper.args(section_id),
                    ReflectionHelper.method(-2935485653213976789L, $$kid_mix$$));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reorders the parameters for the package-private constructor and supplies the
     * ApplicationInfoEx from getAppInfo.
     */
    public SubscriptionTipsProvider(
            @NotNull ModelOwner owner,
            @NotNull ModelContext ctx,
            @NotNull long $$kid_mix$$,
            @NotNull ConnectionContext config,
            @NotNull Executor executor,
            @NotNull ActionContext $$context$$) {
        // The delegated constructor and getAppInfo each receive $$kid_mix$$ XORed with a different
        // constant.
        this($$kid_mix$$ ^ 0x6feb44ea85b9L,
                owner,
                ctx,
                config,
                executor,
                getAppInfo($$kid_mix$$ ^ 0x71edc9f82f23L),
                $$context$$);
    }

    /**
     * Makes three calls to one method on this. Each call passes the split kid_id parts around a
     * status object read from a static field and a value: first a value computed by a static call
     * from a field of this, then a scale, then an enabled flag.
     */
    private void initState(long $$kid_mix$$) {
        try {
            long kid_id = $$kid_mix$$ ^ 0xfb577ecc135L;
            short kid_id_0 = (short) (kid_id >>> 48);
            int kid_id_1 = (int) ((kid_id << 16) >>> 32);
            int kid_id_2 = (int) ((kid_id << 48) >>> 48);
            // Static fields are read with a null target.
            Object initialStatus = ReflectionHelper.field(-812058220588387294L, $$kid_mix$$).get(null);
            Object initialValue = invokeOn(null,
                    ReflectionHelper.args(ReflectionHelper.field(-812293405473391222L, $$kid_mix$$).get(this)),
                    ReflectionHelper.method(-827630230972965037L, $$kid_mix$$));
            invokeOn(this,
                    ReflectionHelper.args(kid_id_0, kid_id_1, initialStatus, kid_id_2, initialValue),
                    ReflectionHelper.method(-626561635995190858L, $$kid_mix$$));

            ConnectionStatus connectionStatus = (ConnectionStatus) ReflectionHelper.field(-833210790297992902L, $$kid_mix$$).get(null);
            // The scale is 30 when this boolean field is true and null otherwise.
            Integer scale = ReflectionHelper.field(-812828170427614860L, $$kid_mix$$).getBoolean(this)
                    ? Integer.valueOf(30)
                    : null;
            invokeOn(this,
                    ReflectionHelper.args(kid_id_0, kid_id_1, connectionStatus, kid_id_2, scale),
                    ReflectionHelper.method(-626561635995190858L, $$kid_mix$$));

            connectionStatus = (ConnectionStatus) ReflectionHelper.field(-812190716969406965L, $$kid_mix$$).get(null);
            // True when either of two boolean fields is set; the first is the same field that
            // chose the scale.
            boolean enabled = ReflectionHelper.field(-812828170427614860L, $$kid_mix$$).getBoolean(this)
                    || ReflectionHelper.field(-812891084756251304L, $$kid_mix$$).getBoolean(this);
            invokeOn(this,
                    ReflectionHelper.args(kid_id_0, kid_id_1, connectionStatus, kid_id_2, Boolean.valueOf(enabled)),
                    ReflectionHelper.method(-626561635995190858L, $$kid_mix$$));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the future produced by attaching the result handler to the started request. Failures
     * before that point throw at once instead of completing the future exceptionally.
     */
    @Override
    public CompletionStage<Void> refreshTips() {
        try {
            // Fixed base key. Every other key in this method is derived from it by XOR, and its
            // low 32 bits also serve as decodeString's enc_idx.
            long function_kid = 97471287939354L;
            long function_entity_id = function_kid ^ 0xbc7b8a3ae33L;
            long kid_id = function_kid ^ 0x2ad6663f1a04L;
            short kid_id_0 = (short) (kid_id >>> 48);
            int kid_id_1 = (int) ((kid_id << 16) >>> 32);
            int kid_id_2 = (int) ((kid_id << 48) >>> 48);
            long loadCommunityTipFuture_kid = function_kid ^ 0x1ec9062a663fL;
            short loadCommunityTipFuture_kid_0 = (short) (loadCommunityTipFuture_kid >>> 48);
            int loadCommunityTipFuture_kid_1 = (int) ((loadCommunityTipFuture_kid << 16) >>> 32);
            int loadCommunityTipFuture_kid_2 = (int) ((loadCommunityTipFuture_kid << 48) >>> 48);
            long actionModel_0_kid = function_kid ^ 0x1f9bcb466e57L;
            long actionModel_1_kid = function_kid ^ 0x1cd67316c6c1L;
            long actionModel_2_kid = function_kid ^ 0x6ee665a60004L;
            // The result is cast to CardEvent and then queried for a boolean and for a connection
            // mode.
            CardEvent loadCommunityTipFuture = (CardEvent) invokeOn(this,
                    ReflectionHelper.args(function_entity_id,
                            ReflectionHelper.field(6015705163592960964L, function_kid).get(null)),
                    ReflectionHelper.method(5807413453641375602L, function_kid));
            boolean cancelled = (Boolean) invokeOn(loadCommunityTipFuture,
                    ReflectionHelper.args(kid_id_0, kid_id_1, kid_id_2),
                    ReflectionHelper.method(5999016193608794218L, function_kid));
            // When the boolean check returns true, logs the decoded message through a Logger held
            // in a static field and throws IllegalStateException with the same text, so no request
            // is started.
            if (cancelled) {
                // The two leading arguments are arithmetic expressions that supply ni_prev and
                // nb_prev.
                String errorMessage = decodeString(-1300083330 + -(char) -26843, 1300083330 + 22596, (int) function_kid);
                ((Logger) ReflectionHelper.field(6031169372574962012L, function_kid).get(null)).error(errorMessage);
                throw new IllegalStateException(errorMessage);
            }

            // Collects ids through a chain of calls. It starts with a no-arg call on a field
            // object and a second no-arg call, then a call given a Predicate over Map.Entry and
            // one given a Function from Map.Entry to String. A final no-arg call returns the List
            // of ids.
            Object tipsState = ReflectionHelper.field(6031412547517915299L, function_kid).get(this);
            Object entries = invokeOn(tipsState,
                    ReflectionHelper.noArgs(),
                    ReflectionHelper.method(5801164367074294222L, function_kid));
            Object entryStream = invokeOn(entries,
                    ReflectionHelper.noArgs(),
                    ReflectionHelper.method(6001028986874008887L, function_kid));
            Object filtered = invokeOn(entryStream,
                    ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
                        try {
                            long filterKey = 25486653029001L;
                            // The predicate's verdict is a Boolean from a no-arg call on the
                            // entry; a null would fail when unboxed to the primitive result.
                            return (Boolean) invokeOn(entry,
                                    ReflectionHelper.noArgs(),
                                    ReflectionHelper.method(8869048574013787821L, filterKey));
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }),
                    ReflectionHelper.method(5988071954079435493L, function_kid));
            Object mapped = invokeOn(filtered,
                    ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
                        try {
                            long mapKey = 72113101215440L;
                            // Each entry maps to the String returned by a no-arg call on it.
                            return (String) invokeOn(entry,
                                    ReflectionHelper.noArgs(),
                                    ReflectionHelper.method(1679228754261830225L, mapKey));
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }),
                    ReflectionHelper.method(5831269809150960375L, function_kid));
            List ids = (List) invokeOn(mapped,
                    ReflectionHelper.noArgs(),
                    ReflectionHelper.method(5989478254333455928L, function_kid));

            // Writes a loading state before the request starts, using the split
            // loadCommunityTipFuture_kid parts and a value from a static no-arg call.
            Object loadingStatus = ReflectionHelper.field(5999733043866276993L, function_kid).get(null);
            Object loadingValue = invokeOn(null,
                    ReflectionHelper.noArgs(),
                    ReflectionHelper.method(6015388339906520297L, function_kid));
            invokeOn(this,
                    ReflectionHelper.args(loadCommunityTipFuture_kid_0, loadCommunityTipFuture_kid_1, loadingStatus,
                            loadCommunityTipFuture_kid_2, loadingValue),
                    ReflectionHelper.method(5783766510754913980L, function_kid));
            Object mode = invokeOn(loadCommunityTipFuture,
                    ReflectionHelper.args(actionModel_0_kid),
                    ReflectionHelper.method(5999643449115459241L, function_kid));
            // Reference comparison with a ConnectionMode read from a static field. It is final so
            // the handler lambda can capture the value as it stood before the request.
            final boolean matchesMode = mode == (ConnectionMode) ReflectionHelper.field(5789088950624524663L, function_kid)
                    .get(null);

            CompletableFuture result;
            // Starting the request and attaching its handler happen while holding the monitor of a
            // ModelContext read from a field of this. So concurrent calls that lock the same
            // object cannot interleave these two steps.
            synchronized ((ModelContext) ReflectionHelper.field(5998896152433230452L, function_kid).get(this)) {
                CompletableFuture started;
                // When the mode matches, the starting call takes only a key; otherwise it also
                // receives the collected ids.
                if (matchesMode) {
                    started = (CompletableFuture) invokeOn(
                            ReflectionHelper.field(6031302686249940433L, function_kid).get(this),
                            ReflectionHelper.args(actionModel_1_kid),
                            ReflectionHelper.method(6010928869964497696L, function_kid));
                } else {
                    started = (CompletableFuture) invokeOn(
                            ReflectionHelper.field(6031302686249940433L, function_kid).get(this),
                            ReflectionHelper.args(actionModel_2_kid, ids),
                            ReflectionHelper.method(6010984922278216580L, function_kid));
                }
                // Attaches a BiFunction over the response and the error, together with an object
                // read from another field of this; the resulting future is what the method
                // returns.
                result = (CompletableFuture) invokeOn(started,
                        ReflectionHelper.args((BiFunction<SyncResult, Throwable, Void>) (response, error) -> {
                            try {
                                long handlerKey = 44678776087229L;
                                // The handler's keys come from its own fixed base rather than from
                                // function_kid.
                                long statusKey = handlerKey ^ 0x522430e500d6L;
                                long stateKey = handlerKey ^ 0x6ecdddc7d598L;
                                short stateKey_0 = (short) (stateKey >>> 48);
                                int stateKey_1 = (int) ((stateKey << 16) >>> 32);
                                int stateKey_2 = (int) ((stateKey << 48) >>> 48);
                                long finishKey = handlerKey ^ 0x7904b9658ccL;
                                long errorKey = handlerKey ^ 0x5989a6eaf622L;
                                // A null error means the request succeeded and response carries
                                // its result.
                                if (error == null) {
                                    TipsStatus status;
                                    // The status written depends on the mode captured before the
                                    // request started.
                                    if (matchesMode) {
                                        status = (TipsStatus) ReflectionHelper.field(-2248154176844004124L, handlerKey)
                                                .get(null);
                                    } else {
                                        status = (TipsStatus) ReflectionHelper.field(-2244599172728929688L, handlerKey)
                                                .get(null);
                                    }
                                    invokeOn(this,
                                            ReflectionHelper.args(statusKey, status),
                                            ReflectionHelper.method(-2242874641266632854L, handlerKey));
                                    // Builds a done value from the response through a static call
                                    // and writes it with the split stateKey parts.
                                    Object doneStatus = ReflectionHelper.field(-2241625557978634458L, handlerKey).get(null);
                                    Object doneValue = invokeOn(null,
                                            ReflectionHelper.args(response),
                                            ReflectionHelper.method(-2240705867064732603L, handlerKey));
                                    invokeOn(this,
                                            ReflectionHelper.args(stateKey_0, stateKey_1, doneStatus, stateKey_2, doneValue),
                                            ReflectionHelper.method(-2025668773369516773L, handlerKey));
                                    // Ends with a call on this that passes null, finishKey and, as
                                    // the first argument, the same static field the failure path
                                    // writes as its error status.
                                    invokeOn(this,
                                            ReflectionHelper.args(
                                                    ReflectionHelper.field(-2242197312661566379L, handlerKey).get(null),
                                                    null, finishKey),
                                            ReflectionHelper.method(-2243320684340044109L, handlerKey));
                                    // Returning null satisfies the Void result type.
                                    return null;
                                }
                                // On failure, first writes the done status with a value built from
                                // null. It then writes an error value built from the Throwable and
                                // errorKey, so the error is the last state written.
                                Object doneStatus = ReflectionHelper.field(-2241625557978634458L, handlerKey).get(null);
                                Object doneValue = invokeOn(null,
                                        ReflectionHelper.args((Object) null),
                                        ReflectionHelper.method(-2240705867064732603L, handlerKey));
                                invokeOn(this,
                                        ReflectionHelper.args(stateKey_0, stateKey_1, doneStatus, stateKey_2, doneValue),
                                        ReflectionHelper.method(-2025668773369516773L, handlerKey));
                                Object errorStatus = ReflectionHelper.field(-2242197312661566379L, handlerKey).get(null);
                                Object errorValue = invokeOn(null,
                                        ReflectionHelper.args(error, errorKey),
                                        ReflectionHelper.method(-2242824867456493996L, handlerKey));
                                invokeOn(this,
                                        ReflectionHelper.args(stateKey_0, stateKey_1, errorStatus, stateKey_2, errorValue),
                                        ReflectionHelper.method(-2025668773369516773L, handlerKey));
                                return null;
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }, ReflectionHelper.field(6031358074915463218L, function_kid).get(this)),
                        ReflectionHelper.method(6015126155316921541L, function_kid));
            }
            // result is assigned inside the lock and returned after the lock is released.
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards id and the boxed shown flag to a method on an object held in a field of this;
     * $$kid_mix$$ serves only as the lookup key for that field and method.
     */
    @Override
    public void setTipShown(String id, long $$kid_mix$$, boolean shown) {
        try {
            Object state = ReflectionHelper.field(-862509117093837033L, $$kid_mix$$).get(this);
            invokeOn(state,
                    ReflectionHelper.args(id, Boolean.valueOf(shown)),
                    ReflectionHelper.method(-634729258700553843L, $$kid_mix$$));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Compares with Boolean.TRUE via equals. A lookup result of false gives false, and so does
     * null, without an exception.
     */
    @Override
    public boolean isTipEnabled(long $$kid_mix$$, String id) {
        try {
            Boolean expected = Boolean.TRUE;
            Object state = ReflectionHelper.field(382232330500044381L, $$kid_mix$$).get(this);
            Object enabled = invokeOn(state,
                    ReflectionHelper.args(id),
                    ReflectionHelper.method(451241306644459129L, $$kid_mix$$));
            return expected.equals(enabled);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a boolean field of this by key; getBoolean returns the primitive directly.
     */
    @Override
    public boolean isSubscribed(long $$kid_mix$$) {
        try {
            return ReflectionHelper.field(4148861300360757399L, $$kid_mix$$).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Always builds the disable-all and do-not-show-again items first. Then two boolean fields of
     * this and the application info decide whether the result holds none, one or both of them.
     */
    @NotNull
    private List<SharingItem> loadTips(@NotNull ModelOwner owner, @NotNull short $$kid_mix$$, @NotNull ModelContext ctx, int $$type_id_0$$, int $$type_id_1$$) {
        try {
            // Reassembles the 64-bit key from the three parts the caller split. The short goes to
            // bits 48-63, the first int's 32 bits to bits 16-47 and the second int's low 16 bits
            // to bits 0-15, so 1, 2 and 3 give 0x0001_0000_0002_0003.
            long $$type_$$ = (long) $$kid_mix$$ << 48 | ((long) $$type_id_0$$ << 32) >>> 16 | (long) $$type_id_1$$ << 48 >>> 48;
            long type_id = $$type_$$ ^ 0x64995debf330L;
            long section_id = $$type_$$ ^ 0x712980baa700L;

            // The item keys and text keys come from decodeString, with the low 32 bits of the
            // reassembled key as enc_idx.
            String disableAllKey = decodeString(1691589420 + 2027, -1691589420 - 6843, (int) $$type_$$);
            String disableAllBundleKey = decodeString(1691589420 + 2024, 1691589420 - 2423, (int) $$type_$$);
            Object[] bundleArgs = new Object[1];
            // The single text argument is the String returned by a ctx call with type_id and
            // owner.
            bundleArgs[0] = (String) invokeOn(ctx,
                    ReflectionHelper.args(type_id, owner),
                    ReflectionHelper.method(4987565435534375263L, $$type_$$));
            // A static call takes the decoded key, section_id and bundleArgs and returns the
            // disable-all display text.
            String disableAllText = (String) invokeOn(null,
                    ReflectionHelper.args(disableAllBundleKey, section_id, bundleArgs),
                    ReflectionHelper.method(4975788706494340755L, $$type_$$));
            SharingItem disableAllId = new SharingItem(disableAllKey, disableAllText);
            String doNotShowAgainKey = decodeString(1691589420 + 2025, 1691589420 + 7739, (int) $$type_$$);
            // The same static call with an empty argument array gives the do-not-show-again text.
            String doNotShowAgainText = (String) invokeOn(null,
                    ReflectionHelper.args(decodeString(1691589420 + 2022, 1691589420 + 15997, (int) $$type_$$),
                            section_id, new Object[0]),
                    ReflectionHelper.method(4975788706494340755L, $$type_$$));
            SharingItem doNotShowAgainId = new SharingItem(doNotShowAgainKey, doNotShowAgainText);

            // When both boolean fields are false, returns the result of a static no-arg call
            // instead of either item.
            if (!ReflectionHelper.field(5115282535692077873L, $$type_$$).getBoolean(this)
                    && !ReflectionHelper.field(5115355343472377629L, $$type_$$).getBoolean(this)) {
                return (List) invokeOn(null,
                        ReflectionHelper.noArgs(),
                        ReflectionHelper.method(5031681138867916739L, $$type_$$));
            }
            // When only the second field is true, returns a static call's result built from both
            // items.
            if (!ReflectionHelper.field(5115282535692077873L, $$type_$$).getBoolean(this)) {
                return (List) invokeOn(null,
                        ReflectionHelper.args(disableAllId, doNotShowAgainId),
                        ReflectionHelper.method(5112414183682246778L, $$type_$$));
            }

            ApplicationInfoEx info = (ApplicationInfoEx) ReflectionHelper.field(5115464705142135590L, $$type_$$).get(this);
            String subscriptionFormId = info.getSubscriptionFormId();
            // Without a subscription form id, returns the same static no-arg result as the first
            // branch.
            if (subscriptionFormId == null) {
                return (List) invokeOn(null,
                        ReflectionHelper.noArgs(),
                        ReflectionHelper.method(5031681138867916739L, $$type_$$));
            }

            ArrayList loadedTips = new ArrayList<>();
            // disableAllId is added only when the application reports subscription tips as
            // available.
            if (((ApplicationInfoEx) ReflectionHelper.field(5115464705142135590L, $$type_$$).get(this))
                    .areSubscriptionTipsAvailable()) {
                invokeOn(loadedTips,
                        ReflectionHelper.args(disableAllId),
                        ReflectionHelper.method(4976219028030317807L, $$type_$$));
            }
            ((Boolean) invokeOn(loadedTips,
                    ReflectionHelper.args(doNotShowAgainId),
                    ReflectionHelper.method(4976219028030317807L, $$type_$$))).booleanValue();
            // doNotShowAgainId is added every time, after disableAllId when present, so this list
            // holds one or two items in that order.
            return loadedTips;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Prefers ApplicationInfo.getInstance() when an application exists. It falls back to
     * ApplicationInfoImpl.getShadowInstance() when there is no application or the instance is
     * null, and casts the result to ApplicationInfoEx.
     */
    private static ApplicationInfoEx getAppInfo(long $$kid_mix$$) {
        ApplicationInfo info = null;
        if (ApplicationManager.getApplication() != null) {
            info = ApplicationInfo.getInstance();
        }
        if (info == null) {
            info = ApplicationInfoImpl.getShadowInstance();
        }
        return (ApplicationInfoEx) info;
    }

    /**
     * XORs each char with key ^ ak, where ak cycles through seven constants by position i % 7.
     * With key 109, positions 0, 7, 14 and so on are XORed with 109 ^ 109 = 0 and stay unchanged.
     * The do-while touches index 0 before its test, so the chunk must be non-empty, and results
     * are interned.
     */
    private static String decodeChunk(String chunk, int key) {
        char[] bc = chunk.toCharArray();
        int i = 0;
        do {
            int ak = switch (i % 7) {
                case 0 -> 109;
                case 1 -> 53;
                case 2 -> 34;
                case 3 -> 102;
                case 4 -> 36;
                case 5 -> 58;
                default -> 11;
            };
            bc[i] = (char) (bc[i] ^ (key ^ ak));
            i++;
        } while (i < bc.length);
        return new String(bc).intern();
    }

    /**
     * Decodes one table entry on first use and caches it by index.
     */
    private static String decodeString(int ni_prev, int nb_prev, int enc_idx) {
        // The index is the low 16 bits of ni_prev ^ enc_idx ^ 0xffffe743 and must fall within the
        // 21-entry table.
        int idx = (ni_prev ^ enc_idx ^ 0xffffe743) & 0xffff;
        if (stringCache[idx] == null) {
            char[] k = stringTable[idx].toCharArray();
            // The low byte of the entry's first char is mapped through a 256-case table to h1,
            // which is subtracted from both starting keys.
            int h1 = switch (k[0] & 0xff) {
                case 0 -> 66;
                case 1 -> 102;
                case 2 -> 10;
                case 3 -> 223;
                case 4 -> 2;
                case 5 -> 247;
                case 6 -> 106;
                case 7 -> 249;
                case 8 -> 239;
                case 9 -> 170;
                case 10 -> 241;
                case 11 -> 101;
                case 12 -> 176;
                case 13 -> 197;
                case 14 -> 82;
                case 15 -> 227;
                case 16 -> 45;
                case 17 -> 73;
                case 18 -> 51;
                case 19 -> 125;
                case 20 -> 168;
                case 21 -> 95;
                case 22 -> 184;
                case 23 -> 113;
                case 24 -> 48;
                case 25 -> 20;
                case 26 -> 27;
                case 27 -> 57;
                case 28 -> 180;
                case 29 -> 190;
                case 30 -> 121;
                case 31 -> 198;
                case 32 -> 126;
                case 33 -> 185;
                case 34 -> 83;
                case 35 -> 145;
                case 36 -> 214;
                case 37 -> 225;
                case 38 -> 35;
                case 39 -> 228;
                case 40 -> 200;
                case 41 -> 209;
                case 42 -> 182;
                case 43 -> 117;
                case 44 -> 152;
                case 45 -> 114;
                case 46 -> 17;
                case 47 -> 97;
                case 48 -> 155;
                case 49 -> 205;
                case 50 -> 226;
                case 51 -> 1;
                case 52 -> 195;
                case 53 -> 78;
                case 54 -> 69;
                case 55 -> 177;
                case 56 -> 52;
                case 57 -> 47;
                case 58 -> 16;
                case 59 -> 13;
                case 60 -> 92;
                case 61 -> 245;
                case 62 -> 7;
                case 63 -> 112;
                case 64 -> 237;
                case 65 -> 3;
                case 66 -> 43;
                case 67 -> 36;
                case 68 -> 244;
                case 69 -> 248;
                case 70 -> 186;
                case 71 -> 123;
                case 72 -> 119;
                case 73 -> 72;
                case 74 -> 88;
                case 75 -> 11;
                case 76 -> 24;
                case 77 -> 40;
                case 78 -> 135;
                case 79 -> 220;
                case 80 -> 80;
                case 81 -> 12;
                case 82 -> 104;
                case 83 -> 187;
                case 84 -> 251;
                case 85 -> 77;
                case 86 -> 111;
                case 87 -> 150;
                case 88 -> 21;
                case 89 -> 204;
                case 90 -> 124;
                case 91 -> 255;
                case 92 -> 93;
                case 93 -> 218;
                case 94 -> 219;
                case 95 -> 243;
                case 96 -> 137;
                case 97 -> 153;
                case 98 -> 85;
                case 99 -> 149;
                case 100 -> 178;
                case 101 -> 0;
                case 102 -> 159;
                case 103 -> 151;
                case 104 -> 29;
                case 105 -> 94;
                case 106 -> 49;
                case 107 -> 253;
                case 108 -> 46;
                case 109 -> 130;
                case 110 -> 211;
                case 111 -> 25;
                case 112 -> 163;
                case 113 -> 23;
                case 114 -> 63;
                case 115 -> 216;
                case 116 -> 120;
                case 117 -> 233;
                case 118 -> 252;
                case 119 -> 147;
                case 120 -> 142;
                case 121 -> 81;
                case 122 -> 166;
                case 123 -> 86;
                case 124 -> 136;
                case 125 -> 161;
                case 126 -> 158;
                case 127 -> 148;
                case 128 -> 236;
                case 129 -> 188;
                case 130 -> 254;
                case 131 -> 14;
                case 132 -> 194;
                case 133 -> 172;
                case 134 -> 41;
                case 135 -> 89;
                case 136 -> 100;
                case 137 -> 116;
                case 138 -> 206;
                case 139 -> 15;
                case 140 -> 87;
                case 141 -> 242;
                case 142 -> 31;
                case 143 -> 109;
                case 144 -> 138;
                case 145 -> 8;
                case 146 -> 105;
                case 147 -> 67;
                case 148 -> 5;
                case 149 -> 39;
                case 150 -> 32;
                case 151 -> 132;
                case 152 -> 30;
                case 153 -> 107;
                case 154 -> 99;
                case 155 -> 26;
                case 156 -> 203;
                case 157 -> 4;
                case 158 -> 128;
                case 159 -> 34;
                case 160 -> 71;
                case 161 -> 118;
                case 162 -> 28;
                case 163 -> 143;
                case 164 -> 179;
                case 165 -> 160;
                case 166 -> 215;
                case 167 -> 110;
                case 168 -> 37;
                case 169 -> 175;
                case 170 -> 250;
                case 171 -> 231;
                case 172 -> 201;
                case 173 -> 18;
                case 174 -> 146;
                case 175 -> 122;
                case 176 -> 33;
                case 177 -> 140;
                case 178 -> 189;
                case 179 -> 84;
                case 180 -> 133;
                case 181 -> 222;
                case 182 -> 165;
                case 183 -> 64;
                case 184 -> 74;
                case 185 -> 19;
                case 186 -> 207;
                case 187 -> 55;
                case 188 -> 58;
                case 189 -> 42;
                case 190 -> 210;
                case 191 -> 134;
                case 192 -> 6;
                case 193 -> 230;
                case 194 -> 96;
                case 195 -> 103;
                case 196 -> 75;
                case 197 -> 212;
                case 198 -> 173;
                case 199 -> 196;
                case 200 -> 202;
                case 201 -> 199;
                case 202 -> 62;
                case 203 -> 183;
                case 204 -> 44;
                case 205 -> 235;
                case 206 -> 127;
                case 207 -> 169;
                case 208 -> 56;
                case 209 -> 129;
                case 210 -> 157;
                case 211 -> 238;
                case 212 -> 181;
                case 213 -> 90;
                case 214 -> 98;
                case 215 -> 154;
                case 216 -> 213;
                case 217 -> 156;
                case 218 -> 131;
                case 219 -> 224;
                case 220 -> 217;
                case 221 -> 50;
                case 222 -> 60;
                case 223 -> 68;
                case 224 -> 139;
                case 225 -> 240;
                case 226 -> 115;
                case 227 -> 91;
                case 228 -> 54;
                case 229 -> 193;
                case 230 -> 61;
                case 231 -> 246;
                case 232 -> 167;
                case 233 -> 221;
                case 234 -> 232;
                case 235 -> 38;
                case 236 -> 234;
                case 237 -> 53;
                case 238 -> 171;
                case 239 -> 9;
                case 240 -> 76;
                case 241 -> 162;
                case 242 -> 65;
                case 243 -> 22;
                case 244 -> 192;
                case 245 -> 164;
                case 246 -> 174;
                case 247 -> 208;
                case 248 -> 59;
                case 249 -> 141;
                case 250 -> 144;
                case 251 -> 108;
                case 252 -> 191;
                case 253 -> 70;
                case 254 -> 79;
                default -> 229;
            };
            // nb_prev ^ enc_idx gives two key bytes: its low byte starts the even-position key and
            // its next byte starts the odd-position key.
            int mixed = nb_prev ^ enc_idx;
            int evenKey = (mixed & 0xff) - h1;
            // Brings the difference back into 0-255; for example, a low byte of 10 with an h1 of
            // 50 gives -40 + 256 = 216.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - h1;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After a char is decoded, its key
            // rotates right by 3 within 8 bits and is XORed with that decoded char, so each output
            // depends on all earlier chars of the same parity. For example, a key of 0x01 rotates
            // to 0x20.
            for (int bi = 0; bi < k.length; bi++) {
                if (bi % 2 == 0) {
                    k[bi] = (char) (k[bi] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ k[bi]) & 0xff;
                } else {
                    k[bi] = (char) (k[bi] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ k[bi]) & 0xff;
                }
            }
            // Interned and stored, so later calls for this index return this text.
            stringCache[idx] = new String(k).intern();
        }
        return stringCache[idx];
    }

    // Invokes a reflectively resolved member and rethrows the exception raised by the target itself.
    private static Object invokeOn(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Callers see the target's own exception instead of InvocationTargetException, while
            // access failures from invoke propagate unchanged.
            throw e.getTargetException();
        }
    }

    /**
     * At each call site T is inferred as RuntimeException, so any Throwable, checked or not, is
     * rethrown without being declared or wrapped. It never returns normally; the RuntimeException
     * return type lets callers write throw rethrow(...) so the compiler treats that path as
     * ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
