/*
 * Walks a JSON byte array with a Jackson streaming parser and reports each object, array and
 * scalar value to a StateHandler. Every hop between steps goes through a Method that
 * ReflectionHelper looks up from a constant and a 64-bit key. The public readers build an argument
 * array, invoke the looked-up method and unwrap InvocationTargetException so the callee's own
 * exception surfaces. parseInto opens the parser and hands the first token on; parseObject,
 * parseFields, parseValue and parseArray then call one another, deriving sub-keys by XOR with
 * fixed masks. A false from an exit, end or scalar callback throws StopParsing, which parseInto
 * absorbs before returning the handler.
 */
package com.intellij.ide.proxy;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonDispatcher {
    /**
     * Packed message texts, filled once by the static initializer; decodeString reads a slot here
     * only the first time that slot is asked for.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings with the same two slots; a slot stays null until
     * decodeString first decodes it, and every later call returns the cached interned string.
     */
    private static final String[] decodedStrings;

    /**
     * Invokes a looked-up static method with a derived key, the bytes, the property and a null
     * fourth argument, and returns its result; a throw inside the callee reaches the caller as
     * that Throwable itself rather than as InvocationTargetException.
     */
    public static Object readValue(short keyHigh, byte[] data, int keyMid, int keyLow, ProductProperty property) throws Throwable {
        // Rebuilds one 64-bit key from three parts: the short supplies bits 48-63, keyMid's 32
        // bits land in bits 16-47 and keyLow's low 16 bits form bits 0-15. Shifting left before
        // the unsigned right shift discards sign extension, so a negative part cannot spill ones
        // into the other fields. Example: keyHigh 1, keyMid 2, keyLow 3 give 0x0001000000020003.
        long high = ((long) keyHigh) << 48;
        long highMid = high | (((long) keyMid) << 32 >>> 16);
        long key = highMid | (((long) keyLow) << 48 >>> 48);
        // The first argument is the rebuilt key XOR a fixed mask, so the callee receives a key
        // different from the one used for the lookup.
        Object[] args = ReflectionHelper.args(key ^ 0x3cbe09690a9bL, data, property, null);
        Method method = ReflectionHelper.method(5078649967115025196L, key);
        try {
            // The receiver is null, so the looked-up method must be static or Method.invoke fails.
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Unwrapping here is why the public methods declare throws Throwable: the callee's
            // original exception, checked or not, is rethrown as is.
            throw e.getTargetException();
        }
    }

    /**
     * Builds a FieldRef around the text, the property and a derived key, passes it with the bytes
     * and a second derived key to a static method in the same (byte[], handler, long) shape that
     * parseInto takes, then reads a String field from the FieldRef that comes back. The declared
     * return type is Object, but the value is cast to String first, so a field of any other type
     * fails here with ClassCastException.
     */
    public static Object readString(long key, byte[] data, ProductProperty property, String text) throws Throwable {
        Object[] args = ReflectionHelper.args(data, new FieldRef(text, property, key ^ 0x66e0b103fc84L), key ^ 0x36b6403fdbd9L);
        Method method = ReflectionHelper.method(5473630039894774331L, key);
        try {
            // The cast assumes the call hands back a FieldRef; parseInto, for example, returns the
            // handler argument it was given.
            FieldRef ref = (FieldRef) method.invoke(null, args);
            // The field is read only after the call has returned, so it holds whatever state the
            // FieldRef reached by the end of parsing; a null field gives a null result.
            return (String) ReflectionHelper.field(5473816278873506098L, key).get(ref);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Wraps the single property and the varargs properties in a ReflectiveStateHandler, runs a
     * static call with (bytes, handler, key) arguments, then invokes a second looked-up method on
     * the handler that comes back and returns its result.
     */
    public static Object readValues(byte[] data, long key, ProductProperty property, ProductProperty... properties) throws Throwable {
        // Three sub-keys come from one key by XOR with different masks, so the handler, the parse
        // call and the result call each get their own value.
        long handlerKey = key ^ 0x4ffa6e0b68dfL;
        long parseKey = key ^ 0x2046b17d4134L;
        long resultKey = key ^ 0x481c65d51c3bL;
        Object[] args = ReflectionHelper.args(data, new ReflectiveStateHandler(properties, property, handlerKey), parseKey);
        Method method = ReflectionHelper.method(-3379059310702671658L, key);
        try {
            // The cast relies on the call returning a ReflectiveStateHandler; a call shaped like
            // parseInto returns the very handler built on the line above.
            ReflectiveStateHandler handler = (ReflectiveStateHandler) method.invoke(null, args);
            Object[] resultArgs = ReflectionHelper.args(resultKey);
            Method resultMethod = ReflectionHelper.method(-3378943117442561826L, key);
            try {
                // The handler is the receiver here, so the result method must be an instance
                // method of ReflectiveStateHandler or one of its supertypes.
                return resultMethod.invoke(handler, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Parses data into handler and returns that same handler whether parsing ran to the end, was
     * cut short by StopParsing or was skipped by the null guard; any other exception propagates to
     * the caller.
     */
    public static StateHandler parseInto(byte[] data, StateHandler handler, long key) throws Throwable {
        long readKey = key ^ 0x6ca02a56cda1L;
        // The object-step key is split into 16-, 32- and 16-bit parts because the callee takes it
        // as short, int, int and reassembles it. Example: readKey 0x0001000000020003 splits into
        // high 1, mid 2 and low 3.
        int readKeyHigh = (int) (readKey >>> 48);
        int readKeyMid = (int) ((readKey << 16) >>> 32);
        int readKeyLow = (int) ((readKey << 48) >>> 48);
        // Guard value: when it is null the regular parsing path is skipped
        String state = Context.state();
        try {
            // A new factory and parser are made on every call, so calls share no parser state.
            JsonFactory factory = new JsonFactory();
            JsonParser parser = factory.createParser(data);
            // With a null state the parser is created and then closed without reading a single
            // token.
            if (state != null) {
                try {
                    // Empty input yields a null first token, so no step runs and the handler comes
                    // back untouched.
                    if (parser.nextToken() != null) {
                        // Arguments follow parseObject's parameter order, with a null name because
                        // the top-level value sits under no field; the parser is already on its
                        // first token, and parseObject sends anything other than START_OBJECT to
                        // its error step.
                        Object[] args = ReflectionHelper.args((short) readKeyHigh, null, readKeyMid, parser, handler, readKeyLow);
                        Method method = ReflectionHelper.method(-8059102507380601657L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    // On failure the parser is closed only when key is positive; an error raised
                    // while closing is attached to the first one as suppressed, so the original
                    // cause is the one thrown.
                    if (key > 0L && parser != null) {
                        try {
                            parser.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    throw e;
                }
                if (parser == null) {
                    return handler;
                }
            }
            // Normal end of the guarded path; a StopParsing raised anywhere inside skips this
            // close and lands in the catch below.
            parser.close();
        } catch (StopParsing ignored) {
        }
        // Reached on every non-exceptional path, including an early stop, so callers always get
        // back the object they passed in.
        return handler;
    }

    // The private parse steps below are reached reflectively through ReflectionHelper.
    private static void parseObject(short keyHigh, String name, int keyMid, JsonParser parser, StateHandler handler, int keyLow) throws IOException {
        // Handles one JSON object at the current token: asks the handler whether to enter it,
        // walks or skips its fields, reports the exit and leaves the parser on the token after
        // END_OBJECT. Any other start token goes to the error step. The outer catch passes checked
        // exceptions from the reflective calls through unchanged, even though only IOException is
        // declared.
        try {
            // Reassembles the key exactly as readValue does, so the 16/32/16-bit split made by the
            // caller round-trips to the original long.
            long high = ((long) keyHigh) << 48;
            long highMid = high | (((long) keyMid) << 32 >>> 16);
            long key = highMid | (((long) keyLow) << 48 >>> 48);
            long enterKey = key ^ 0x316bf36f05f8L;
            long fieldsKey = key ^ 0x5286706d9855L;
            long exitKey = key ^ 0x23b089e54b05L;
            // Exit and error keys are split into three parts because their targets take the key as
            // short, int, int; the enter and fields keys travel whole as longs.
            int exitHigh = (int) (exitKey >>> 48);
            int exitMid = (int) ((exitKey << 16) >>> 32);
            int exitLow = (int) ((exitKey << 48) >>> 48);
            long errorKey = key ^ 0x231f01f4f174L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMid = (int) ((errorKey << 16) >>> 32);
            int errorLow = (int) ((errorKey << 48) >>> 48);
            String state = Context.state();
            JsonToken token = parser.currentToken();
            // Both conditions must hold; with a null state or any token but START_OBJECT no
            // callback runs and control drops straight to the error step.
            if (state != null && token == JsonToken.START_OBJECT) {
                Object[] enterArgs = ReflectionHelper.args(enterKey, name);
                Method enter = ReflectionHelper.method(6739664540175334569L, key);
                boolean entered;
                try {
                    // The Boolean cast unboxes the result, so the enter callback must return a
                    // non-null Boolean.
                    entered = (Boolean) enter.invoke(handler, enterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (entered) {
                    // Steps past START_OBJECT so the field step starts on the first FIELD_NAME or,
                    // for {}, directly on END_OBJECT.
                    parser.nextToken();
                    // Arguments match parseFields' (parser, handler, long) parameter order.
                    Object[] fieldArgs = ReflectionHelper.args(parser, handler, fieldsKey);
                    Method fields = ReflectionHelper.method(6739736541835948673L, key);
                    try {
                        fields.invoke(null, fieldArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // skipChildren moves to the matching END_OBJECT without reporting the
                    // contents, so a declined object still gets the exit callback below.
                    parser.skipChildren();
                }
                // Re-read because the field step or skipChildren has moved the parser; the field
                // step returns with the parser resting on END_OBJECT when the object closes
                // properly.
                token = parser.currentToken();
                if (token == JsonToken.END_OBJECT) {
                    Object[] exitArgs = ReflectionHelper.args((short) exitHigh, exitMid, name, exitLow);
                    Method exit = ReflectionHelper.method(6739788471208919522L, key);
                    boolean exited;
                    try {
                        exited = (Boolean) exit.invoke(handler, exitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false exit result aborts the whole parse: StopParsing climbs through every
                    // enclosing step up to parseInto, which ends without an error.
                    if (!exited) {
                        throw new StopParsing();
                    }
                    // Consumes END_OBJECT so the caller's loop sees the next field name, array
                    // element or closing token.
                    parser.nextToken();
                    return;
                }
            }
            // Reached for a wrong start token, a null state, or an object that does not end on
            // END_OBJECT; arguments match unexpectedToken's (short, int, int, JsonToken)
            // signature.
            Object[] errorArgs = ReflectionHelper.args((short) errorHigh, errorMid, errorLow, token);
            Method error = ReflectionHelper.method(6739871465384847721L, key);
            try {
                error.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Writing throw before rethrow satisfies the compiler's reachability check; rethrow
            // itself never returns and throws the original Throwable unchanged.
            throw rethrow(undeclared);
        }
    }

    /**
     * Loops over the fields of an object that has already been entered, starting on the token
     * after START_OBJECT. Each FIELD_NAME is read, the parser moves to its value and the value
     * step runs with that name; the step must leave the parser on the token after the value. The
     * loop returns on END_OBJECT and sends any other token to the error step.
     */
    private static void parseFields(JsonParser parser, StateHandler handler, long key) throws IOException {
        try {
            long valueKey = key ^ 0x7070dc677e1fL;
            long errorKey = key ^ 0x719971996921L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMid = (int) ((errorKey << 16) >>> 32);
            int errorLow = (int) ((errorKey << 48) >>> 48);
            // Read once per call; the field loop and its exits depend on it being non-null.
            String state = Context.state();
            do {
                JsonToken currentToken = parser.currentToken();
                // Example {"a":1}: FIELD_NAME a, then the value step sees VALUE_NUMBER_INT,
                // reports it and advances to END_OBJECT; the next pass returns on that END_OBJECT,
                // leaving it for parseObject.
                if (currentToken == JsonToken.FIELD_NAME) {
                    String currentName = parser.getCurrentName();
                    // Moves from the name onto its value token, which is where the value step
                    // expects the parser to be.
                    parser.nextToken();
                    // Arguments match parseValue's (name, key, parser, handler) parameter order.
                    Object[] valueArgs = ReflectionHelper.args(currentName, valueKey, parser, handler);
                    Method value = ReflectionHelper.method(-4188835471262044119L, key);
                    try {
                        value.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key > 0L && state == null) {
                        return;
                    }
                    // With a non-null state the loop goes back for the next field instead of
                    // reaching the end-token check while still on a field's aftermath.
                    if (key < 0L || state != null) {
                        continue;
                    }
                }
                // The parser is left on END_OBJECT rather than advanced, because parseObject
                // checks that token and consumes it only after the exit callback.
                if (state != null && (currentToken == JsonToken.END_OBJECT || key > 0L && currentToken == JsonToken.END_ARRAY)) {
                    return;
                }
                // Any token that is neither a field name nor an accepted end, such as a bare value
                // where a name belongs, is reported through the error step.
                Object[] errorArgs = ReflectionHelper.args((short) errorHigh, errorMid, errorLow, currentToken);
                Method error = ReflectionHelper.method(-4189042660257582788L, key);
                try {
                    error.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (state != null);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Dispatches on the token under the parser: scalars go straight to the handler's scalar
     * callback as text, START_OBJECT goes to the object step and START_ARRAY to the array step,
     * and each branch leaves the parser past the value. Any other token ends in the failure step
     * with a message naming the token.
     */
    private static void parseValue(String name, long key, JsonParser parser, StateHandler handler) throws IOException {
        try {
            long scalarKey = key ^ 0x7b595d5b44cdL;
            long objectKey = key ^ 0x22f6ac0ae64aL;
            int objectHigh = (int) (objectKey >>> 48);
            int objectMid = (int) ((objectKey << 16) >>> 32);
            int objectLow = (int) ((objectKey << 48) >>> 48);
            long arrayKey = key ^ 0x13c4372c0143L;
            String state = Context.state();
            JsonToken currentToken = parser.currentToken();
            // isScalarValue is true for strings, numbers, booleans and JSON null, so a null value
            // reaches the handler as the text null.
            if (state != null && currentToken.isScalarValue()) {
                // getText gives the raw token text, so 12 and "12" both arrive as the String 12
                // and the handler cannot tell a number from a string here.
                Object[] scalarArgs = ReflectionHelper.args(name, scalarKey, parser.getText());
                Method scalar = ReflectionHelper.method(-4916947064563104386L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) scalar.invoke(handler, scalarArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false from the scalar callback stops the whole parse rather than skipping only
                // this value.
                if (!accepted) {
                    throw new StopParsing();
                }
                // Advances past the scalar so the enclosing field or element loop sees the next
                // token.
                parser.nextToken();
                return;
            }
            // expected starts as START_OBJECT and, on the positive-key path, is switched to
            // START_ARRAY once the object case is ruled out, so the comparison below picks the
            // array step.
            JsonToken expected = JsonToken.START_OBJECT;
            if (key >= 0L && state != null) {
                if (currentToken == JsonToken.START_OBJECT) {
                    // Arguments match parseObject's order with the key split into 16/32/16-bit
                    // parts; the field name is passed on so the enter and exit callbacks learn
                    // which field holds the object.
                    Object[] objectArgs = ReflectionHelper.args((short) objectHigh, name, objectMid, parser, handler, objectLow);
                    Method object = ReflectionHelper.method(-4917052689553905876L, key);
                    try {
                        object.invoke(null, objectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (key <= 0L) {
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }
            if (currentToken == expected) {
                // Arguments match parseArray's (name, key, parser, handler) parameter order.
                Object[] arrayArgs = ReflectionHelper.args(name, arrayKey, parser, handler);
                Method array = ReflectionHelper.method(-4916920674544706625L, key);
                try {
                    array.invoke(null, arrayArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (state != null) {
                    return;
                }
            }
            // The JsonToken constant name, such as VALUE_EMBEDDED_OBJECT, is appended to the
            // decoded message prefix.
            String tokenName = currentToken.name();
            // A single String argument, the same shape fail takes.
            Object[] failureArgs = ReflectionHelper.args(decodeString(1391679882, -1391664653, (int) key) + tokenName);
            Method failure = ReflectionHelper.method(-4916805307554464853L, key);
            try {
                failure.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Handles one JSON array at the current token: asks the handler whether to start it, sends
     * every element through the value step with a null name or skips them all, then reports the
     * end and moves past END_ARRAY. A start token other than START_ARRAY, or an array that does
     * not end on END_ARRAY, goes to the error step.
     */
    private static void parseArray(String name, long key, JsonParser parser, StateHandler handler) throws IOException {
        try {
            long startKey = key ^ 0x20ad5444b217L;
            long elementKey = key ^ 0x13c4372c0143L;
            long endKey = key ^ 0x2016d4a4635eL;
            long errorKey = key ^ 0x122d9ad2167dL;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMid = (int) ((errorKey << 16) >>> 32);
            int errorLow = (int) ((errorKey << 48) >>> 48);
            // Read once per call; only the non-null case reaches the callbacks.
            String state = Context.state();
            JsonToken currentToken = parser.currentToken();
            if (state != null && currentToken == JsonToken.START_ARRAY) {
                Object[] startArgs = ReflectionHelper.args(startKey, name);
                Method start = ReflectionHelper.method(-5007317000613233304L, key);
                boolean started;
                try {
                    // The unboxing cast means the start callback must return a non-null Boolean.
                    started = (Boolean) start.invoke(handler, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (started) {
                    // Steps past START_ARRAY; for [] the parser is already on END_ARRAY and the
                    // loop body never runs.
                    parser.nextToken();
                    // Each element call must advance the parser past its element, as the value
                    // step does, or this loop would see the same token again.
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        // Elements carry no field name, so null goes where parseValue takes the
                        // name; nested arrays and objects recurse through the same steps. Example:
                        // [1,[2]] gives a scalar callback for 1, then a nested array step for [2]
                        // with its own start and end callbacks.
                        Object[] elementArgs = ReflectionHelper.args(null, elementKey, parser, handler);
                        Method element = ReflectionHelper.method(-5007395984140546187L, key);
                        try {
                            element.invoke(null, elementArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // skipChildren jumps to the matching END_ARRAY, so a declined array still gets
                    // its end callback.
                    parser.skipChildren();
                }
                currentToken = parser.currentToken();
                if (currentToken == JsonToken.END_ARRAY) {
                    Object[] endArgs = ReflectionHelper.args(name, endKey);
                    Method end = ReflectionHelper.method(-5007259869159036798L, key);
                    boolean ended;
                    try {
                        ended = (Boolean) end.invoke(handler, endArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A false end result aborts the whole parse through StopParsing, just as a
                    // false object exit does.
                    if (!ended) {
                        throw new StopParsing();
                    }
                    // Consumes END_ARRAY so the caller continues at the token after the array.
                    parser.nextToken();
                    return;
                }
            }
            // Arguments match unexpectedToken's (short, int, int, JsonToken) signature, with the
            // error key split into its three parts.
            Object[] errorArgs = ReflectionHelper.args((short) errorHigh, errorMid, errorLow, currentToken);
            Method error = ReflectionHelper.method(-5007470270002704800L, key);
            try {
                error.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reassembles its key from three parts as readValue does, prefixes the token's constant name
     * with a decoded message and passes the text to a static method taking one String, the same
     * shape fail has.
     */
    private static void unexpectedToken(short keyHigh, int keyMid, int keyLow, JsonToken token) throws IOException {
        try {
            long high = ((long) keyHigh) << 48;
            long highMid = high | (((long) keyMid) << 32 >>> 16);
            long key = highMid | (((long) keyLow) << 48 >>> 48);
            String tokenName = token.name();
            Object[] args = ReflectionHelper.args(decodeString(-15905099, -15924768, (int) key) + tokenName);
            Method method = ReflectionHelper.method(-5981344946638295915L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Terminal step: it always throws ParseFailure carrying the message built by the caller, so a
     * call here never returns normally.
     */
    private static void fail(String message) throws IOException {
        throw new ParseFailure(message);
    }

    // Decodes and caches one entry of encodedStrings
    private static String decodeString(int indexKey, int cipherKey, int key) {
        // The two int arguments are mixed with a fixed mask and the low 16 bits pick the slot; the
        // result must be 0 or 1 because both tables have two slots, otherwise the array access
        // throws ArrayIndexOutOfBoundsException.
        int index = (indexKey ^ key ^ 0xffffe60d) & 0xffff;
        // Each slot is decoded once; every later call goes straight to the cached value.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first stored char selects a shift from a fixed 256-way table;
            // that first char is then decoded in the loop below like every other char.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 152;
                    break;
                case 1:
                    shift = 42;
                    break;
                case 2:
                    shift = 205;
                    break;
                case 3:
                    shift = 93;
                    break;
                case 4:
                    shift = 242;
                    break;
                case 5:
                    shift = 145;
                    break;
                case 6:
                    shift = 197;
                    break;
                case 7:
                    shift = 183;
                    break;
                case 8:
                    shift = 157;
                    break;
                case 9:
                    shift = 171;
                    break;
                case 10:
                    shift = 236;
                    break;
                case 11:
                    shift = 21;
                    break;
                case 12:
                    shift = 169;
                    break;
                case 13:
                    shift = 158;
                    break;
                case 14:
                    shift = 87;
                    break;
                case 15:
                    shift = 127;
                    break;
                case 16:
                    shift = 130;
                    break;
                case 17:
                    shift = 26;
                    break;
                case 18:
                    shift = 192;
                    break;
                case 19:
                    shift = 58;
                    break;
                case 20:
                    shift = 20;
                    break;
                case 21:
                    shift = 228;
                    break;
                case 22:
                    shift = 211;
                    break;
                case 23:
                    shift = 19;
                    break;
                case 24:
                    shift = 36;
                    break;
                case 25:
                    shift = 108;
                    break;
                case 26:
                    shift = 234;
                    break;
                case 27:
                    shift = 170;
                    break;
                case 28:
                    shift = 70;
                    break;
                case 29:
                    shift = 43;
                    break;
                case 30:
                    shift = 214;
                    break;
                case 31:
                    shift = 105;
                    break;
                case 32:
                    shift = 246;
                    break;
                case 33:
                    shift = 202;
                    break;
                case 34:
                    shift = 191;
                    break;
                case 35:
                    shift = 153;
                    break;
                case 36:
                    shift = 194;
                    break;
                case 37:
                    shift = 72;
                    break;
                case 38:
                    shift = 182;
                    break;
                case 39:
                    shift = 77;
                    break;
                case 40:
                    shift = 55;
                    break;
                case 41:
                    shift = 133;
                    break;
                case 42:
                    shift = 196;
                    break;
                case 43:
                    shift = 52;
                    break;
                case 44:
                    shift = 10;
                    break;
                case 45:
                    shift = 252;
                    break;
                case 46:
                    shift = 178;
                    break;
                case 47:
                    shift = 49;
                    break;
                case 48:
                    shift = 141;
                    break;
                case 49:
                    shift = 94;
                    break;
                case 50:
                    shift = 210;
                    break;
                case 51:
                    shift = 121;
                    break;
                case 52:
                    shift = 115;
                    break;
                case 53:
                    shift = 164;
                    break;
                case 54:
                    shift = 160;
                    break;
                case 55:
                    shift = 208;
                    break;
                case 56:
                    shift = 223;
                    break;
                case 57:
                    shift = 6;
                    break;
                case 58:
                    shift = 239;
                    break;
                case 59:
                    shift = 106;
                    break;
                case 60:
                    shift = 50;
                    break;
                case 61:
                    shift = 163;
                    break;
                case 62:
                    shift = 207;
                    break;
                case 63:
                    shift = 179;
                    break;
                case 64:
                    shift = 47;
                    break;
                case 65:
                    shift = 132;
                    break;
                case 66:
                    shift = 110;
                    break;
                case 67:
                    shift = 1;
                    break;
                case 68:
                    shift = 215;
                    break;
                case 69:
                    shift = 17;
                    break;
                case 70:
                    shift = 37;
                    break;
                case 71:
                    shift = 5;
                    break;
                case 72:
                    shift = 123;
                    break;
                case 73:
                    shift = 125;
                    break;
                case 74:
                    shift = 230;
                    break;
                case 75:
                    shift = 63;
                    break;
                case 76:
                    shift = 219;
                    break;
                case 77:
                    shift = 33;
                    break;
                case 78:
                    shift = 103;
                    break;
                case 79:
                    shift = 34;
                    break;
                case 80:
                    shift = 51;
                    break;
                case 81:
                    shift = 8;
                    break;
                case 82:
                    shift = 227;
                    break;
                case 83:
                    shift = 7;
                    break;
                case 84:
                    shift = 92;
                    break;
                case 85:
                    shift = 140;
                    break;
                case 86:
                    shift = 231;
                    break;
                case 87:
                    shift = 143;
                    break;
                case 88:
                    shift = 124;
                    break;
                case 89:
                    shift = 232;
                    break;
                case 90:
                    shift = 64;
                    break;
                case 91:
                    shift = 240;
                    break;
                case 92:
                    shift = 185;
                    break;
                case 93:
                    shift = 38;
                    break;
                case 94:
                    shift = 222;
                    break;
                case 95:
                    shift = 148;
                    break;
                case 96:
                    shift = 30;
                    break;
                case 97:
                    shift = 238;
                    break;
                case 98:
                    shift = 226;
                    break;
                case 99:
                    shift = 107;
                    break;
                case 100:
                    shift = 243;
                    break;
                case 101:
                    shift = 218;
                    break;
                case 102:
                    shift = 224;
                    break;
                case 103:
                    shift = 251;
                    break;
                case 104:
                    shift = 114;
                    break;
                case 105:
                    shift = 203;
                    break;
                case 106:
                    shift = 162;
                    break;
                case 107:
                    shift = 151;
                    break;
                case 108:
                    shift = 48;
                    break;
                case 109:
                    shift = 174;
                    break;
                case 110:
                    shift = 117;
                    break;
                case 111:
                    shift = 98;
                    break;
                case 112:
                    shift = 217;
                    break;
                case 113:
                    shift = 198;
                    break;
                case 114:
                    shift = 165;
                    break;
                case 115:
                    shift = 44;
                    break;
                case 116:
                    shift = 116;
                    break;
                case 117:
                    shift = 88;
                    break;
                case 118:
                    shift = 67;
                    break;
                case 119:
                    shift = 78;
                    break;
                case 120:
                    shift = 80;
                    break;
                case 121:
                    shift = 62;
                    break;
                case 122:
                    shift = 112;
                    break;
                case 123:
                    shift = 150;
                    break;
                case 124:
                    shift = 74;
                    break;
                case 125:
                    shift = 142;
                    break;
                case 126:
                    shift = 129;
                    break;
                case 127:
                    shift = 46;
                    break;
                case 128:
                    shift = 149;
                    break;
                case 129:
                    shift = 161;
                    break;
                case 130:
                    shift = 154;
                    break;
                case 131:
                    shift = 53;
                    break;
                case 132:
                    shift = 156;
                    break;
                case 133:
                    shift = 147;
                    break;
                case 134:
                    shift = 102;
                    break;
                case 135:
                    shift = 4;
                    break;
                case 136:
                    shift = 229;
                    break;
                case 137:
                    shift = 40;
                    break;
                case 138:
                    shift = 28;
                    break;
                case 139:
                    shift = 73;
                    break;
                case 140:
                    shift = 247;
                    break;
                case 141:
                    shift = 199;
                    break;
                case 142:
                    shift = 119;
                    break;
                case 143:
                    shift = 104;
                    break;
                case 144:
                    shift = 41;
                    break;
                case 145:
                    shift = 193;
                    break;
                case 146:
                    shift = 89;
                    break;
                case 147:
                    shift = 146;
                    break;
                case 148:
                    shift = 71;
                    break;
                case 149:
                    shift = 23;
                    break;
                case 150:
                    shift = 159;
                    break;
                case 151:
                    shift = 95;
                    break;
                case 152:
                    shift = 100;
                    break;
                case 153:
                    shift = 54;
                    break;
                case 154:
                    shift = 118;
                    break;
                case 155:
                    shift = 249;
                    break;
                case 156:
                    shift = 15;
                    break;
                case 157:
                    shift = 81;
                    break;
                case 158:
                    shift = 83;
                    break;
                case 159:
                    shift = 2;
                    break;
                case 160:
                    shift = 233;
                    break;
                case 161:
                    shift = 250;
                    break;
                case 162:
                    shift = 216;
                    break;
                case 163:
                    shift = 237;
                    break;
                case 164:
                    shift = 31;
                    break;
                case 165:
                    shift = 134;
                    break;
                case 166:
                    shift = 221;
                    break;
                case 167:
                    shift = 166;
                    break;
                case 168:
                    shift = 24;
                    break;
                case 169:
                    shift = 85;
                    break;
                case 170:
                    shift = 235;
                    break;
                case 171:
                    shift = 91;
                    break;
                case 172:
                    shift = 75;
                    break;
                case 173:
                    shift = 18;
                    break;
                case 174:
                    shift = 244;
                    break;
                case 175:
                    shift = 32;
                    break;
                case 176:
                    shift = 3;
                    break;
                case 177:
                    shift = 168;
                    break;
                case 178:
                    shift = 201;
                    break;
                case 179:
                    shift = 35;
                    break;
                case 180:
                    shift = 253;
                    break;
                case 181:
                    shift = 96;
                    break;
                case 182:
                    shift = 184;
                    break;
                case 183:
                    shift = 57;
                    break;
                case 184:
                    shift = 22;
                    break;
                case 185:
                    shift = 180;
                    break;
                case 186:
                    shift = 86;
                    break;
                case 187:
                    shift = 76;
                    break;
                case 188:
                    shift = 144;
                    break;
                case 189:
                    shift = 241;
                    break;
                case 190:
                    shift = 188;
                    break;
                case 191:
                    shift = 138;
                    break;
                case 192:
                    shift = 65;
                    break;
                case 193:
                    shift = 128;
                    break;
                case 194:
                    shift = 176;
                    break;
                case 195:
                    shift = 29;
                    break;
                case 196:
                    shift = 209;
                    break;
                case 197:
                    shift = 189;
                    break;
                case 198:
                    shift = 111;
                    break;
                case 199:
                    shift = 167;
                    break;
                case 200:
                    shift = 66;
                    break;
                case 201:
                    shift = 113;
                    break;
                case 202:
                    shift = 12;
                    break;
                case 203:
                    shift = 39;
                    break;
                case 204:
                    shift = 155;
                    break;
                case 205:
                    shift = 181;
                    break;
                case 206:
                    shift = 99;
                    break;
                case 207:
                    shift = 135;
                    break;
                case 208:
                    shift = 177;
                    break;
                case 209:
                    shift = 139;
                    break;
                case 210:
                    shift = 122;
                    break;
                case 211:
                    shift = 97;
                    break;
                case 212:
                    shift = 195;
                    break;
                case 213:
                    shift = 82;
                    break;
                case 214:
                    shift = 25;
                    break;
                case 215:
                    shift = 0;
                    break;
                case 216:
                    shift = 68;
                    break;
                case 217:
                    shift = 16;
                    break;
                case 218:
                    shift = 79;
                    break;
                case 219:
                    shift = 254;
                    break;
                case 220:
                    shift = 60;
                    break;
                case 221:
                    shift = 109;
                    break;
                case 222:
                    shift = 13;
                    break;
                case 223:
                    shift = 126;
                    break;
                case 224:
                    shift = 173;
                    break;
                case 225:
                    shift = 27;
                    break;
                case 226:
                    shift = 59;
                    break;
                case 227:
                    shift = 206;
                    break;
                case 228:
                    shift = 56;
                    break;
                case 229:
                    shift = 101;
                    break;
                case 230:
                    shift = 137;
                    break;
                case 231:
                    shift = 172;
                    break;
                case 232:
                    shift = 175;
                    break;
                case 233:
                    shift = 14;
                    break;
                case 234:
                    shift = 213;
                    break;
                case 235:
                    shift = 190;
                    break;
                case 236:
                    shift = 69;
                    break;
                case 237:
                    shift = 245;
                    break;
                case 238:
                    shift = 204;
                    break;
                case 239:
                    shift = 200;
                    break;
                case 240:
                    shift = 131;
                    break;
                case 241:
                    shift = 90;
                    break;
                case 242:
                    shift = 225;
                    break;
                case 243:
                    shift = 45;
                    break;
                case 244:
                    shift = 61;
                    break;
                case 245:
                    shift = 11;
                    break;
                case 246:
                    shift = 187;
                    break;
                case 247:
                    shift = 255;
                    break;
                case 248:
                    shift = 186;
                    break;
                case 249:
                    shift = 84;
                    break;
                case 250:
                    shift = 248;
                    break;
                case 251:
                    shift = 212;
                    break;
                case 252:
                    shift = 220;
                    break;
                case 253:
                    shift = 136;
                    break;
                case 254:
                    shift = 120;
                    break;
                default:
                    shift = 9;
                    break;
            }
            // Decode keys come from cipherKey XOR key: its low byte minus the shift for even
            // positions, its second byte minus the shift for odd positions, each wrapped into
            // 0..255. Example: low byte 16 with shift 42 gives 16 - 42 = -26, wrapped to 230.
            int mixedKey = cipherKey ^ key;
            int evenKey = (mixedKey & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each char is XORed with its parity's running key, then that key is rotated right by
            // three within eight bits and XORed with the just-decoded char, so every output
            // depends on all earlier chars of the same parity. Example: a key of 1 rotates to 32
            // before that XOR.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned so equal texts share one instance with any other interned copy.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown as is; at the
        // call sites T is inferred as RuntimeException, which lets checked exceptions leave
        // methods that declare only IOException.
        throw (T) thrown;
    }

    static {
        // Splits the packed string into chunks and unmasks each into one entry of strings; the
        // first chunk's length is fixed at 17, and every later chunk is preceded by one char that
        // holds its length.
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0011';
        // offset starts at -1 because each pass increments it first, which for later chunks steps
        // over the length char in front of them.
        int offset = -1;
        while (true) {
            offset++;
            // substring throws if a length char promises more chars than remain, so every stored
            // length must fit the packed data.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven by position within the chunk and restarts at
                // index 0 for each new chunk.
                switch (index % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (35 ^ mask));
                index++;
            } while (index < chars.length);
            // count grows by one per chunk, so the packed data must hold at most two chunks to fit
            // the array.
            strings[count++] = new String(chars).intern();
            // When the next offset reaches the end the loop stops; otherwise the char there is the
            // next chunk's length and the following increment skips it.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        // decodedStrings gets the same two slots, all null, so decodeString fills each one on
        // first use.
        encodedStrings = strings;
        decodedStrings = new String[2];
    }
}
