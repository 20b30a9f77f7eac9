/*
 * Decides which connection dialog to show and reports a connection flag back to the caller's model
 * once the flow ends. showDialog is the single entry point: it asks a consent provider for a flag,
 * then chooses between two dialogs built by createDialog or createWindow, an extra NoticeDialog,
 * or no dialog at all, using the checks in isAvailable, isConfirmed and confirm. Nearly every call
 * goes through ReflectionHelper, which looks up a Field or Method by a numeric id together with
 * the caller's key. Each helper derives its own sub-keys by XOR with fixed constants. Display
 * strings come from a static table that is unpacked at class load and decoded lazily by decode.
 */
package com.intellij.ide.codewithme.proxy;

import com.intellij.account.model.Node2;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.Channel;
import com.intellij.ide.codewithme.ConsentProvider;
import com.intellij.ide.codewithme.eventlog.EventLogEntry;
import com.intellij.ide.rpc.proxy.BannerContext;
import com.intellij.ide.rpc.proxy.Navigator;
import com.intellij.ide.rpc.proxy.ParticipantController;
import com.intellij.ide.codewithme.proxy.rpc.RemoteDelegate;
import com.intellij.ide.proxy.reflect.ReflectiveBridge;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements ItemType through showDialog. All other members are private helpers that showDialog
 * reaches, and several of them only through reflective lookups rather than direct calls.
 */
public class DialogPresenter implements ItemType
{

    /**
     * Set once in the static initializer to 860 by 580 raw pixels. The value is not scaled with
     * JBUI at that point, so any code that uses it as a lower bound compares against unscaled
     * numbers.
     */
    private static final Dimension MINIMUM_SIZE;
    /**
     * Posts each runnable to the Swing event dispatch thread with SwingUtilities.invokeLater. The
     * work runs later on that thread, in posting order, and never on the calling thread.
     */
    private static final Executor uiExecutor;
    /**
     * Created once in the constructor from an Executor read out of a static field. It is final, so
     * a presenter keeps the same delegate for its whole lifetime.
     */
    private final RemoteDelegate delegate;
    /**
     * Holds the 15 encoded entries produced by the static initializer. decode reads an entry from
     * here only the first time its slot is requested.
     */
    private static final String[] strings;
    /**
     * Cache parallel to strings, with the same length of 15. A slot stays null until decode fills
     * it, and decode returns the cached value from then on.
     */
    private static final String[] strings0;

    // Unpacks the encoded string table: each chunk is preceded by its length
    static
    {
        // The table has room for 15 entries, and count is the next free slot. The two source parts
        // together must not produce more than 15 chunks, or the store into table throws
        // ArrayIndexOutOfBoundsException.
        String[] table = new String[15];
        int count = 0;
        // Two data parts are unpacked one after the other into the same table. Each part has its
        // own fixed first chunk length and its own seed.
        String[] sources = { "", "" };
        for (int part = 0; part < 2; part++)
        {
            String data = sources[part];
            int length = data.length();
            int chunk = part == 0 ? '!' : '\u0019';
            // The seed is combined with the position mask below, so the same character at the same
            // position decodes differently in the two parts.
            int seed = part == 0 ? 110 : 46;
            int pos = 0;
            while (true)
            {
                // The chunk must fit inside data. A length prefix that points past the end makes
                // substring throw StringIndexOutOfBoundsException.
                char[] chars = data.substring(pos, pos + chunk).toCharArray();
                int index = 0;
                do
                {
                    int mask;
                    // The mask cycles through seven values by position within the chunk. Worked
                    // example: position 8 gives 8 % 7 = 1, so mask 74, and with seed 110 the XOR
                    // key is 110 ^ 74 = 36.
                    switch (index % 7)
                    {
                    case 0:
                        mask = 82;
                        break;

                    case 1:
                        mask = 74;
                        break;

                    case 2:
                        mask = 59;
                        break;

                    case 3:
                        mask = 24;
                        break;

                    case 4:
                        mask = 38;
                        break;

                    case 5:
                        mask = 71;
                        break;

                    default:
                        mask = 64;
                        break;
                    }
                    // XOR is its own inverse, so applying the same seed and mask again would
                    // restore the stored character.
                    chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    index++;
                }
                while (index < chars.length);
                // Interning makes each unpacked entry share the JVM's canonical String instance.
                // The post-increment of count puts entries in the order the chunks appear in the
                // data.
                table[count++] = new String(chars).intern();
                pos += chunk;
                // The loop for a part ends once the read position reaches or passes the end of its
                // data. A part whose last chunk ends exactly at the end therefore reads no
                // trailing length prefix.
                if (pos >= length)
                    break;
                // The character right after a chunk is the length of the next chunk. pos is then
                // advanced past that prefix, so the next substring starts at the first payload
                // character.
                chunk = data.charAt(pos);
                pos++;
            }
        }
        strings = table;
        strings0 = new String[15];
        // Fixed lower bound in raw pixels.
        MINIMUM_SIZE = new Dimension(860, 580);
        // Method reference style lambda. Nothing is run at construction time; each execute call
        // only queues its runnable.
        uiExecutor = runnable -> SwingUtilities.invokeLater(runnable);
    }

