package com.intellij.ide.rpc.proxy;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.FlowState;
import com.intellij.ide.codewithme.UrlBuilder;
import com.intellij.ide.codewithme.ui.ConnectionContext;
import com.intellij.ide.codewithme.ui.ConnectionStatus;
import com.intellij.ide.codewithme.event.EventKind;
import com.intellij.ide.codewithme.proxy.ActionContext;
import com.intellij.ide.codewithme.proxy.ActionHandler;
import com.intellij.ide.codewithme.proxy.ModelContext;
import com.intellij.ide.codewithme.proxy.SessionProxy;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.survey.model.SurveyResult;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class RemoteSurveyController extends BaseController implements Navigator {
    private static final Logger LOG;

    private final List<BannerContext> items;

    private final SessionProxy dispatcher;

    private final Executor executor;

    private static final String[] ENCRYPTED_STRINGS;

    private static final String[] STRING_CACHE;

    // Decodes the encrypted string table.
    static {
        String[] decoded = new String[21];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u001b';
        int position = -1;
        chunks:
        while (true) {
            int seed = 119;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 71;
                            break;
                        case 1:
                            mask = 28;
                            break;
                        case 2:
                            mask = 40;
                            break;
                        case 3:
                            mask = 105;
                            break;
                        case 4:
                            mask = 90;
                            break;
                        case 5:
                            mask = 30;
                            break;
                        default:
                            mask = 53;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        ENCRYPTED_STRINGS = decoded;
                        STRING_CACHE = new String[21];
                        LOG = Logger.getInstance(RemoteSurveyController.class);
                        break chunks;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue chunks;
                        }
                        data = "";
                        dataLength = data.length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                seed = 100;
                position++;
                chunk = data.substring(position, position + chunkLength);
                pass = 0;
            }
        }
    }

    public RemoteSurveyController(@NotNull ActionModel dispatcher, @NotNull ModelContext info, @NotNull short framework,
            @NotNull ConnectionContext facade, @NotNull MainEntry content, @NotNull List<BannerContext> messages,
            @NotNull Executor repository, int messageRepository, int messageRepositoryTotalEntries) throws IllegalAccessException {
        super(dispatcher, info, facade,
                ((long) framework << 48 | (long) messageRepository << 32 >>> 16 | (long) messageRepositoryTotalEntries << 48 >>> 48) ^ 0x34beb5103782L,
                (ActionContext) ReflectionHelper.field(-5467444483442520077L,
                        (long) framework << 48 | (long) messageRepository << 32 >>> 16 | (long) messageRepositoryTotalEntries << 48 >>> 48).get(null));
        long key = (long) framework << 48 | (long) messageRepository << 32 >>> 16 | (long) messageRepositoryTotalEntries << 48 >>> 48;
        long key_1 = key ^ 0x2f976a27254L;
        long key_2 = key ^ 0xad7a9f97e94L;
        long key_22 = key ^ 0xad7a9f97e94L;
        long key_24 = key ^ 0x39aa5a5e7e32L;
        int framework_ = (int) (key_24 >>> 48);
        int messageRepository_ = (int) (key_24 << 16 >>> 32);
        int messageRepositoryTotalEntries_ = (int) (key_24 << 48 >>> 48);
        long key_3 = key ^ 0x4fb63ba4a24dL;
        int i = Token.get();
        try {
            this.executor = repository;
            Object[] args_1 = ReflectionHelper.args(key_1, messages);
            Method method_1 = ReflectionHelper.method(-5468134234589890987L, key);
            try {
                method_1.invoke(null, args_1);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            items = new ArrayList<>();
            Object[] args_2 = ReflectionHelper.args(ReflectionHelper.field(-5467749068473842895L, key).get(null),
                    (Consumer<ChangeEvent>) event -> {
                        try {
                            long seed = 139952653601721L;
                            long parts = seed ^ 0x39260f603c9cL;
                            Object[] callArgs = ReflectionHelper.args((short) (int) (parts >>> 48), (int) (parts << 16 >>> 32),
                                    ReflectionHelper.field(708344261162139387L, seed).get(null), (int) (parts << 48 >>> 48), event);
                            Method callMethod = ReflectionHelper.method(714000658151552726L, seed);
                            try {
                                callMethod.invoke(content, callArgs);
                                return;
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, key_2);
            Method method_2 = ReflectionHelper.method(-5257305264213283983L, key);
            try {
                method_2.invoke(this, args_2);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] args_3 = ReflectionHelper.args(ReflectionHelper.field(-5467749068473842895L, key).get(null),
                    (Consumer<ChangeEvent>) event -> {
                        try {
                            long seed = 99423694378312L;
                            long parts = seed ^ 0x1c03aaa8626dL;
                            Object[] callArgs = ReflectionHelper.args((short) (int) (parts >>> 48), (int) (parts << 16 >>> 32),
                                    ReflectionHelper.field(6279617119756296202L, seed).get(null), (int) (parts << 48 >>> 48), event);
                            Method callMethod = ReflectionHelper.method(6059050371238255342L, seed);
                            try {
                                callMethod.invoke(this, callArgs);
                                return;
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, key_22);
            Method method_3 = ReflectionHelper.method(-5466462379254713277L, key);
            try {
                method_3.invoke(content, args_3);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object model = ReflectionHelper.field(-5468177620897766517L, key).get(this);
            Object[] args_4 = ReflectionHelper.args(content);
            Method method_4 = ReflectionHelper.method(-5248543598073047351L, key);
            try {
                method_4.invoke(model, args_4);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object model_1 = ReflectionHelper.field(-5468177620897766517L, key).get(this);
            Object[] args_5 = ReflectionHelper.args(messages);
            Method method_5 = ReflectionHelper.method(-5448631934323396018L, key);
            try {
                method_5.invoke(model_1, args_5);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            this.dispatcher = new SessionProxy((short) framework_, facade, info, messageRepository_, messageRepositoryTotalEntries_, dispatcher);
            Object[] args_6 = ReflectionHelper.args(key_3, dispatcher);
            Method method_6 = ReflectionHelper.method(-5467943070086256322L, key);
            try {
                method_6.invoke(this, args_6);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] args_7 = ReflectionHelper.noArgs();
            Method method_7 = ReflectionHelper.method(-5249964389596737946L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) method_7.invoke(messages, args_7);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            IllegalArgumentException failure;
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-5250403328567258557L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                int state;
                resolved:
                {
                    registered:
                    {
                        if (hasNext) {
                            Object[] nextArgs = ReflectionHelper.noArgs();
                            Method nextMethod = ReflectionHelper.method(-5250447683110096736L, key);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            BannerContext entry = (BannerContext) next;
                            try {
                                Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(-5464450821053910040L, key).get(null),
                                        (Consumer<EntryState>) entryState -> {
                                            try {
                                                long seed = 41368602758254L;
                                                long parts = seed ^ 0x63f0ab8b7b4bL;
                                                Object[] callArgs = ReflectionHelper.args((short) (int) (parts >>> 48),
                                                        (int) (parts << 16 >>> 32),
                                                        ReflectionHelper.field(5636017799776406005L, seed).get(null),
                                                        (int) (parts << 48 >>> 48), entryState);
                                                Method callMethod = ReflectionHelper.method(5562066240680870856L, seed);
                                                try {
                                                    callMethod.invoke(this, callArgs);
                                                    return;
                                                } catch (InvocationTargetException ite) {
                                                    throw ite.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }, key_22);
                                Method stateMethod = ReflectionHelper.method(-5466462379254713277L, key);
                                try {
                                    stateMethod.invoke(entry, stateArgs);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                                Object[] changeArgs = ReflectionHelper.args(ReflectionHelper.field(-5467749068473842895L, key).get(null),
                                        (Consumer<ChangeEvent>) event -> {
                                            try {
                                                long seed = 117108891708887L;
                                                long parts = seed ^ 0x2cedc2b7daf2L;
                                                Object[] callArgs = ReflectionHelper.args((short) (int) (parts >>> 48),
                                                        (int) (parts << 16 >>> 32),
                                                        ReflectionHelper.field(-1172450405010466667L, seed).get(null),
                                                        (int) (parts << 48 >>> 48), event);
                                                Method callMethod = ReflectionHelper.method(-1402551481906404751L, seed);
                                                try {
                                                    callMethod.invoke(this, callArgs);
                                                    return;
                                                } catch (InvocationTargetException ite) {
                                                    throw ite.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }, key_22);
                                Method changeMethod = ReflectionHelper.method(-5466462379254713277L, key);
                                try {
                                    changeMethod.invoke(entry, changeArgs);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                                Object[] kindArgs = ReflectionHelper.args(ReflectionHelper.field(-5458973909378934518L, key).get(null),
                                        (Consumer<EventKind>) kind -> {
                                            try {
                                                long seed = 63744106116983L;
                                                long parts = seed ^ 0x7f96df990052L;
                                                Object[] callArgs = ReflectionHelper.args((short) (int) (parts >>> 48),
                                                        (int) (parts << 16 >>> 32),
                                                        ReflectionHelper.field(3835306553134241806L, seed).get(null),
                                                        (int) (parts << 48 >>> 48), kind);
                                                Method callMethod = ReflectionHelper.method(3902775486935972049L, seed);
                                                try {
                                                    callMethod.invoke(this, callArgs);
                                                    return;
                                                } catch (InvocationTargetException ite) {
                                                    throw ite.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        }, key_22);
                                Method kindMethod = ReflectionHelper.method(-5466462379254713277L, key);
                                try {
                                    kindMethod.invoke(entry, kindArgs);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                                state = i;
                                if (framework < 0) {
                                    break resolved;
                                }
                                if (state == 0) {
                                    break registered;
                                }
                                if (i != 0) {
                                    continue;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw passThrough(ex);
                            }
                        }
                        Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-5459374022990502945L, key).get(null),
                                (Consumer<ActionHandler>) handler -> {
                                    try {
                                        long seed = 80467895297604L;
                                        long handlerKey = seed ^ 0x7df297d17ba0L;
                                        long parts = seed ^ 0xf402f049161L;
                                        int high = (int) (parts >>> 48);
                                        int middle = (int) (parts << 16 >>> 32);
                                        int low = (int) (parts << 48 >>> 48);
                                        Object[] setupArgs = ReflectionHelper.args(handlerKey,
                                                ReflectionHelper.field(-6613841735222708721L, seed).get(null),
                                                (Supplier<ActionContext>) () -> {
                                                    try {
                                                        return (ActionContext) ReflectionHelper.field(8639233234225040392L,
                                                                96539445261704L).get(null);
                                                    } catch (Throwable thrown) {
                                                        throw sneakyThrow(thrown);
                                                    }
                                                });
                                        Method setupMethod = ReflectionHelper.method(-6625960399141314456L, seed);
                                        try {
                                            setupMethod.invoke(handler, setupArgs);
                                        } catch (InvocationTargetException ite) {
                                            throw ite.getTargetException();
                                        }
                                        Object[] registerArgs = ReflectionHelper.args((short) high, middle,
                                                ReflectionHelper.field(-6626076751000308760L, seed).get(null), low, handler);
                                        Method registerMethod = ReflectionHelper.method(-6623223064054195413L, seed);
                                        try {
                                            registerMethod.invoke(content, registerArgs);
                                        } catch (InvocationTargetException ite) {
                                            throw ite.getTargetException();
                                        }
                                        messages.forEach((Consumer<BannerContext>) message -> {
                                            try {
                                                long innerSeed = 63950259920363L;
                                                long innerParts = innerSeed ^ 0x7c46dfd2aaceL;
                                                Object[] messageArgs = ReflectionHelper.args((short) (int) (innerParts >>> 48),
                                                        (int) (innerParts << 16 >>> 32),
                                                        ReflectionHelper.field(-6943423300191074233L, innerSeed).get(null),
                                                        (int) (innerParts << 48 >>> 48), handler);
                                                Method messageMethod = ReflectionHelper.method(-6936978631915331452L, innerSeed);
                                                try {
                                                    messageMethod.invoke(message, messageArgs);
                                                    return;
                                                } catch (InvocationTargetException ite) {
                                                    throw ite.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        });
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                }, key_2);
                        Method handlerMethod = ReflectionHelper.method(-5257305264213283983L, key);
                        try {
                            handlerMethod.invoke(this, handlerArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    }
                    try {
                        state = FlowState.current();
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break;
                    }
                }
                try {
                    if (messageRepository > 0) {
                        if (state == 0) {
                            return;
                        }
                        i++;
                        state = i;
                    }
                    Token.set(state);
                    return;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                break;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void requireSurveyEntry(long mark, List<BannerContext> messages) {
        try {
            int mode = Token.state();
            boolean result;
            checked:
            {
                notEmpty:
                {
                    IllegalArgumentException failure;
                    try {
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-4218377318054622604L, mark);
                        try {
                            result = (Boolean) method.invoke(messages, args);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        if (mode != 0) {
                            break checked;
                        }
                        if (!result) {
                            break notEmpty;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    try {
                        throw new IllegalArgumentException(decryptString(-2138275980 - 20182, 2138275980 + 5999, (int) mark));
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                result = ContainerUtil.exists(messages, entry -> entry instanceof ContainerEntry);
            }
            try {
                if (!result) {
                    throw new IllegalStateException(decryptString(-2138275980 - 20181, -2138275980 - 17429, (int) mark));
                }
                return;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void registerHandler(long mark, ActionModel node) {
        try {
            long handlerKey = mark ^ 0x70420aab1039L;
            long parts = mark ^ 0x5afb7921231bL;
            int high = (int) (parts >>> 48);
            int middle = (int) (parts << 16 >>> 32);
            int low = (int) (parts << 48 >>> 48);
            Object[] args = ReflectionHelper.args(handlerKey,
                    ReflectionHelper.field(1606779017005726183L, mark).get(null),
                    ReflectionHelper.field(1608315662302488859L, mark).get(null),
                    (Function<BannerContext, Runnable>) entry -> {
                        long entrySeed = 17186864994889L;
                        try {
                            if (entry instanceof MainEntry) {
                                return null;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw passThrough(ex);
                        }
                        return () -> {
                            try {
                                long seed = 4415906771624L;
                                long callParts = seed ^ 0x426b63d9c58dL;
                                Object[] callArgs = ReflectionHelper.args((short) (int) (callParts >>> 48),
                                        (int) (callParts << 16 >>> 32),
                                        ReflectionHelper.field(-1096633094510456947L, seed).get(null),
                                        (int) (callParts << 48 >>> 48),
                                        ContainerUtil.find(
                                                (List<BannerContext>) ReflectionHelper.field(-1097059395646675120L, seed).get(this),
                                                candidate -> candidate instanceof MainEntry));
                                Method callMethod = ReflectionHelper.method(-867421915559789298L, seed);
                                try {
                                    callMethod.invoke(this, callArgs);
                                    return;
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        };
                    });
            Method method = ReflectionHelper.method(1606717440773843769L, mark);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] nodeArgs = ReflectionHelper.args((short) high, middle,
                    ReflectionHelper.field(1611213421411784357L, mark).get(null), low, node);
            Method nodeMethod = ReflectionHelper.method(1540324312246098840L, mark);
            try {
                nodeMethod.invoke(this, nodeArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] entryArgs = ReflectionHelper.args((short) high, middle,
                    ReflectionHelper.field(1608315662302488859L, mark).get(null), low,
                    ContainerUtil.find(
                            (List<BannerContext>) ReflectionHelper.field(1607906953076490694L, mark).get(this),
                            candidate -> candidate instanceof MainEntry));
            Method entryMethod = ReflectionHelper.method(1540324312246098840L, mark);
            try {
                entryMethod.invoke(this, entryArgs);
                return;
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static List collectFutures(@NotNull long key, @NotNull Navigator dispatcher, List entries) {
        try {
            long messageKey = key ^ 0x5f7f6cf982b0L;
            long actionKey = key ^ 0x630a6bb6e401L;
            int mode = Token.state();
            ArrayList futures = new ArrayList<>();
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(6967691851148827120L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(6968341977989809621L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                Object current = null;
                int finished;
                if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(6968474074394519350L, key);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        current = futures;
                        if (key >= 0L) {
                            return (List) current;
                        }
                        finished = 0;
                        continue;
                    }
                    BannerContext entry = (BannerContext) current;
                    IllegalArgumentException modeFailure;
                    IllegalArgumentException rethrown;
                    failure:
                    {
                        boolean matches;
                        int currentMode;
                        skipModeRead:
                        {
                            readMode:
                            {
                                nextKind:
                                {
                                    IllegalArgumentException refreshFailure;
                                    try {
                                        matches = entry instanceof Refreshable;
                                        currentMode = mode;
                                        if (key < 0L) {
                                            break skipModeRead;
                                        }
                                        if (currentMode != 0) {
                                            break readMode;
                                        }
                                        if (!matches) {
                                            break nextKind;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        throw passThrough(ex);
                                    }
                                    try {
                                        Object[] nameArgs = ReflectionHelper.args(decryptString(-2003798160 - -7662,
                                                -2003798160 - -15400, (int) key), messageKey, new Object[0]);
                                        Method nameMethod = ReflectionHelper.method(6970907164055304995L, key);
                                        Object name;
                                        try {
                                            name = nameMethod.invoke(null, nameArgs);
                                        } catch (InvocationTargetException ite) {
                                            throw ite.getTargetException();
                                        }
                                        Object[] checkArgs = ReflectionHelper.args(dispatcher);
                                        Method checkMethod = ReflectionHelper.method(7173070727163253795L, key);
                                        try {
                                            checkMethod.invoke(null, checkArgs);
                                        } catch (InvocationTargetException ite) {
                                            throw ite.getTargetException();
                                        }
                                        Object[] actionArgs = ReflectionHelper.args(name,
                                                (Supplier<CompletionStage>) () -> dispatcher.openSurvey(), actionKey);
                                        Method actionMethod = ReflectionHelper.method(7172679020103000682L, key);
                                        Object action;
                                        try {
                                            action = actionMethod.invoke(null, actionArgs);
                                        } catch (InvocationTargetException ite) {
                                            throw ite.getTargetException();
                                        }
                                        Object[] addArgs = ReflectionHelper.args(action);
                                        Method addMethod = ReflectionHelper.method(6971355076837917023L, key);
                                        try {
                                            addMethod.invoke(futures, addArgs);
                                            break nextKind;
                                        } catch (InvocationTargetException ite) {
                                            throw ite.getTargetException();
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        refreshFailure = ex;
                                    }
                                    throw passThrough(refreshFailure);
                                }
                                matches = entry instanceof ItemEntry;
                            }
                            try {
                                currentMode = mode;
                            } catch (IllegalArgumentException ex) {
                                modeFailure = ex;
                                break failure;
                            }
                        }
                        IllegalArgumentException containerFailure;
                        IllegalArgumentException finalFailure;
                        rethrow:
                        {
                            checkContainer:
                            {
                                readModeAgain:
                                {
                                    containerKind:
                                    {
                                        try {
                                            if (key <= 0L) {
                                                break checkContainer;
                                            }
                                            if (currentMode != 0) {
                                                break readModeAgain;
                                            }
                                            if (!matches) {
                                                break containerKind;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            modeFailure = ex;
                                            break failure;
                                        }
                                        try {
                                            Object[] nameArgs = ReflectionHelper.args(decryptString(-2003798160 - -7663,
                                                    2003798160 - 28462, (int) key), messageKey, new Object[0]);
                                            Method nameMethod = ReflectionHelper.method(6970907164055304995L, key);
                                            Object name;
                                            try {
                                                name = nameMethod.invoke(null, nameArgs);
                                            } catch (InvocationTargetException ite) {
                                                throw ite.getTargetException();
                                            }
                                            Object[] titleArgs = ReflectionHelper.args(decryptString(-2003798160 - -7656,
                                                    -2003798160 - -2692, (int) key), messageKey, new Object[0]);
                                            Method titleMethod = ReflectionHelper.method(6970907164055304995L, key);
                                            Object title;
                                            try {
                                                title = titleMethod.invoke(null, titleArgs);
                                            } catch (InvocationTargetException ite) {
                                                throw ite.getTargetException();
                                            }
                                            Object[] checkArgs = ReflectionHelper.args(dispatcher);
                                            Method checkMethod = ReflectionHelper.method(7173070727163253795L, key);
                                            try {
                                                checkMethod.invoke(null, checkArgs);
                                            } catch (InvocationTargetException ite) {
                                                throw ite.getTargetException();
                                            }
                                            Object[] actionArgs = ReflectionHelper.args(name, title,
                                                    (Supplier<CompletionStage>) () -> dispatcher.handleTrial());
                                            Method actionMethod = ReflectionHelper.method(7172730927881493605L, key);
                                            Object action;
                                            try {
                                                action = actionMethod.invoke(null, actionArgs);
                                            } catch (InvocationTargetException ite) {
                                                throw ite.getTargetException();
                                            }
                                            Object[] addArgs = ReflectionHelper.args(action);
                                            Method addMethod = ReflectionHelper.method(6971355076837917023L, key);
                                            try {
                                                addMethod.invoke(futures, addArgs);
                                            } catch (InvocationTargetException ite) {
                                                throw ite.getTargetException();
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            rethrown = ex;
                                            throw passThrough(rethrown);
                                        }
                                    }
                                    matches = entry instanceof ContainerEntry;
                                }
                                try {
                                    currentMode = mode;
                                } catch (IllegalArgumentException ex) {
                                    containerFailure = ex;
                                    break rethrow;
                                }
                            }
                            skipContainer:
                            {
                                try {
                                    try {
                                        if (currentMode != 0 || !matches) {
                                            break skipContainer;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        containerFailure = ex;
                                        break rethrow;
                                    }
                                    Object[] nameArgs = ReflectionHelper.args(decryptString(-2003798160 - -7657,
                                            2003798160 - 31786, (int) key), messageKey, new Object[0]);
                                    Method nameMethod = ReflectionHelper.method(6970907164055304995L, key);
                                    Object name;
                                    try {
                                        name = nameMethod.invoke(null, nameArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    Object[] checkArgs = ReflectionHelper.args(dispatcher);
                                    Method checkMethod = ReflectionHelper.method(7173070727163253795L, key);
                                    try {
                                        checkMethod.invoke(null, checkArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    Object[] actionArgs = ReflectionHelper.args(name,
                                            (Supplier<CompletionStage>) () -> dispatcher.requestSurvey(), actionKey);
                                    Method actionMethod = ReflectionHelper.method(7172679020103000682L, key);
                                    Object action;
                                    try {
                                        action = actionMethod.invoke(null, actionArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    Object[] addArgs = ReflectionHelper.args(action);
                                    Method addMethod = ReflectionHelper.method(6971355076837917023L, key);
                                    try {
                                        ((Boolean) addMethod.invoke(futures, addArgs)).booleanValue();
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    finalFailure = ex;
                                    throw passThrough(finalFailure);
                                }
                            }
                            if (mode != 0) {
                                finished = 1;
                                continue;
                            }
                            break;
                        }
                        try {
                            throw passThrough(containerFailure);
                        } catch (IllegalArgumentException ex) {
                            finalFailure = ex;
                        }
                        throw passThrough(finalFailure);
                    }
                    try {
                        throw passThrough(modeFailure);
                    } catch (IllegalArgumentException ex) {
                        rethrown = ex;
                    }
                    throw passThrough(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> requestSurvey() {
        try {
            long key = 59798699405876L;
            long parts = key ^ 0x700db3684511L;
            int high = (int) (parts >>> 48);
            int middle = (int) (parts << 16 >>> 32);
            int low = (int) (parts << 48 >>> 48);
            long stateKey = key ^ 0x65030de18d1dL;
            long statusKey = key ^ 0x715f7e044d79L;
            long resetKey = key ^ 0x5458480d1690L;
            ContainerEntry container = (ContainerEntry) ContainerUtil.find(
                    (List<BannerContext>) ReflectionHelper.field(8095858236328519628L, key).get(this),
                    entry -> entry instanceof ContainerEntry);
            int flag = Token.get();
            Object[] showArgs = ReflectionHelper.args((short) high, middle,
                    ReflectionHelper.field(8096285087227039505L, key).get(null), low, container);
            Method showMethod = ReflectionHelper.method(8316598457051315602L, key);
            int currentFlag;
            try {
                showMethod.invoke(this, showArgs);
                currentFlag = flag;
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            done:
            {
                ContainerEntry target;
                reset:
                {
                    IllegalArgumentException failure;
                    try {
                        target = container;
                        if (currentFlag == 0) {
                            break reset;
                        }
                        Object[] stateArgs = ReflectionHelper.args(stateKey,
                                ReflectionHelper.field(8093669185314564330L, key).get(null));
                        Method stateMethod = ReflectionHelper.method(8104858673837089697L, key);
                        Object stateValue;
                        try {
                            stateValue = stateMethod.invoke(target, stateArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        EntryState state = (EntryState) stateValue;
                        Object[] statusArgs = ReflectionHelper.args(statusKey);
                        Method statusMethod = ReflectionHelper.method(8101251328757767559L, key);
                        Object status;
                        try {
                            status = statusMethod.invoke(state, statusArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        if (status != (ConnectionStatus) ReflectionHelper.field(8320677481550245441L, key).get(null)) {
                            break done;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    try {
                        target = container;
                        break reset;
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                    }
                    throw passThrough(failure);
                }
                Object[] resetArgs = ReflectionHelper.args(resetKey);
                Method resetMethod = ReflectionHelper.method(8089655540363658927L, key);
                try {
                    resetMethod.invoke(target, resetArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            Object[] doneArgs = ReflectionHelper.args(null);
            Method doneMethod = ReflectionHelper.method(8073981859276666337L, key);
            try {
                return (CompletableFuture) doneMethod.invoke(null, doneArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> openSurvey() {
        try {
            long key = 68595618310533L;
            long messageKey = key ^ 0x65d832e08ad0L;
            long logKey = key ^ 0x78dd4a1fad88L;
            long parts = key ^ 0x780c62225ea0L;
            int high = (int) (parts >>> 48);
            int middle = (int) (parts << 16 >>> 32);
            int low = (int) (parts << 48 >>> 48);
            int mode = Token.state();
            BannerContext entry = ContainerUtil.find(
                    (List<BannerContext>) ReflectionHelper.field(7776392941114899581L, key).get(this),
                    candidate -> candidate instanceof Refreshable);
            int currentMode = mode;
            opened:
            {
                missing:
                {
                    try {
                        if (currentMode != 0) {
                            break opened;
                        }
                        if (entry != null) {
                            break missing;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    Object[] messageArgs = ReflectionHelper.args(decryptString(-695588490 + -(char) -29636, -695588490 - 28219,
                            (int) key), messageKey, new Object[0]);
                    Method messageMethod = ReflectionHelper.method(7556364552844407619L, key);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(7771536947886770029L, key).get(null),
                            logKey, message, new LogAttribute[0]);
                    Method logMethod = ReflectionHelper.method(7771740124900646106L, key);
                    try {
                        logMethod.invoke(this, logArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] failedArgs = ReflectionHelper.args(new IllegalArgumentException(message));
                    Method failedMethod = ReflectionHelper.method(7779260252497084297L, key);
                    try {
                        return (CompletableFuture) failedMethod.invoke(null, failedArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                Object[] openArgs = ReflectionHelper.args((short) high, middle,
                        ReflectionHelper.field(7776239249874998432L, key).get(null), low, entry);
                Method openMethod = ReflectionHelper.method(7555762791681943075L, key);
                try {
                    openMethod.invoke(this, openArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            Object[] doneArgs = ReflectionHelper.args(null);
            Method doneMethod = ReflectionHelper.method(7763506163054292560L, key);
            try {
                return (CompletableFuture) doneMethod.invoke(null, doneArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> handleTrial() {
        try {
            long key = 42671138934388L;
            long contextKey = key ^ 0x11290096029fL;
            long parts = key ^ 0x60a06d403951L;
            int high = (int) (parts >>> 48);
            int middle = (int) (parts << 16 >>> 32);
            int low = (int) (parts << 48 >>> 48);
            long stateKey = key ^ 0x75aed3c9f15dL;
            long statusKey = key ^ 0x61f2a02c3139L;
            long acceptKey = key ^ 0x108f0ecc5f6aL;
            long declineKey = key ^ 0x62bf187c99afL;
            int flag = Token.get();
            Object status;
            statusRead:
            {
                readState:
                {
                    try {
                        if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
                            break readState;
                        }
                        Object[] contextArgs = ReflectionHelper.args(contextKey);
                        Method contextMethod = ReflectionHelper.method(865991794176989050L, key);
                        try {
                            status = (ActionContext) contextMethod.invoke(this, contextArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        if (flag == 0) {
                            break statusRead;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    try {
                        if (status != (ActionContext) ReflectionHelper.field(871668461354940404L, key).get(null)) {
                            break readState;
                        }
                    } catch (IllegalArgumentException ex) {
                        throw passThrough(ex);
                    }
                    ItemEntry item = (ItemEntry) ContainerUtil.find(
                            (List<BannerContext>) ReflectionHelper.field(872102394205330316L, key).get(this),
                            entry -> entry instanceof ItemEntry);
                    Object[] itemArgs = ReflectionHelper.args((short) high, middle,
                            ReflectionHelper.field(872529314088596305L, key).get(null), low, item);
                    Method itemMethod = ReflectionHelper.method(1092807450554434002L, key);
                    try {
                        itemMethod.invoke(this, itemArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] doneArgs = ReflectionHelper.args(null);
                    Method doneMethod = ReflectionHelper.method(886253741098551713L, key);
                    try {
                        return (CompletableFuture) doneMethod.invoke(null, doneArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                Object[] stateArgs = ReflectionHelper.args(stateKey,
                        ReflectionHelper.field(869878144052188330L, key).get(null));
                Method stateMethod = ReflectionHelper.method(1150227344828661788L, key);
                Object stateValue;
                try {
                    stateValue = stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                EntryState state = (EntryState) stateValue;
                Object[] statusArgs = ReflectionHelper.args(statusKey);
                Method statusMethod = ReflectionHelper.method(877495510861930951L, key);
                try {
                    status = statusMethod.invoke(state, statusArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            boolean accepted;
            try {
                accepted = status == (ConnectionStatus) ReflectionHelper.field(1096886786234028545L, key).get(null);
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
            CompletableFuture future;
            chosen:
            {
                RemoteSurveyController controller;
                decline:
                {
                    notAccepted:
                    {
                        IllegalArgumentException failure;
                        try {
                            controller = this;
                            if (flag == 0) {
                                break decline;
                            }
                            short shortHigh = (short) high;
                            Object category = ReflectionHelper.field(877404795126205423L, key).get(null);
                            Object[] nowArgs = ReflectionHelper.noArgs();
                            Method nowMethod = ReflectionHelper.method(870476459759500167L, key);
                            Object now;
                            try {
                                now = nowMethod.invoke(null, nowArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            Object[] reportArgs = ReflectionHelper.args(shortHigh, middle, category, low, now);
                            Method reportMethod = ReflectionHelper.method(1092807450554434002L, key);
                            try {
                                reportMethod.invoke(controller, reportArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            if (!accepted) {
                                break notAccepted;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw passThrough(ex);
                        }
                        try {
                            Object service = ReflectionHelper.field(866098212993133564L, key).get(this);
                            Object[] timeArgs = ReflectionHelper.noArgs();
                            Method timeMethod = ReflectionHelper.method(1149846220051121634L, key);
                            Object time;
                            try {
                                time = timeMethod.invoke(null, timeArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            Object[] acceptArgs = ReflectionHelper.args(acceptKey, time);
                            Method acceptMethod = ReflectionHelper.method(866151937462312170L, key);
                            try {
                                future = (CompletableFuture) acceptMethod.invoke(service, acceptArgs);
                                break chosen;
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                        }
                        throw passThrough(failure);
                    }
                    controller = this;
                }
                Object service = ReflectionHelper.field(866098212993133564L, key).get(controller);
                Object[] declineArgs = ReflectionHelper.args(declineKey);
                Method declineMethod = ReflectionHelper.method(866210226900409422L, key);
                try {
                    future = (CompletableFuture) declineMethod.invoke(service, declineArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            CompletableFuture pending = future;
            Object[] args = ReflectionHelper.args((BiFunction<SurveyResult, Throwable, Void>) (result, error) -> {
                try {
                    long seed = 115222881478552L;
                    long kindKey = seed ^ 0x124dcc9d45f3L;
                    long callParts = seed ^ 0x2ea421bf90bdL;
                    int callHigh = (int) (callParts >>> 48);
                    int callMiddle = (int) (callParts << 16 >>> 32);
                    int callLow = (int) (callParts << 48 >>> 48);
                    long doneKey = seed ^ 0x47f9b7ee1de9L;
                    long errorKey = seed ^ 0x19e05a92b307L;
                    int callFlag = Token.get();
                    reportError:
                    {
                        IllegalArgumentException caught;
                        reportNoResult:
                        {
                            IllegalArgumentException deferred;
                            IllegalArgumentException rethrown;
                            rethrowDeferred:
                            {
                                try {
                                    if (callFlag == 0) {
                                        break reportError;
                                    }
                                    if (error != null) {
                                        break reportNoResult;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (IllegalArgumentException inner) {
                                        deferred = inner;
                                        break rethrowDeferred;
                                    }
                                }
                                EventKind kind;
                                kindChosen:
                                {
                                    declined:
                                    {
                                        try {
                                            try {
                                                if (!accepted) {
                                                    break declined;
                                                }
                                            } catch (IllegalArgumentException ex) {
                                                deferred = ex;
                                                break rethrowDeferred;
                                            }
                                            kind = (EventKind) ReflectionHelper.field(-6486075613447518387L, seed).get(null);
                                            break kindChosen;
                                        } catch (IllegalArgumentException ex) {
                                            rethrown = ex;
                                            throw passThrough(rethrown);
                                        }
                                    }
                                    kind = (EventKind) ReflectionHelper.field(-6491459724815416895L, seed).get(null);
                                }
                                try {
                                    Object[] kindArgs = ReflectionHelper.args(kindKey, kind);
                                    Method kindMethod = ReflectionHelper.method(-6486602879776173489L, seed);
                                    try {
                                        kindMethod.invoke(this, kindArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    short callShort = (short) callHigh;
                                    Object category = ReflectionHelper.field(-6502805304105278973L, seed).get(null);
                                    Object[] wrapArgs = ReflectionHelper.args(result);
                                    Method wrapMethod = ReflectionHelper.method(-6502589233801113248L, seed);
                                    Object wrapped;
                                    try {
                                        wrapped = wrapMethod.invoke(null, wrapArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    Object[] reportArgs = ReflectionHelper.args(callShort, callMiddle, category, callLow, wrapped);
                                    Method reportMethod = ReflectionHelper.method(-6429415605131204546L, seed);
                                    try {
                                        reportMethod.invoke(this, reportArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    Object[] doneArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-6501125258848728720L, seed).get(null), null, doneKey);
                                    Method doneMethod = ReflectionHelper.method(-6486485487701173354L, seed);
                                    try {
                                        doneMethod.invoke(this, doneArgs);
                                    } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                    }
                                    if (callFlag == 0) {
                                        break reportNoResult;
                                    }
                                    return null;
                                } catch (IllegalArgumentException ex) {
                                    caught = ex;
                                    throw passThrough(caught);
                                }
                            }
                            try {
                                throw passThrough(deferred);
                            } catch (IllegalArgumentException ex) {
                                rethrown = ex;
                            }
                            throw passThrough(rethrown);
                        }
                        try {
                            short callShort = (short) callHigh;
                            Object category = ReflectionHelper.field(-6502805304105278973L, seed).get(null);
                            Object[] wrapArgs = ReflectionHelper.args(null);
                            Method wrapMethod = ReflectionHelper.method(-6502589233801113248L, seed);
                            Object wrapped;
                            try {
                                wrapped = wrapMethod.invoke(null, wrapArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            Object[] reportArgs = ReflectionHelper.args(callShort, callMiddle, category, callLow, wrapped);
                            Method reportMethod = ReflectionHelper.method(-6429415605131204546L, seed);
                            try {
                                reportMethod.invoke(this, reportArgs);
                                break reportError;
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        } catch (IllegalArgumentException ex) {
                            caught = ex;
                        }
                        throw passThrough(caught);
                    }
                    short callShort = (short) callHigh;
                    Object category = ReflectionHelper.field(-6501125258848728720L, seed).get(null);
                    Object[] errorArgs = ReflectionHelper.args(error, errorKey);
                    Method errorMethod = ReflectionHelper.method(-6486693352762797199L, seed);
                    Object wrapped;
                    try {
                        wrapped = errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] reportArgs = ReflectionHelper.args(callShort, callMiddle, category, callLow, wrapped);
                    Method reportMethod = ReflectionHelper.method(-6429415605131204546L, seed);
                    try {
                        reportMethod.invoke(this, reportArgs);
                        return null;
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, ReflectionHelper.field(866296689977977921L, key).get(this));
            Method method = ReflectionHelper.method(870456104373050283L, key);
            try {
                return (CompletableFuture) method.invoke(pending, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static NonLintedActionHandler lookupPrompt(String key, Supplier<CompletionStage<Void>> requestSurveyHandle, long host) {
        try {
            try {
                Object[] args = ReflectionHelper.args(key, key, requestSurveyHandle);
                Method method = ReflectionHelper.method(-8679619776128780188L, host);
                NonLintedActionHandler handler;
                try {
                    handler = (NonLintedActionHandler) method.invoke(null, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                return handler;
            } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static NonLintedActionHandler newPrompt(String key, String resource, Supplier<CompletionStage<Void>> requestSurveyHandle) {
        return new DeferredActionHandler(requestSurveyHandle, key, resource);
    }

    @Override
    public void openBrowser(short key, int to, int from) {
        try {
            long combined = (long) key << 48 | (long) to << 32 >>> 16 | (long) from << 48 >>> 48;
            long serviceKey = combined ^ 0x4e3cdb8218f7L;
            long builderKey = combined ^ 0x54ec294b87aL;
            long modelKey = combined ^ 0x48e45a40af63L;
            long parts = combined ^ 0x63b0f48337dfL;
            int high = (int) (parts >>> 48);
            int middle = (int) (parts << 16 >>> 32);
            int low = (int) (parts << 48 >>> 48);
            Object[] serviceArgs = ReflectionHelper.args(serviceKey);
            Method serviceMethod = ReflectionHelper.method(5846790598177117174L, combined);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] builderArgs = ReflectionHelper.args(builderKey);
            Method builderMethod = ReflectionHelper.method(5845695135755053693L, combined);
            UrlBuilder builder;
            try {
                builder = (UrlBuilder) builderMethod.invoke(service, builderArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] modelArgs = ReflectionHelper.args(modelKey,
                    ReflectionHelper.field(5920026791858082513L, combined).get(null));
            Method modelMethod = ReflectionHelper.method(5893049067679604258L, combined);
            Object model;
            try {
                model = modelMethod.invoke(this, modelArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.args((short) high, middle, (ActionModel) model, false, low);
            Method urlMethod = ReflectionHelper.method(5845765265100707058L, combined);
            String url;
            try {
                url = (String) urlMethod.invoke(builder, urlArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes one entry of the string table and caches it.
    private static String decryptString(int slot, int seed, int mix) {
        int index = (slot ^ mix ^ 0xfffff4b9) & 0xffff;
        if (STRING_CACHE[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 247; break;
                case 1: shift = 157; break;
                case 2: shift = 229; break;
                case 3: shift = 37; break;
                case 4: shift = 136; break;
                case 5: shift = 111; break;
                case 6: shift = 38; break;
                case 7: shift = 239; break;
                case 8: shift = 7; break;
                case 9: shift = 95; break;
                case 10: shift = 82; break;
                case 11: shift = 28; break;
                case 12: shift = 235; break;
                case 13: shift = 128; break;
                case 14: shift = 98; break;
                case 15: shift = 238; break;
                case 16: shift = 68; break;
                case 17: shift = 40; break;
                case 18: shift = 36; break;
                case 19: shift = 70; break;
                case 20: shift = 58; break;
                case 21: shift = 133; break;
                case 22: shift = 187; break;
                case 23: shift = 79; break;
                case 24: shift = 110; break;
                case 25: shift = 178; break;
                case 26: shift = 196; break;
                case 27: shift = 60; break;
                case 28: shift = 175; break;
                case 29: shift = 142; break;
                case 30: shift = 81; break;
                case 31: shift = 57; break;
                case 32: shift = 236; break;
                case 33: shift = 108; break;
                case 34: shift = 232; break;
                case 35: shift = 2; break;
                case 36: shift = 42; break;
                case 37: shift = 94; break;
                case 38: shift = 104; break;
                case 39: shift = 34; break;
                case 40: shift = 200; break;
                case 41: shift = 43; break;
                case 42: shift = 8; break;
                case 43: shift = 225; break;
                case 44: shift = 140; break;
                case 45: shift = 204; break;
                case 46: shift = 147; break;
                case 47: shift = 22; break;
                case 48: shift = 65; break;
                case 49: shift = 86; break;
                case 50: shift = 231; break;
                case 51: shift = 215; break;
                case 52: shift = 75; break;
                case 53: shift = 63; break;
                case 54: shift = 1; break;
                case 55: shift = 84; break;
                case 56: shift = 100; break;
                case 57: shift = 150; break;
                case 58: shift = 218; break;
                case 59: shift = 17; break;
                case 60: shift = 212; break;
                case 61: shift = 148; break;
                case 62: shift = 127; break;
                case 63: shift = 172; break;
                case 64: shift = 190; break;
                case 65: shift = 199; break;
                case 66: shift = 151; break;
                case 67: shift = 164; break;
                case 68: shift = 126; break;
                case 69: shift = 242; break;
                case 70: shift = 99; break;
                case 71: shift = 174; break;
                case 72: shift = 25; break;
                case 73: shift = 206; break;
                case 74: shift = 182; break;
                case 75: shift = 217; break;
                case 76: shift = 253; break;
                case 77: shift = 10; break;
                case 78: shift = 74; break;
                case 79: shift = 233; break;
                case 80: shift = 156; break;
                case 81: shift = 220; break;
                case 82: shift = 241; break;
                case 83: shift = 102; break;
                case 84: shift = 124; break;
                case 85: shift = 117; break;
                case 86: shift = 105; break;
                case 87: shift = 145; break;
                case 88: shift = 76; break;
                case 89: shift = 211; break;
                case 90: shift = 163; break;
                case 91: shift = 207; break;
                case 92: shift = 186; break;
                case 93: shift = 14; break;
                case 94: shift = 89; break;
                case 95: shift = 224; break;
                case 96: shift = 54; break;
                case 97: shift = 66; break;
                case 98: shift = 30; break;
                case 99: shift = 184; break;
                case 100: shift = 50; break;
                case 101: shift = 13; break;
                case 102: shift = 114; break;
                case 103: shift = 115; break;
                case 104: shift = 119; break;
                case 105: shift = 23; break;
                case 106: shift = 141; break;
                case 107: shift = 29; break;
                case 108: shift = 18; break;
                case 109: shift = 39; break;
                case 110: shift = 69; break;
                case 111: shift = 129; break;
                case 112: shift = 106; break;
                case 113: shift = 3; break;
                case 114: shift = 9; break;
                case 115: shift = 161; break;
                case 116: shift = 122; break;
                case 117: shift = 146; break;
                case 118: shift = 245; break;
                case 119: shift = 121; break;
                case 120: shift = 19; break;
                case 121: shift = 183; break;
                case 122: shift = 169; break;
                case 123: shift = 237; break;
                case 124: shift = 210; break;
                case 125: shift = 144; break;
                case 126: shift = 160; break;
                case 127: shift = 91; break;
                case 128: shift = 120; break;
                case 129: shift = 134; break;
                case 130: shift = 162; break;
                case 131: shift = 240; break;
                case 132: shift = 5; break;
                case 133: shift = 155; break;
                case 134: shift = 101; break;
                case 135: shift = 113; break;
                case 136: shift = 96; break;
                case 137: shift = 137; break;
                case 138: shift = 179; break;
                case 139: shift = 165; break;
                case 140: shift = 132; break;
                case 141: shift = 97; break;
                case 142: shift = 61; break;
                case 143: shift = 64; break;
                case 144: shift = 209; break;
                case 145: shift = 92; break;
                case 146: shift = 180; break;
                case 147: shift = 107; break;
                case 148: shift = 197; break;
                case 149: shift = 170; break;
                case 150: shift = 48; break;
                case 151: shift = 41; break;
                case 152: shift = 46; break;
                case 153: shift = 167; break;
                case 154: shift = 24; break;
                case 155: shift = 33; break;
                case 156: shift = 168; break;
                case 157: shift = 85; break;
                case 158: shift = 154; break;
                case 159: shift = 67; break;
                case 160: shift = 109; break;
                case 161: shift = 93; break;
                case 162: shift = 193; break;
                case 163: shift = 26; break;
                case 164: shift = 83; break;
                case 165: shift = 90; break;
                case 166: shift = 0; break;
                case 167: shift = 227; break;
                case 168: shift = 52; break;
                case 169: shift = 222; break;
                case 170: shift = 248; break;
                case 171: shift = 15; break;
                case 172: shift = 152; break;
                case 173: shift = 56; break;
                case 174: shift = 6; break;
                case 175: shift = 181; break;
                case 176: shift = 130; break;
                case 177: shift = 246; break;
                case 178: shift = 201; break;
                case 179: shift = 194; break;
                case 180: shift = 21; break;
                case 181: shift = 71; break;
                case 182: shift = 189; break;
                case 183: shift = 73; break;
                case 184: shift = 153; break;
                case 185: shift = 47; break;
                case 186: shift = 53; break;
                case 187: shift = 80; break;
                case 188: shift = 31; break;
                case 189: shift = 139; break;
                case 190: shift = 87; break;
                case 191: shift = 198; break;
                case 192: shift = 171; break;
                case 193: shift = 35; break;
                case 194: shift = 131; break;
                case 195: shift = 158; break;
                case 196: shift = 208; break;
                case 197: shift = 44; break;
                case 198: shift = 138; break;
                case 199: shift = 11; break;
                case 200: shift = 88; break;
                case 201: shift = 228; break;
                case 202: shift = 205; break;
                case 203: shift = 249; break;
                case 204: shift = 244; break;
                case 205: shift = 230; break;
                case 206: shift = 149; break;
                case 207: shift = 72; break;
                case 208: shift = 12; break;
                case 209: shift = 51; break;
                case 210: shift = 118; break;
                case 211: shift = 202; break;
                case 212: shift = 45; break;
                case 213: shift = 214; break;
                case 214: shift = 221; break;
                case 215: shift = 20; break;
                case 216: shift = 254; break;
                case 217: shift = 188; break;
                case 218: shift = 135; break;
                case 219: shift = 216; break;
                case 220: shift = 185; break;
                case 221: shift = 251; break;
                case 222: shift = 112; break;
                case 223: shift = 159; break;
                case 224: shift = 125; break;
                case 225: shift = 116; break;
                case 226: shift = 203; break;
                case 227: shift = 219; break;
                case 228: shift = 250; break;
                case 229: shift = 173; break;
                case 230: shift = 27; break;
                case 231: shift = 49; break;
                case 232: shift = 234; break;
                case 233: shift = 59; break;
                case 234: shift = 243; break;
                case 235: shift = 78; break;
                case 236: shift = 16; break;
                case 237: shift = 166; break;
                case 238: shift = 192; break;
                case 239: shift = 77; break;
                case 240: shift = 123; break;
                case 241: shift = 32; break;
                case 242: shift = 195; break;
                case 243: shift = 252; break;
                case 244: shift = 4; break;
                case 245: shift = 223; break;
                case 246: shift = 55; break;
                case 247: shift = 176; break;
                case 248: shift = 143; break;
                case 249: shift = 255; break;
                case 250: shift = 62; break;
                case 251: shift = 226; break;
                case 252: shift = 191; break;
                case 253: shift = 213; break;
                case 254: shift = 177; break;
                default: shift = 103; break;
            }
            int combined;
            int evenKey = ((combined = seed ^ mix) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
