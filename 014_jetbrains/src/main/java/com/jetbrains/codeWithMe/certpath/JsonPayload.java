package com.jetbrains.codeWithMe.certpath;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import com.jetbrains.codeWithMe.model.Reflection;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Signed payload made of four parts; the verified body is parsed as a JSON object
 * and read through cached field readers.
 */
public class JsonPayload {

    private static final String emptyPrefix = "";

    private static final CertPathParser certPathBuilder;

    private static final CertPathParser certPathResult;

    private static final Function<Map<String, JsonElement>, String> getString;

    private static final Function<Map<String, JsonElement>, String> stringIntField;

    private static final Function<Map<String, JsonElement>, String> tempFilePath;

    private static final Function<Map<String, JsonElement>, String> projectDisplayName;

    private static final Function<Map<String, JsonElement>, String> inviteLink;

    private static final Function<Map<String, JsonElement>, Boolean> manyClients;

    private static final Function<Map<String, JsonElement>, String> href;

    private static final Function<Map<String, JsonElement>, String> regex;

    private static final Function<Map<String, JsonElement>, Integer> intField;

    private static final Function<Map<String, JsonElement>, Boolean> certPath;

    private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> glob;

    private static final Function<Map<String, JsonElement>, String> parse;

    private static final Function<Map<String, JsonElement>, LocalDate> getData;

    private static final Function<Map<String, JsonElement>, LocalDate> getJson;

    private static final Function<Map<String, JsonElement>, Boolean> lobsterStatus;

    private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> toString;

    private static final Function<Map<String, JsonElement>, String> secondaryText;

    private static final Function<Map<String, JsonElement>, String> jsonPayload;

    private static final Function<Map<String, JsonElement>, String> decryptPayload;

    private final String rawValue;

