/*
 * Runs the two ApplicationCallback steps that follow a ticket lookup. refreshLicense reads a
 * stored LookupException and may retry fetching an AppInfoRecord. It builds a prompt message that
 * fits the error type, then either applies the record and posts or expires an ERROR notification
 * or shows a UI step, or saves data taken from the record on the TicketClient. onTicketExpired
 * only saves the record held in a Ref. Almost every field read and method call goes through
 * ReflectionHelper lookups keyed by two long values, and every reflective call rethrows the
 * target's own exception. Texts come from decodeString, which decodes entries of a table built
 * once at class initialisation.
 */
package com.intellij.ide.proxy;

import com.jetbrains.crypto.TicketClient;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.SessionSource;
import com.intellij.ide.codewithme.proxy.ApplicationCallback;
import com.intellij.license.core.errors.AccessException;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.crypto.ObtainResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Every field is final, so an instance keeps the collaborators it was built with. Only the
 * contents of the Ref objects it holds can change while a callback runs.
 */
class TicketReuseTask implements ApplicationCallback {
    /**
     * Holder of a LookupException that is supplied at construction. Because the Ref object itself
     * is kept and not its content, a value set into it later by another holder of the same Ref is
     * what a later read sees.
     */
    final Ref<LookupException> errorRef;
    final boolean allowOldTicketReuse;
    final String serverUrl;
    /**
     * Holder of an AppInfoRecord that is shared with the creator. Any record set into this Ref is
     * visible to every other holder of the same Ref object after the callback returns.
     */
    final Ref<AppInfoRecord> newLicenseRef;
    final TicketClient ticketClient;
    /**
     * Table written once by the static initializer. decodeString selects an entry with a 16-bit
     * value derived from its arguments, and that value must fall inside this table's bounds.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, created with the same three slots. A slot stays null until
     * decodeString first decodes that entry, and from then on it holds the interned result.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table used by decodeString.
    static {
        // Entries are collected in this local array and published to the static fields only after
        // the last chunk. Because class initialisation finishes before any static method of the
        // class runs, decodeString sees only the complete table.
        String[] strings = new String[3];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk. Each later chunk's length is read from the data character
        // that directly follows the previous chunk.
        char chunkLength = 'P';
        // Starts at -1 so the first increment lands on 0. On later passes the same increment steps
        // over the length character that was read at the end of the previous chunk.
        int offset = -1;
        decode: while (true) {
            offset++;
            // Copies the chunk into a fresh char array, which the loop below decodes in place, one
            // position at a time.
            char[] chunk = data.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int pos = 0;
            int limit = chunkSize;
            char[] buffer = chunk;
            // A constant salt that is XORed into every position's mask. Because it is non-zero,
            // the innermost loop below decodes exactly one character before it hands control back
            // to the state check.
            int salt = 29;
            int state;
            // State 0 decodes the character at pos, and state 1 tests whether the whole chunk is
            // done. A chunk of at most one character starts by decoding, and a longer one starts
            // with the check.
            if (chunkSize <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int currentSalt = salt;
                    char[] current = buffer;
                    int currentPos = pos;
                    while (true) {
                        char[] target = current;
                        int targetPos = currentPos;
                        int targetSalt = currentSalt;
                        char original = current[currentPos];
                        int mask;
                        // The mask repeats every 7 positions within a chunk. For example, position
                        // 9 gives 9 % 7 = 2, so the mask is 49 and the character is XORed with 29
                        // ^ 49 = 44.
                        switch (pos % 7) {
                            case 0:
                                mask = 39;
                                break;
                            case 1:
                                mask = 30;
                                break;
                            case 2:
                                mask = 49;
                                break;
                            case 3:
                                mask = 11;
                                break;
                            case 4:
                                mask = 42;
                                break;
                            case 5:
                                mask = 122;
                                break;
                            default:
                                mask = 67;
                                break;
                        }
                        // The XOR result is written back into the same array, so once pos reaches
                        // the end the buffer holds the decoded characters that become the string.
                        target[targetPos] = (char) (original ^ (targetSalt ^ mask));
                        pos++;
                        // salt is the constant 29, so this exit is taken after each single
                        // character, and pos advances by one before the state check runs again.
                        if (salt != 0) {
                            break;
                        }
                        currentSalt = salt;
                        current = buffer;
                        currentPos = salt;
                    }
                    state = 1;
                    continue;
                }
                int remaining = limit;
                char[] remainingBuffer = buffer;
                int remainingSalt = salt;
                limit = remaining;
                // Once pos reaches the chunk length every character has been decoded, and the
                // buffer is turned into the next table entry.
                if (remaining <= pos) {
                    // Interning means equal texts share one String instance throughout the JVM.
                    String value = new String(buffer).intern();
                    int end = limit;
                    strings[count++] = value;
                    // Moves offset past the chunk. If data remains, the character at the new
                    // offset gives the next chunk's length, and the outer loop restarts after
                    // stepping over that character.
                    if ((offset += chunkLength) < dataLength) {
                        chunkLength = data.charAt(offset);
                        break;
                    }
                    // Runs only after the last chunk: the finished table and an empty cache of the
                    // same size are published together.
                    encodedStrings = strings;
                    decodedStrings = new String[3];
                    break decode;
                }
                state = 0;
            }
        }
    }

    /**
     * Stores the five collaborators exactly as given and checks none of them. A null argument
     * becomes a null field that the callbacks meet only when they read it.
     */
    TicketReuseTask(TicketClient client, Ref<LookupException> errorRef, boolean allowOldTicketReuse, String serverUrl, final Ref<AppInfoRecord> newLicenseRef) {
        this.ticketClient = client;
        this.errorRef = errorRef;
        this.allowOldTicketReuse = allowOldTicketReuse;
        this.serverUrl = serverUrl;
        this.newLicenseRef = newLicenseRef;
    }