    /**
     * Reads a static field through ReflectionHelper (get(null) requires a static field), casts the
     * value to Executor and passes it to a new RemoteDelegate. Any failure, including a
     * ClassCastException or a null result that RemoteDelegate rejects, leaves through sneakyThrow
     * without a checked exception declaration.
     */
    public DialogPresenter()
    {
        try
        {
            // Lookup key passed together with the field id. A different key may resolve to a
            // different field or fail.
            long key = 122273502900692L;
            delegate = new RemoteDelegate((Executor) ReflectionHelper.findField(-5526232739909915833L, key).get(null));
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }


    /**
     * Runs the whole dialog flow on the calling thread. First a ConsentProvider is obtained and
     * asked for a flag. Depending on that flag, the key sign, whether the string table is null,
     * and further fallback and confirmation queries, it shows one dialog, a notice followed by a
     * dialog, or nothing. In every outcome that does not throw, and also when the inner flow
     * throws, it ends by writing a connection flag back to ctx.
     */
    @Override
    public void showDialog(long key, ModelContext ctx)
    {
        try
        {
            // Each sub-key is the caller key XORed with its own constant, so every reflective call
            // receives a distinct value derived from the same input. Changing one bit of key
            // changes that bit in all of them.
            long providerKey = (key ^ 0x6976d5d3609cL);
            long consentKey = (key ^ 0x2e0d5bba45f4L);
            long dialogKey = (key ^ 0x17a66b5b1772L);
            long availableKey = (key ^ 0x39dff7eeae0bL);
            long connectedKey = (key ^ 0x7e6d806bffacL);
            long fallbackKey = (key ^ 0x4344271e269L);
            long confirmKey = (key ^ 0x382fe79d0c49L);
            long windowKey = (key ^ 0x164361ee6a1cL);
            long modelKey = (key ^ 0x45890c8491e1L);
            long noticeCheckKey = (key ^ 0x5901c92139c9L);
            long noticeKey = (key ^ 0x6f1a9a6a1642L);
            // Fetched once and reused. Whether it is null steers several branches below, and in
            // some branches the array itself is used as a reflective argument list.
            String[] table = (StringTable.table());

            // A null receiver in invoke means the resolved method is static. Its result is cast to
            // ConsentProvider, and a wrong type throws ClassCastException.
            Object[] args = ReflectionHelper.toArgs(providerKey);
            Method method = ReflectionHelper.findMethod(2974872024593312669L, key);
            ConsentProvider provider;
            try
            {
                provider = (ConsentProvider) method.invoke(null, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            // Becomes true only when key is not positive on the no-window path. In that case the
            // final state is taken from table instead of from the availability query.
            boolean checkSkipped = false;
            try
            {
                // One token per showDialog call, shared with whichever dialog builder runs, so
                // both the builder's setup call and the dialog see the same instance.
                Token token = new Token();
                args = ReflectionHelper.toArgs(consentKey);
                method = ReflectionHelper.findMethod(2981030807689197939L, key);
                boolean flag;
                try
                {
                    // Unboxing the returned Boolean throws NullPointerException if the provider
                    // returns null. That exception lands in the catch below that still writes the
                    // connection flag.
                    flag = (Boolean) method.invoke(provider, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }

                // Direct path: with a non-negative key, a non-null table and a true provider flag,
                // the dialog is built right away with no fallback or confirmation queries.
                if (key >= 0L && table != null && flag)
                {
                    args = ReflectionHelper.toArgs(ctx, token, dialogKey);
                    method = ReflectionHelper.findMethod(3078259629962308812L, key);
                    DialogWrapper dlg;
                    try
                    {
                        // The resolved method takes the context, the token and a long in that
                        // order, and is invoked on this. Its DialogWrapper result is shown
                        // immediately.
                        dlg = (DialogWrapper) method.invoke(this, args);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                    dlg.show();
                }
                else
                {
                    // The fallback query runs only when key is non-negative and the table is
                    // non-null. Otherwise flag keeps the false value from the provider, or
                    // whatever caused the direct path to be skipped.
                    if (key >= 0L && table != null)
                    {
                        args = ReflectionHelper.toArgs(fallbackKey);
                        method = ReflectionHelper.findMethod(3078582265227069509L, key);
                        try
                        {
                            flag = (Boolean) method.invoke(null, args);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }
                    }

                    boolean showWindow;
                    boolean passTable = false;
                    // Decision table for showWindow. A null table shows the window when flag is
                    // false. Otherwise a false flag shows nothing, and a non-positive key shows
                    // nothing but marks passTable. In the remaining case, a confirmation query
                    // decides. Example: a non-null table, a positive key, a fallback of true and a
                    // confirmation of false give showWindow true.
                    if (table == null)
                    {
                        showWindow = !flag;
                    }
                    else if (!flag)
                    {
                        showWindow = false;
                    }
                    else if (key <= 0L)
                    {
                        showWindow = false;
                        // The table array itself becomes the argument list of the model lookup
                        // below, instead of an array built from modelKey.
                        passTable = true;
                    }
                    else
                    {
                        args = ReflectionHelper.toArgs(confirmKey, ctx);
                        method = ReflectionHelper.findMethod(3078384139483549495L, key);
                        try
                        {
                            flag = (Boolean) method.invoke(null, args);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }
                        // The window is shown only when the confirmation query returns false. A
                        // true answer falls through to the model lookup branch.
                        showWindow = !flag;
                    }

                    if (showWindow)
                    {
                        // The argument order here is the long first, then the context, then the
                        // token. This differs from the direct-path call and matches a method
                        // declared with that parameter order.
                        args = ReflectionHelper.toArgs(windowKey, ctx, token);
                        method = ReflectionHelper.findMethod(3078429302874234071L, key);
                        DialogWrapper dlg;
                        try
                        {
                            dlg = (DialogWrapper) method.invoke(this, args);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }
                        dlg.show();
                    }
                    else
                    {
                        // Either the table or an array holding modelKey is used as the argument
                        // list, depending on passTable, and the resolved method is invoked on ctx.
                        args = passTable ? table : ReflectionHelper.toArgs(modelKey);
                        method = ReflectionHelper.findMethod(2975427645852406810L, key);
                        ActionModel itemModel;
                        try
                        {
                            itemModel = (ActionModel) method.invoke(ctx, args);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }

                        // A non-positive key ends the branch here: no notice and no dialog are
                        // shown, and the final state is taken from the table.
                        if (key <= 0L)
                        {
                            checkSkipped = true;
                        }
                        else if (table != null)
                        {
                            // Static availability check for this context. Its answer decides
                            // whether the notice check below runs at all.
                            args = ReflectionHelper.toArgs(ctx, availableKey);
                            method = ReflectionHelper.findMethod(3078302157656986319L, key);
                            boolean available;
                            try
                            {
                                available = (Boolean) method.invoke(null, args);
                            }
                            catch (InvocationTargetException e)
                            {
                                throw e.getTargetException();
                            }
                            boolean showNotice = false;
                            // The notice check runs only when the availability query returns
                            // false. When it returns true, the notice is skipped and the main
                            // dialog still opens.
                            if (!available)
                            {
                                args = ReflectionHelper.toArgs(itemModel, noticeCheckKey);
                                method = ReflectionHelper.findMethod(3078696802701042833L, key);
                                Boolean needed;
                                try
                                {
                                    needed = (Boolean) method.invoke(null, args);
                                }
                                catch (InvocationTargetException e)
                                {
                                    throw e.getTargetException();
                                }
                                // The Boolean is auto-unboxed, so a null answer from the check
                                // throws NullPointerException into the catch below.
                                showNotice = needed;
                            }
                            if (showNotice)
                            {
                                args = ReflectionHelper.toArgs(itemModel);
                                method = ReflectionHelper.findMethod(3059180110049318764L, key);
                                String text;
                                try
                                {
                                    // The notice text comes from a method on ctx that receives the
                                    // model. NoticeDialog gets both the text and noticeKey.
                                    text = (String) method.invoke(ctx, args);
                                }
                                catch (InvocationTargetException e)
                                {
                                    throw e.getTargetException();
                                }
                                // The notice is shown before the main dialog is built, so the main
                                // dialog opens only after show returns.
                                new NoticeDialog(text, noticeKey).show();
                            }

                            // Same builder call as the direct path, reached only when the key is
                            // positive and the table is non-null.
                            args = ReflectionHelper.toArgs(ctx, token, dialogKey);
                            method = ReflectionHelper.findMethod(3078259629962308812L, key);
                            DialogWrapper dlg;
                            try
                            {
                                dlg = (DialogWrapper) method.invoke(this, args);
                            }
                            catch (InvocationTargetException e)
                            {
                                throw e.getTargetException();
                            }
                            dlg.show();
                        }
                    }
                }
            }
            catch (Throwable failure)
            {
                // the connection flag is updated even when the dialog flow fails
                args = ReflectionHelper.toArgs(ctx, availableKey);
                method = ReflectionHelper.findMethod(3078302157656986319L, key);
                boolean connected;
                try
                {
                    connected = (Boolean) method.invoke(null, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
                // Same inversion as on the normal path. With a non-null table, the flag written
                // back is the negation of the availability answer.
                if (table != null)
                    connected = !connected;
                args = ReflectionHelper.toArgs(connectedKey, connected);
                method = ReflectionHelper.findMethod(3078704929180923455L, key);
                try
                {
                    method.invoke(ctx, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
                // The original failure propagates after the flag is written, and is converted to
                // an unchecked throw at the outer catch.
                throw failure;
            }

            Object state;
            // When checkSkipped is set, the table object stands in for the query result. Otherwise
            // the availability query supplies it. Either way the value is then cast to Boolean.
            if (checkSkipped)
            {
                state = table;
            }
            else
            {
                args = ReflectionHelper.toArgs(ctx, availableKey);
                method = ReflectionHelper.findMethod(3078302157656986319L, key);
                try
                {
                    state = method.invoke(null, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }
            boolean connected = (Boolean) state;
            // Example: a non-null table with availability true writes false to ctx, and a null
            // table writes the answer unchanged.
            if (table != null)
                connected = !connected;
            // The write-back uses connectedKey and the computed boolean, invoked on ctx. It runs
            // after any dialog's show call has returned.
            args = ReflectionHelper.toArgs(connectedKey, connected);
            method = ReflectionHelper.findMethod(3078704929180923455L, key);
            try
            {
                method.invoke(ctx, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }
        catch (Throwable e)
        {
            // Every Throwable, checked or not, leaves showDialog through sneakyThrow, so the
            // method declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    // Decodes an entry of the string table once and caches it
    private static String decode(int index, int seed, int key)
    {
        // The slot is index ^ key ^ 4857 kept to 16 bits, and it must fall in 0 to 14, or the
        // array access throws. Example: if index ^ key is 4861, then the slot is 4861 ^ 4857 = 4.
        int slot = (char)(index ^ key ^ 4857) & 0xffff;
        // Once a slot is filled, later calls return the cached string whatever seed they pass.
        // Only the first call for a slot decides its decoded value.
        if(strings0[slot] == null)
        {
            char chars[] = strings[slot].toCharArray();
            int shift;
            // Only the low 8 bits of the entry's first character choose the offset. All 256 values
            // are covered, with 255 falling to the default case.
            switch(chars[0] & 0xff)
            {
            case 0: // '\0'
                shift = 185;
                break;

            case 1: // '\001'
                shift = 172;
                break;

            case 2: // '\002'
                shift = 250;
                break;

            case 3: // '\003'
                shift = 22;
                break;

            case 4: // '\004'
                shift = 158;
                break;

            case 5: // '\005'
                shift = 174;
                break;

            case 6: // '\006'
                shift = 205;
                break;

            case 7: // '\007'
                shift = 78;
                break;

            case 8: // '\b'
                shift = 201;
                break;

            case 9: // '\t'
                shift = 244;
                break;

            case 10: // '\n'
                shift = 59;
                break;

            case 11: // '\013'
                shift = 120;
                break;

            case 12: // '\f'
                shift = 1;
                break;

            case 13: // '\r'
                shift = 134;
                break;

            case 14: // '\016'
                shift = 119;
                break;

            case 15: // '\017'
                shift = 242;
                break;

            case 16: // '\020'
                shift = 116;
                break;

            case 17: // '\021'
                shift = 237;
                break;

            case 18: // '\022'
                shift = 64;
                break;

            case 19: // '\023'
                shift = 224;
                break;

            case 20: // '\024'
                shift = 96;
                break;

            case 21: // '\025'
                shift = 75;
                break;

            case 22: // '\026'
                shift = 135;
                break;

            case 23: // '\027'
                shift = 41;
                break;

            case 24: // '\030'
                shift = 149;
                break;

            case 25: // '\031'
                shift = 127;
                break;

            case 26: // '\032'
                shift = 226;
                break;

            case 27: // '\033'
                shift = 84;
                break;

            case 28: // '\034'
                shift = 27;
                break;

            case 29: // '\035'
                shift = 182;
                break;

            case 30: // '\036'
                shift = 194;
                break;

            case 31: // '\037'
                shift = 25;
                break;

            case 32: // ' '
                shift = 148;
                break;

            case 33: // '!'
                shift = 152;
                break;

            case 34: // '"'
                shift = 133;
                break;

            case 35: // '#'
                shift = 255;
                break;

            case 36: // '$'
                shift = 17;
                break;

            case 37: // '%'
                shift = 100;
                break;

            case 38: // '&'
                shift = 91;
                break;

            case 39: // '\''
                shift = 108;
                break;

            case 40: // '('
                shift = 183;
                break;

            case 41: // ')'
                shift = 212;
                break;

            case 42: // '*'
                shift = 204;
                break;

            case 43: // '+'
                shift = 112;
                break;

            case 44: // ','
                shift = 50;
                break;

            case 45: // '-'
                shift = 253;
                break;

            case 46: // '.'
                shift = 69;
                break;

            case 47: // '/'
                shift = 216;
                break;

            case 48: // '0'
                shift = 246;
                break;

            case 49: // '1'
                shift = 202;
                break;

            case 50: // '2'
                shift = 7;
                break;

            case 51: // '3'
                shift = 252;
                break;

            case 52: // '4'
                shift = 24;
                break;

            case 53: // '5'
                shift = 228;
                break;

            case 54: // '6'
                shift = 107;
                break;

            case 55: // '7'
                shift = 87;
                break;

            case 56: // '8'
                shift = 241;
                break;

            case 57: // '9'
                shift = 51;
                break;

            case 58: // ':'
                shift = 199;
                break;

            case 59: // ';'
                shift = 128;
                break;

            case 60: // '<'
                shift = 167;
                break;

            case 61: // '='
                shift = 126;
                break;

            case 62: // '>'
                shift = 46;
                break;

            case 63: // '?'
                shift = 188;
                break;

            case 64: // '@'
                shift = 14;
                break;

            case 65: // 'A'
                shift = 166;
                break;

            case 66: // 'B'
                shift = 150;
                break;

            case 67: // 'C'
                shift = 245;
                break;

            case 68: // 'D'
                shift = 179;
                break;

            case 69: // 'E'
                shift = 28;
                break;

            case 70: // 'F'
                shift = 122;
                break;

            case 71: // 'G'
                shift = 143;
                break;

            case 72: // 'H'
                shift = 165;
                break;

            case 73: // 'I'
                shift = 86;
                break;

            case 74: // 'J'
                shift = 171;
                break;

            case 75: // 'K'
                shift = 34;
                break;

            case 76: // 'L'
                shift = 145;
                break;

            case 77: // 'M'
                shift = 129;
                break;

            case 78: // 'N'
                shift = 115;
                break;

            case 79: // 'O'
                shift = 95;
                break;

            case 80: // 'P'
                shift = 153;
                break;

            case 81: // 'Q'
                shift = 0;
                break;

            case 82: // 'R'
                shift = 105;
                break;

            case 83: // 'S'
                shift = 137;
                break;

            case 84: // 'T'
                shift = 203;
                break;

            case 85: // 'U'
                shift = 164;
                break;

            case 86: // 'V'
                shift = 136;
                break;

            case 87: // 'W'
                shift = 117;
                break;

            case 88: // 'X'
                shift = 141;
                break;

            case 89: // 'Y'
                shift = 159;
                break;

            case 90: // 'Z'
                shift = 123;
                break;

            case 91: // '['
                shift = 163;
                break;

            case 92: // '\\'
                shift = 232;
                break;

            case 93: // ']'
                shift = 20;
                break;

            case 94: // '^'
                shift = 68;
                break;

            case 95: // '_'
                shift = 124;
                break;

            case 96: // '`'
                shift = 72;
                break;

            case 97: // 'a'
                shift = 60;
                break;

            case 98: // 'b'
                shift = 56;
                break;

            case 99: // 'c'
                shift = 235;
                break;

            case 100: // 'd'
                shift = 43;
                break;

            case 101: // 'e'
                shift = 85;
                break;

            case 102: // 'f'
                shift = 67;
                break;

            case 103: // 'g'
                shift = 33;
                break;

            case 104: // 'h'
                shift = 138;
                break;

            case 105: // 'i'
                shift = 104;
                break;

            case 106: // 'j'
                shift = 97;
                break;

            case 107: // 'k'
                shift = 52;
                break;

            case 108: // 'l'
                shift = 103;
                break;

            case 109: // 'm'
                shift = 214;
                break;

            case 110: // 'n'
                shift = 198;
                break;

            case 111: // 'o'
                shift = 169;
                break;

            case 112: // 'p'
                shift = 114;
                break;

            case 113: // 'q'
                shift = 247;
                break;

            case 114: // 'r'
                shift = 29;
                break;

            case 115: // 's'
                shift = 208;
                break;

            case 116: // 't'
                shift = 196;
                break;

            case 117: // 'u'
                shift = 187;
                break;

            case 118: // 'v'
                shift = 38;
                break;

            case 119: // 'w'
                shift = 236;
                break;

            case 120: // 'x'
                shift = 62;
                break;

            case 121: // 'y'
                shift = 23;
                break;

            case 122: // 'z'
                shift = 58;
                break;

            case 123: // '{'
                shift = 111;
                break;

            case 124: // '|'
                shift = 40;
                break;

            case 125: // '}'
                shift = 175;
                break;

            case 126: // '~'
                shift = 154;
                break;

            case 127: // '\177'
                shift = 180;
                break;

            case 128: // '\200'
                shift = 157;
                break;

            case 129: // '\201'
                shift = 184;
                break;

            case 130: // '\202'
                shift = 55;
                break;

            case 131: // '\203'
                shift = 139;
                break;

            case 132: // '\204'
                shift = 2;
                break;

            case 133: // '\205'
                shift = 42;
                break;

            case 134: // '\206'
                shift = 98;
                break;

            case 135: // '\207'
                shift = 176;
                break;

            case 136: // '\210'
                shift = 118;
                break;

            case 137: // '\211'
                shift = 170;
                break;

            case 138: // '\212'
                shift = 186;
                break;

            case 139: // '\213'
                shift = 89;
                break;

            case 140: // '\214'
                shift = 74;
                break;

            case 141: // '\215'
                shift = 83;
                break;

            case 142: // '\216'
                shift = 192;
                break;

            case 143: // '\217'
                shift = 32;
                break;

            case 144: // '\220'
                shift = 200;
                break;

            case 145: // '\221'
                shift = 160;
                break;

            case 146: // '\222'
                shift = 233;
                break;

            case 147: // '\223'
                shift = 168;
                break;

            case 148: // '\224'
                shift = 197;
                break;

            case 149: // '\225'
                shift = 140;
                break;

            case 150: // '\226'
                shift = 66;
                break;

            case 151: // '\227'
                shift = 229;
                break;

            case 152: // '\230'
                shift = 3;
                break;

            case 153: // '\231'
                shift = 132;
                break;

            case 154: // '\232'
                shift = 12;
                break;

            case 155: // '\233'
                shift = 156;
                break;

            case 156: // '\234'
                shift = 71;
                break;

            case 157: // '\235'
                shift = 225;
                break;

            case 158: // '\236'
                shift = 131;
                break;

            case 159: // '\237'
                shift = 243;
                break;

            case 160: // '\240'
                shift = 130;
                break;

            case 161: // '\241'
                shift = 88;
                break;

            case 162: // '\242'
                shift = 248;
                break;

            case 163: // '\243'
                shift = 15;
                break;

            case 164: // '\244'
                shift = 121;
                break;

            case 165: // '\245'
                shift = 219;
                break;

            case 166: // '\246'
                shift = 10;
                break;

            case 167: // '\247'
                shift = 35;
                break;

            case 168: // '\250'
                shift = 39;
                break;

            case 169: // '\251'
                shift = 191;
                break;

            case 170: // '\252'
                shift = 109;
                break;

            case 171: // '\253'
                shift = 57;
                break;

            case 172: // '\254'
                shift = 8;
                break;

            case 173: // '\255'
                shift = 48;
                break;

            case 174: // '\256'
                shift = 221;
                break;

            case 175: // '\257'
                shift = 234;
                break;

            case 176: // '\260'
                shift = 238;
                break;

            case 177: // '\261'
                shift = 92;
                break;

            case 178: // '\262'
                shift = 249;
                break;

            case 179: // '\263'
                shift = 151;
                break;

            case 180: // '\264'
                shift = 223;
                break;

            case 181: // '\265'
                shift = 162;
                break;

            case 182: // '\266'
                shift = 45;
                break;

            case 183: // '\267'
                shift = 113;
                break;

            case 184: // '\270'
                shift = 125;
                break;

            case 185: // '\271'
                shift = 240;
                break;

            case 186: // 'º'
                shift = 178;
                break;

            case 187: // '»'
                shift = 144;
                break;

            case 188: // '¼'
                shift = 26;
                break;

            case 189: // '½'
                shift = 82;
                break;

            case 190: // '¾'
                shift = 90;
                break;

            case 191: // '¿'
                shift = 13;
                break;

            case 192: // 'À'
                shift = 63;
                break;

            case 193: // 'Á'
                shift = 251;
                break;

            case 194: // 'Â'
                shift = 37;
                break;

            case 195: // 'Ã'
                shift = 77;
                break;

            case 196: // 'Ä'
                shift = 110;
                break;

            case 197: // 'Å'
                shift = 190;
                break;

            case 198: // 'Æ'
                shift = 146;
                break;

            case 199: // 'Ç'
                shift = 230;
                break;

            case 200: // 'È'
                shift = 4;
                break;

            case 201: // 'É'
                shift = 101;
                break;

            case 202: // 'Ê'
                shift = 206;
                break;

            case 203: // 'Ë'
                shift = 220;
                break;

            case 204: // 'Ì'
                shift = 217;
                break;

            case 205: // 'Í'
                shift = 99;
                break;

            case 206: // 'Î'
                shift = 177;
                break;

            case 207: // 'Ï'
                shift = 31;
                break;

            case 208: // 'Ð'
                shift = 210;
                break;

            case 209: // 'Ñ'
                shift = 36;
                break;

            case 210: // 'Ò'
                shift = 80;
                break;

            case 211: // 'Ó'
                shift = 76;
                break;

            case 212: // 'Ô'
                shift = 16;
                break;

            case 213: // 'Õ'
                shift = 79;
                break;

            case 214: // 'Ö'
                shift = 6;
                break;

            case 215: // '×'
                shift = 93;
                break;

            case 216: // 'Ø'
                shift = 209;
                break;

            case 217: // 'Ù'
                shift = 173;
                break;

            case 218: // 'Ú'
                shift = 53;
                break;

            case 219: // 'Û'
                shift = 227;
                break;

            case 220: // 'Ü'
                shift = 94;
                break;

            case 221: // 'Ý'
                shift = 155;
                break;

            case 222: // 'Þ'
                shift = 222;
                break;

            case 223: // 'ß'
                shift = 49;
                break;

            case 224: // 'à'
                shift = 218;
                break;

            case 225: // 'á'
                shift = 189;
                break;

            case 226: // 'â'
                shift = 19;
                break;

            case 227: // 'ã'
                shift = 21;
                break;

            case 228: // 'ä'
                shift = 213;
                break;

            case 229: // 'å'
                shift = 239;
                break;

            case 230: // 'æ'
                shift = 181;
                break;

            case 231: // 'ç'
                shift = 9;
                break;

            case 232: // 'è'
                shift = 161;
                break;

            case 233: // 'é'
                shift = 65;
                break;

            case 234: // 'ê'
                shift = 44;
                break;

            case 235: // 'ë'
                shift = 142;
                break;

            case 236: // 'ì'
                shift = 5;
                break;

            case 237: // 'í'
                shift = 70;
                break;

            case 238: // 'î'
                shift = 81;
                break;

            case 239: // 'ï'
                shift = 147;
                break;

            case 240: // 'ð'
                shift = 193;
                break;

            case 241: // 'ñ'
                shift = 211;
                break;

            case 242: // 'ò'
                shift = 102;
                break;

            case 243: // 'ó'
                shift = 195;
                break;

            case 244: // 'ô'
                shift = 106;
                break;

            case 245: // 'õ'
                shift = 11;
                break;

            case 246: // 'ö'
                shift = 18;
                break;

            case 247: // '÷'
                shift = 73;
                break;

            case 248: // 'ø'
                shift = 215;
                break;

            case 249: // 'ù'
                shift = 47;
                break;

            case 250: // 'ú'
                shift = 254;
                break;

            case 251: // 'û'
                shift = 231;
                break;

            case 252: // 'ü'
                shift = 30;
                break;

            case 253: // 'ý'
                shift = 54;
                break;

            case 254: // 'þ'
                shift = 61;
                break;

            default:
                shift = 207;
                break;
            }
            int offset = shift;
            // The low byte of seed ^ key minus the offset, wrapped into 0 to 255. Example: a low
            // byte of 16 with offset 185 gives 16 - 185 = -169, plus 256 = 87.
            int evenKey = ((seed ^ key) & 0xff) - offset;
            if(evenKey < 0)
                evenKey += 256;
            // Same rule applied to the second byte of seed ^ key, giving a separate starting key
            // for odd positions.
            int oddKey = (((seed ^ key) & 0xffff) >>> 8) - offset;
            if(oddKey < 0)
                oddKey += 256;
            // Even and odd positions each keep their own running key. After each XOR, the key is
            // rotated left by 5 within 8 bits and mixed with the character just produced. Every
            // character therefore depends on all earlier characters at the same parity, and a
            // single wrong input byte corrupts the rest of that parity.
            for(int pos = 0; pos < chars.length; pos++)
                if(pos % 2 == 0)
                {
                    chars[pos] ^= evenKey;
                    evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[pos]) & 0xff;
                } else
                {
                    chars[pos] ^= oddKey;
                    oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[pos]) & 0xff;
                }

            // Interned and stored so the work is done once per slot.
            strings0[slot] = (new String(chars)).intern();
        }
        return strings0[slot];
    }



    /**
     * Builds the dialog used on the direct path. It reads a remote object from an instance field
     * and obtains a value from ctx. It asks the remote object for a Navigator, configures that
     * Navigator with split key parts, a static field value and the token, and wraps it in a
     * WelcomeDialog. The dialog is sized to 720 by 562 scaled pixels only when key is non-negative
     * and the table is non-null.
     */
    @NotNull
    private DialogWrapper createDialog(long key, @NotNull ModelContext ctx, @NotNull Token token)
    {
        try
        {
            long contextKey = (key ^ 0x53ca6d6afbfdL);
            long navigatorKey = (key ^ 0x4d5f4096fbdfL);
            long viewKey = (key ^ 0x6ce38b767518L);
            // Splits a 64-bit value into three arguments: the top 16 bits, the middle 32 bits and
            // the low 16 bits. Example: 0x0000123456789ABC gives high 0, mid 0x12345678 and low
            // 0x9ABC.
            int viewKeyHigh = (int)(viewKey >>> 48);
            int viewKeyMid = (int)((viewKey << 16) >>> 32);
            int viewKeyLow = (int)((viewKey << 48) >>> 48);
            long dialogKey = (key ^ 0x5c149dd817a5L);
            int dialogKeyHigh = (int)(dialogKey >>> 48);
            int dialogKeyMid = (int)((dialogKey << 16) >>> 32);
            int dialogKeyLow = (int)((dialogKey << 48) >>> 48);
            String[] table = (StringTable.table());

            // get(this) reads an instance field of this presenter. The value is only used as the
            // receiver of the Navigator lookup.
            Object remote = ReflectionHelper.findField(4659686053505895328L, key).get(this);
            Object[] args = ReflectionHelper.toArgs(contextKey);
            Method method = ReflectionHelper.findMethod(4852278878833917446L, key);
            Object contextValue;
            try
            {
                contextValue = method.invoke(ctx, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            // The Navigator lookup receives the context and the value just read from it, so ctx is
            // queried before the remote object is asked.
            args = ReflectionHelper.toArgs(navigatorKey, ctx, contextValue);
            method = ReflectionHelper.findMethod(4658700385065571213L, key);
            Navigator item;
            try
            {
                item = (Navigator) method.invoke(remote, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            // The high part is narrowed to short, and the mid and low parts stay ints. The static
            // field value sits between them in the argument order the resolved method expects.
            args = ReflectionHelper.toArgs((short) viewKeyHigh, viewKeyMid,
                    ReflectionHelper.findField(4643793882060167057L, key).get(null), viewKeyLow, token);
            method = ReflectionHelper.findMethod(4642355887218032466L, key);
            try
            {
                method.invoke(item, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            // ctx must be an InviteModel, or the cast throws ClassCastException before any sizing
            // happens.
            WelcomeDialog view = new WelcomeDialog((short) dialogKeyHigh, dialogKeyMid, item, dialogKeyLow, (InviteModel) ctx);
            // A negative key returns the dialog with its default size.
            if (key < 0L)
                return view;
            // JBUI.scale converts the logical width and height to the current UI scale, so the
            // dialog keeps its proportions on HiDPI screens.
            int width = JBUI.scale(720);
            if (table != null)
                view.setSize(width, JBUI.scale(562));
            return view;
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }


    /**
     * Builds the dialog used when showDialog chooses the window path. It collects up to two
     * objects into a list, asks a remote object for a ParticipantController built from ctx and
     * that list, and configures the controller with split key parts and the token. It then wraps
     * the controller in a ConnectionDialog, enlarges the dialog to at least a Dimension read from
     * a static field, and makes it modal when the key is non-negative and the table is non-null.
     */
    @NotNull
    private DialogWrapper createWindow(ModelContext ctx, @NotNull Token token, long key)
    {
        try
        {
            long modelKey = (key ^ 0x522f67df8693L);
            long viewKey = (key ^ 0x6c6fb2faef41L);
            long proxyKey = (key ^ 0x6a328741c27aL);
            long controllerKey = (key ^ 0x6d0681c30876L);
            int controllerKeyHigh = (int)(controllerKey >>> 48);
            int controllerKeyMid = (int)((controllerKey << 16) >>> 32);
            int controllerKeyLow = (int)((controllerKey << 48) >>> 48);
            long dialogKey = (key ^ 0x4cf570306c25L);
            String[] table = (StringTable.table());
            // Raw ArrayList filled through reflective calls, so nothing here checks element types.
            ArrayList list = new ArrayList();

            Object[] args = ReflectionHelper.toArgs(modelKey);
            Method method = ReflectionHelper.findMethod(4483544584784429928L, key);
            ActionModel itemModel;
            try
            {
                itemModel = (ActionModel) method.invoke(ctx, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            // The controller defaults to the table object and is replaced by the remote call only
            // when key is positive.
            Object proxy = table;
            if (key > 0L)
            {
                if (table != null)
                {
                    // The model is put into the list only when it is non-null. The view object
                    // from ctx is put in whenever the table is non-null, so the list can hold
                    // zero, one or two entries.
                    if (itemModel != null)
                    {
                        args = ReflectionHelper.toArgs(itemModel);
                        method = ReflectionHelper.findMethod(4470127384199307241L, key);
                        try
                        {
                            method.invoke(list, args);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }
                    }
                    args = ReflectionHelper.toArgs(viewKey);
                    method = ReflectionHelper.findMethod(4400422815643008924L, key);
                    Object remoteView;
                    try
                    {
                        remoteView = method.invoke(ctx, args);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                    args = ReflectionHelper.toArgs(remoteView);
                    method = ReflectionHelper.findMethod(4414348233179626350L, key);
                    try
                    {
                        method.invoke(list, args);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                }
                // Instance field read on this, used as the receiver that turns ctx, the list and
                // proxyKey into the controller.
                Object remote = ReflectionHelper.findField(4450829812784363214L, key).get(this);
                args = ReflectionHelper.toArgs(ctx, list, proxyKey);
                method = ReflectionHelper.findMethod(4450928219726548998L, key);
                try
                {
                    proxy = method.invoke(remote, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }

            // Cast of whichever object ended up in proxy. A wrong type throws ClassCastException
            // here.
            ParticipantController participantController = (ParticipantController) proxy;
            args = ReflectionHelper.toArgs((short) controllerKeyHigh, controllerKeyMid,
                    ReflectionHelper.findField(4403412177321552639L, key).get(null), controllerKeyLow, token);
            method = ReflectionHelper.findMethod(4396348797507568188L, key);
            try
            {
                method.invoke(participantController, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            ConnectionDialog view = new ConnectionDialog(participantController, ctx, dialogKey);
            // pack first computes the preferred size, and each dimension is then raised to the
            // reflected minimum. Example: packed at 700 by 600 with a minimum of 860 by 580 gives
            // 860 by 600.
            view.pack();
            Dimension size = view.getSize();
            int width = Math.max(size.width, ((Dimension) ReflectionHelper.findField(4452663724476235387L, key).get(null)).width);
            int height = Math.max(size.height, ((Dimension) ReflectionHelper.findField(4452663724476235387L, key).get(null)).height);
            view.setSize(width, height);
            // A negative key returns the sized dialog without setting it modal.
            if (key < 0L)
                return view;
            if (table != null)
                view.setModal(true);
            return view;
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }



    /**
     * Walks from ctx to an ActionModel, then to a Channel, then to a Node2, then to a boolean
     * state. With a positive key, a null model gives true. A null channel with a non-null table
     * also gives true. A null node with a non-negative key and a non-null table gives false. The
     * final state is returned as is when the table is null and negated otherwise.
     */
    private static boolean isAvailable(ModelContext ctx, long key)
    {
        try
        {
            long modelKey = key ^ 0x7c56fb6a3feaL;

            long channelKey = (key ^ 0x21c91f04f9c3L);
            int channelKeyHigh = (int)(channelKey >>> 48);
            int channelKeyMid = (int)((channelKey << 16) >>> 32);
            int channelKeyLow = (int)((channelKey << 48) >>> 48);
            long nodeKey = (key ^ 0x35e12d76a774L);
            int nodeKeyHigh = (int)(nodeKey >>> 48);
            int nodeKeyMid = (int)((nodeKey << 16) >>> 32);
            int nodeKeyLow = (int)((nodeKey << 48) >>> 48);
            long stateKey = (key ^ 0x48c03e4fe3d8L);
            String[] table = (StringTable.table());

            Object[] args = ReflectionHelper.toArgs(modelKey);
            Method method = ReflectionHelper.findMethod(-8700410831272773103L, key);
            ActionModel item;
            try
            {
                item = (ActionModel) method.invoke(ctx, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            // For a non-positive key the model itself is used as the Channel, skipping the channel
            // lookup.
            Object value = item;
            if (key > 0L)
            {
                if (value == null)
                    return true;
                // Short high part, then mid and low ints, then the model. The resolved method is
                // invoked on ctx.
                args = ReflectionHelper.toArgs((short) channelKeyHigh, channelKeyMid, channelKeyLow, item);
                method = ReflectionHelper.findMethod(-8694935250315985218L, key);
                try
                {
                    value = method.invoke(ctx, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }
            Channel channel = (Channel) value;

            if (key > 0L)
            {
                if (table != null && channel == null)
                    return true;
                args = ReflectionHelper.toArgs((short) nodeKeyHigh, nodeKeyMid, nodeKeyLow);
            }
            else
            {
                // For a non-positive key the table array serves directly as the argument list of
                // the node lookup.
                args = table;
            }
            method = ReflectionHelper.findMethod(-8670892349132158875L, key);
            Node2 node;
            try
            {
                node = (Node2) method.invoke(channel, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            if (key >= 0L)
            {
                if (table != null && node == null)
                    return false;
                args = ReflectionHelper.toArgs(stateKey);
            }
            else
            {
                args = table;
            }
            // The state method is invoked on the node with stateKey, or with the table as
            // arguments when key is negative.
            method = ReflectionHelper.findMethod(-8695929055916506773L, key);
            boolean state;
            try
            {
                state = (Boolean) method.invoke(node, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // Example: a node state of true returns true with a null table and false with a
            // non-null table.
            if (table == null)
                return state;
            return !state;
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns whether a Node2 can be resolved for the context's model. With a positive key, a null
     * model with a non-null table gives false right away. Otherwise a static method maps nodeKey,
     * the model and the context to a Node2. For a non-positive key, the model itself is cast to
     * Node2. The result is true exactly when the final object is non-null.
     */
    private static boolean isConfirmed(@NotNull long key, @NotNull ModelContext modelContext)
    {
        try
        {
            long modelKey = (key ^ 0x7da6eb199da8L);
            long nodeKey = (key ^ 0x2bf000564a6fL);
            String[] table = (StringTable.table());

            Object[] args = ReflectionHelper.toArgs(modelKey);
            Method method = ReflectionHelper.findMethod(2667238746133747795L, key);
            ActionModel localConnectionStateModel;
            try
            {
                localConnectionStateModel = (ActionModel) method.invoke(modelContext, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object value = localConnectionStateModel;
            if (key > 0L)
            {
                if (table != null && value == null)
                    return false;
                args = ReflectionHelper.toArgs(nodeKey, value, modelContext);
                method = ReflectionHelper.findMethod(2806406276348061574L, key);
                try
                {
                    value = method.invoke(null, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }
            Node2 node = (Node2) value;
            // Only presence matters here. The node's own state is not read.
            return node != null;
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Asks ctx for a boolean with no arguments. That answer is returned directly when the table is
     * null, and a true answer returns right away. Otherwise it loads a message, a title and yes
     * and no labels, shows a two-button message dialog over parent, and returns true only when the
     * yes label comes back.
     */
    private static boolean confirm(ModelContext ctx, long key, Component parent)
    {
        try
        {
            long messageKey = (key ^ 0xde771904749L);
            String[] table = (StringTable.table());

            // emptyArgs means the resolved method on ctx takes no parameters.
            Object[] args = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.findMethod(-6462128887433861063L, key);
            boolean confirmed;
            try
            {
                confirmed = (Boolean) method.invoke(ctx, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            if (table == null)
                return confirmed;
            if (confirmed)
                return true;

            String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            // Each text is fetched by a static method from a decoded table entry, messageKey and
            // an empty varargs array. The index expressions of the four lookups differ, so with
            // the same key they map to different slots.
            args = ReflectionHelper.toArgs(decode(1778882040 - (char) -8429, -1778882040 - -(char) -6296, (int) key), messageKey, new Object[] {});
            method = ReflectionHelper.findMethod(-6537834978828075302L, key);
            String message;
            try
            {
                message = (String) method.invoke(null, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            args = ReflectionHelper.toArgs(decode(1778882040 - (char) -8428, 1778882040 - (char) -7425, (int) key), messageKey, new Object[0]);
            method = ReflectionHelper.findMethod(-6537834978828075302L, key);
            String title;
            try
            {
                title = (String) method.invoke(null, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            args = ReflectionHelper.toArgs(decode(1778882040 - (char) -8431, 1778882040 - (char) -24270, (int) key), messageKey, new Object[0]);
            method = ReflectionHelper.findMethod(-6537834978828075302L, key);
            String yes;
            try
            {
                yes = (String) method.invoke(null, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            args = ReflectionHelper.toArgs(decode(1778882040 - (char) -8430, -1778882040 - -(char) -10582, (int) key), messageKey, new Object[0]);
            method = ReflectionHelper.findMethod(-6537834978828075302L, key);
            String no;
            try
            {
                no = (String) method.invoke(null, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            // The no label is the default button, so pressing Enter without choosing declines. Any
            // result other than the yes text, including no, gives false.
            return yes.equals((new MessageDialogBuilder.Message(title, message)).buttons(new String[] {
                yes, no
            }).defaultButton(no).show(null, parent));
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the EventLogEntry that bannerContext provides for a split key. When the table is
     * non-null and the context is not a ReflectiveBridge, it returns null without any lookup. When
     * the table is null, a non-bridge context reaches the cast and throws ClassCastException.
     */
    @Nullable
    private static EventLogEntry findTarget(long key, BannerContext bannerContext)
    {
        try
        {
            long entryKey = (key ^ 0x5626f6574018L);
            int entryKeyHigh = (int)(entryKey >>> 48);
            int entryKeyMid = (int)((entryKey << 16) >>> 32);
            int entryKeyLow = (int)((entryKey << 48) >>> 48);
            String[] table = (StringTable.table());
            if (table != null && !(bannerContext instanceof ReflectiveBridge))
                return null;

            ReflectiveBridge bridge = (ReflectiveBridge) bannerContext;
            // Short high part, then mid and low ints of the derived entry key, invoked on the
            // bridge.
            Object[] args = ReflectionHelper.toArgs((short) entryKeyHigh, entryKeyMid, entryKeyLow);
            Method method = ReflectionHelper.findMethod(-2722249875819338504L, key);
            try
            {
                return (EventLogEntry) method.invoke(bridge, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so a checked Throwable passes through without being
        // declared or wrapped. The method never returns normally, and its RuntimeException return
        // type lets callers write throw sneakyThrow(e) so the compiler treats the path as ending.
        throw (T) thrown;
    }


}