    private Map<String, JsonElement> fields;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Decodes the string table chunk by chunk, then builds the parsers and field readers
    static {
        try {
            long key = 20679856784183L;
            String[] strings = new String[24];
            int stringIdx = 0;
            String raw = "";
            int rawLength = ""
                    .length();
            char chunkLength = '\u0015';
            int pos = -1;
            outer:
            while (true) {
                int seed = 38;
                pos++;
                String chunk = raw.substring(pos, pos + chunkLength);
                int batch = -1;
                while (true) {
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int charIdx = 0;
                    boolean finished = charCount > 1;
                    while (true) {
                        if (finished) {
                            if (charCount <= charIdx) {
                                String next = new String(chars).intern();
                                switch (batch) {
                                    case 0: {
                                        strings[stringIdx++] = next;
                                        if ((pos += chunkLength) < rawLength) {
                                            chunkLength = raw.charAt(pos);
                                            break;
                                        }
                                        encodedStrings = strings;
                                        decodedStrings = new String[24];
                                        Object[] factoryArgs;
                                        Method factory;

                                        factoryArgs = Reflection.noArgs();
                                        factory = Reflection.invokeMethod(-9221424068243588578L, key);
                                        try {
                                            certPathBuilder = (CertPathParser) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.noArgs();
                                        factory = Reflection.invokeMethod(-9221905794896308926L, key);
                                        try {
                                            certPathResult = (CertPathParser) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14324, 410773380 - (char) -12963, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            getString = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14323, -410773380 - -(char) -16025, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            stringIntField = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14326, -410773380 - -(char) -9066, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            tempFilePath = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14325, 410773380 - (char) -21457, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            projectDisplayName = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14328, -410773380 - -(char) -27945, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            inviteLink = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14327, -410773380 - -(char) -21770, (int) key));
                                        factory = Reflection.invokeMethod(-9221848148533403119L, key);
                                        try {
                                            manyClients = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14330, 410773380 - 28289, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            href = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14329, -410773380 - -(char) -12018, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            regex = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14332, -410773380 - -26611, (int) key));
                                        factory = Reflection.invokeMethod(-9221776613907881540L, key);
                                        try {
                                            intField = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14331, -410773380 - -(char) -27680, (int) key));
                                        factory = Reflection.invokeMethod(-9221848148533403119L, key);
                                        try {
                                            certPath = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14302, -410773380 - -(char) -19941, (int) key));
                                        factory = Reflection.invokeMethod(-9221717080226191164L, key);
                                        try {
                                            glob = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14301, 410773380 - 28901, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            parse = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14304, -410773380 - -(char) -6646, (int) key));
                                        factory = Reflection.invokeMethod(-9222193406343232101L, key);
                                        try {
                                            getData = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14303, 410773380 - 29518, (int) key));
                                        factory = Reflection.invokeMethod(-9222193406343232101L, key);
                                        try {
                                            getJson = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14306, -410773380 - -(char) -7619, (int) key));
                                        factory = Reflection.invokeMethod(-9221848148533403119L, key);
                                        try {
                                            lobsterStatus = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14305, 410773380 - (char) -31814, (int) key),
                                                (Function<JsonElement, Map>) element -> {
                                                    boolean checks = CertPathResult.checksEnabled();
                                                    if (checks && !(element instanceof JsonObject)) {
                                                        return Collections.emptyMap();
                                                    }
                                                    return (JsonObject) element;
                                                });
                                        factory = Reflection.invokeMethod(-9221508438301904398L, key);
                                        try {
                                            toString = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14322, -410773380 - -(char) -22736, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            secondaryText = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14308, -410773380 - -27937, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            jsonPayload = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }

                                        factoryArgs = Reflection.args(decodeString(-410773380
                                                - -(char) -14307, -410773380 - -(char) -14246, (int) key));
                                        factory = Reflection.invokeMethod(-9221664382980414768L, key);
                                        try {
                                            decryptPayload = (Function) factory.invoke(null, factoryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        break outer;
                                    }
                                    default:
                                        strings[stringIdx++] = next;
                                        if ((pos += chunkLength) < rawLength) {
                                            chunkLength = raw.charAt(pos);
                                            continue outer;
                                        }
                                        raw = "";
                                        rawLength = ""
                                                .length();
                                        chunkLength = '\u000b';
                                        pos = -1;
                                        break;
                                }
                                seed = 71;
                                pos++;
                                chunk = raw.substring(pos, pos + chunkLength);
                                batch = 0;
                                break;
                            }
                            finished = false;
                            continue;
                        }
                        int target = charIdx;
                        while (true) {
                            int mask;
                            switch (charIdx % 7) {
                                case 0:
                                    mask = 9;
                                    break;
                                case 1:
                                    mask = 41;
                                    break;
                                case 2:
                                    mask = 105;
                                    break;
                                case 3:
                                    mask = 89;
                                    break;
                                case 4:
                                    mask = 19;
                                    break;
                                case 5:
                                    mask = 113;
                                    break;
                                default:
                                    mask = 35;
                                    break;
                            }
                            chars[target] = (char) (chars[target] ^ (seed ^ mask));
                            charIdx++;
                            if (seed != 0) {
                                finished = true;
                                break;
                            }
                            target = seed;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public JsonPayload(String value) throws Exception {
        this(value, false);
    }

    public JsonPayload(String value, boolean validate) throws Exception {
        try {
            long key = 125517301970349L;
            boolean checks = CertPathResult.checksEnabled();
            rawValue = value;
            String[] parts = value.split("");
            try {
                if (parts.length != 4) {
                    throw new CertPathException(decodeString(1177663950 + 23622, -1177663950 + -(char) -29772, (int) key));
                }
            } catch (Exception e) {
                throw unwrapException(e);
            }
            Json jsonVal = Json.Default;
            Object[] decryptArgs = Reflection.args(parts[1], parts[2], parts[3], validate);
            Method decrypt = Reflection.invokeMethod(8540092845655638373L, key);
            String json;
            try {
                json = (String) decrypt.invoke(null, decryptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JsonElement jsonElement = jsonVal.parseToJsonElement(json);
            boolean valid = jsonElement instanceof JsonObject;
            if (checks) {
                if (!valid) {
                    throw new CertPathException(decodeString(1177663950 + 23623, -1177663950 + -(char) -20101, (int) key));
                }
                fields = (JsonObject) jsonElement;
                String signature = parts[0];
                Object[] noArgs = Reflection.noArgs();
                Method expectedSignature = Reflection.invokeMethod(8540907338414700985L, key);
                String expected;
                try {
                    expected = (String) expectedSignature.invoke(this, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                valid = signature.equals(expected);
            }
            try {
                if (!valid) {
                    throw new CertPathException(decodeString(1177663950 + 23624, -1177663950 + -(char) -31620, (int) key));
                }
            } catch (Exception e) {
                throw unwrapException(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Parses the given value and returns it when one of its claims is among the given ones.
     *
     * @return the payload, or {@code null} when nothing matches or the value cannot be read
     */
    public static JsonPayload firstMatching(String key, Iterable<String> validClaims) {
        try {
            long seed = 34718388020232L;
            boolean bypass = CertPathResult.checksBypassed();
            try {
                if (key != null) {
                    Object[] collectArgs = Reflection.args(validClaims, new HashSet());
                    Method collect = Reflection.invokeMethod(7431577713946480427L, seed);
                    Object collected;
                    try {
                        collected = collect.invoke(null, collectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    HashSet keySet = (HashSet) collected;
                    if (!keySet.isEmpty()) {
                        JsonPayload payload = new JsonPayload(key);
                        Object[] noArgs = Reflection.noArgs();
                        Method claimsMethod = Reflection.invokeMethod(7431680310537256338L, seed);
                        Iterable claims;
                        try {
                            claims = (Iterable) claimsMethod.invoke(payload, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Iterator iterator = claims.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                return null;
                            }
                            String claim = (String) iterator.next();
                            try {
                                if (bypass) {
                                    return null;
                                }
                                if (keySet.contains(claim)) {
                                    return payload;
                                }
                            } catch (Exception e) {
                                throw unwrapException(e);
                            }
                        } while (!bypass);
                        return null;
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getRawValue() {
        try {
            return (String) Reflection.getField(5137349275090165623L, 109431638672481L).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String getUserId() {
        try {
            long key = 117233454319598L;
            return (String) ((Function) Reflection.getField(-8879596139703230986L, key).get(null))
                    .apply((Map) Reflection.getField(-8879661985910725304L, key).get(this));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String getLanguage() {
        try {
            long key = 90749194371997L;
            return (String) ((Function) Reflection.getField(-9171891315145389266L, key).get(null))
                    .apply((Map) Reflection.getField(-9172105731504578245L, key).get(this));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String getTitle() {
        try {
            long key = 3487685309927L;
            return (String) ((Function) Reflection.getField(8560443339150167418L, key).get(null))
                    .apply((Map) Reflection.getField(8560344311266842433L, key).get(this));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String getRegion() {
        try {
            long key = 74217937200883L;
            return (String) ((Function) Reflection.getField(7340708591170595375L, key).get(null))
                    .apply((Map) Reflection.getField(7338672113964713045L, key).get(this));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String getName() {
        try {
            long key = 12956544767254L;
            return (String) ((Function) Reflection.getField(-7621679081145963429L, key).get(null))
                    .apply((Map) Reflection.getField(-7620799551571920976L, key).get(this));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean isVerified() {
        try {
            long key = 113042022079233L;
            return Boolean.TRUE.equals(((Function) Reflection.getField(1742269661656927474L, key)
                    .get(null)).apply((Map) Reflection.getField(1741228568256772519L, key).get(this)));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean isEnabled() {
        try {
            long key = 5506075991782L;
            return Boolean.TRUE.equals(((Function) Reflection.getField(2146769694271943755L, key)
                    .get(null)).apply((Map) Reflection.getField(2147502228390476864L, key).get(this)));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String getEmail() {
        try {
            long key = 30737045975081L;
            return (String) ((Function) Reflection.getField(-935620413475577272L, key).get(null))
                    .apply((Map) Reflection.getField(-936068041436687729L, key).get(this));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String getToken() {
        try {
            long key = 77606873930538L;
            return (String) ((Function) Reflection.getField(1731370469761617930L, key).get(null))
                    .apply((Map) Reflection.getField(1729723598026963340L, key).get(this));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public int getTtl() {
        try {
            long key = 138494311975950L;
            boolean bypass = CertPathResult.checksBypassed();
            Integer value = (Integer) ((Function) Reflection.getField(-3520727379158285292L, key)
                    .get(null)).apply((Map) Reflection.getField(-3520393161310327128L, key).get(this));
            try {
                if (!bypass && value == null) {
                    return 0;
                }
            } catch (NumberFormatException e) {
                throw unwrapException(e);
            }
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public Iterable<String> getItems() {
        try {
            long key = 31581337464229L;
            Object[] mapArgs = Reflection.args((Iterable) ((Function) Reflection.getField(-5870230085424900031L,
                    key).get(null)).apply((Map) Reflection.getField(-5868634109336596733L, key).get(this)),
                    Reflection.getField(-5869549017595319483L, key).get(null));
            Method mapMethod = Reflection.invokeMethod(-5869523603343898922L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = Reflection.args(mapped, (Predicate<String>) Objects::nonNull);
            Method filterMethod = Reflection.invokeMethod(-5869448579976834647L, key);
            try {
                return (Iterable) filterMethod.invoke(null, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public LocalDate getDateField(String claim) {
        try {
            long key = 102852101509552L;
            Function func = (Function) Reflection.getField(-7881711247338909398L, key).get(null);
            Object[] entryArgs = Reflection.args(claim);
            Method entryMethod = Reflection.invokeMethod(-7881446213360623527L, key);
            Map map;
            try {
                map = (Map) entryMethod.invoke(this, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (LocalDate) func.apply(map);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public LocalDate getDate(String claim) {
        try {
            long key = 7767944663264L;
            Function validEl = (Function) Reflection.getField(1427478609181736984L, key).get(null);
            Object[] entryArgs = Reflection.args(claim);
            Method entryMethod = Reflection.invokeMethod(1427395850973634825L, key);
            Map expValue;
            try {
                expValue = (Map) entryMethod.invoke(this, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (LocalDate) validEl.apply(expValue);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean isFlagSet(String claim) {
        try {
            long key = 85261350232616L;
            Boolean validity = Boolean.TRUE;
            Function typeEl = (Function) Reflection.getField(6991831130744156498L, key).get(null);
            Object[] entryArgs = Reflection.args(claim);
            Method entryMethod = Reflection.invokeMethod(6991673964289135553L, key);
            Map typeValue;
            try {
                typeValue = (Map) entryMethod.invoke(this, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return validity.equals(typeEl.apply(typeValue));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean isExpired(String claim) {
        try {
            long key = 103600903949998L;
            boolean bypass = CertPathResult.checksBypassed();
            Object[] entryArgs = Reflection.args(claim);
            Method entryMethod = Reflection.invokeMethod(973192994543337287L, key);
            Map map;
            try {
                map = (Map) entryMethod.invoke(this, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value = map;
            if (!bypass) {
                // a missing entry counts as expired
                if (map.isEmpty()) {
                    return true;
                }
                value = ((Function) Reflection.getField(973117348233748054L, key).get(null)).apply(map);
            }
            LocalDate expirationDate = (LocalDate) value;
            LocalDate today = expirationDate;
            if (!bypass) {
                if (expirationDate == null) {
                    return false;
                }
                today = LocalDate.now();
            }
            boolean before = expirationDate.isBefore(today);
            if (!bypass) {
                if (!before) {
                    return false;
                }
                Object[] noArgs = Reflection.noArgs();
                Method graceMethod = Reflection.invokeMethod(973232243319430422L, key);
                int graceDays;
                try {
                    graceDays = (Integer) graceMethod.invoke(this, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                before = expirationDate.plusDays(1 + graceDays).isBefore(today);
            }
            if (bypass) {
                return before;
            }
            if (before) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public int getIntField(String key) {
        try {
            long seed = 39502454446767L;
            boolean checks = CertPathResult.checksEnabled();
            try {
                Object[] lookupArgs = Reflection.args(key, decodeString(1640209980 + 6873, 1640209980 + 14696, (int) seed));
                Method method = Reflection.invokeMethod(-2765635917550267751L, seed);
                String against;
                try {
                    against = (String) method.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (checks && against == null) {
                    return -1;
                }
                return Integer.parseInt(against);
            } catch (NumberFormatException e) {
                return -1;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public Boolean getBooleanField(String key) {
        try {
            long seed = 49088063783447L;
            Object[] entryArgs = Reflection.args(key);
            Method method = Reflection.invokeMethod(-4523853442998225922L, seed);
            Map map;
            try {
                map = (Map) method.invoke(this, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean bypass = CertPathResult.checksBypassed();
            Map valueMap = (Map) ((Function) Reflection.getField(-4528583947699820655L, seed).get(null))
                    .apply(map);
            String text = (String) ((Function) Reflection.getField(-4528516201248153916L, seed).get(null))
                    .apply(valueMap);
            if (!bypass && text == null) {
                return null;
            }
            return Boolean.parseBoolean(text);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String getStringField(String key) {
        try {
            long seed = 14856435156381L;
            Object[] entryArgs = Reflection.args(key);
            Method method = Reflection.invokeMethod(5094180742565016692L, seed);
            Map map;
            try {
                map = (Map) method.invoke(this, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Map valueMap = (Map) ((Function) Reflection.getField(5092759475400499227L, seed).get(null))
                    .apply(map);
            return (String) ((Function) Reflection.getField(5092901588677604894L, seed).get(null))
                    .apply(valueMap);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public String resolveValue(String path, String claim) {
        try {
            long key = 118451019223210L;
            boolean checks = CertPathResult.checksEnabled();
            Function reader;
            String fieldName = decodeString(116128020 + (char) -1533, 116128020 + (char) -19683, (int) key);
            if (checks && fieldName.equals(claim)) {
                reader = (Function) Reflection.getField(-7810744991353176299L, key).get(null);
            } else {
                if (checks) {
                    fieldName = claim;
                }
                Object[] readerArgs = Reflection.args(fieldName);
                Method readerFactory = Reflection.invokeMethod(-7810534299438108339L, key);
                try {
                    reader = (Function) readerFactory.invoke(null, readerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Function valueReader = (Function) Reflection.getField(-7810794287101725396L, key).get(null);
            Object[] entryArgs = Reflection.args(path);
            Method entryMethod = Reflection.invokeMethod(-7816757615372803773L, key);
            Map map;
            try {
                map = (Map) entryMethod.invoke(this, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (String) reader.apply((Map) valueReader.apply(map));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private Map<String, JsonElement> findEntry(String name) {
        try {
            long key = 104465984878380L;
            boolean bypass = CertPathResult.checksBypassed();
            Iterator itr = ((Iterable) ((Function) Reflection.getField(8359106888289075912L, key)
                    .get(null)).apply((Map) Reflection.getField(8360703894095762826L, key).get(this)))
                    .iterator();
            Map map;
            while (itr.hasNext()) {
                map = (Map) itr.next();
                if (bypass) {
                    return map;
                }
                try {
                    if (name.equals(((Function) Reflection.getField(8359367002547106252L, key).get(null))
                            .apply(map))) {
                        return map;
                    }
                } catch (NumberFormatException e) {
                    throw unwrapException(e);
                }
                if (bypass) {
                    break;
                }
            }
            map = Collections.emptyMap();
            return map;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Verifies the signature of the decoded data with the given key material and returns the data.
     *
     * @return decoded data as an UTF-8 string
     */
    private static String decryptPayload(String data, String sig, String key, boolean useRSA) throws Exception {
        try {
            long seed = 140005656561792L;
            boolean checks = CertPathResult.checksEnabled();
            MacVerifier signer = new MacVerifier();
            CertPathParser parser;
            if (useRSA) {
                parser = (CertPathParser) Reflection.getField(840006443539370669L, seed).get(null);
                if (!checks) {
                    parser = (CertPathParser) Reflection.getField(839931483952260096L, seed).get(null);
                }
            } else {
                parser = (CertPathParser) Reflection.getField(839931483952260096L, seed).get(null);
            }
            Object[] keyArgs = Reflection.args(key);
            Method decodeKey = Reflection.invokeMethod(840153013484163829L, seed);
            byte[] keyBytes;
            try {
                keyBytes = (byte[]) decodeKey.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = Reflection.args(keyBytes, Collections.emptySet(), false);
            Method parseMethod = Reflection.invokeMethod(754634816222453173L, seed);
            CertPathResult result;
            try {
                result = (CertPathResult) parseMethod.invoke(parser, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] noArgs = Reflection.noArgs();
            Method certificateMethod = Reflection.invokeMethod(754236117195101394L, seed);
            Object certificate;
            try {
                certificate = certificateMethod.invoke(result, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] noArgs1 = Reflection.noArgs();
            Method publicKeyMethod = Reflection.invokeMethod(840113173504316165L, seed);
            Object publicKey;
            try {
                publicKey = publicKeyMethod.invoke(certificate, noArgs1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] initArgs = Reflection.args(publicKey);
            Method initMethod = Reflection.invokeMethod(840317298370789837L, seed);
            try {
                initMethod.invoke(signer, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dataArgs = Reflection.args(data);
            Method decodeData = Reflection.invokeMethod(840153013484163829L, seed);
            byte[] decodeBytes;
            try {
                decodeBytes = (byte[]) decodeData.invoke(null, dataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] updateArgs = Reflection.args(decodeBytes, 0, decodeBytes.length);
                Method updateMethod = Reflection.invokeMethod(840238939856442851L, seed);
                try {
                    updateMethod.invoke(signer, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] sigArgs = Reflection.args(sig);
                Method decodeSig = Reflection.invokeMethod(840153013484163829L, seed);
                byte[] sigBytes;
                try {
                    sigBytes = (byte[]) decodeSig.invoke(null, sigArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] verifyArgs = Reflection.args(sigBytes);
                Method verifyMethod = Reflection.invokeMethod(840420273149556080L, seed);
                boolean verify;
                try {
                    verify = (Boolean) verifyMethod.invoke(signer, verifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (verify) {
                    return new String(decodeBytes, StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                throw unwrapException(e);
            }
            throw new CertPathException(decodeString(-1687264110 + -(char) -1706, 1687395180 - (char) -19681, (int) seed));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Creates a reader for an {@link Integer} field.
     *
     * @param field name of the field
     */
    private static Function<Map<String, JsonElement>, Integer> intFieldReader(String field) {
        try {
            long key = 48741078448069L;
            Object[] readerArgs = Reflection.args(field, (Function<JsonElement, Integer>) element -> {
                boolean checks = CertPathResult.checksEnabled();
                if (checks && !(element instanceof JsonPrimitive)) {
                    return null;
                }
                JsonPrimitive primitive = (JsonPrimitive) element;
                int value = primitive.isString() ? 1 : 0;
                if (checks) {
                    if (value != 0) {
                        return null;
                    }
                    try {
                        value = Integer.parseInt(primitive.getContent());
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                return value;
            });
            Method fieldReader = Reflection.invokeMethod(-5407520831069666048L, key);
            try {
                return (Function) fieldReader.invoke(null, readerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Creates a reader for a {@link String} field.
     *
     * @param field name of the field
     */
    private static Function<Map<String, JsonElement>, String> stringFieldReader(String field) {
        try {
            long key = 72488219357692L;
            Object[] readerArgs = Reflection.args(field, (Function<JsonElement, String>) element -> {
                boolean bypass = CertPathResult.checksBypassed();
                if (!(element instanceof JsonPrimitive)) {
                    return null;
                }
                JsonPrimitive primitive = (JsonPrimitive) element;
                if (!bypass && !primitive.isString()) {
                    return null;
                }
                return primitive.getContent();
            });
            Method fieldReader = Reflection.invokeMethod(-5562563683228630215L, key);
            try {
                return (Function) fieldReader.invoke(null, readerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Creates a reader for a {@link Boolean} field.
     *
     * @param field name of the field
     */
    private static Function<Map<String, JsonElement>, Boolean> booleanFieldReader(String field) {
        try {
            long key = 45079077850674L;
            Object[] readerArgs = Reflection.args(field, (Function<JsonElement, Boolean>) element -> {
                boolean bypass = CertPathResult.checksBypassed();
                if (!bypass && !(element instanceof JsonPrimitive)) {
                    return null;
                }
                JsonPrimitive primitive = (JsonPrimitive) element;
                boolean value = primitive.isString();
                if (!bypass) {
                    if (value) {
                        return null;
                    }
                    value = Boolean.parseBoolean(primitive.getContent());
                }
                return value;
            });
            Method fieldReader = Reflection.invokeMethod(937774429207264503L, key);
            try {
                return (Function) fieldReader.invoke(null, readerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Creates a reader for a {@link LocalDate} field.
     *
     * @param field name of the field
     */
    private static Function<Map<String, JsonElement>, LocalDate> dateFieldReader(String field) {
        try {
            long key = 45728436546611L;
            Object[] readerArgs = Reflection.args(field, (Function<JsonElement, LocalDate>) element -> {
                try {
                    long innerKey = 24147560417874L;
                    boolean bypass = CertPathResult.checksBypassed();
                    if (!(element instanceof JsonPrimitive)) {
                        return null;
                    }
                    JsonPrimitive primitive = (JsonPrimitive) element;
                    if (!bypass && !primitive.isString()) {
                        return null;
                    }
                    Object[] parseArgs = Reflection.args(primitive.getContent());
                    Method parseDate = Reflection.invokeMethod(-3935738927300772630L, innerKey);
                    try {
                        return (LocalDate) parseDate.invoke(null, parseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method fieldReader = Reflection.invokeMethod(7999138092571991798L, key);
            try {
                return (Function) fieldReader.invoke(null, readerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Parses an ISO date.
     *
     * @return the date, or {@code null} when the text is not a valid date
     */
    @Nullable
    public static LocalDate parseDate(@NotNull String value) {
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Creates a reader for a field holding an array of JSON objects.
     *
     * @param field name of the field
     */
    private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> itemListReader(String field) {
        try {
            long key = 35242570678834L;
            Object[] readerArgs = Reflection.args(field, (Function<JsonElement, Iterable>) element -> {
                try {
                    long innerKey = 71958577023400L;
                    boolean checks = CertPathResult.checksEnabled();
                    if (checks && !(element instanceof JsonArray)) {
                        return Collections.emptyList();
                    }
                    Object[] mapArgs = Reflection.args((JsonArray) element,
                            (Function<JsonElement, JsonObject>) item -> {
                                boolean itemChecks = CertPathResult.checksEnabled();
                                if (itemChecks && !(item instanceof JsonObject)) {
                                    return null;
                                }
                                return (JsonObject) item;
                            });
                    Method mapMethod = Reflection.invokeMethod(758327304075092699L, innerKey);
                    Object mapped;
                    try {
                        mapped = mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = Reflection.args(mapped, (Predicate<Map>) Objects::nonNull);
                    Method filterMethod = Reflection.invokeMethod(758533650295158180L, innerKey);
                    try {
                        return (Iterable) filterMethod.invoke(null, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method fieldReader = Reflection.invokeMethod(73091331241799927L, key);
            try {
                return (Function) fieldReader.invoke(null, readerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T> Function<Map<String, JsonElement>, T> fieldReader(String field, Function<JsonElement, T> reader) {
        return map -> reader.apply(map.get(field));
    }

    private static Exception unwrapException(Exception e) {
        return e;
    }

    private static String decodeString(int buff, int offset, int k0) {
        int key = (buff ^ k0 ^ 0x63b9) & 0xffff;
        if (decodedStrings[key] == null) {
            char[] encodedString = encodedStrings[key].toCharArray();
            int b00 = encodedString[0] & 0xff;
            int b0;
            switch (b00) {
                case 0:
                    b0 = 165; break;
                case 1:
                    b0 = 222; break;
                case 2:
                    b0 = 147; break;
                case 3:
                    b0 = 96; break;
                case 4:
                    b0 = 79; break;
                case 5:
                    b0 = 252; break;
                case 6:
                    b0 = 43; break;
                case 7:
                    b0 = 123; break;
                case 8:
                    b0 = 163; break;
                case 9:
                    b0 = 208; break;
                case 10:
                    b0 = 242; break;
                case 11:
                    b0 = 189; break;
                case 12:
                    b0 = 191; break;
                case 13:
                    b0 = 249; break;
                case 14:
                    b0 = 195; break;
                case 15:
                    b0 = 212; break;
                case 16:
                    b0 = 172; break;
                case 17:
                    b0 = 9; break;
                case 18:
                    b0 = 245; break;
                case 19:
                    b0 = 62; break;
                case 20:
                    b0 = 156; break;
                case 21:
                    b0 = 47; break;
                case 22:
                    b0 = 141; break;
                case 23:
                    b0 = 153; break;
                case 24:
                    b0 = 20; break;
                case 25:
                    b0 = 107; break;
                case 26:
                    b0 = 94; break;
                case 27:
                    b0 = 8; break;
                case 28:
                    b0 = 53; break;
                case 29:
                    b0 = 254; break;
                case 30:
                    b0 = 30; break;
                case 31:
                    b0 = 224; break;
                case 32:
                    b0 = 160; break;
                case 33:
                    b0 = 88; break;
                case 34:
                    b0 = 25; break;
                case 35:
                    b0 = 69; break;
                case 36:
                    b0 = 111; break;
                case 37:
                    b0 = 75; break;
                case 38:
                    b0 = 199; break;
                case 39:
                    b0 = 117; break;
                case 40:
                    b0 = 122; break;
                case 41:
                    b0 = 236; break;
                case 42:
                    b0 = 218; break;
                case 43:
                    b0 = 136; break;
                case 44:
                    b0 = 159; break;
                case 45:
                    b0 = 158; break;
                case 46:
                    b0 = 233; break;
                case 47:
                    b0 = 89; break;
                case 48:
                    b0 = 152; break;
                case 49:
                    b0 = 125; break;
                case 50:
                    b0 = 118; break;
                case 51:
                    b0 = 16; break;
                case 52:
                    b0 = 200; break;
                case 53:
                    b0 = 131; break;
                case 54:
                    b0 = 169; break;
                case 55:
                    b0 = 137; break;
                case 56:
                    b0 = 2; break;
                case 57:
                    b0 = 44; break;
                case 58:
                    b0 = 39; break;
                case 59:
                    b0 = 217; break;
                case 60:
                    b0 = 67; break;
                case 61:
                    b0 = 221; break;
                case 62:
                    b0 = 240; break;
                case 63:
                    b0 = 135; break;
                case 64:
                    b0 = 167; break;
                case 65:
                    b0 = 27; break;
                case 66:
                    b0 = 5; break;
                case 67:
                    b0 = 231; break;
                case 68:
                    b0 = 102; break;
                case 69:
                    b0 = 120; break;
                case 70:
                    b0 = 95; break;
                case 71:
                    b0 = 23; break;
                case 72:
                    b0 = 143; break;
                case 73:
                    b0 = 197; break;
                case 74:
                    b0 = 175; break;
                case 75:
                    b0 = 174; break;
                case 76:
                    b0 = 54; break;
                case 77:
                    b0 = 61; break;
                case 78:
                    b0 = 64; break;
                case 79:
                    b0 = 194; break;
                case 80:
                    b0 = 7; break;
                case 81:
                    b0 = 31; break;
                case 82:
                    b0 = 219; break;
                case 83:
                    b0 = 105; break;
                case 84:
                    b0 = 14; break;
                case 85:
                    b0 = 157; break;
                case 86:
                    b0 = 186; break;
                case 87:
                    b0 = 93; break;
                case 88:
                    b0 = 238; break;
                case 89:
                    b0 = 166; break;
                case 90:
                    b0 = 1; break;
                case 91:
                    b0 = 26; break;
                case 92:
                    b0 = 209; break;
                case 93:
                    b0 = 151; break;
                case 94:
                    b0 = 211; break;
                case 95:
                    b0 = 139; break;
                case 96:
                    b0 = 98; break;
                case 97:
                    b0 = 213; break;
                case 98:
                    b0 = 187; break;
                case 99:
                    b0 = 99; break;
                case 100:
                    b0 = 176; break;
                case 101:
                    b0 = 52; break;
                case 102:
                    b0 = 146; break;
                case 103:
                    b0 = 253; break;
                case 104:
                    b0 = 66; break;
                case 105:
                    b0 = 3; break;
                case 106:
                    b0 = 97; break;
                case 107:
                    b0 = 168; break;
                case 108:
                    b0 = 32; break;
                case 109:
                    b0 = 84; break;
                case 110:
                    b0 = 4; break;
                case 111:
                    b0 = 164; break;
                case 112:
                    b0 = 42; break;
                case 113:
                    b0 = 73; break;
                case 114:
                    b0 = 255; break;
                case 115:
                    b0 = 57; break;
                case 116:
                    b0 = 80; break;
                case 117:
                    b0 = 127; break;
                case 118:
                    b0 = 162; break;
                case 119:
                    b0 = 180; break;
                case 120:
                    b0 = 145; break;
                case 121:
                    b0 = 113; break;
                case 122:
                    b0 = 103; break;
                case 123:
                    b0 = 37; break;
                case 124:
                    b0 = 35; break;
                case 125:
                    b0 = 126; break;
                case 126:
                    b0 = 237; break;
                case 127:
                    b0 = 144; break;
                case 128:
                    b0 = 121; break;
                case 129:
                    b0 = 161; break;
                case 130:
                    b0 = 90; break;
                case 131:
                    b0 = 22; break;
                case 132:
                    b0 = 74; break;
                case 133:
                    b0 = 104; break;
                case 134:
                    b0 = 21; break;
                case 135:
                    b0 = 247; break;
                case 136:
                    b0 = 251; break;
                case 137:
                    b0 = 76; break;
                case 138:
                    b0 = 130; break;
                case 139:
                    b0 = 110; break;
                case 140:
                    b0 = 216; break;
                case 141:
                    b0 = 0; break;
                case 142:
                    b0 = 108; break;
                case 143:
                    b0 = 101; break;
                case 144:
                    b0 = 178; break;
                case 145:
                    b0 = 210; break;
                case 146:
                    b0 = 226; break;
                case 147:
                    b0 = 109; break;
                case 148:
                    b0 = 24; break;
                case 149:
                    b0 = 235; break;
                case 150:
                    b0 = 68; break;
                case 151:
                    b0 = 6; break;
                case 152:
                    b0 = 150; break;
                case 153:
                    b0 = 188; break;
                case 154:
                    b0 = 128; break;
                case 155:
                    b0 = 81; break;
                case 156:
                    b0 = 46; break;
                case 157:
                    b0 = 155; break;
                case 158:
                    b0 = 184; break;
                case 159:
                    b0 = 55; break;
                case 160:
                    b0 = 207; break;
                case 161:
                    b0 = 72; break;
                case 162:
                    b0 = 50; break;
                case 163:
                    b0 = 10; break;
                case 164:
                    b0 = 182; break;
                case 165:
                    b0 = 45; break;
                case 166:
                    b0 = 232; break;
                case 167:
                    b0 = 129; break;
                case 168:
                    b0 = 106; break;
                case 169:
                    b0 = 196; break;
                case 170:
                    b0 = 246; break;
                case 171:
                    b0 = 41; break;
                case 172:
                    b0 = 134; break;
                case 173:
                    b0 = 239; break;
                case 174:
                    b0 = 140; break;
                case 175:
                    b0 = 250; break;
                case 176:
                    b0 = 225; break;
                case 177:
                    b0 = 154; break;
                case 178:
                    b0 = 115; break;
                case 179:
                    b0 = 56; break;
                case 180:
                    b0 = 193; break;
                case 181:
                    b0 = 100; break;
                case 182:
                    b0 = 132; break;
                case 183:
                    b0 = 220; break;
                case 184:
                    b0 = 11; break;
                case 185:
                    b0 = 29; break;
                case 186:
                    b0 = 243; break;
                case 187:
                    b0 = 227; break;
                case 188:
                    b0 = 133; break;
                case 189:
                    b0 = 248; break;
                case 190:
                    b0 = 203; break;
                case 191:
                    b0 = 148; break;
                case 192:
                    b0 = 65; break;
                case 193:
                    b0 = 63; break;
                case 194:
                    b0 = 116; break;
                case 195:
                    b0 = 86; break;
                case 196:
                    b0 = 181; break;
                case 197:
                    b0 = 91; break;
                case 198:
                    b0 = 112; break;
                case 199:
                    b0 = 215; break;
                case 200:
                    b0 = 78; break;
                case 201:
                    b0 = 230; break;
                case 202:
                    b0 = 119; break;
                case 203:
                    b0 = 124; break;
                case 204:
                    b0 = 206; break;
                case 205:
                    b0 = 228; break;
                case 206:
                    b0 = 244; break;
                case 207:
                    b0 = 77; break;
                case 208:
                    b0 = 17; break;
                case 209:
                    b0 = 204; break;
                case 210:
                    b0 = 13; break;
                case 211:
                    b0 = 92; break;
                case 212:
                    b0 = 71; break;
                case 213:
                    b0 = 179; break;
                case 214:
                    b0 = 49; break;
                case 215:
                    b0 = 214; break;
                case 216:
                    b0 = 138; break;
                case 217:
                    b0 = 48; break;
                case 218:
                    b0 = 87; break;
                case 219:
                    b0 = 185; break;
                case 220:
                    b0 = 15; break;
                case 221:
                    b0 = 183; break;
                case 222:
                    b0 = 83; break;
                case 223:
                    b0 = 173; break;
                case 224:
                    b0 = 18; break;
                case 225:
                    b0 = 202; break;
                case 226:
                    b0 = 70; break;
                case 227:
                    b0 = 82; break;
                case 228:
                    b0 = 28; break;
                case 229:
                    b0 = 142; break;
                case 230:
                    b0 = 60; break;
                case 231:
                    b0 = 149; break;
                case 232:
                    b0 = 85; break;
                case 233:
                    b0 = 223; break;
                case 234:
                    b0 = 51; break;
                case 235:
                    b0 = 201; break;
                case 236:
                    b0 = 12; break;
                case 237:
                    b0 = 177; break;
                case 238:
                    b0 = 40; break;
                case 239:
                    b0 = 19; break;
                case 240:
                    b0 = 229; break;
                case 241:
                    b0 = 205; break;
                case 242:
                    b0 = 234; break;
                case 243:
                    b0 = 59; break;
                case 244:
                    b0 = 33; break;
                case 245:
                    b0 = 171; break;
                case 246:
                    b0 = 36; break;
                case 247:
                    b0 = 198; break;
                case 248:
                    b0 = 34; break;
                case 249:
                    b0 = 58; break;
                case 250:
                    b0 = 192; break;
                case 251:
                    b0 = 241; break;
                case 252:
                    b0 = 114; break;
                case 253:
                    b0 = 170; break;
                case 254:
                    b0 = 38; break;
                default:
                    b0 = 190;
                    break;
            }
            int b = b0;
            int k1 = (offset ^ k0);
            int k0Value = (k1 & 0xffff);
            int k2 = (k0Value >>> 8);
            int k0First = (k1 & 0xff) - b;
            if (k0First < 0) k0First += 256;

            int k2i = k2 - b;
            if (k2i < 0) k2i += 256;

            for (int i = 0; i < encodedString.length; i++) {
                if (i % 2 == 0) {
                    encodedString[i] ^= k0First;
                    k0First = ((k0First >>> 3 | k0First << 5) ^ encodedString[i]) & 0xff;
                } else {
                    encodedString[i] ^= k2i;
                    k2i = ((k2i >>> 3 | k2i << 5) ^ encodedString[i]) & 0xff;
                }
            }
            decodedStrings[key] = (new String(encodedString)).intern();
        }
        return decodedStrings[key];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
