package com.intellij.ide.proxy;

import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.AppInfoSource;
import com.intellij.ide.codewithme.Channel;
import com.intellij.ide.codewithme.ConsentDocumentListener;
import com.intellij.ide.codewithme.ConsentFilter;
import com.intellij.ide.codewithme.ConsentProvider;
import com.intellij.ide.codewithme.SessionService;
import com.intellij.ide.sessionlink.LicenseKey;
import com.intellij.ide.codewithme.proxy.ApplicationCallback;
import com.intellij.ide.codewithme.proxy.RemoteDialogHandler;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeWithMeServiceImpl extends ConsentProvider {
    public static final Key<String> USER_DATA_KEY;
    private Channel channel;
    private AppInfoSource config;
    private RemoteDialogHandler dialogHandler;
    private final ConcurrentMap<String, Context> sessions;
    private AccountInfoStore accountStore;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the string table and creates the user data key.
    static {
        long key = 128872498167542L;
        String[] strings = new String[13];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0005';
        int offset = -1;
        outer: while (true) {
            int seed = 27;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int state = -1;
            while (true) {
                int currentState = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int mask = seed;
                int checking;
                if (charCount <= 1) {
                    checking = 0;
                } else {
                    checking = 1;
                }
                while (true) {
                    if (checking != 0) {
                        if (charCount <= pos) {
                            String decoded = new String(chars).intern();
                            switch (currentState) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[13];
                                    USER_DATA_KEY = Key.create(decode(2004453510 - 14207, -2004453510 - -30757, (int) key));
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            seed = 4;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            state = 0;
                            break;
                        }
                        checking = 0;
                        continue;
                    }
                    int index = pos;
                    while (true) {
                        char current = chars[index];
                        int xor;
                        switch (pos % 7) {
                            case 0:
                                xor = 91;
                                break;
                            case 1:
                                xor = 74;
                                break;
                            case 2:
                                xor = 32;
                                break;
                            case 3:
                                xor = 20;
                                break;
                            case 4:
                                xor = 26;
                                break;
                            case 5:
                                xor = 63;
                                break;
                            default:
                                xor = 52;
                                break;
                        }
                        chars[index] = (char) (current ^ (mask ^ xor));
                        pos++;
                        if (mask != 0) {
                            checking = 1;
                            break;
                        }
                        index = mask;
                    }
                }
            }
        }
    }

    public CodeWithMeServiceImpl() {
        super();
        long key = 112789782602808L;
        long productKey = key ^ 0x334f4ba11c2aL;
        long infoSourceKey = key ^ 0x230283cb5f43L;
        long channelKey = key ^ 0x18cd3a04ff18L;
        int channelKeyHigh = (int) (channelKey >>> 48);
        int channelKeyMiddle = (int) (channelKey << 16 >>> 32);
        int channelKeyLow = (int) (channelKey << 48 >>> 48);
        long nameKey = key ^ 0x1c3848e6db8cL;
        long licenseSeed = key ^ 0x61792fa013c6L;
        int licenseSeedHigh = (int) (licenseSeed >>> 48);
        int licenseSeedMiddle = (int) (licenseSeed << 16 >>> 32);
        int licenseSeedLow = (int) (licenseSeed << 48 >>> 48);
        long handlerKey = key ^ 0x66ac05ab7562L;
        long accountKey = key ^ 0x6d4701f738c7L;
        try {
            String token = Context.token();
            sessions = new ConcurrentHashMap<>();
            ServiceHolder holder = new ServiceHolder();
            ReflectionHelper.findField(2730531501678634803L, key).set(null, holder);
            Object[] productArgs = ReflectionHelper.args(ApplicationNamesInfo.getInstance()
                    .getLowercaseProductName(), productKey);
            Method modelLookup = ReflectionHelper.findMethod(2752638233837612894L, key);
            ActionModel model;
            try {
                model = (ActionModel) modelLookup.invoke(null, productArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (token == null) {
                return;
            }
            if (model == null) {
                model = (ActionModel) ReflectionHelper.findField(2752595516268827813L, key).get(null);
            }
            config = new ActionModelInfoSource(infoSourceKey, model);
            channel = new Channel((short) channelKeyHigh, model, channelKeyMiddle, channelKeyLow);
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.findMethod(2685228981871784680L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(model, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            dialogHandler = new RemoteDialogHandler(new LicenseKey((short) licenseSeedHigh, licenseSeedMiddle,
                    licenseSeedLow, name), handlerKey);
            accountStore = new AccountInfoStore(accountKey, new AccountSource());
            ReflectionHelper.findField(2731682588279885951L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public AccountInfoStore getHandler(long key) {
        try {
            return (AccountInfoStore) ReflectionHelper.findField(-5415972658736090992L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static synchronized CodeWithMeServiceImpl getInstance(long key) {
        try {
            long checkKey = key ^ 0x56c7dc9cf26eL;
            long lookupKey = key ^ 0x1ead7a77f048L;
            long registerKey = key ^ 0x7b719c797628L;
            String token = Context.token();
            ConsentProvider provider;
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method checkMethod = ReflectionHelper.findMethod(-4972371866249210261L, key);
            boolean present;
            try {
                present = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (present) {
                Object[] lookupArgs = ReflectionHelper.args(lookupKey);
                Method lookupMethod = ReflectionHelper.findMethod(-5071992696302388407L, key);
                try {
                    provider = (ConsentProvider) lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } else {
                Object[] registerArgs = ReflectionHelper.args(registerKey, new CodeWithMeServiceImpl());
                Method registerMethod = ReflectionHelper.findMethod(-4972315136414999049L, key);
                try {
                    provider = (ConsentProvider) registerMethod.invoke(null, registerArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (token != null && !(provider instanceof CodeWithMeServiceImpl)) {
                return null;
            }
            return (CodeWithMeServiceImpl) provider;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Context getOrCreateSession(String id, Function factory, long key) {
        try {
            Object sessionMap = ReflectionHelper.findField(-3783437431892834045L, key).get(this);
            Object[] callArgs = ReflectionHelper.args(id, factory);
            Method method = ReflectionHelper.findMethod(-3784235646145997274L, key);
            Object result;
            try {
                result = method.invoke(sessionMap, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (Context) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Context getSession(long key, String id) {
        try {
            Object sessionMap = ReflectionHelper.findField(-2758183580193809467L, key).get(this);
            Object[] callArgs = ReflectionHelper.args(id);
            Method method = ReflectionHelper.findMethod(-2757316733469840403L, key);
            Object result;
            try {
                result = method.invoke(sessionMap, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (Context) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Context removeSession(String id, long key) {
        try {
            long disposeKey = key ^ 0x20c9905287b1L;
            String token = Context.token();
            Object sessionMap = ReflectionHelper.findField(5562649573268983631L, key).get(this);
            Object[] callArgs = ReflectionHelper.args(id);
            Method method = ReflectionHelper.findMethod(5563684489418407620L, key);
            Object result;
            try {
                result = method.invoke(sessionMap, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Context removed = (Context) result;
            if (token == null) {
                return removed;
            }
            if (removed == null) {
                return removed;
            }
            Object[] disposeArgs = ReflectionHelper.args(disposeKey);
            Method disposeMethod = ReflectionHelper.findMethod(5563885083613145651L, key);
            try {
                disposeMethod.invoke(removed, disposeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return removed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Iterable listServices(short keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object[] callArgs = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.findMethod(-62485057288669899L, key);
            List list;
            try {
                list = (List) method.invoke(null, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (keyHigh >= 0 && list == null) {
                Object[] errorArgs = ReflectionHelper.args(0);
                Method errorMethod = ReflectionHelper.findMethod(-240609568818001014L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isEnabled(long key) {
        try {
            String token = Context.token();
            Object target = ReflectionHelper.findField(-5479608240282209911L, key).get(this);
            Object[] callArgs = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.findMethod(-5480733419596451179L, key);
            boolean enabled;
            try {
                enabled = (Boolean) method.invoke(target, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (token != null) {
                enabled = !enabled;
            }
            return enabled;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void requestDocument(@Nullable String primary, @Nullable String secondary, ConsentDocumentListener listener,
            long key) {
    }

    @Override
    public void register(@NotNull ConsentFilter filter, short keyHigh, int keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            if (filter == null) {
                Object[] errorArgs = ReflectionHelper.args(1);
                Method errorMethod = ReflectionHelper.findMethod(3556237085351528057L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public SessionService createChannel(long key) {
        try {
            Object[] callArgs = ReflectionHelper.args(ReflectionHelper.findField(-1567779478354043316L,
                    key).get(this));
            Method method = ReflectionHelper.findMethod(-1567679095702877527L, key);
            try {
                return (SessionService) method.invoke(this, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private SessionService newSessionService(RemoteDialogHandler handler) {
        return new RemoteServiceProxy(this, handler);
    }

    // Returns the channel of the first session, or the own channel when there is none.
    @Override
    @NotNull
    public Channel getSettings(long key) {
        try {
            long sessionKey = key ^ 0L;
            String token = Context.token();
            Object sessionMap = ReflectionHelper.findField(622015108818946780L, key).get(this);
            Object[] valuesArgs = ReflectionHelper.emptyArgs();
            Method valuesMethod = ReflectionHelper.findMethod(622141494520299074L, key);
            Object values;
            try {
                values = valuesMethod.invoke(sessionMap, valuesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.emptyArgs();
            Method iteratorMethod = ReflectionHelper.findMethod(863126912258917142L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object current;
            firstSession: {
                noSession: {
                    current = iterator;
                    if (key > 0L) {
                        if (token == null) {
                            break firstSession;
                        }
                        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                        Method hasNextMethod = ReflectionHelper.findMethod(862881305198587544L, key);
                        try {
                            current = hasNextMethod.invoke(current, hasNextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    if (!(Boolean) current) {
                        break noSession;
                    }
                    Object[] nextArgs = ReflectionHelper.emptyArgs();
                    Method nextMethod = ReflectionHelper.findMethod(862977686801517691L, key);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    break firstSession;
                }
                Channel fallback = (Channel) ReflectionHelper.findField(622230521634435390L, key).get(this);
                if (key > 0L && fallback == null) {
                    Object[] errorArgs = ReflectionHelper.args(3);
                    Method errorMethod = ReflectionHelper.findMethod(622070789355208577L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return fallback;
            }
            Context session = (Context) current;
            Object[] channelArgs = ReflectionHelper.args(sessionKey);
            Method channelMethod = ReflectionHelper.findMethod(798373968770355122L, key);
            Channel sessionChannel;
            try {
                sessionChannel = (Channel) channelMethod.invoke(session, channelArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (key >= 0L && sessionChannel == null) {
                Object[] errorArgs = ReflectionHelper.args(2);
                Method errorMethod = ReflectionHelper.findMethod(622070789355208577L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return sessionChannel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getName(long key) {
        try {
            long firstKey = key ^ 0x3cf419937cdfL;
            long secondKey = key ^ 0x5b64050ac71eL;
            long nameKey = key ^ 0x1826998a15fcL;
            Object[] firstArgs = ReflectionHelper.args(firstKey);
            Method firstMethod = ReflectionHelper.findMethod(-1710209826720952183L, key);
            Object first;
            try {
                first = firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(secondKey);
            Method secondMethod = ReflectionHelper.findMethod(-1441382947672698602L, key);
            Object second;
            try {
                second = secondMethod.invoke(first, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.findMethod(-1498610610837783400L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(second, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return name + decode(998360190 + 314, 998360190 + 568, (int) key);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Returns the info source of the first session, or the own one when there is none.
    @Override
    @NotNull
    public AppInfoSource getService(long key) {
        try {
            long sessionKey = key ^ 0L;
            String token = Context.token();
            Object sessionMap = ReflectionHelper.findField(-7737577603736742173L, key).get(this);
            Object[] valuesArgs = ReflectionHelper.emptyArgs();
            Method valuesMethod = ReflectionHelper.findMethod(-7738020628162338179L, key);
            Object values;
            try {
                values = valuesMethod.invoke(sessionMap, valuesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.emptyArgs();
            Method iteratorMethod = ReflectionHelper.findMethod(-7510530821664448727L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object current;
            firstSession: {
                noSession: {
                    current = iterator;
                    if (key >= 0L) {
                        if (token == null) {
                            break firstSession;
                        }
                        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                        Method hasNextMethod = ReflectionHelper.findMethod(-7510072741408836953L, key);
                        try {
                            current = hasNextMethod.invoke(current, hasNextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    if (!(Boolean) current) {
                        break noSession;
                    }
                    Object[] nextArgs = ReflectionHelper.emptyArgs();
                    Method nextMethod = ReflectionHelper.findMethod(-7510133933540896700L, key);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    break firstSession;
                }
                AppInfoSource fallback = (AppInfoSource) ReflectionHelper.findField(-7737820157018740503L,
                        key).get(this);
                if (key > 0L && fallback == null) {
                    Object[] errorArgs = ReflectionHelper.args(5);
                    Method errorMethod = ReflectionHelper.findMethod(-7737950182842735682L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return fallback;
            }
            Context session = (Context) current;
            Object[] sourceArgs = ReflectionHelper.args(sessionKey);
            Method sourceMethod = ReflectionHelper.findMethod(-7556960125469993800L, key);
            AppInfoSource sessionSource;
            try {
                sessionSource = (AppInfoSource) sourceMethod.invoke(session, sourceArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (key >= 0L && sessionSource == null) {
                Object[] errorArgs = ReflectionHelper.args(4);
                Method errorMethod = ReflectionHelper.findMethod(-7737950182842735682L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return sessionSource;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Deferred loadAll(long key) {
        try {
            long asyncKey = key ^ 0x5b3e66651aeaL;
            Object[] callArgs = ReflectionHelper.args(GlobalScope.INSTANCE, asyncKey, (Supplier<List>) () -> {
                try {
                    long lambdaKey = 129611467421239L;
                    long loadKey = lambdaKey ^ 0x24efd36d7028L;
                    long awaitKey = lambdaKey ^ 0x46dcbec7e095L;
                    String token = Context.token();
                    SmartList list = new SmartList();
                    Object sessionMap = ReflectionHelper.findField(8376327750388758083L, lambdaKey).get(this);
                    Object[] valuesArgs = ReflectionHelper.emptyArgs();
                    Method valuesMethod = ReflectionHelper.findMethod(8375899961356108509L, lambdaKey);
                    Object values;
                    try {
                        values = valuesMethod.invoke(sessionMap, valuesArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] iteratorArgs = ReflectionHelper.emptyArgs();
                    Method iteratorMethod = ReflectionHelper.findMethod(8603308627236405129L, lambdaKey);
                    Iterator iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                        Method hasNextMethod = ReflectionHelper.findMethod(8603835984293958151L, lambdaKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (!hasNext) {
                            break;
                        }
                        Object[] nextArgs = ReflectionHelper.emptyArgs();
                        Method nextMethod = ReflectionHelper.findMethod(8603721806200434916L, lambdaKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Context session = (Context) next;
                        Object[] loadArgs = ReflectionHelper.args(loadKey);
                        Method loadMethod = ReflectionHelper.findMethod(8640229986929671209L, lambdaKey);
                        Deferred pending;
                        try {
                            pending = (Deferred) loadMethod.invoke(session, loadArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] awaitArgs = ReflectionHelper.args(awaitKey, pending);
                        Method awaitMethod = ReflectionHelper.findMethod(8629571619963212785L, lambdaKey);
                        try {
                            awaitMethod.invoke(null, awaitArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (token == null) {
                            return list;
                        }
                        Object[] addArgs = ReflectionHelper.args(pending.getCompleted());
                        Method addMethod = ReflectionHelper.findMethod(8605617632266966669L, lambdaKey);
                        try {
                            addMethod.invoke(list, addArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    return list;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method method = ReflectionHelper.findMethod(293662774793012515L, key);
            Deferred deferred;
            try {
                deferred = (Deferred) method.invoke(null, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (key > 0L && deferred == null) {
                Object[] errorArgs = ReflectionHelper.args(6);
                Method errorMethod = ReflectionHelper.findMethod(294220782492185398L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return deferred;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void scheduleCallback(long key, @NotNull Future future, @NotNull ApplicationCallback callback) {
        try {
            if (key < 0L) {
                return;
            }
            if (callback == null) {
                Object[] errorArgs = ReflectionHelper.args(7);
                Method errorMethod = ReflectionHelper.findMethod(-8927446869009992904L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            SwingUtilities.invokeLater(new FutureCallbackTask(future, callback));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Formats and throws the error selected by the given index.
    private static void throwError(int index) {
        long key = 58212975428822L;
        String token = Context.token();
        String format;
        if (index == 1 || index == 7) {
            format = decode(-1011336120 - -(char) -20771, 1011336120 - 23679, (int) key);
        } else {
            format = decode(-1011336120 - -(char) -20772, 1011336120 - 21988, (int) key);
        }
        int argCount;
        if (token == null) {
            argCount = index;
        } else if (index == 1 || index == 7) {
            argCount = 3;
        } else {
            argCount = 2;
        }
        Object[] args = new Object[argCount];
        if (token != null) {
            if (index == 1 || index == 7) {
                args[0] = decode(-1011336120 - -(char) -20773, 1011336120 - 30740, (int) key);
            } else {
                args[0] = decode(-1011336120 - -(char) -20774, 1011336120 - (char) -24209, (int) key);
            }
        }
        switch (index) {
            default:
                args[1] = decode(-1011336120 - -(char) -20776, -1011336120 - -28790, (int) key);
                if (token != null) {
                    break;
                }
            case 1:
            case 7:
                args[1] = decode(-1011336120 - -(char) -20775, -1011336120 - -(char) -15608, (int) key);
                if (token != null) {
                    break;
                }
            case 2:
            case 3:
                args[1] = decode(-1011336120 - -(char) -20762, -1011336120 - -23802, (int) key);
                if (token != null) {
                    break;
                }
            case 4:
            case 5:
                args[1] = decode(-1011336120 - -(char) -20761, 1011336120 - (char) -28152, (int) key);
                if (token != null) {
                    break;
                }
            case 6:
                args[1] = decode(-1011336120 - -(char) -20764, 1011336120 - 24885, (int) key);
        }
        switch (index) {
            default:
                if (token != null) {
                    break;
                }
            case 1:
                args[2] = decode(-1011336120 - -(char) -20763, -1011336120 - -29679, (int) key);
                if (token != null) {
                    break;
                }
            case 7:
                args[2] = decode(-1011336120 - -(char) -20766, -1011336120 - -(char) -19338, (int) key);
        }
        String message = String.format(format, args);
        throw index == 1 || index == 7 ? new IllegalArgumentException(message)
                : new IllegalStateException(message);
    }

    // Decodes and caches an entry of the string table.
    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x2ff0) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0 -> shift = 243;
                case 1 -> shift = 188;
                case 2 -> shift = 18;
                case 3 -> shift = 136;
                case 4 -> shift = 38;
                case 5 -> shift = 134;
                case 6 -> shift = 56;
                case 7 -> shift = 50;
                case 8 -> shift = 27;
                case 9 -> shift = 179;
                case 10 -> shift = 186;
                case 11 -> shift = 40;
                case 12 -> shift = 154;
                case 13 -> shift = 58;
                case 14 -> shift = 182;
                case 15 -> shift = 41;
                case 16 -> shift = 119;
                case 17 -> shift = 200;
                case 18 -> shift = 192;
                case 19 -> shift = 206;
                case 20 -> shift = 100;
                case 21 -> shift = 194;
                case 22 -> shift = 82;
                case 23 -> shift = 184;
                case 24 -> shift = 77;
                case 25 -> shift = 62;
                case 26 -> shift = 108;
                case 27 -> shift = 65;
                case 28 -> shift = 57;
                case 29 -> shift = 255;
                case 30 -> shift = 238;
                case 31 -> shift = 128;
                case 32 -> shift = 13;
                case 33 -> shift = 101;
                case 34 -> shift = 113;
                case 35 -> shift = 93;
                case 36 -> shift = 198;
                case 37 -> shift = 121;
                case 38 -> shift = 12;
                case 39 -> shift = 94;
                case 40 -> shift = 91;
                case 41 -> shift = 167;
                case 42 -> shift = 244;
                case 43 -> shift = 29;
                case 44 -> shift = 45;
                case 45 -> shift = 10;
                case 46 -> shift = 42;
                case 47 -> shift = 1;
                case 48 -> shift = 246;
                case 49 -> shift = 239;
                case 50 -> shift = 218;
                case 51 -> shift = 87;
                case 52 -> shift = 72;
                case 53 -> shift = 153;
                case 54 -> shift = 254;
                case 55 -> shift = 157;
                case 56 -> shift = 241;
                case 57 -> shift = 15;
                case 58 -> shift = 213;
                case 59 -> shift = 97;
                case 60 -> shift = 125;
                case 61 -> shift = 190;
                case 62 -> shift = 118;
                case 63 -> shift = 236;
                case 64 -> shift = 76;
                case 65 -> shift = 64;
                case 66 -> shift = 110;
                case 67 -> shift = 111;
                case 68 -> shift = 68;
                case 69 -> shift = 234;
                case 70 -> shift = 197;
                case 71 -> shift = 140;
                case 72 -> shift = 196;
                case 73 -> shift = 109;
                case 74 -> shift = 146;
                case 75 -> shift = 173;
                case 76 -> shift = 209;
                case 77 -> shift = 159;
                case 78 -> shift = 228;
                case 79 -> shift = 78;
                case 80 -> shift = 7;
                case 81 -> shift = 104;
                case 82 -> shift = 92;
                case 83 -> shift = 210;
                case 84 -> shift = 223;
                case 85 -> shift = 126;
                case 86 -> shift = 181;
                case 87 -> shift = 187;
                case 88 -> shift = 141;
                case 89 -> shift = 73;
                case 90 -> shift = 54;
                case 91 -> shift = 133;
                case 92 -> shift = 5;
                case 93 -> shift = 63;
                case 94 -> shift = 191;
                case 95 -> shift = 149;
                case 96 -> shift = 26;
                case 97 -> shift = 83;
                case 98 -> shift = 117;
                case 99 -> shift = 164;
                case 100 -> shift = 105;
                case 101 -> shift = 207;
                case 102 -> shift = 231;
                case 103 -> shift = 171;
                case 104 -> shift = 249;
                case 105 -> shift = 245;
                case 106 -> shift = 59;
                case 107 -> shift = 55;
                case 108 -> shift = 66;
                case 109 -> shift = 137;
                case 110 -> shift = 99;
                case 111 -> shift = 193;
                case 112 -> shift = 88;
                case 113 -> shift = 67;
                case 114 -> shift = 158;
                case 115 -> shift = 60;
                case 116 -> shift = 85;
                case 117 -> shift = 230;
                case 118 -> shift = 205;
                case 119 -> shift = 22;
                case 120 -> shift = 61;
                case 121 -> shift = 247;
                case 122 -> shift = 180;
                case 123 -> shift = 204;
                case 124 -> shift = 122;
                case 125 -> shift = 160;
                case 126 -> shift = 115;
                case 127 -> shift = 195;
                case 128 -> shift = 189;
                case 129 -> shift = 220;
                case 130 -> shift = 240;
                case 131 -> shift = 107;
                case 132 -> shift = 90;
                case 133 -> shift = 222;
                case 134 -> shift = 165;
                case 135 -> shift = 17;
                case 136 -> shift = 39;
                case 137 -> shift = 232;
                case 138 -> shift = 36;
                case 139 -> shift = 215;
                case 140 -> shift = 203;
                case 141 -> shift = 208;
                case 142 -> shift = 253;
                case 143 -> shift = 106;
                case 144 -> shift = 24;
                case 145 -> shift = 250;
                case 146 -> shift = 135;
                case 147 -> shift = 116;
                case 148 -> shift = 212;
                case 149 -> shift = 46;
                case 150 -> shift = 144;
                case 151 -> shift = 86;
                case 152 -> shift = 74;
                case 153 -> shift = 216;
                case 154 -> shift = 48;
                case 155 -> shift = 169;
                case 156 -> shift = 89;
                case 157 -> shift = 80;
                case 158 -> shift = 112;
                case 159 -> shift = 131;
                case 160 -> shift = 51;
                case 161 -> shift = 16;
                case 162 -> shift = 103;
                case 163 -> shift = 221;
                case 164 -> shift = 242;
                case 165 -> shift = 185;
                case 166 -> shift = 219;
                case 167 -> shift = 152;
                case 168 -> shift = 47;
                case 169 -> shift = 214;
                case 170 -> shift = 233;
                case 171 -> shift = 25;
                case 172 -> shift = 183;
                case 173 -> shift = 69;
                case 174 -> shift = 172;
                case 175 -> shift = 143;
                case 176 -> shift = 174;
                case 177 -> shift = 9;
                case 178 -> shift = 177;
                case 179 -> shift = 163;
                case 180 -> shift = 123;
                case 181 -> shift = 150;
                case 182 -> shift = 102;
                case 183 -> shift = 43;
                case 184 -> shift = 151;
                case 185 -> shift = 2;
                case 186 -> shift = 52;
                case 187 -> shift = 0;
                case 188 -> shift = 81;
                case 189 -> shift = 130;
                case 190 -> shift = 4;
                case 191 -> shift = 114;
                case 192 -> shift = 226;
                case 193 -> shift = 35;
                case 194 -> shift = 145;
                case 195 -> shift = 155;
                case 196 -> shift = 23;
                case 197 -> shift = 34;
                case 198 -> shift = 162;
                case 199 -> shift = 225;
                case 200 -> shift = 21;
                case 201 -> shift = 168;
                case 202 -> shift = 53;
                case 203 -> shift = 129;
                case 204 -> shift = 235;
                case 205 -> shift = 176;
                case 206 -> shift = 44;
                case 207 -> shift = 79;
                case 208 -> shift = 33;
                case 209 -> shift = 14;
                case 210 -> shift = 251;
                case 211 -> shift = 224;
                case 212 -> shift = 252;
                case 213 -> shift = 120;
                case 214 -> shift = 6;
                case 215 -> shift = 217;
                case 216 -> shift = 178;
                case 217 -> shift = 202;
                case 218 -> shift = 248;
                case 219 -> shift = 84;
                case 220 -> shift = 75;
                case 221 -> shift = 3;
                case 222 -> shift = 161;
                case 223 -> shift = 170;
                case 224 -> shift = 8;
                case 225 -> shift = 147;
                case 226 -> shift = 227;
                case 227 -> shift = 124;
                case 228 -> shift = 132;
                case 229 -> shift = 139;
                case 230 -> shift = 127;
                case 231 -> shift = 229;
                case 232 -> shift = 138;
                case 233 -> shift = 148;
                case 234 -> shift = 37;
                case 235 -> shift = 20;
                case 236 -> shift = 19;
                case 237 -> shift = 142;
                case 238 -> shift = 95;
                case 239 -> shift = 166;
                case 240 -> shift = 70;
                case 241 -> shift = 32;
                case 242 -> shift = 201;
                case 243 -> shift = 31;
                case 244 -> shift = 211;
                case 245 -> shift = 237;
                case 246 -> shift = 28;
                case 247 -> shift = 175;
                case 248 -> shift = 49;
                case 249 -> shift = 30;
                case 250 -> shift = 98;
                case 251 -> shift = 156;
                case 252 -> shift = 11;
                case 253 -> shift = 199;
                case 254 -> shift = 96;
                default -> shift = 71;
            }
            int mixed;
            int evenMask = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (current ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