    /**
     * Decides whether to retry a refresh, builds a prompt message and then applies or saves the
     * resulting record. With a non-null marker, a retry happens only when a boolean read from this
     * task is true and the stored error is a NetworkException or an AuthException. After that, a
     * boolean method on the TicketClient chooses the path. When it returns true, the record is
     * applied, client state is reset, and either a store-and-notify step or a UI step follows.
     * When it returns false, data from the record is saved on the TicketClient.
     */
    @Override
    public void refreshLicense(Application application) {
        try {
            // Base key for every ReflectionHelper lookup in this method. Each derived key below is
            // this value XORed with a fixed constant and is passed as an extra argument to one of
            // the reflected calls.
            long key = 33797805637236L;
            long refreshKey = key ^ 0x3841f1a5813cL;
            long promptKey = key ^ 0x5b5df39e80d2L;
            long messageKey = key ^ 0x450631a41d21L;
            long detailKey = key ^ 0x49c553678d10L;
            long detailPromptKey = key ^ 0x5852c0e3eb97L;
            long checkKey = key ^ 0x199500f3ba23L;
            long applyKey = key ^ 0x64d547baf3d6L;
            // Splits the 64-bit value into its top 16 bits, middle 32 bits and low 16 bits, which
            // are passed separately to the reflected call. For 0x0001_00000002_0003L the three
            // parts are 1, 2 and 3.
            int applyHigh = (int) (applyKey >>> 48);
            int applyMid = (int) (applyKey << 16 >>> 32);
            int applyLow = (int) (applyKey << 48 >>> 48);
            long resetKey = key ^ 0x4fb37c26f86bL;
            long storeKey = key ^ 0x26d604ad86e7L;
            long notifyKey = key ^ 0x17b5e877ff0fL;
            long expireKey = key ^ 0x14771c7e596fL;
            // The same three-way split as for applyKey, here for the arguments of the notification
            // expiry call.
            int expireHigh = (int) (expireKey >>> 48);
            int expireMid = (int) (expireKey << 16 >>> 32);
            int expireLow = (int) (expireKey << 48 >>> 48);
            long sourceKey = key ^ 0x7184914a656L;
            long actionKey = key ^ 0x275314b9d322L;
            long showKey = key ^ 0x468d428ce5fbL;
            // The same three-way split, used to interleave arguments of the final show call on the
            // ClientInfo.
            int showHigh = (int) (showKey >>> 48);
            int showMid = (int) (showKey << 16 >>> 32);
            int showLow = (int) (showKey << 48 >>> 48);
            long dataKey = key ^ 0x702bf2d40f14L;
            // The same three-way split, passed to the method that reads data from the record
            // before it is saved.
            int dataHigh = (int) (dataKey >>> 48);
            int dataMid = (int) (dataKey << 16 >>> 32);
            int dataLow = (int) (dataKey << 48 >>> 48);
            long infoKey = key ^ 0x167fc53403d0L;
            long saveKey = key ^ 0x5ee1b855beabL;
            // The result of ClientInfo.marker() steers most branches below: each takes one path
            // when it is null and another when it is not. A change to any branch has to keep both
            // cases in mind.
            String marker = ClientInfo.marker();
            // Reads an object from this through a field lookup, then a second object from that
            // one. A method is invoked on the second with the single argument false before any
            // other work happens.
            Object outer = ReflectionHelper.field(-155945528991158848L, key).get(this);
            Object statusHolder = ReflectionHelper.field(-256771349621552015L, key).get(outer);
            Object[] statusArgs = ReflectionHelper.args(false);
            Method statusMethod = ReflectionHelper.method(-69080000997679778L, key);
            try {
                // Throwing the target exception, not the InvocationTargetException wrapper, lets
                // the catch clauses here and the callers see the reflected method's own failure.
                // Every reflective call in this class repeats this pattern.
                statusMethod.invoke(statusHolder, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String flowMarker = marker;
            // The current content of a Ref read from this task, cast to LookupException. It may be
            // null, and then every instanceof test below is false, so no error-specific message is
            // built.
            LookupException error = (LookupException) ((Ref) ReflectionHelper.field(-155875173677940777L, key).get(this)).get();
            // Stays null unless a branch below builds a message. A null value at the end means no
            // notification is posted and no ObtainResult is passed to the show call.
            String idePromptMessage = null;
            // This block decides whether a refresh is tried. Each break refresh leaves it with
            // idePromptMessage still null and with the Ref of records left unchanged.
            refresh: {
                boolean matches;
                checkNetwork: {
                    LicenseCheckException failure;
                    try {
                        // Its condition is the constant false, so this throw, and each copy of it
                        // below, never executes.
                        if (false) {
                            throw (LicenseCheckException) null;
                        }
                        // A boolean read from this task through a field lookup. With a non-null
                        // marker, false skips the refresh block entirely and goes straight to
                        // choosing a message.
                        matches = ReflectionHelper.field(-155824141891258615L, key).getBoolean(this);
                        if (flowMarker == null) {
                            break checkNetwork;
                        }
                        try {
                            if (false) {
                                throw (LicenseCheckException) null;
                            }
                            if (matches) {
                                // From here matches is reused to mean that the stored error is a
                                // NetworkException, and it feeds the AuthException test that
                                // follows.
                                matches = error instanceof NetworkException;
                                break checkNetwork;
                            }
                            break refresh;
                        } catch (LicenseCheckException rethrown) {
                            failure = rethrown;
                        }
                    } catch (LicenseCheckException rethrown) {
                        try {
                            throw unwrap(rethrown);
                        } catch (LicenseCheckException caught) {
                            failure = caught;
                        }
                    }
                    throw unwrap(failure);
                }
                proceed: {
                    checkAuth: {
                        LicenseCheckException failure;
                        try {
                            if (false) {
                                throw (LicenseCheckException) null;
                            }
                            // With a null marker this test is skipped, so matches still holds the
                            // raw boolean read above.
                            if (flowMarker == null) {
                                break checkAuth;
                            }
                            try {
                                if (false) {
                                    throw (LicenseCheckException) null;
                                }
                                // A NetworkException already qualifies, so control goes straight
                                // to the refresh. Otherwise an AuthException is the only remaining
                                // error type that allows it.
                                if (!matches) {
                                    matches = error instanceof AuthException;
                                    break checkAuth;
                                }
                                break proceed;
                            } catch (LicenseCheckException rethrown) {
                                failure = rethrown;
                            }
                        } catch (LicenseCheckException rethrown) {
                            try {
                                throw unwrap(rethrown);
                            } catch (LicenseCheckException caught) {
                                failure = caught;
                            }
                        }
                        throw unwrap(failure);
                    }
                    // With a non-null marker, matches here means the error was an AuthException.
                    // With a null marker it is still the raw flag, so the refresh then depends on
                    // that flag alone.
                    if (!matches) {
                        break refresh;
                    }
                }
                // Both stay null on success. A handled failure leaves refreshed null and puts the
                // failure's text into errorMessage, which is passed to the prompt below.
                AppInfoRecord refreshed = null;
                String errorMessage = null;
                try {
                    // The refresh is invoked on the object read by the same field id that later
                    // yields the TicketClient.
                    Object client = ReflectionHelper.field(-155945528991158848L, key).get(this);
                    // The arguments are a value read from this task and refreshKey, in that order.
                    Object[] refreshArgs = ReflectionHelper.args(ReflectionHelper.field(-155726949996204980L,
                            key).get(this), refreshKey);
                    Method refreshMethod = ReflectionHelper.method(-258539792415843079L, key);
                    try {
                        refreshed = (AppInfoRecord) refreshMethod.invoke(client, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (LicenseCheckException failure) {
                    Object[] messageArgs = ReflectionHelper.noArgs();
                    // For a LicenseCheckException, the text comes from a reflected no-argument
                    // method on the exception; a LicenseRequestException uses getMessage.
                    Method messageMethod = ReflectionHelper.method(-155656605975443532L, key);
                    try {
                        errorMessage = (String) messageMethod.invoke(failure, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (LicenseRequestException requestError) {
                    errorMessage = requestError.getMessage();
                }
                LookupException promptError;
                buildPrompt: {
                    LicenseCheckException failure;
                    LicenseCheckException rethrown;
                    promptFailure: {
                        try {
                            ((Ref) ReflectionHelper.field(-155623627492359908L, key).get(this)).set(refreshed);
                            // A successful refresh needs no prompt, so control leaves the refresh
                            // block with idePromptMessage still null.
                            if (refreshed != null) {
                                break refresh;
                            }
                            promptError = error;
                            // With a null marker the NetworkException test below is skipped, and a
                            // prompt is always built after a failed refresh.
                            if (flowMarker == null) {
                                break buildPrompt;
                            }
                        } catch (LicenseCheckException caught) {
                            try {
                                throw unwrap(caught);
                            } catch (LicenseCheckException handled) {
                                failure = handled;
                                break promptFailure;
                            }
                        }
                        try {
                            if (false) {
                                throw (LicenseCheckException) null;
                            }
                            try {
                                if (false) {
                                    throw (LicenseCheckException) null;
                                }
                                // After a failed refresh, only a NetworkException is turned into a
                                // prompt here. An AuthException leaves the block and gets its
                                // message from the AuthException branch further down.
                                if (!(promptError instanceof NetworkException)) {
                                    break refresh;
                                }
                                promptError = error;
                                break buildPrompt;
                            } catch (LicenseCheckException caught) {
                                failure = caught;
                            }
                        } catch (LicenseCheckException caught) {
                            rethrown = caught;
                            throw unwrap(rethrown);
                        }
                    }
                    try {
                        throw unwrap(failure);
                    } catch (LicenseCheckException caught) {
                        rethrown = caught;
                    }
                    throw unwrap(rethrown);
                }
                // The prompt comes from a static method given promptKey, the stored error and the
                // failure text. The text is null when the failure carried no message.
                Object[] promptArgs = ReflectionHelper.args(promptKey, promptError, errorMessage);
                Method promptMethod = ReflectionHelper.method(-258474926471894930L, key);
                try {
                    idePromptMessage = (String) promptMethod.invoke(null, promptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // These blocks choose a message from the error type when the refresh block built none,
            // and they read the record to use.
            Object licenseValue;
            resolveLicense: {
                readLicense: {
                    LicenseCheckException failure;
                    LicenseCheckException rethrown;
                    promptChecks: {
                        try {
                            if (false) {
                                throw (LicenseCheckException) null;
                            }
                            // With a null marker, the message itself is taken as licenseValue, and
                            // the read of the Ref at the end of readLicense is skipped.
                            licenseValue = idePromptMessage;
                            if (flowMarker == null) {
                                break resolveLicense;
                            }
                            // A message built in the refresh block takes precedence, and none of
                            // the type checks below run.
                            if (licenseValue != null) {
                                break readLicense;
                            }
                        } catch (LicenseCheckException caught) {
                            try {
                                throw unwrap(caught);
                            } catch (LicenseCheckException handled) {
                                failure = handled;
                                break promptChecks;
                            }
                        }
                        boolean matches;
                        checkTrial: {
                            LicenseCheckException caught;
                            networkPrompt: {
                                try {
                                    if (false) {
                                        throw (LicenseCheckException) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (LicenseCheckException) null;
                                        }
                                        // Error types are tried in a fixed order:
                                        // NetworkException, TrialLicenseState,
                                        // PendingLicenseState, then AuthException. The first match
                                        // builds the message, and the remaining tests are skipped.
                                        matches = error instanceof NetworkException;
                                        if (flowMarker == null) {
                                            break checkTrial;
                                        }
                                    } catch (LicenseCheckException handled) {
                                        failure = handled;
                                        break promptChecks;
                                    }
                                    // Not a network error: control moves to the TrialLicenseState
                                    // test.
                                    if (!matches) {
                                        break networkPrompt;
                                    }
                                } catch (LicenseCheckException handled) {
                                    rethrown = handled;
                                    throw unwrap(rethrown);
                                }
                                // For a NetworkException that reached here without a message, the
                                // prompt is built with no failure text as its third argument.
                                Object[] networkArgs = ReflectionHelper.args(promptKey, error, null);
                                Method networkMethod = ReflectionHelper.method(-258474926471894930L, key);
                                try {
                                    idePromptMessage = (String) networkMethod.invoke(null, networkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (LicenseCheckException) null;
                                    }
                                    // With a non-null marker the network prompt ends the search
                                    // and the record is then read from the Ref.
                                    if (flowMarker != null) {
                                        break readLicense;
                                    }
                                } catch (LicenseCheckException handled) {
                                    caught = handled;
                                    throw unwrap(caught);
                                }
                            }
                            try {
                                if (false) {
                                    throw (LicenseCheckException) null;
                                }
                                // TrialLicenseState is the second type tried; matches carries the
                                // result into the next block.
                                matches = error instanceof TrialLicenseState;
                                break checkTrial;
                            } catch (LicenseCheckException handled) {
                                caught = handled;
                            }
                            throw unwrap(caught);
                        }
                        checkPending: {
                            LicenseCheckException caught;
                            trialPrompt: {
                                try {
                                    if (false) {
                                        throw (LicenseCheckException) null;
                                    }
                                    if (flowMarker == null) {
                                        break checkPending;
                                    }
                                    // Not a trial state: control moves to the PendingLicenseState
                                    // test.
                                    if (!matches) {
                                        break trialPrompt;
                                    }
                                } catch (LicenseCheckException handled) {
                                    throw unwrap(handled);
                                }
                                // A fixed text is looked up through a static method, keyed by a
                                // decoded string and messageKey with an empty argument array. It
                                // becomes the third argument of the same prompt method used for
                                // the other error types.
                                Object[] lookupArgs = ReflectionHelper.args(decodeString(-707909070 + -(char) -867,
                                        707909070 + (char) -18978, (int) key), messageKey, new Object[0]);
                                Method lookupMethod = ReflectionHelper.method(-59468905191545678L, key);
                                Object trialMessage;
                                try {
                                    trialMessage = lookupMethod.invoke(null, lookupArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] trialArgs = ReflectionHelper.args(promptKey, error, trialMessage);
                                Method trialMethod = ReflectionHelper.method(-258474926471894930L, key);
                                try {
                                    idePromptMessage = (String) trialMethod.invoke(null, trialArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (LicenseCheckException) null;
                                    }
                                    if (flowMarker != null) {
                                        break readLicense;
                                    }
                                } catch (LicenseCheckException handled) {
                                    caught = handled;
                                    throw unwrap(caught);
                                }
                            }
                            try {
                                if (false) {
                                    throw (LicenseCheckException) null;
                                }
                                // PendingLicenseState is the third type tried.
                                matches = error instanceof PendingLicenseState;
                                break checkPending;
                            } catch (LicenseCheckException handled) {
                                caught = handled;
                            }
                            throw unwrap(caught);
                        }
                        checkAuthPrompt: {
                            LicenseCheckException caught;
                            LicenseCheckException handled;
                            pendingFailure: {
                                pendingPrompt: {
                                    try {
                                        if (false) {
                                            throw (LicenseCheckException) null;
                                        }
                                        if (flowMarker == null) {
                                            break checkAuthPrompt;
                                        }
                                        // Not a pending state: control moves to the AuthException
                                        // test.
                                        if (!matches) {
                                            break pendingPrompt;
                                        }
                                    } catch (LicenseCheckException raised) {
                                        throw unwrap(raised);
                                    }
                                    // The same two steps as in the trial case, with a different
                                    // decoded key for the looked-up text.
                                    Object[] lookupArgs = ReflectionHelper.args(decodeString(-707909070 + -(char) -866,
                                            -707909070 + -(char) -19563, (int) key), messageKey, new Object[0]);
                                    Method lookupMethod = ReflectionHelper.method(-59468905191545678L, key);
                                    Object pendingMessage;
                                    try {
                                        pendingMessage = lookupMethod.invoke(null, lookupArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] pendingArgs = ReflectionHelper.args(promptKey, error, pendingMessage);
                                    Method pendingMethod = ReflectionHelper.method(-258474926471894930L, key);
                                    try {
                                        idePromptMessage = (String) pendingMethod.invoke(null, pendingArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    try {
                                        if (false) {
                                            throw (LicenseCheckException) null;
                                        }
                                        if (flowMarker != null) {
                                            break readLicense;
                                        }
                                    } catch (LicenseCheckException raised) {
                                        caught = raised;
                                        break pendingFailure;
                                    }
                                }
                                try {
                                    if (false) {
                                        throw (LicenseCheckException) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (LicenseCheckException) null;
                                        }
                                        // The error is placed in licenseValue only so the
                                        // AuthException test can read it. With a non-null marker,
                                        // the Ref's content replaces it before licenseValue is
                                        // used.
                                        licenseValue = error;
                                        if (flowMarker == null) {
                                            break resolveLicense;
                                        }
                                    } catch (LicenseCheckException raised) {
                                        caught = raised;
                                        break pendingFailure;
                                    }
                                    // AuthException is the last type tried. When it fails too,
                                    // idePromptMessage stays null.
                                    matches = licenseValue instanceof AuthException;
                                    break checkAuthPrompt;
                                } catch (LicenseCheckException raised) {
                                    handled = raised;
                                    throw unwrap(handled);
                                }
                            }
                            try {
                                throw unwrap(caught);
                            } catch (LicenseCheckException raised) {
                                handled = raised;
                            }
                            throw unwrap(handled);
                        }
                        // An AuthException builds its message from its own getMessage and a detail
                        // value read from it with detailKey. It uses a different static method
                        // than the other error types.
                        if (matches) {
                            AuthException authError = (AuthException) error;
                            String message = authError.getMessage();
                            Object[] detailArgs = ReflectionHelper.args(detailKey);
                            Method detailMethod = ReflectionHelper.method(-258864144883456424L, key);
                            Object detail;
                            try {
                                detail = detailMethod.invoke(authError, detailArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] authArgs = ReflectionHelper.args(message, detailPromptKey, detail);
                            Method authMethod = ReflectionHelper.method(-155515987722250239L, key);
                            try {
                                idePromptMessage = (String) authMethod.invoke(null, authArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Every non-throwing path of this block ends by reading the record from
                        // the Ref.
                        break readLicense;
                    }
                    try {
                        throw unwrap(failure);
                    } catch (LicenseCheckException caught) {
                        rethrown = caught;
                    }
                    throw unwrap(rethrown);
                }
                // The record to use is the current content of the Ref. That is the refresh result
                // when a refresh was tried, and whatever the Ref already held when it was not.
                licenseValue = ((Ref) ReflectionHelper.field(-155623627492359908L, key).get(this)).get();
            }
            // Null when the refresh failed, or when the Ref was empty and no refresh was tried.
            AppInfoRecord newLicense = (AppInfoRecord) licenseValue;
            LicenseCheckException failure;
            LicenseCheckException rethrown;
            // With a non-null marker, a false result from the check below jumps to the save step
            // at the end. A true result leads through apply, reset and the notification or UI
            // step, then returns.
            finish: {
                store: {
                    TicketClient owner;
                    prepare: {
                        LicenseCheckException caught;
                        try {
                            // The TicketClient read from this task. The same field id is read
                            // again after the apply call, so later steps use the field's value at
                            // that moment.
                            owner = (TicketClient) ReflectionHelper.field(-155945528991158848L, key).get(this);
                            if (flowMarker == null) {
                                break prepare;
                            }
                            Object[] checkArgs = ReflectionHelper.args(checkKey);
                            Method checkMethod = ReflectionHelper.method(-155464359874536534L, key);
                            TicketClient checkTarget = owner;
                            boolean booleanValue;
                            try {
                                // The cast unboxes the reflected result, so a null return would
                                // raise a NullPointerException, which leaves the method through
                                // rethrow.
                                booleanValue = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // false skips the apply, reset and notification steps and goes
                            // straight to saving data from the record.
                            if (!booleanValue) {
                                break store;
                            }
                        } catch (LicenseCheckException handled) {
                            try {
                                throw unwrap(handled);
                            } catch (LicenseCheckException raised) {
                                caught = raised;
                                throw unwrap(caught);
                            }
                        }
                        try {
                            Object applyTarget = ReflectionHelper.field(-155945528991158848L, key).get(this);
                            // The apply call receives the three split parts of applyKey and the
                            // record, which may be null at this point.
                            Object[] applyArgs = ReflectionHelper.args((short) applyHigh, applyMid, applyLow, newLicense);
                            Method applyMethod = ReflectionHelper.method(-68682538021690187L, key);
                            try {
                                applyMethod.invoke(applyTarget, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            owner = (TicketClient) ReflectionHelper.field(-155945528991158848L, key).get(this);
                            break prepare;
                        } catch (LicenseCheckException handled) {
                            caught = handled;
                        }
                        throw unwrap(caught);
                    }
                    // The object read from the TicketClient by this field id is the same one later
                    // cast to ClientInfo. It receives a reset call with resetKey before the title
                    // is looked up.
                    Object resetTarget = ReflectionHelper.field(-260295321875506815L, key).get(owner);
                    Object[] resetArgs = ReflectionHelper.args(resetKey);
                    Method resetMethod = ReflectionHelper.method(-23881145530354582L, key);
                    try {
                        resetMethod.invoke(resetTarget, resetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The same title is used by the notification, by the expiry filter and by the
                    // ObtainResult, so all three refer to one text.
                    Object[] titleArgs = ReflectionHelper.args(decodeString(-707909070 + -(char) -869,
                            -707909070 + -(char) -9542, (int) key), messageKey, new Object[0]);
                    Method titleMethod = ReflectionHelper.method(-59468905191545678L, key);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    notified: {
                        LicenseCheckException caught;
                        LicenseCheckException handled;
                        sourceFailure: {
                            LicenseCheckException raised;
                            actionFailure: {
                                LicenseCheckException reported;
                                checkFailure: {
                                    LicenseCheckException deferred;
                                    notifyFailure: {
                                        notifyBlock: {
                                            stored: {
                                                LicenseCheckException thrown;
                                                try {
                                                    if (false) {
                                                        throw (LicenseCheckException) null;
                                                    }
                                                    if (flowMarker == null) {
                                                        break stored;
                                                    }
                                                    // Without a record nothing is stored and no
                                                    // notification is handled. Control goes to the UI
                                                    // step through the client's session value.
                                                    if (newLicense == null) {
                                                        break notifyBlock;
                                                    }
                                                } catch (LicenseCheckException signalled) {
                                                    try {
                                                        throw unwrap(signalled);
                                                    } catch (LicenseCheckException relayed) {
                                                        thrown = relayed;
                                                        throw unwrap(thrown);
                                                    }
                                                }
                                                try {
                                                    Object storeTarget = ReflectionHelper.field(-155945528991158848L,
                                                            key).get(this);
                                                    // The record is stored through a method on the
                                                    // TicketClient before any notification is posted or
                                                    // expired.
                                                    Object[] storeArgs = ReflectionHelper.args(storeKey, newLicense);
                                                    Method storeMethod = ReflectionHelper.method(-264245886016483990L,
                                                            key);
                                                    try {
                                                        storeMethod.invoke(storeTarget, storeArgs);
                                                        break stored;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (LicenseCheckException signalled) {
                                                    thrown = signalled;
                                                }
                                                throw unwrap(thrown);
                                            }
                                            // Only ERROR notifications are posted or expired on
                                            // this path, and the expiry filter compares against
                                            // this same type.
                                            NotificationType type = NotificationType.ERROR;
                                            notifyDone: {
                                                LookupException promptError;
                                                expire: {
                                                    LicenseCheckException thrown;
                                                    skipNotify: {
                                                        LicenseCheckException signalled;
                                                        notifyRethrow: {
                                                            LicenseCheckException relayed;
                                                            notifyCaught: {
                                                                try {
                                                                    if (false) {
                                                                        throw (LicenseCheckException) null;
                                                                    }
                                                                    // With no message nothing is posted. Control moves
                                                                    // on to the expiry check, which runs only when there
                                                                    // is also no stored error.
                                                                    if (idePromptMessage == null) {
                                                                        break skipNotify;
                                                                    }
                                                                    promptError = error;
                                                                    if (flowMarker == null) {
                                                                        break expire;
                                                                    }
                                                                } catch (LicenseCheckException forwarded) {
                                                                    try {
                                                                        throw unwrap(forwarded);
                                                                    } catch (LicenseCheckException passed) {
                                                                        relayed = passed;
                                                                        break notifyCaught;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        if (false) {
                                                                            throw (LicenseCheckException) null;
                                                                        }
                                                                        // A message built for an AuthException is not posted
                                                                        // as a notification. The expiry check is also
                                                                        // skipped, because the error is not null.
                                                                        if (promptError instanceof AuthException) {
                                                                            break skipNotify;
                                                                        }
                                                                    } catch (LicenseCheckException forwarded) {
                                                                        relayed = forwarded;
                                                                        break notifyCaught;
                                                                    }
                                                                    // Posts the notification through a static method
                                                                    // given the title, the message, the ERROR type and
                                                                    // notifyKey.
                                                                    Object[] notifyArgs = ReflectionHelper.args(title,
                                                                            idePromptMessage, type, notifyKey);
                                                                    Method notifyMethod = ReflectionHelper.method(-240051111316661014L,
                                                                            key);
                                                                    try {
                                                                        notifyMethod.invoke(null, notifyArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (flowMarker == null) {
                                                                        break skipNotify;
                                                                    }
                                                                    break notifyDone;
                                                                } catch (LicenseCheckException forwarded) {
                                                                    signalled = forwarded;
                                                                    break notifyRethrow;
                                                                }
                                                            }
                                                            try {
                                                                throw unwrap(relayed);
                                                            } catch (LicenseCheckException forwarded) {
                                                                signalled = forwarded;
                                                            }
                                                        }
                                                        try {
                                                            throw unwrap(signalled);
                                                        } catch (LicenseCheckException relayed) {
                                                            thrown = relayed;
                                                            throw unwrap(thrown);
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (LicenseCheckException) null;
                                                        }
                                                        promptError = error;
                                                        break expire;
                                                    } catch (LicenseCheckException signalled) {
                                                        thrown = signalled;
                                                    }
                                                    throw unwrap(thrown);
                                                }
                                                try {
                                                    // On the marker path, a built message always comes
                                                    // with a non-null error. Expiry therefore removes
                                                    // earlier ERROR notifications with the same title
                                                    // only when the lookup had no error at all.
                                                    if (promptError == null) {
                                                        // Expires earlier notifications of the same type and title.
                                                        Object[] expireArgs = ReflectionHelper.args((short) expireHigh,
                                                                expireMid,
                                                                (Predicate<Notification>) notification -> matchesNotification(type, title, notification),
                                                                expireLow);
                                                        // The expiry call receives the split parts of
                                                        // expireKey around the predicate, and the predicate
                                                        // is matched by type first and then by title.
                                                        Method expireMethod = ReflectionHelper.method(-271318690496958994L,
                                                                key);
                                                        try {
                                                            expireMethod.invoke(null, expireArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                } catch (LicenseCheckException thrown) {
                                                    throw unwrap(thrown);
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (LicenseCheckException) null;
                                                }
                                                // With a non-null marker, the store-and-notify path
                                                // ends here, and the method returns at the check
                                                // after the notified block.
                                                if (flowMarker != null) {
                                                    break notified;
                                                }
                                            } catch (LicenseCheckException thrown) {
                                                deferred = thrown;
                                                break notifyFailure;
                                            }
                                        }
                                        // UI step, reached only when there is no record to store.
                                        TicketClient currentOwner;
                                        loadClient: {
                                            checkSource: {
                                                try {
                                                    if (false) {
                                                        throw (LicenseCheckException) null;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (LicenseCheckException) null;
                                                        }
                                                        currentOwner = (TicketClient) ReflectionHelper.field(-155945528991158848L,
                                                                key).get(this);
                                                        if (flowMarker == null) {
                                                            break loadClient;
                                                        }
                                                    } catch (LicenseCheckException thrown) {
                                                        deferred = thrown;
                                                        break notifyFailure;
                                                    }
                                                    // The value read from the TicketClient by this field
                                                    // id is treated as a SessionSource only when it is
                                                    // one. Otherwise the UI is shown with no prior
                                                    // check.
                                                    if (!(ReflectionHelper.field(-260386553254876393L, key)
                                                            .get(currentOwner) instanceof SessionSource)) {
                                                        break checkSource;
                                                    }
                                                } catch (LicenseCheckException thrown) {
                                                    reported = thrown;
                                                    break checkFailure;
                                                }
                                                try {
                                                    try {
                                                        if (false) {
                                                            throw (LicenseCheckException) null;
                                                        }
                                                        currentOwner = (TicketClient) ReflectionHelper.field(-155945528991158848L,
                                                                key).get(this);
                                                        if (flowMarker == null) {
                                                            break loadClient;
                                                        }
                                                    } catch (LicenseCheckException thrown) {
                                                        raised = thrown;
                                                        break actionFailure;
                                                    }
                                                    SessionSource source = (SessionSource) ReflectionHelper.field(-260386553254876393L,
                                                            key).get(currentOwner);
                                                    Object[] sourceArgs = ReflectionHelper.args(sourceKey);
                                                    Method sourceMethod = ReflectionHelper.method(-155436635556710832L,
                                                            key);
                                                    boolean booleanValue;
                                                    try {
                                                        booleanValue = (Boolean) sourceMethod.invoke(source, sourceArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // A true answer from the session source ends the
                                                    // callback with no UI shown.
                                                    if (booleanValue) {
                                                        break notified;
                                                    }
                                                } catch (LicenseCheckException thrown) {
                                                    caught = thrown;
                                                    break sourceFailure;
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (LicenseCheckException) null;
                                                }
                                                // The TicketClient is read again so the ClientInfo
                                                // below comes from the field's current value.
                                                currentOwner = (TicketClient) ReflectionHelper.field(-155945528991158848L, key)
                                                        .get(this);
                                            } catch (LicenseCheckException thrown) {
                                                handled = thrown;
                                                throw unwrap(handled);
                                            }
                                        }
                                        ClientInfo clientInfo;
                                        ActionModel actionModel;
                                        ObtainResult obtainResult;
                                        try {
                                            // The ClientInfo read from the TicketClient receives
                                            // the final show call.
                                            clientInfo = (ClientInfo) ReflectionHelper.field(-260295321875506815L, key)
                                                    .get(currentOwner);
                                            Object actionOwner = ReflectionHelper.field(-155945528991158848L, key)
                                                    .get(this);
                                            // The action model is requested from the same session
                                            // value that was checked above, using actionKey.
                                            Object actionSource = ReflectionHelper.field(-260386553254876393L, key)
                                                    .get(actionOwner);
                                            Object[] actionArgs = ReflectionHelper.args(actionKey);
                                            Method actionMethod = ReflectionHelper.method(-17079884038093526L, key);
                                            try {
                                                actionModel = (ActionModel) actionMethod.invoke(actionSource, actionArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // An ObtainResult carrying the title and message is
                                            // passed only when a message was built. Otherwise null
                                            // is passed, and the show call gets no result to
                                            // display.
                                            obtainResult = idePromptMessage != null ? new ObtainResult<>(title, idePromptMessage) : null;
                                        } catch (LicenseCheckException thrown) {
                                            throw unwrap(thrown);
                                        }
                                        // The show call interleaves the split parts of showKey
                                        // with the application, the action model and the optional
                                        // result, in this exact order.
                                        Object[] showArgs = ReflectionHelper.args((short) showHigh, application, showMid,
                                                actionModel, showLow, obtainResult);
                                        Method showMethod = ReflectionHelper.method(-33107283996946208L, key);
                                        try {
                                            showMethod.invoke(clientInfo, showArgs);
                                            break notified;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    try {
                                        throw unwrap(deferred);
                                    } catch (LicenseCheckException thrown) {
                                        reported = thrown;
                                    }
                                }
                                try {
                                    throw unwrap(reported);
                                } catch (LicenseCheckException deferred) {
                                    raised = deferred;
                                }
                            }
                            try {
                                throw unwrap(raised);
                            } catch (LicenseCheckException reported) {
                                caught = reported;
                            }
                        }
                        try {
                            throw unwrap(caught);
                        } catch (LicenseCheckException raised) {
                            handled = raised;
                        }
                        throw unwrap(handled);
                    }
                    try {
                        if (false) {
                            throw (LicenseCheckException) null;
                        }
                        // With a non-null marker, the apply path never falls through to the save
                        // step below.
                        if (flowMarker != null) {
                            return;
                        }
                    } catch (LicenseCheckException caught) {
                        failure = caught;
                        break finish;
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (LicenseCheckException) null;
                        }
                        // Nothing is saved without a record, so a failed refresh with an empty Ref
                        // ends here.
                        if (newLicense == null) {
                            return;
                        }
                    } catch (LicenseCheckException caught) {
                        failure = caught;
                        break finish;
                    }
                    // Saves two values taken from the record through a method on the TicketClient.
                    // One comes from a method given the split parts of dataKey, the other from a
                    // method given infoKey.
                    Object saveTarget = ReflectionHelper.field(-155945528991158848L, key).get(this);
                    Object[] dataArgs = ReflectionHelper.args((short) dataHigh, dataMid, dataLow);
                    Method dataMethod = ReflectionHelper.method(-258290386136880746L, key);
                    Object licenseData;
                    try {
                        licenseData = dataMethod.invoke(newLicense, dataArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] infoArgs = ReflectionHelper.args(infoKey);
                    Method infoMethod = ReflectionHelper.method(-258186256981694795L, key);
                    Object licenseInfo;
                    try {
                        licenseInfo = infoMethod.invoke(newLicense, infoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] saveArgs = ReflectionHelper.args(licenseData, licenseInfo, saveKey);
                    Method saveMethod = ReflectionHelper.method(-263551950242502476L, key);
                    try {
                        saveMethod.invoke(saveTarget, saveArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (LicenseCheckException caught) {
                    rethrown = caught;
                    throw unwrap(rethrown);
                }
            }
            try {
                throw unwrap(failure);
            } catch (LicenseCheckException caught) {
                rethrown = caught;
            }
            throw unwrap(rethrown);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Saves data taken from the record held in a Ref on this task, in the same way as the save
     * step at the end of refreshLicense. The parameter appId also serves as the key for every
     * ReflectionHelper lookup and for the derived keys below. The method first makes the same
     * reflective call with false that refreshLicense starts with.
     */
    @Override
    public void onTicketExpired(long appId) {
        try {
            // Splits the derived key into its top 16, middle 32 and low 16 bits. For
            // 0x0001_00000002_0003L these are 1, 2 and 3.
            long dataKey = appId ^ 0x68795a3bf138L;
            int dataHigh = (int) (dataKey >>> 48);
            int dataMid = (int) (dataKey << 16 >>> 32);
            int dataLow = (int) (dataKey << 48 >>> 48);
            long infoKey = appId ^ 0xe2d6ddbfdfcL;
            long saveKey = appId ^ 0x46b310ba4087L;
            // An object is read from this through a field lookup and a second object from that
            // one, and a method is invoked on the second with the single argument false.
            Object outer = ReflectionHelper.field(286506396491715564L, appId).get(this);
            Object statusHolder = ReflectionHelper.field(163215370652529245L, appId).get(outer);
            Object[] statusArgs = ReflectionHelper.args(false);
            Method statusMethod = ReflectionHelper.method(82907885354148722L, appId);
            try {
                statusMethod.invoke(statusHolder, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The record held in a Ref read from this task. It may be null.
            AppInfoRecord newLicense = (AppInfoRecord) ((Ref) ReflectionHelper.field(286828980068613936L, appId).get(this)).get();
            try {
                Object saveTarget = newLicense;
                // For a non-negative appId, an empty Ref means there is nothing to save. Otherwise
                // the save target becomes an object read from this task by the same field id as
                // the status lookup.
                if (appId >= 0L) {
                    if (saveTarget == null) {
                        return;
                    }
                    saveTarget = ReflectionHelper.field(286506396491715564L, appId).get(this);
                }
                // The first saved value comes from a method on the record given the three split
                // parts of dataKey.
                Object[] dataArgs = ReflectionHelper.args((short) dataHigh, dataMid, dataLow);
                Method dataMethod = ReflectionHelper.method(163895477648381882L, appId);
                Object licenseData;
                try {
                    licenseData = dataMethod.invoke(newLicense, dataArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The second saved value comes from a method on the record given infoKey.
                Object[] infoArgs = ReflectionHelper.args(infoKey);
                Method infoMethod = ReflectionHelper.method(163999465866795161L, appId);
                Object licenseInfo;
                try {
                    licenseInfo = infoMethod.invoke(newLicense, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The save call receives both values and saveKey, in that order, on the chosen
                // target.
                Object[] saveArgs = ReflectionHelper.args(licenseData, licenseInfo, saveKey);
                Method saveMethod = ReflectionHelper.method(178935309910726296L, appId);
                Object receiver = saveTarget;
                try {
                    saveMethod.invoke(receiver, saveArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (AccessException failure) {
                throw unwrap(failure);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Filter used when expiring notifications. It returns true only when the notification's type
     * is the same constant as type and a reflected static two-argument method, given title and the
     * notification's title, reports true. The marker does not change the outcome: it only decides
     * whether the comparison result is returned at once or after the second check.
     */
    private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
        try {
            long key = 77997439359159L;
            String marker = ClientInfo.marker();
            boolean matches;
            AccessException failure;
            try {
                // Types are compared by identity, which for NotificationType constants decides
                // equality. A different type returns false without the title comparison.
                if (type != notification.getType()) {
                    matches = false;
                    return matches;
                }
                // The given title is passed first and the notification's title second.
                Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                Method equalsMethod = ReflectionHelper.method(-7407721879116823332L, key);
                try {
                    matches = (Boolean) equalsMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a null marker the comparison result is returned directly. Otherwise the
                // check below returns the same value.
                if (marker == null) {
                    return matches;
                }
            } catch (AccessException caught) {
                try {
                    throw unwrap(caught);
                } catch (AccessException rethrown) {
                    failure = rethrown;
                    throw unwrap(failure);
                }
            }
            try {
                if (!matches) {
                    matches = false;
                    return matches;
                }
                return true;
            } catch (AccessException caught) {
                failure = caught;
            }
            throw unwrap(failure);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns its argument unchanged, so each throw unwrap(e) throws e itself, with the stack
     * trace it got when it was created.
     */
    private static Exception unwrap(Exception exc) {
        return exc;
    }

    // Decodes an entry of the encoded string table once and caches the result.
    private static String decodeString(int id, int salt, int key) {
        // The slot is id ^ key ^ 0xffffd3e1 cut to 16 bits. Callers pass the method key truncated
        // to int, so a different key selects a different slot for the same id. The result must
        // index a slot that exists in the table.
        int index = (id ^ key ^ 0xffffd3e1) & 0xffff;
        // Decoding happens only on the first request for a slot, and later calls return the cached
        // string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low 8 bits of the entry's first character select a base value from this fixed
            // 256-entry table. That base is subtracted from both running keys below.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 188;
                    break;
                case 1:
                    shift = 16;
                    break;
                case 2:
                    shift = 154;
                    break;
                case 3:
                    shift = 89;
                    break;
                case 4:
                    shift = 208;
                    break;
                case 5:
                    shift = 216;
                    break;
                case 6:
                    shift = 17;
                    break;
                case 7:
                    shift = 250;
                    break;
                case 8:
                    shift = 191;
                    break;
                case 9:
                    shift = 145;
                    break;
                case 10:
                    shift = 225;
                    break;
                case 11:
                    shift = 9;
                    break;
                case 12:
                    shift = 67;
                    break;
                case 13:
                    shift = 176;
                    break;
                case 14:
                    shift = 116;
                    break;
                case 15:
                    shift = 209;
                    break;
                case 16:
                    shift = 1;
                    break;
                case 17:
                    shift = 207;
                    break;
                case 18:
                    shift = 137;
                    break;
                case 19:
                    shift = 71;
                    break;
                case 20:
                    shift = 111;
                    break;
                case 21:
                    shift = 157;
                    break;
                case 22:
                    shift = 230;
                    break;
                case 23:
                    shift = 10;
                    break;
                case 24:
                    shift = 27;
                    break;
                case 25:
                    shift = 58;
                    break;
                case 26:
                    shift = 105;
                    break;
                case 27:
                    shift = 11;
                    break;
                case 28:
                    shift = 21;
                    break;
                case 29:
                    shift = 239;
                    break;
                case 30:
                    shift = 72;
                    break;
                case 31:
                    shift = 151;
                    break;
                case 32:
                    shift = 162;
                    break;
                case 33:
                    shift = 217;
                    break;
                case 34:
                    shift = 61;
                    break;
                case 35:
                    shift = 84;
                    break;
                case 36:
                    shift = 0;
                    break;
                case 37:
                    shift = 141;
                    break;
                case 38:
                    shift = 132;
                    break;
                case 39:
                    shift = 122;
                    break;
                case 40:
                    shift = 143;
                    break;
                case 41:
                    shift = 96;
                    break;
                case 42:
                    shift = 103;
                    break;
                case 43:
                    shift = 23;
                    break;
                case 44:
                    shift = 3;
                    break;
                case 45:
                    shift = 212;
                    break;
                case 46:
                    shift = 56;
                    break;
                case 47:
                    shift = 218;
                    break;
                case 48:
                    shift = 244;
                    break;
                case 49:
                    shift = 113;
                    break;
                case 50:
                    shift = 75;
                    break;
                case 51:
                    shift = 185;
                    break;
                case 52:
                    shift = 104;
                    break;
                case 53:
                    shift = 91;
                    break;
                case 54:
                    shift = 102;
                    break;
                case 55:
                    shift = 106;
                    break;
                case 56:
                    shift = 42;
                    break;
                case 57:
                    shift = 187;
                    break;
                case 58:
                    shift = 184;
                    break;
                case 59:
                    shift = 55;
                    break;
                case 60:
                    shift = 179;
                    break;
                case 61:
                    shift = 128;
                    break;
                case 62:
                    shift = 13;
                    break;
                case 63:
                    shift = 167;
                    break;
                case 64:
                    shift = 130;
                    break;
                case 65:
                    shift = 135;
                    break;
                case 66:
                    shift = 252;
                    break;
                case 67:
                    shift = 139;
                    break;
                case 68:
                    shift = 194;
                    break;
                case 69:
                    shift = 231;
                    break;
                case 70:
                    shift = 204;
                    break;
                case 71:
                    shift = 66;
                    break;
                case 72:
                    shift = 93;
                    break;
                case 73:
                    shift = 119;
                    break;
                case 74:
                    shift = 169;
                    break;
                case 75:
                    shift = 45;
                    break;
                case 76:
                    shift = 50;
                    break;
                case 77:
                    shift = 161;
                    break;
                case 78:
                    shift = 77;
                    break;
                case 79:
                    shift = 236;
                    break;
                case 80:
                    shift = 80;
                    break;
                case 81:
                    shift = 34;
                    break;
                case 82:
                    shift = 248;
                    break;
                case 83:
                    shift = 255;
                    break;
                case 84:
                    shift = 165;
                    break;
                case 85:
                    shift = 233;
                    break;
                case 86:
                    shift = 73;
                    break;
                case 87:
                    shift = 160;
                    break;
                case 88:
                    shift = 159;
                    break;
                case 89:
                    shift = 228;
                    break;
                case 90:
                    shift = 243;
                    break;
                case 91:
                    shift = 41;
                    break;
                case 92:
                    shift = 4;
                    break;
                case 93:
                    shift = 196;
                    break;
                case 94:
                    shift = 229;
                    break;
                case 95:
                    shift = 173;
                    break;
                case 96:
                    shift = 144;
                    break;
                case 97:
                    shift = 97;
                    break;
                case 98:
                    shift = 235;
                    break;
                case 99:
                    shift = 251;
                    break;
                case 100:
                    shift = 183;
                    break;
                case 101:
                    shift = 101;
                    break;
                case 102:
                    shift = 192;
                    break;
                case 103:
                    shift = 140;
                    break;
                case 104:
                    shift = 171;
                    break;
                case 105:
                    shift = 22;
                    break;
                case 106:
                    shift = 83;
                    break;
                case 107:
                    shift = 78;
                    break;
                case 108:
                    shift = 26;
                    break;
                case 109:
                    shift = 129;
                    break;
                case 110:
                    shift = 226;
                    break;
                case 111:
                    shift = 5;
                    break;
                case 112:
                    shift = 98;
                    break;
                case 113:
                    shift = 36;
                    break;
                case 114:
                    shift = 127;
                    break;
                case 115:
                    shift = 240;
                    break;
                case 116:
                    shift = 87;
                    break;
                case 117:
                    shift = 59;
                    break;
                case 118:
                    shift = 100;
                    break;
                case 119:
                    shift = 52;
                    break;
                case 120:
                    shift = 32;
                    break;
                case 121:
                    shift = 200;
                    break;
                case 122:
                    shift = 76;
                    break;
                case 123:
                    shift = 64;
                    break;
                case 124:
                    shift = 150;
                    break;
                case 125:
                    shift = 213;
                    break;
                case 126:
                    shift = 85;
                    break;
                case 127:
                    shift = 195;
                    break;
                case 128:
                    shift = 49;
                    break;
                case 129:
                    shift = 126;
                    break;
                case 130:
                    shift = 92;
                    break;
                case 131:
                    shift = 6;
                    break;
                case 132:
                    shift = 110;
                    break;
                case 133:
                    shift = 189;
                    break;
                case 134:
                    shift = 2;
                    break;
                case 135:
                    shift = 54;
                    break;
                case 136:
                    shift = 15;
                    break;
                case 137:
                    shift = 163;
                    break;
                case 138:
                    shift = 90;
                    break;
                case 139:
                    shift = 247;
                    break;
                case 140:
                    shift = 242;
                    break;
                case 141:
                    shift = 152;
                    break;
                case 142:
                    shift = 53;
                    break;
                case 143:
                    shift = 186;
                    break;
                case 144:
                    shift = 74;
                    break;
                case 145:
                    shift = 39;
                    break;
                case 146:
                    shift = 57;
                    break;
                case 147:
                    shift = 108;
                    break;
                case 148:
                    shift = 146;
                    break;
                case 149:
                    shift = 12;
                    break;
                case 150:
                    shift = 47;
                    break;
                case 151:
                    shift = 8;
                    break;
                case 152:
                    shift = 70;
                    break;
                case 153:
                    shift = 38;
                    break;
                case 154:
                    shift = 142;
                    break;
                case 155:
                    shift = 206;
                    break;
                case 156:
                    shift = 18;
                    break;
                case 157:
                    shift = 29;
                    break;
                case 158:
                    shift = 211;
                    break;
                case 159:
                    shift = 234;
                    break;
                case 160:
                    shift = 114;
                    break;
                case 161:
                    shift = 222;
                    break;
                case 162:
                    shift = 232;
                    break;
                case 163:
                    shift = 7;
                    break;
                case 164:
                    shift = 166;
                    break;
                case 165:
                    shift = 223;
                    break;
                case 166:
                    shift = 33;
                    break;
                case 167:
                    shift = 178;
                    break;
                case 168:
                    shift = 30;
                    break;
                case 169:
                    shift = 123;
                    break;
                case 170:
                    shift = 124;
                    break;
                case 171:
                    shift = 86;
                    break;
                case 172:
                    shift = 68;
                    break;
                case 173:
                    shift = 109;
                    break;
                case 174:
                    shift = 219;
                    break;
                case 175:
                    shift = 147;
                    break;
                case 176:
                    shift = 210;
                    break;
                case 177:
                    shift = 14;
                    break;
                case 178:
                    shift = 94;
                    break;
                case 179:
                    shift = 20;
                    break;
                case 180:
                    shift = 203;
                    break;
                case 181:
                    shift = 107;
                    break;
                case 182:
                    shift = 172;
                    break;
                case 183:
                    shift = 193;
                    break;
                case 184:
                    shift = 149;
                    break;
                case 185:
                    shift = 253;
                    break;
                case 186:
                    shift = 136;
                    break;
                case 187:
                    shift = 31;
                    break;
                case 188:
                    shift = 125;
                    break;
                case 189:
                    shift = 60;
                    break;
                case 190:
                    shift = 238;
                    break;
                case 191:
                    shift = 131;
                    break;
                case 192:
                    shift = 51;
                    break;
                case 193:
                    shift = 99;
                    break;
                case 194:
                    shift = 63;
                    break;
                case 195:
                    shift = 65;
                    break;
                case 196:
                    shift = 117;
                    break;
                case 197:
                    shift = 35;
                    break;
                case 198:
                    shift = 43;
                    break;
                case 199:
                    shift = 138;
                    break;
                case 200:
                    shift = 181;
                    break;
                case 201:
                    shift = 44;
                    break;
                case 202:
                    shift = 205;
                    break;
                case 203:
                    shift = 190;
                    break;
                case 204:
                    shift = 202;
                    break;
                case 205:
                    shift = 249;
                    break;
                case 206:
                    shift = 254;
                    break;
                case 207:
                    shift = 112;
                    break;
                case 208:
                    shift = 134;
                    break;
                case 209:
                    shift = 153;
                    break;
                case 210:
                    shift = 156;
                    break;
                case 211:
                    shift = 221;
                    break;
                case 212:
                    shift = 168;
                    break;
                case 213:
                    shift = 220;
                    break;
                case 214:
                    shift = 175;
                    break;
                case 215:
                    shift = 95;
                    break;
                case 216:
                    shift = 40;
                    break;
                case 217:
                    shift = 48;
                    break;
                case 218:
                    shift = 197;
                    break;
                case 219:
                    shift = 155;
                    break;
                case 220:
                    shift = 158;
                    break;
                case 221:
                    shift = 224;
                    break;
                case 222:
                    shift = 37;
                    break;
                case 223:
                    shift = 133;
                    break;
                case 224:
                    shift = 215;
                    break;
                case 225:
                    shift = 198;
                    break;
                case 226:
                    shift = 241;
                    break;
                case 227:
                    shift = 24;
                    break;
                case 228:
                    shift = 182;
                    break;
                case 229:
                    shift = 177;
                    break;
                case 230:
                    shift = 170;
                    break;
                case 231:
                    shift = 214;
                    break;
                case 232:
                    shift = 246;
                    break;
                case 233:
                    shift = 180;
                    break;
                case 234:
                    shift = 19;
                    break;
                case 235:
                    shift = 81;
                    break;
                case 236:
                    shift = 199;
                    break;
                case 237:
                    shift = 118;
                    break;
                case 238:
                    shift = 201;
                    break;
                case 239:
                    shift = 237;
                    break;
                case 240:
                    shift = 46;
                    break;
                case 241:
                    shift = 245;
                    break;
                case 242:
                    shift = 62;
                    break;
                case 243:
                    shift = 28;
                    break;
                case 244:
                    shift = 115;
                    break;
                case 245:
                    shift = 25;
                    break;
                case 246:
                    shift = 88;
                    break;
                case 247:
                    shift = 82;
                    break;
                case 248:
                    shift = 227;
                    break;
                case 249:
                    shift = 148;
                    break;
                case 250:
                    shift = 120;
                    break;
                case 251:
                    shift = 164;
                    break;
                case 252:
                    shift = 121;
                    break;
                case 253:
                    shift = 174;
                    break;
                case 254:
                    shift = 69;
                    break;
                default:
                    shift = 79;
                    break;
            }
            int base = shift;
            int mixed;
            // The even key is the low byte of salt ^ key minus the base, wrapped into 0..255. For
            // a low byte of 10 and a base of 20, it is -10 + 256 = 246.
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key uses the second byte of salt ^ key in the same way, so the two keys
            // generally differ.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each keep their own running key, and the two keys never mix.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int current = pos;
                char c = chars[current];
                if (parity == 0) {
                    chars[current] = (char) (c ^ evenKey);
                    // After each use, the key is rotated right by 3 within 8 bits and mixed with
                    // the character just produced, so each character depends on the earlier ones
                    // of the same parity. Key 1, for example, rotates to 1 >>> 3 | 1 << 5 = 32
                    // before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[current] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The decoded text is interned and stored in the cache slot, and the slot is written
            // only after decoding has finished.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave methods that declare no throws clause.
        // The return type exists only so call sites can write throw rethrow(e), which makes that
        // path end as far as the language is concerned.
        throw (T) thrown;
    }
}
