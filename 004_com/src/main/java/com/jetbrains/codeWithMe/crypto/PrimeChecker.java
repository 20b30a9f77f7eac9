package com.jetbrains.codeWithMe.crypto;

import com.intellij.ide.codewithme.ConsentProvider;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class PrimeChecker {
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table and loads the numeric constants.
    static {
        try {
            long key = 109150037906382L;
            String[] table = new String[4];
            int index = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\t';
            int offset = -1;
            chunks: while (true) {
                int seed = 124;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int position = 0;
                    int remaining = charCount;
                    char[] buffer = chars;
                    int mask = seed;
                    int checkDone;
                    if (charCount <= 1) {
                        checkDone = 0;
                    } else {
                        checkDone = 1;
                    }
                    while (true) {
                        if (checkDone != 0) {
                            int limit = remaining;
                            remaining = limit;
                            if (limit <= position) {
                                String decoded = new String(buffer).intern();
                                switch (currentStage) {
                                    case 0:
                                        {
                                            table[index++] = decoded;
                                            if ((offset += chunkLength) < packedLength) {
                                                chunkLength = packed.charAt(offset);
                                                break;
                                            }
                                            encodedStrings = table;
                                            decodedStrings = new String[4];
                                            Object[] firstArguments = ReflectionHelper.args(1L);
                                            Method firstFactory = ReflectionHelper.method(-8000423738537371713L, key);
                                            BigInteger first;
                                            try {
                                                first = (BigInteger) firstFactory.invoke(null, firstArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            ONE = first;
                                            Object[] secondArguments = ReflectionHelper.args(2L);
                                            Method secondFactory = ReflectionHelper.method(-8000423738537371713L, key);
                                            BigInteger second;
                                            try {
                                                second = (BigInteger) secondFactory.invoke(null, secondArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            TWO = second;
                                            Object[] thirdArguments = ReflectionHelper.args(3L);
                                            Method thirdFactory = ReflectionHelper.method(-8000423738537371713L, key);
                                            BigInteger third;
                                            try {
                                                third = (BigInteger) thirdFactory.invoke(null, thirdArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            THREE = third;
                                            break chunks;
                                        }
                                    default:
                                        table[index++] = decoded;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue chunks;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0018';
                                        offset = -1;
                                        break;
                                }
                                seed = 39;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            checkDone = 0;
                            continue;
                        }
                        int xorMask = mask;
                        char[] target = buffer;
                        int targetIndex = position;
                        while (true) {
                            char[] slot = target;
                            int slotIndex = targetIndex;
                            int slotMask = xorMask;
                            char original = target[targetIndex];
                            int positionKey;
                            switch (position % 7) {
                                case 0:
                                    positionKey = 72;
                                    break;
                                case 1:
                                    positionKey = 76;
                                    break;
                                case 2:
                                    positionKey = 15;
                                    break;
                                case 3:
                                    positionKey = 57;
                                    break;
                                case 4:
                                    positionKey = 100;
                                    break;
                                case 5:
                                    positionKey = 112;
                                    break;
                                default:
                                    positionKey = 83;
                                    break;
                            }
                            slot[slotIndex] = (char) (original ^ (slotMask ^ positionKey));
                            position++;
                            if (mask != 0) {
                                checkDone = 1;
                                break;
                            }
                            xorMask = mask;
                            target = buffer;
                            targetIndex = mask;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Runs the given number of randomized rounds against the number and reports the outcome.
    public static ProbablePrime isProbablePrime(BigInteger bigInteger, SecureRandom secureRandom, long l, int n)
            throws Throwable {
        long checkKey = l ^ 0x7f8d785660f6L;
        long randomKey = l ^ 0x11b24b4f049L;
        String[] guard = ProbablePrime.branchGuard();
        try {
            Object[] arguments = ReflectionHelper.args(bigInteger,
                    decodeString(744477600 + (char) -29522, 744477600 + (char) -32574, (int) l), checkKey);
            Method method = ReflectionHelper.method(9149073730359979834L, l);
            try {
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (secureRandom == null) {
                throw new IllegalArgumentException(
                        decodeString(744477600 + (char) -29521, 744477600 + (char) -23781, (int) l));
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        BigInteger candidate;
        parityChecked: {
            int value;
            sizeChecked: {
                int expected;
                lengthRead: {
                    lengthValid: {
                        IllegalArgumentException rejection;
                        try {
                            value = n;
                            expected = 1;
                            if (l <= 0L || guard != null) {
                                break lengthRead;
                            }
                            if (value >= expected) {
                                break lengthValid;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw unwrap(e);
                            } catch (IllegalArgumentException inner) {
                                rejection = inner;
                                throw unwrap(rejection);
                            }
                        }
                        try {
                            throw new IllegalArgumentException(decodeString(744477600 + (char) -29524, 744477600 + (char) -27830,
                                    (int) l));
                        } catch (IllegalArgumentException e) {
                            rejection = e;
                        }
                        throw unwrap(rejection);
                    }
                    try {
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(8750823659568994217L, l);
                        try {
                            value = (Integer) method.invoke(bigInteger, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (guard != null) {
                            break sizeChecked;
                        }
                        expected = 2;
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                try {
                    if (value == expected) {
                        Object[] arguments = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(9149157213691221245L, l);
                        try {
                            return (ProbablePrime) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                try {
                    candidate = bigInteger;
                    Object[] arguments = guard;
                    if (l > 0L) {
                        if (arguments != null) {
                            break parityChecked;
                        }
                        arguments = ReflectionHelper.args(0);
                    }
                    Method method = ReflectionHelper.method(8750570947271464729L, l);
                    BigInteger receiver = candidate;
                    Object[] callArguments = arguments;
                    try {
                        value = ((Boolean) method.invoke(receiver, callArguments)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            try {
                if (value == 0) {
                    Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(9149221397037959244L, l).get(null));
                    Method method = ReflectionHelper.method(9149320872405168485L, l);
                    try {
                        return (ProbablePrime) method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            candidate = bigInteger;
        }
        BigInteger modulus = candidate;
        Object[] firstArguments = ReflectionHelper.args(ReflectionHelper.field(9149404460344557870L, l).get(null));
        Method firstMethod = ReflectionHelper.method(9090658475681652997L, l);
        BigInteger firstResult;
        try {
            firstResult = (BigInteger) firstMethod.invoke(bigInteger, firstArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger lowered = firstResult;
        Object[] secondArguments = ReflectionHelper.args(ReflectionHelper.field(9149221397037959244L, l).get(null));
        Method secondMethod = ReflectionHelper.method(9090658475681652997L, l);
        BigInteger secondResult;
        try {
            secondResult = (BigInteger) secondMethod.invoke(bigInteger, secondArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger upperBound = secondResult;
        Object[] countArguments = ReflectionHelper.noArgs();
        Method countMethod = ReflectionHelper.method(9149480023575323780L, l);
        int count;
        try {
            count = (Integer) countMethod.invoke(lowered, countArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int squarings = count;
        Object[] shiftArguments = ReflectionHelper.args(squarings);
        Method shiftMethod = ReflectionHelper.method(8750719953233768868L, l);
        BigInteger exponent;
        int round;
        try {
            exponent = (BigInteger) shiftMethod.invoke(lowered, shiftArguments);
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        InvocationTargetException failure;
        rounds: while (true) {
            Object witness = null;
            int finished;
            if (round < n) {
                Object[] witnessArguments = ReflectionHelper.args(ReflectionHelper.field(9149221397037959244L, l).get(null),
                        upperBound, randomKey, secureRandom);
                Method witnessMethod = ReflectionHelper.method(9090795482894419932L, l);
                try {
                    witness = witnessMethod.invoke(null, witnessArguments);
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                finished = 0;
            } else {
                finished = 1;
            }
            while (true) {
                if (finished != 0) {
                    Object[] resultArguments = ReflectionHelper.noArgs();
                    Method resultMethod = ReflectionHelper.method(9149157213691221245L, l);
                    try {
                        witness = (ProbablePrime) resultMethod.invoke(null, resultArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (l >= 0L) {
                        return (ProbablePrime) witness;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger castBase;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    castBase = (BigInteger) witness;
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                BigInteger base = castBase;
                Object[] reduceArguments = ReflectionHelper.args(modulus);
                Method reduceMethod = ReflectionHelper.method(9149508516939998235L, l);
                BigInteger reduced;
                try {
                    reduced = (BigInteger) reduceMethod.invoke(base, reduceArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger power;
                powered: {
                    BigInteger powerExponent;
                    exponentChosen: {
                        belowOne: {
                            IllegalArgumentException rejection;
                            try {
                                power = reduced;
                                if (l <= 0L) {
                                    break powered;
                                }
                                powerExponent = (BigInteger) ReflectionHelper.field(9149404460344557870L, l).get(null);
                                if (guard != null) {
                                    break exponentChosen;
                                }
                                Object[] compareArguments = ReflectionHelper.args(powerExponent);
                                Method compareMethod = ReflectionHelper.method(8750526975638967118L, l);
                                BigInteger receiver = power;
                                int comparison;
                                try {
                                    comparison = (Integer) compareMethod.invoke(receiver, compareArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (comparison <= 0) {
                                    break belowOne;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw unwrap(e);
                                } catch (IllegalArgumentException inner) {
                                    rejection = inner;
                                    throw unwrap(rejection);
                                }
                            }
                            try {
                                Object[] resultArguments = ReflectionHelper.args(reduced);
                                Method resultMethod = ReflectionHelper.method(9149320872405168485L, l);
                                try {
                                    return (ProbablePrime) resultMethod.invoke(null, resultArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                rejection = e;
                            }
                            throw unwrap(rejection);
                        }
                        power = base;
                        powerExponent = exponent;
                    }
                    Object[] powArguments = ReflectionHelper.args(powerExponent, modulus);
                    Method powMethod = ReflectionHelper.method(8750981250835631458L, l);
                    BigInteger receiver = power;
                    try {
                        power = (BigInteger) powMethod.invoke(receiver, powArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                BigInteger residue = power;
                String[] guardCopy;
                guardChecked: {
                    roundSkipped: {
                        roundPassed: {
                            IllegalArgumentException error;
                            IllegalArgumentException rethrown;
                            failed: {
                                try {
                                    guardCopy = guard;
                                    if (l <= 0L) {
                                        break guardChecked;
                                    }
                                    if (guardCopy != null) {
                                        break roundSkipped;
                                    }
                                    BigInteger receiver = residue;
                                    Object[] equalsArguments = ReflectionHelper.args(ReflectionHelper.field(9149404460344557870L, l).get(null));
                                    Method equalsMethod = ReflectionHelper.method(8752572108279515869L, l);
                                    boolean isOne;
                                    try {
                                        isOne = (Boolean) equalsMethod.invoke(receiver, equalsArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (isOne) {
                                        break roundPassed;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw unwrap(e);
                                    } catch (IllegalArgumentException inner) {
                                        error = inner;
                                        break failed;
                                    }
                                }
                                int firstMatch;
                                firstCheck: {
                                    try {
                                        try {
                                            BigInteger receiver = residue;
                                            Object[] equalsArguments = ReflectionHelper.args(lowered);
                                            Method equalsMethod = ReflectionHelper.method(8752572108279515869L, l);
                                            try {
                                                firstMatch = ((Boolean) equalsMethod.invoke(receiver, equalsArguments)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (guard != null) {
                                                break firstCheck;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            error = e;
                                            break failed;
                                        }
                                        if (firstMatch != 0 && l > 0L) {
                                            break roundPassed;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        rethrown = e;
                                        throw unwrap(rethrown);
                                    }
                                    firstMatch = 0;
                                }
                                int found = firstMatch;
                                BigInteger previous = residue;
                                int step = 1;
                                while (true) {
                                    int doneSquaring;
                                    if (step < squarings) {
                                        BigInteger receiver = residue;
                                        Object[] powArguments = ReflectionHelper.args(ReflectionHelper.field(9149221397037959244L, l).get(null), modulus);
                                        Method powMethod = ReflectionHelper.method(8750981250835631458L, l);
                                        try {
                                            residue = (BigInteger) powMethod.invoke(receiver, powArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        doneSquaring = 0;
                                    } else {
                                        doneSquaring = 1;
                                    }
                                    while (true) {
                                        IllegalArgumentException pending;
                                        IllegalArgumentException escalated;
                                        squaringFailed: {
                                            int matches;
                                            String[] guardState;
                                            guardRead: {
                                                foundRead: {
                                                    if (doneSquaring == 0) {
                                                        stepDone: {
                                                            BigInteger current;
                                                            valueKept: {
                                                                compared: {
                                                                    IllegalArgumentException problem;
                                                                    try {
                                                                        BigInteger receiver = residue;
                                                                        Object[] equalsArguments = ReflectionHelper.args(lowered);
                                                                        Method equalsMethod = ReflectionHelper.method(8752572108279515869L, l);
                                                                        try {
                                                                            matches = ((Boolean) equalsMethod.invoke(receiver,
                                                                                    equalsArguments)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        guardState = guard;
                                                                        if (l < 0L) {
                                                                            break guardRead;
                                                                        }
                                                                        if (guardState != null) {
                                                                            break foundRead;
                                                                        }
                                                                        if (guard != null) {
                                                                            break compared;
                                                                        }
                                                                    } catch (IllegalArgumentException e) {
                                                                        try {
                                                                            throw unwrap(e);
                                                                        } catch (IllegalArgumentException inner) {
                                                                            problem = inner;
                                                                            throw unwrap(problem);
                                                                        }
                                                                    }
                                                                    counterUpdated: {
                                                                        try {
                                                                            if (matches == 0) {
                                                                                break counterUpdated;
                                                                            }
                                                                        } catch (IllegalArgumentException e) {
                                                                            problem = e;
                                                                            throw unwrap(problem);
                                                                        }
                                                                        int counter = 1;
                                                                        if (l > 0L) {
                                                                            found = counter;
                                                                            if (guard == null) {
                                                                                doneSquaring = 1;
                                                                                continue;
                                                                            }
                                                                            counter = ConsentProvider.getCounter();
                                                                        }
                                                                        int nextCounter = counter;
                                                                        nextCounter++;
                                                                        ConsentProvider.setCounter(nextCounter);
                                                                    }
                                                                    try {
                                                                        if (l >= 0L) {
                                                                            current = residue;
                                                                            if (guard == null) {
                                                                                Object[] equalsArguments = ReflectionHelper.args(ReflectionHelper.field(9149404460344557870L, l)
                                                                                        .get(null));
                                                                                Method equalsMethod = ReflectionHelper.method(8752572108279515869L, l);
                                                                                BigInteger receiver = current;
                                                                                try {
                                                                                    matches = ((Boolean) equalsMethod.invoke(receiver,
                                                                                            equalsArguments)).booleanValue() ? 1 : 0;
                                                                                    break compared;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break valueKept;
                                                                        }
                                                                        break stepDone;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw unwrap(e);
                                                                    }
                                                                }
                                                                if (matches != 0) {
                                                                    doneSquaring = 1;
                                                                    continue;
                                                                }
                                                                current = residue;
                                                            }
                                                            previous = current;
                                                            step++;
                                                        }
                                                        if (guard != null) {
                                                            doneSquaring = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    if (l < 0L) {
                                                        doneSquaring = 0;
                                                        continue;
                                                    }
                                                    matches = found;
                                                }
                                                try {
                                                    guardState = guard;
                                                } catch (IllegalArgumentException e) {
                                                    pending = e;
                                                    break squaringFailed;
                                                }
                                            }
                                            IllegalArgumentException cause;
                                            stateRead: {
                                                oneChecked: {
                                                    try {
                                                        if (l <= 0L) {
                                                            break stateRead;
                                                        }
                                                        if (guardState != null) {
                                                            break oneChecked;
                                                        }
                                                        if (matches != 0) {
                                                            break roundPassed;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        pending = e;
                                                        break squaringFailed;
                                                    }
                                                    try {
                                                        BigInteger receiver = residue;
                                                        Object[] equalsArguments = ReflectionHelper.args(ReflectionHelper.field(9149404460344557870L, l).get(null));
                                                        Method equalsMethod = ReflectionHelper.method(8752572108279515869L, l);
                                                        try {
                                                            matches = ((Boolean) equalsMethod.invoke(receiver, equalsArguments))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        escalated = e;
                                                        throw unwrap(escalated);
                                                    }
                                                }
                                                try {
                                                    guardState = guard;
                                                } catch (IllegalArgumentException e) {
                                                    cause = e;
                                                    throw unwrap(cause);
                                                }
                                            }
                                            Object result;
                                            InvocationTargetException invocationError;
                                            resultReady: {
                                                resultPending: {
                                                    reduceDone: {
                                                        squareSkipped: {
                                                            try {
                                                                if (guardState != null) {
                                                                    break reduceDone;
                                                                }
                                                                if (matches != 0) {
                                                                    break squareSkipped;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                cause = e;
                                                                throw unwrap(cause);
                                                            }
                                                            previous = residue;
                                                            BigInteger receiver = residue;
                                                            Object[] powArguments = ReflectionHelper.args(ReflectionHelper.field(9149221397037959244L, l).get(null),
                                                                    modulus);
                                                            Method powMethod = ReflectionHelper.method(8750981250835631458L, l);
                                                            BigInteger squared;
                                                            try {
                                                                squared = (BigInteger) powMethod.invoke(receiver, powArguments);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] equalsArguments = ReflectionHelper.args(ReflectionHelper.field(9149404460344557870L, l)
                                                                        .get(null));
                                                                Method equalsMethod = ReflectionHelper.method(8752572108279515869L, l);
                                                                try {
                                                                    matches = ((Boolean) equalsMethod.invoke(squared,
                                                                            equalsArguments)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (guard != null) {
                                                                    break reduceDone;
                                                                }
                                                                if (matches == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                throw unwrap(e);
                                                            }
                                                        }
                                                        BigInteger receiver = previous;
                                                        Object[] subtractArguments = ReflectionHelper.args(ReflectionHelper.field(9149404460344557870L, l).get(null));
                                                        Method subtractMethod = ReflectionHelper.method(9090658475681652997L, l);
                                                        Object difference;
                                                        try {
                                                            difference = subtractMethod.invoke(receiver, subtractArguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] modulusArguments = ReflectionHelper.args(modulus);
                                                        Method modulusMethod = ReflectionHelper.method(9149508516939998235L, l);
                                                        try {
                                                            reduced = (BigInteger) modulusMethod.invoke(difference, modulusArguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            result = reduced;
                                                            if (l <= 0L) {
                                                                break resultReady;
                                                            }
                                                            if (guard != null) {
                                                                break resultPending;
                                                            }
                                                            Object[] compareArguments = ReflectionHelper.args(ReflectionHelper.field(9149404460344557870L, l).get(null));
                                                            Method compareMethod = ReflectionHelper.method(8750526975638967118L, l);
                                                            Object resultReceiver = result;
                                                            try {
                                                                matches = (Integer) compareMethod.invoke(resultReceiver, compareArguments);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            throw unwrap(e);
                                                        }
                                                    }
                                                    if (matches <= 0) {
                                                        Object[] resultArguments = ReflectionHelper.noArgs();
                                                        Method resultMethod = ReflectionHelper.method(9149579900123743546L, l);
                                                        try {
                                                            return (ProbablePrime) resultMethod.invoke(null, resultArguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    result = reduced;
                                                }
                                                Object[] resultArguments = ReflectionHelper.args(result);
                                                Method resultMethod = ReflectionHelper.method(9149320872405168485L, l);
                                                try {
                                                    result = resultMethod.invoke(null, resultArguments);
                                                } catch (InvocationTargetException e) {
                                                    invocationError = e;
                                                    throw invocationError.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (ProbablePrime) result;
                                            } catch (InvocationTargetException e) {
                                                invocationError = e;
                                            }
                                            throw invocationError.getTargetException();
                                        }
                                        try {
                                            throw unwrap(pending);
                                        } catch (IllegalArgumentException e) {
                                            escalated = e;
                                        }
                                        throw unwrap(escalated);
                                    }
                                }
                            }
                            try {
                                throw unwrap(error);
                            } catch (IllegalArgumentException e) {
                                rethrown = e;
                            }
                            throw unwrap(rethrown);
                        }
                        round++;
                    }
                    guardCopy = guard;
                }
                if (guardCopy == null) {
                    continue rounds;
                }
                finished = 1;
            }
            break;
        }
        throw failure.getTargetException();
    }

    // Validates the argument; the failure message starts with the given text.
    private static void checkArgument(final BigInteger bigInteger, final String s, final long n) throws Throwable {
        final String[] guard = ProbablePrime.branchGuard();
        IllegalArgumentException rejection;
        invalid: {
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            failed: {
                BigInteger value;
                Object[] arguments;
                prepared: {
                    try {
                        value = bigInteger;
                        arguments = guard;
                        if (n <= 0L) {
                            break prepared;
                        }
                        if (arguments == null) {
                            if (value == null) {
                                break invalid;
                            }
                            value = bigInteger;
                        }
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                    try {
                        arguments = ReflectionHelper.noArgs();
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        break failed;
                    }
                }
                int size;
                int minimum;
                measured: {
                    try {
                        Method method = ReflectionHelper.method(2222696099209841771L, n);
                        BigInteger receiver = value;
                        Object[] callArguments = arguments;
                        try {
                            size = (Integer) method.invoke(receiver, callArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        minimum = 1;
                        if (n < 0L || guard != null) {
                            break measured;
                        }
                        if (size < minimum) {
                            break invalid;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        break failed;
                    }
                    try {
                        Object[] noArguments = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(1839531659555764063L, n);
                        try {
                            size = (Integer) method.invoke(bigInteger, noArguments);
                            minimum = 2;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        rethrown = e;
                        throw unwrap(rethrown);
                    }
                }
                try {
                    if (size < minimum) {
                        break invalid;
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    rejection = e;
                    throw unwrap(rejection);
                }
            }
            try {
                throw unwrap(failure);
            } catch (IllegalArgumentException e) {
                rethrown = e;
            }
            throw unwrap(rethrown);
        }
        try {
            throw new IllegalArgumentException("" + s + decodeString(1412803530 + 21745, 1412803530 + (char) -23717, (int) n));
        } catch (IllegalArgumentException e) {
            rejection = e;
        }
        throw unwrap(rejection);
    }

    private static IllegalArgumentException unwrap(final IllegalArgumentException ex) {
        return ex;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(final int keyIndex, final int keyMix, final int salt) {
        final int slot = ((keyIndex ^ salt) ^ 6746) & 0xFFFF;
        if (PrimeChecker.decodedStrings[slot] == null) {
            final char[] charArray = PrimeChecker.encodedStrings[slot].toCharArray();
            char keyByte = '\0';
            lookup:
            {
                switch (charArray[0] & 0xFF) {
                    case 0: {
                        keyByte = '\u00ab';
                        break lookup;
                    }
                    case 1: {
                        keyByte = '0';
                        break lookup;
                    }
                    case 2: {
                        keyByte = '\u008e';
                        break lookup;
                    }
                    case 3: {
                        keyByte = '\u0097';
                        break lookup;
                    }
                    case 4: {
                        keyByte = 'H';
                        break lookup;
                    }
                    case 5: {
                        keyByte = '\u00f4';
                        break lookup;
                    }
                    case 6: {
                        keyByte = '\u00d1';
                        break lookup;
                    }
                    case 7: {
                        keyByte = '\u00ac';
                        break lookup;
                    }
                    case 8: {
                        keyByte = 'd';
                        break lookup;
                    }
                    case 9: {
                        keyByte = '\u00e6';
                        break lookup;
                    }
                    case 10: {
                        keyByte = '\u00f5';
                        break lookup;
                    }
                    case 11: {
                        keyByte = '\\';
                        break lookup;
                    }
                    case 12: {
                        keyByte = 'L';
                        break lookup;
                    }
                    case 13: {
                        keyByte = '\u00fa';
                        break lookup;
                    }
                    case 14: {
                        keyByte = 'A';
                        break lookup;
                    }
                    case 15: {
                        keyByte = '\u008a';
                        break lookup;
                    }
                    case 16: {
                        keyByte = '`';
                        break lookup;
                    }
                    case 17: {
                        keyByte = '´';
                        break lookup;
                    }
                    case 18: {
                        keyByte = ':';
                        break lookup;
                    }
                    case 19: {
                        keyByte = '^';
                        break lookup;
                    }
                    case 20: {
                        keyByte = 'ü';
                        break lookup;
                    }
                    case 21: {
                        keyByte = 'Û';
                        break lookup;
                    }
                    case 22: {
                        keyByte = 'ñ';
                        break lookup;
                    }
                    case 23: {
                        keyByte = '=';
                        break lookup;
                    }
                    case 24: {
                        keyByte = '\"';
                        break lookup;
                    }
                    case 25: {
                        keyByte = '½';
                        break lookup;
                    }
                    case 26: {
                        keyByte = 't';
                        break lookup;
                    }
                    case 27: {
                        keyByte = '\u00a0';
                        break lookup;
                    }
                    case 28: {
                        keyByte = '\u00e2';
                        break lookup;
                    }
                    case 29: {
                        keyByte = '\u0094';
                        break lookup;
                    }
                    case 30: {
                        keyByte = 'v';
                        break lookup;
                    }
                    case 31: {
                        keyByte = '\u001e';
                        break lookup;
                    }
                    case 32: {
                        keyByte = '\u00e3';
                        break lookup;
                    }
                    case 33: {
                        keyByte = '\u00f9';
                        break lookup;
                    }
                    case 34: {
                        keyByte = '¼';
                        break lookup;
                    }
                    case 35: {
                        keyByte = 'r';
                        break lookup;
                    }
                    case 36: {
                        keyByte = 'Â';
                        break lookup;
                    }
                    case 37: {
                        keyByte = 'u';
                        break lookup;
                    }
                    case 38: {
                        keyByte = 'a';
                        break lookup;
                    }
                    case 39: {
                        keyByte = 'y';
                        break lookup;
                    }
                    case 40: {
                        keyByte = 'Ù';
                        break lookup;
                    }
                    case 41: {
                        keyByte = '\u0083';
                        break lookup;
                    }
                    case 42: {
                        keyByte = '×';
                        break lookup;
                    }
                    case 43: {
                        keyByte = 'ó';
                        break lookup;
                    }
                    case 44: {
                        keyByte = 'J';
                        break lookup;
                    }
                    case 45: {
                        keyByte = '\u0082';
                        break lookup;
                    }
                    case 46: {
                        keyByte = '2';
                        break lookup;
                    }
                    case 47: {
                        keyByte = '+';
                        break lookup;
                    }
                    case 48: {
                        keyByte = 'È';
                        break lookup;
                    }
                    case 49: {
                        keyByte = '\u0091';
                        break lookup;
                    }
                    case 50: {
                        keyByte = 'K';
                        break lookup;
                    }
                    case 51: {
                        keyByte = 'M';
                        break lookup;
                    }
                    case 52: {
                        keyByte = '3';
                        break lookup;
                    }
                    case 53: {
                        keyByte = 'è';
                        break lookup;
                    }
                    case 54: {
                        keyByte = '¸';
                        break lookup;
                    }
                    case 55: {
                        keyByte = 'Å';
                        break lookup;
                    }
                    case 56: {
                        keyByte = '¹';
                        break lookup;
                    }
                    case 57: {
                        keyByte = 'c';
                        break lookup;
                    }
                    case 58: {
                        keyByte = 'ò';
                        break lookup;
                    }
                    case 59: {
                        keyByte = 'Ú';
                        break lookup;
                    }
                    case 60: {
                        keyByte = 'Ö';
                        break lookup;
                    }
                    case 61: {
                        keyByte = 'O';
                        break lookup;
                    }
                    case 62: {
                        keyByte = '¥';
                        break lookup;
                    }
                    case 63: {
                        keyByte = '[';
                        break lookup;
                    }
                    case 64: {
                        keyByte = '\u0089';
                        break lookup;
                    }
                    case 65: {
                        keyByte = ';';
                        break lookup;
                    }
                    case 66: {
                        keyByte = 'Ð';
                        break lookup;
                    }
                    case 67: {
                        keyByte = 'E';
                        break lookup;
                    }
                    case 68: {
                        keyByte = '§';
                        break lookup;
                    }
                    case 69: {
                        keyByte = 'ª';
                        break lookup;
                    }
                    case 70: {
                        keyByte = 'þ';
                        break lookup;
                    }
                    case 71: {
                        keyByte = '_';
                        break lookup;
                    }
                    case 72: {
                        keyByte = 'X';
                        break lookup;
                    }
                    case 73: {
                        keyByte = '\u009f';
                        break lookup;
                    }
                    case 74: {
                        keyByte = 'j';
                        break lookup;
                    }
                    case 75: {
                        keyByte = 'Ê';
                        break lookup;
                    }
                    case 76: {
                        keyByte = '·';
                        break lookup;
                    }
                    case 77: {
                        keyByte = 'Þ';
                        break lookup;
                    }
                    case 78: {
                        keyByte = '\u008c';
                        break lookup;
                    }
                    case 79: {
                        keyByte = '\u001d';
                        break lookup;
                    }
                    case 80: {
                        keyByte = '1';
                        break lookup;
                    }
                    case 81: {
                        keyByte = '\u0095';
                        break lookup;
                    }
                    case 82: {
                        keyByte = '\u0005';
                        break lookup;
                    }
                    case 83: {
                        keyByte = 'ë';
                        break lookup;
                    }
                    case 84: {
                        keyByte = 'Ä';
                        break lookup;
                    }
                    case 85: {
                        keyByte = 'z';
                        break lookup;
                    }
                    case 86: {
                        keyByte = '\u0007';
                        break lookup;
                    }
                    case 87: {
                        keyByte = 'É';
                        break lookup;
                    }
                    case 88: {
                        keyByte = '\u0092';
                        break lookup;
                    }
                    case 89: {
                        keyByte = '\u0010';
                        break lookup;
                    }
                    case 90: {
                        keyByte = '\u001b';
                        break lookup;
                    }
                    case 91: {
                        keyByte = '\u0093';
                        break lookup;
                    }
                    case 92: {
                        keyByte = '\n';
                        break lookup;
                    }
                    case 93: {
                        keyByte = '\u009a';
                        break lookup;
                    }
                    case 94: {
                        keyByte = '¢';
                        break lookup;
                    }
                    case 95: {
                        keyByte = 'Ë';
                        break lookup;
                    }
                    case 96: {
                        keyByte = 'Y';
                        break lookup;
                    }
                    case 97: {
                        keyByte = 'î';
                        break lookup;
                    }
                    case 98: {
                        keyByte = '\u007f';
                        break lookup;
                    }
                    case 99: {
                        keyByte = '.';
                        break lookup;
                    }
                    case 100: {
                        keyByte = '°';
                        break lookup;
                    }
                    case 101: {
                        keyByte = 'D';
                        break lookup;
                    }
                    case 102: {
                        keyByte = '\u009c';
                        break lookup;
                    }
                    case 103: {
                        keyByte = '\u000b';
                        break lookup;
                    }
                    case 104: {
                        keyByte = '\u0099';
                        break lookup;
                    }
                    case 105: {
                        keyByte = '\0';
                        break lookup;
                    }
                    case 106: {
                        keyByte = '¶';
                        break lookup;
                    }
                    case 107: {
                        keyByte = '\u001a';
                        break lookup;
                    }
                    case 108: {
                        keyByte = '\u0080';
                        break lookup;
                    }
                    case 109: {
                        keyByte = 'Æ';
                        break lookup;
                    }
                    case 110: {
                        keyByte = '\u0013';
                        break lookup;
                    }
                    case 111: {
                        keyByte = 'ï';
                        break lookup;
                    }
                    case 112: {
                        keyByte = '\'';
                        break lookup;
                    }
                    case 113: {
                        keyByte = 'Ø';
                        break lookup;
                    }
                    case 114: {
                        keyByte = '\u0090';
                        break lookup;
                    }
                    case 115: {
                        keyByte = '\u0003';
                        break lookup;
                    }
                    case 116: {
                        keyByte = 'á';
                        break lookup;
                    }
                    case 117: {
                        keyByte = 'à';
                        break lookup;
                    }
                    case 118: {
                        keyByte = '\b';
                        break lookup;
                    }
                    case 119: {
                        keyByte = 'Ü';
                        break lookup;
                    }
                    case 120: {
                        keyByte = '÷';
                        break lookup;
                    }
                    case 121: {
                        keyByte = '6';
                        break lookup;
                    }
                    case 122: {
                        keyByte = 'R';
                        break lookup;
                    }
                    case 123: {
                        keyByte = 'Î';
                        break lookup;
                    }
                    case 124: {
                        keyByte = '²';
                        break lookup;
                    }
                    case 125: {
                        keyByte = 'Q';
                        break lookup;
                    }
                    case 126: {
                        keyByte = '7';
                        break lookup;
                    }
                    case 127: {
                        keyByte = 'Ç';
                        break lookup;
                    }
                    case 128: {
                        keyByte = '\u0085';
                        break lookup;
                    }
                    case 129: {
                        keyByte = '\u00ad';
                        break lookup;
                    }
                    case 130: {
                        keyByte = '\u00ba';
                        break lookup;
                    }
                    case 131: {
                        keyByte = '\u0019';
                        break lookup;
                    }
                    case 132: {
                        keyByte = '¿';
                        break lookup;
                    }
                    case 133: {
                        keyByte = 'À';
                        break lookup;
                    }
                    case 134: {
                        keyByte = 'e';
                        break lookup;
                    }
                    case 135: {
                        keyByte = 'V';
                        break lookup;
                    }
                    case 136: {
                        keyByte = '®';
                        break lookup;
                    }
                    case 137: {
                        keyByte = '?';
                        break lookup;
                    }
                    case 138: {
                        keyByte = 'k';
                        break lookup;
                    }
                    case 139: {
                        keyByte = '|';
                        break lookup;
                    }
                    case 140: {
                        keyByte = '\u001c';
                        break lookup;
                    }
                    case 141: {
                        keyByte = '5';
                        break lookup;
                    }
                    case 142: {
                        keyByte = '¤';
                        break lookup;
                    }
                    case 143: {
                        keyByte = '$';
                        break lookup;
                    }
                    case 144: {
                        keyByte = '<';
                        break lookup;
                    }
                    case 145: {
                        keyByte = 'T';
                        break lookup;
                    }
                    case 146: {
                        keyByte = 'n';
                        break lookup;
                    }
                    case 147: {
                        keyByte = '\u0087';
                        break lookup;
                    }
                    case 148: {
                        keyByte = 'Ã';
                        break lookup;
                    }
                    case 149: {
                        keyByte = 'ç';
                        break lookup;
                    }
                    case 150: {
                        keyByte = 'é';
                        break lookup;
                    }
                    case 151: {
                        keyByte = ',';
                        break lookup;
                    }
                    case 152: {
                        keyByte = 'b';
                        break lookup;
                    }
                    case 153: {
                        keyByte = '9';
                        break lookup;
                    }
                    case 154: {
                        keyByte = '\u0098';
                        break lookup;
                    }
                    case 155: {
                        keyByte = '\u0011';
                        break lookup;
                    }
                    case 156: {
                        keyByte = 'h';
                        break lookup;
                    }
                    case 157: {
                        keyByte = '\u009d';
                        break lookup;
                    }
                    case 158: {
                        keyByte = '*';
                        break lookup;
                    }
                    case 159: {
                        keyByte = '\u008b';
                        break lookup;
                    }
                    case 160: {
                        keyByte = 'ý';
                        break lookup;
                    }
                    case 161: {
                        keyByte = '¦';
                        break lookup;
                    }
                    case 162: {
                        keyByte = 'P';
                        break lookup;
                    }
                    case 163: {
                        keyByte = '\u008d';
                        break lookup;
                    }
                    case 164: {
                        keyByte = '³';
                        break lookup;
                    }
                    case 165: {
                        keyByte = ')';
                        break lookup;
                    }
                    case 166: {
                        keyByte = 'Z';
                        break lookup;
                    }
                    case 167: {
                        keyByte = '\u0014';
                        break lookup;
                    }
                    case 168: {
                        keyByte = '\u0088';
                        break lookup;
                    }
                    case 169: {
                        keyByte = '\u0096';
                        break lookup;
                    }
                    case 170: {
                        keyByte = 'û';
                        break lookup;
                    }
                    case 171: {
                        keyByte = 'i';
                        break lookup;
                    }
                    case 172: {
                        keyByte = '4';
                        break lookup;
                    }
                    case 173: {
                        keyByte = '\r';
                        break lookup;
                    }
                    case 174: {
                        keyByte = 'ß';
                        break lookup;
                    }
                    case 175: {
                        keyByte = '\u001f';
                        break lookup;
                    }
                    case 176: {
                        keyByte = 'ê';
                        break lookup;
                    }
                    case 177: {
                        keyByte = '¯';
                        break lookup;
                    }
                    case 178: {
                        keyByte = 'f';
                        break lookup;
                    }
                    case 179: {
                        keyByte = '©';
                        break lookup;
                    }
                    case 180: {
                        keyByte = 'N';
                        break lookup;
                    }
                    case 181: {
                        keyByte = ']';
                        break lookup;
                    }
                    case 182: {
                        keyByte = '±';
                        break lookup;
                    }
                    case 183: {
                        keyByte = 'ä';
                        break lookup;
                    }
                    case 184: {
                        keyByte = '\u0006';
                        break lookup;
                    }
                    case 185: {
                        keyByte = '\u0002';
                        break lookup;
                    }
                    case 186: {
                        keyByte = 'W';
                        break lookup;
                    }
                    case 187: {
                        keyByte = 'S';
                        break lookup;
                    }
                    case 188: {
                        keyByte = 'ö';
                        break lookup;
                    }
                    case 189: {
                        keyByte = '-';
                        break lookup;
                    }
                    case 190: {
                        keyByte = '\u0017';
                        break lookup;
                    }
                    case 191: {
                        keyByte = '\u0012';
                        break lookup;
                    }
                    case 192: {
                        keyByte = '}';
                        break lookup;
                    }
                    case 193: {
                        keyByte = '\u0018';
                        break lookup;
                    }
                    case 194: {
                        keyByte = 'å';
                        break lookup;
                    }
                    case 195: {
                        keyByte = '/';
                        break lookup;
                    }
                    case 196: {
                        keyByte = '@';
                        break lookup;
                    }
                    case 197: {
                        keyByte = 'ø';
                        break lookup;
                    }
                    case 198: {
                        keyByte = 'Õ';
                        break lookup;
                    }
                    case 199: {
                        keyByte = 'I';
                        break lookup;
                    }
                    case 200: {
                        keyByte = '¾';
                        break lookup;
                    }
                    case 201: {
                        keyByte = 'x';
                        break lookup;
                    }
                    case 202: {
                        keyByte = '&';
                        break lookup;
                    }
                    case 203: {
                        keyByte = 'G';
                        break lookup;
                    }
                    case 204: {
                        keyByte = '\u00b5';
                        break lookup;
                    }
                    case 205: {
                        keyByte = '%';
                        break lookup;
                    }
                    case 206: {
                        keyByte = 'Ó';
                        break lookup;
                    }
                    case 207: {
                        keyByte = '\u0081';
                        break lookup;
                    }
                    case 208: {
                        keyByte = '£';
                        break lookup;
                    }
                    case 209: {
                        keyByte = '\u000e';
                        break lookup;
                    }
                    case 210: {
                        keyByte = '\u0086';
                        break lookup;
                    }
                    case 211: {
                        keyByte = '\u000f';
                        break lookup;
                    }
                    case 212: {
                        keyByte = '\u0084';
                        break lookup;
                    }
                    case 213: {
                        keyByte = '\u0001';
                        break lookup;
                    }
                    case 214: {
                        keyByte = 'ÿ';
                        break lookup;
                    }
                    case 215: {
                        keyByte = '\u0004';
                        break lookup;
                    }
                    case 216: {
                        keyByte = '8';
                        break lookup;
                    }
                    case 217: {
                        keyByte = '»';
                        break lookup;
                    }
                    case 218: {
                        keyByte = 'B';
                        break lookup;
                    }
                    case 219: {
                        keyByte = 'Í';
                        break lookup;
                    }
                    case 220: {
                        keyByte = 'C';
                        break lookup;
                    }
                    case 221: {
                        keyByte = 'Á';
                        break lookup;
                    }
                    case 222: {
                        keyByte = '¡';
                        break lookup;
                    }
                    case 223: {
                        keyByte = 'm';
                        break lookup;
                    }
                    case 224: {
                        keyByte = '\u0016';
                        break lookup;
                    }
                    case 225: {
                        keyByte = 'l';
                        break lookup;
                    }
                    case 226: {
                        keyByte = '>';
                        break lookup;
                    }
                    case 227: {
                        keyByte = '!';
                        break lookup;
                    }
                    case 228: {
                        keyByte = '~';
                        break lookup;
                    }
                    case 229: {
                        keyByte = 'q';
                        break lookup;
                    }
                    case 230: {
                        keyByte = 'g';
                        break lookup;
                    }
                    case 231: {
                        keyByte = '¨';
                        break lookup;
                    }
                    case 232: {
                        keyByte = '\u009b';
                        break lookup;
                    }
                    case 233: {
                        keyByte = 'Ò';
                        break lookup;
                    }
                    case 234: {
                        keyByte = 'í';
                        break lookup;
                    }
                    case 235: {
                        keyByte = 'Ì';
                        break lookup;
                    }
                    case 236: {
                        keyByte = ' ';
                        break lookup;
                    }
                    case 237: {
                        keyByte = 'o';
                        break lookup;
                    }
                    case 238: {
                        keyByte = 'p';
                        break lookup;
                    }
                    case 239: {
                        keyByte = 'Ô';
                        break lookup;
                    }
                    case 240: {
                        keyByte = 'U';
                        break lookup;
                    }
                    case 241: {
                        keyByte = '\u0015';
                        break lookup;
                    }
                    case 242: {
                        keyByte = 'Ý';
                        break lookup;
                    }
                    case 243: {
                        keyByte = 'Ï';
                        break lookup;
                    }
                    case 244: {
                        keyByte = 'w';
                        break lookup;
                    }
                    case 245: {
                        keyByte = '\u008f';
                        break lookup;
                    }
                    case 246: {
                        keyByte = 's';
                        break lookup;
                    }
                    case 247: {
                        keyByte = '{';
                        break lookup;
                    }
                    case 248: {
                        keyByte = '\f';
                        break lookup;
                    }
                    case 249: {
                        keyByte = '\t';
                        break lookup;
                    }
                    case 250: {
                        keyByte = '#';
                        break lookup;
                    }
                    case 251: {
                        keyByte = 'ð';
                        break lookup;
                    }
                    case 252: {
                        keyByte = '(';
                        break lookup;
                    }
                    case 253: {
                        keyByte = 'F';
                        break lookup;
                    }
                    case 254: {
                        keyByte = '\u009e';
                        break lookup;
                    }
                    default: {
                        keyByte = 'ì';
                        break lookup;
                    }
                }
            }
            final char keyValue = keyByte;
            final int lowBits = (keyMix ^ salt) & 0xFF;
            int evenKey = (lowBits - keyValue < 0) ? (lowBits - keyValue + 256) : (lowBits - keyValue);
            final int highBits = (keyMix ^ salt) & 0xFFFF;
            int oddKey = ((highBits >>> 8) - keyValue < 0) ? ((highBits >>> 8) - keyValue + 256) : ((highBits >>> 8) - keyValue);
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                } else {
                    charArray[i] = (char) (charArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            PrimeChecker.decodedStrings[slot] = new String(charArray).intern();
        }
        return PrimeChecker.decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
