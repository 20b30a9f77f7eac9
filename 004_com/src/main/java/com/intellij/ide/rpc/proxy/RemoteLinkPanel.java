/*
 * Builds a panel of up to three link items and refreshes it from an asynchronous service call. The
 * constructor creates a SessionProxy, stores it on the panel through a reflective field lookup,
 * and then reflectively runs a (short, int, int) method, the same shape as initLinks. Every field
 * and method the class touches is found through ReflectionHelper from a numeric id plus a long
 * key. Each long key is split into a short, an int and an int and passed along in that form. Text
 * comes from a string table decrypted in the static initializer and then decoded and cached per
 * entry by decodeString.
 */
package com.intellij.ide.rpc.proxy;

import com.intellij.account.model.Node2;
import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.proxy.ActionContext;
import com.intellij.ide.codewithme.proxy.ModelContext;
import com.intellij.ide.codewithme.proxy.ParticipantInfo;
import com.intellij.ide.codewithme.proxy.SessionProxy;
import com.intellij.ide.codewithme.ui.ConnectionContext;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Panel subclass whose reload is the Refreshable entry point; the constructor and initLinks fill
 * it, and reload refreshes it through a model property and a service future.
 */
public class RemoteLinkPanel extends BasePanel implements Refreshable {
  @NotNull
  private final Executor executor;
  @NotNull
  private SessionProxy panel;
  /**
   * Table of strings still masked for decodeString, filled once by the static initializer in the
   * order the chunks are read; decodeString picks an entry by a computed slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, indexed by the same slot; an entry stays null until
   * decodeString first produces it and then holds the interned result.
   */
  private static final String[] decodedStrings;

  // Decrypts the packed string table: two runs of length-prefixed chunks, each run with its own seed.
  static {
    // Twelve result slots; count is the next free one and goes up once per decoded chunk, across
    // both runs.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk of the first run; each later chunk length is read from the data
    // itself.
    char chunkLength = '\u0019';
    int position = -1;
    int seed = 57;
    boolean lastRun = false;
    while (true) {
      // position starts at -1, so this increment makes the first chunk start at 0 and makes every
      // later chunk start one past its length-prefix character.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends only on the character's index modulo 7, and each character is XORed
        // with seed ^ mask; for example index 8 gives 8 % 7 = 1, mask 36, and with seed 57 the XOR
        // value is 57 ^ 36 = 29.
        switch (index % 7) {
          case 0:
            mask = 16;
            break;
          case 1:
            mask = 36;
            break;
          case 2:
            mask = 17;
            break;
          case 3:
            mask = 29;
            break;
          case 4:
            mask = 90;
            break;
          case 5:
            mask = 9;
            break;
          default:
            mask = 68;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded chunks share one String instance; the slot order follows the
      // chunk order in the data.
      strings[count++] = new String(chars).intern();
      // Moves position past the chunk just read; if data remains, the character at the new
      // position is the next chunk's length, and the loop's pre-increment then steps over it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Reached only when the current run has no data left; after the second run the loop ends and
      // count holds the total number of chunks.
      if (lastRun) {
        break;
      }
      // Resets the reader for the second run with its own data, a first chunk length of 24, seed
      // 87 and position -1 again, and marks it as the final run.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      seed = 87;
      lastRun = true;
    }
    encodedStrings = strings;
    // Starts empty; decodeString fills it lazily, so entries that are never asked for are never
    // decoded.
    decodedStrings = new String[12];
  }

  /**
   * The key parameter drives everything here: XORed with different constants, it yields the key
   * for the superclass, the parts for the SessionProxy, and the parts for the follow-up
   * initialisation call.
   */
  public RemoteLinkPanel(@NotNull ActionModel actionModel, @NotNull long key, @NotNull ModelContext modelContext, @NotNull ConnectionContext connectionContext, @NotNull Executor executor, @NotNull ActionContext actionContext) {
    // The superclass gets its own derived key, so changing this constant changes what the
    // superclass receives, independently of the session and init keys below.
    super(actionModel, modelContext, connectionContext, key ^ 0x7670f2ce439bL, actionContext);
    long sessionKey = key ^ 0x7b641d800a2bL;
    // Splits a long into its top 16 bits, middle 32 bits and low 16 bits; for
    // 0x1111_2222_3333_4444L this gives high 0x1111, middle 0x2222_3333 and low 0x4444. The same
    // split is used in every such triple in this file.
    int sessionHigh = (int) (sessionKey >>> 48);
    int sessionMiddle = (int) (sessionKey << 16 >>> 32);
    int sessionLow = (int) (sessionKey << 48 >>> 48);
    long initKey = key ^ 0x327c9d6a7f45L;
    int initHigh = (int) (initKey >>> 48);
    int initMiddle = (int) (initKey << 16 >>> 32);
    int initLow = (int) (initKey << 48 >>> 48);
    try {
      // Assigned first inside the try, so a failure in the later reflective steps still leaves the
      // final field assigned before the exception leaves the constructor.
      this.executor = executor;
      // The high part is narrowed to short, the type SessionProxy takes in that position; the cast
      // keeps exactly the 16 bits extracted above.
      SessionProxy session = new SessionProxy((short) sessionHigh, connectionContext, modelContext, sessionMiddle, sessionLow, actionModel);
      // The field is resolved from an id and the constructor key and then set on this panel, so a
      // different key resolves a different field.
      ReflectionHelper.field(-4478794180398737032L, key).set(this, session);
      // Packs the init triple into the argument array for the reflective call below, in the order
      // (short, int, int).
      Object[] initArgs = ReflectionHelper.args((short) initHigh, initMiddle, initLow);
      Method init = ReflectionHelper.method(-4478605029610941236L, key);
      try {
        // Runs the follow-up initialisation on this panel; the constructor returns as soon as that
        // call completes normally.
        init.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the callee's own exception, not an
        // InvocationTargetException, reaches rethrow; each reflective invoke in this file does the
        // same.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow lets any Throwable, checked or not, leave the constructor without a throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Fills three link properties in a fixed order: a reset to false, a first item, and a second
   * item. It then sets a toggle to false and clears a third slot, and, depending on a flag and a
   * check, either enables the toggle and fills the third slot or returns early. The six property
   * writes all go through the same method id, which takes (short, int, property, int, value).
   */
  private void initLinks(short keyHigh, int keyMiddle, int keyLow) {
    try {
      // Rebuilds the long from the triple; the shifts on the middle and low parts remove the sign
      // extension from widening to long. With 0x1111, 0x2222_3333 and 0x4444 this gives back
      // 0x1111_2222_3333_4444L.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each derived key is the base key XORed with its own constant; the property key's triple
      // accompanies every property write in this method.
      long propertyKey = key ^ 0x65ff98318a0aL;
      int propertyHigh = (int) (propertyKey >>> 48);
      int propertyMiddle = (int) (propertyKey << 16 >>> 32);
      int propertyLow = (int) (propertyKey << 48 >>> 48);
      long participantsKey = key ^ 0x3921319a1058L;
      long messageKey = key ^ 0x782bc8f35e7aL;
      long itemKey = key ^ 0x30160530b5ebL;
      int itemHigh = (int) (itemKey >>> 48);
      int itemMiddle = (int) (itemKey << 16 >>> 32);
      int itemLow = (int) (itemKey << 48 >>> 48);
      long checkKey = key ^ 0x16b4c2a09a0L;
      // Writes false to the property read from a static field, before any link item is set.
      Object[] resetArgs = ReflectionHelper.args((short) propertyHigh, propertyMiddle,
          ReflectionHelper.field(-4710900807692779673L, key).get(null), propertyLow, Boolean.valueOf(false));
      Method reset = ReflectionHelper.method(-4867991207164038519L, key);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads a field of this panel, calls a method on it with participantsKey, passes the result
      // to a static call, maps it, and finally passes the mapped result and a string argument to
      // one more call; the result of that last call is cast to String.
      Object participants = ReflectionHelper.field(-4650767665380037055L, key).get(this);
      Object[] listArgs = ReflectionHelper.args(participantsKey);
      Method listParticipants = ReflectionHelper.method(-4710798931075078712L, key);
      Object participantList;
      try {
        participantList = listParticipants.invoke(participants, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.args(participantList);
      Method stream = ReflectionHelper.method(-4854747713182073299L, key);
      Object participantStream;
      try {
        participantStream = stream.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping turns each ParticipantInfo into its primary text; the third item later uses
      // the secondary text through the same chain.
      Object[] mapArgs = ReflectionHelper.args((Function<ParticipantInfo, String>) ParticipantInfo::getPrimaryText);
      Method map = ReflectionHelper.method(-4854716974734751308L, key);
      Object primaryTexts;
      try {
        primaryTexts = map.invoke(participantStream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = ReflectionHelper.args("");
      Method join = ReflectionHelper.method(-4634085262403484310L, key);
      Object joinedPrimary;
      try {
        joinedPrimary = join.invoke(primaryTexts, joinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryText = (String) joinedPrimary;
      // The flag is read once here, before any item is built, and that value decides the branch
      // further down.
      int flag = Token.flag();
      Token firstProperty = (Token) ReflectionHelper.field(-4711279959802221446L, key).get(null);
      // The title comes from a static call given a decoded table entry, messageKey and an empty
      // varargs array; each of the three titles uses a different table entry.
      Object[] firstMessageArgs = ReflectionHelper.args(decodeString(748278630 + (char) -23386, 748278630 + (char) -25954,
          (int) key), messageKey, new Object[0]);
      Method firstMessage = ReflectionHelper.method(-4866275232161781783L, key);
      String firstTitle;
      try {
        firstTitle = (String) firstMessage.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first item uses the external-link arrow icon, the item key triple and the joined
      // primary text.
      Object[] firstSetArgs = ReflectionHelper.args((short) propertyHigh, propertyMiddle, firstProperty, propertyLow,
          new LinkItem(firstTitle, AllIcons.Ide.External_link_arrow, (short) itemHigh, itemMiddle, primaryText, itemLow));
      Method firstSet = ReflectionHelper.method(-4867991207164038519L, key);
      try {
        firstSet.invoke(this, firstSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int enabled = flag;
      Token secondProperty = (Token) ReflectionHelper.field(-4711208669721773649L, key).get(null);
      Object[] secondMessageArgs = ReflectionHelper.args(decodeString(748278630 + (char) -23385, 748278630 + (char) -27131,
          (int) key), messageKey, new Object[0]);
      Method secondMessage = ReflectionHelper.method(-4866275232161781783L, key);
      String secondTitle;
      try {
        secondTitle = (String) secondMessage.invoke(null, secondMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second item also carries the primary text; only the third item carries the secondary
      // text.
      LinkItem secondItem = new LinkItem(secondTitle, AllIcons.Ide.External_link_arrow, (short) itemHigh, itemMiddle, primaryText, itemLow);
      Token secondTarget = secondProperty;
      // Either skips straight to the third link or returns early, depending on the flag and the check.
      extra: {
        try {
          Object[] secondSetArgs = ReflectionHelper.args((short) propertyHigh, propertyMiddle, secondTarget, propertyLow, secondItem);
          Method secondSet = ReflectionHelper.method(-4867991207164038519L, key);
          try {
            secondSet.invoke(this, secondSetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Writes false to the property that the enable step below sets to true, so after this
          // method it holds true only on the path that reaches that step.
          Object[] toggleArgs = ReflectionHelper.args((short) propertyHigh, propertyMiddle,
              ReflectionHelper.field(-4711169633256967714L, key).get(null), propertyLow,
              Boolean.valueOf(false));
          Method toggle = ReflectionHelper.method(-4867991207164038519L, key);
          try {
            toggle.invoke(this, toggleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Clears to null the property that is later read as thirdProperty, so it stays null
          // whenever the method returns before the third item is set.
          Object[] clearArgs = ReflectionHelper.args((short) propertyHigh, propertyMiddle,
              ReflectionHelper.field(-4711050632550476998L, key).get(null), propertyLow, null);
          Method clear = ReflectionHelper.method(-4867991207164038519L, key);
          try {
            clear.invoke(this, clearArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int show = enabled;
          // Cases: if keyLow > 0 and the flag is nonzero, the method skips the enable step and
          // goes to the third item. If keyLow > 0 and the flag is zero, the check decides: true
          // means enable, then the third item, and false means return. If keyLow is 0, the check
          // is skipped and the flag alone decides.
          if (keyLow > 0) {
            if (show != 0) {
              break extra;
            }
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method check = ReflectionHelper.method(-4875489675686076555L, key);
            try {
              // The static check gets checkKey, and its Boolean result replaces the flag value.
              show = ((Boolean) check.invoke(null, checkArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (show == 0) {
            // Ends here with the toggle still false and the third slot still null from the writes
            // above.
            return;
          }
        } catch (IllegalArgumentException e) {
          // propagate returns the same exception unchanged, so the outer catch passes it on to
          // rethrow as it is.
          throw propagate(e);
        }
        try {
          Object[] enableArgs = ReflectionHelper.args((short) propertyHigh, propertyMiddle,
              ReflectionHelper.field(-4711169633256967714L, key).get(null), propertyLow,
              Boolean.valueOf(true));
          Method enable = ReflectionHelper.method(-4867991207164038519L, key);
          try {
            enable.invoke(this, enableArgs);
            // Leaves the labelled block after enabling, so the third item is set after the toggle
            // becomes true.
            break extra;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw propagate(e);
        }
      }
      // Read through the same field id that was cleared above, so the third item goes into the
      // slot emptied earlier.
      Token thirdProperty = (Token) ReflectionHelper.field(-4711050632550476998L, key).get(null);
      Object[] thirdMessageArgs = ReflectionHelper.args(decodeString(748278630 + (char) -23384, 748278630 + 16620, (int) key),
          messageKey, new Object[0]);
      Method thirdMessage = ReflectionHelper.method(-4866275232161781783L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdMessage.invoke(null, thirdMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Reads the participants field again instead of reusing the earlier list, so the secondary
      // text reflects the field's value at this point.
      Object currentParticipants = ReflectionHelper.field(-4650767665380037055L, key).get(this);
      Object[] currentListArgs = ReflectionHelper.args(participantsKey);
      Method currentList = ReflectionHelper.method(-4710798931075078712L, key);
      Object currentParticipantList;
      try {
        currentParticipantList = currentList.invoke(currentParticipants, currentListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] currentStreamArgs = ReflectionHelper.args(currentParticipantList);
      Method currentStream = ReflectionHelper.method(-4854747713182073299L, key);
      Object currentParticipantStream;
      try {
        currentParticipantStream = currentStream.invoke(null, currentStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same chain as for the primary text, with getSecondaryText as the mapping.
      Object[] secondaryMapArgs = ReflectionHelper.args((Function<ParticipantInfo, String>) ParticipantInfo::getSecondaryText);
      Method secondaryMap = ReflectionHelper.method(-4854716974734751308L, key);
      Object secondaryTexts;
      try {
        secondaryTexts = secondaryMap.invoke(currentParticipantStream, secondaryMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryJoinArgs = ReflectionHelper.args("");
      Method secondaryJoin = ReflectionHelper.method(-4634085262403484310L, key);
      Object joinedSecondary;
      try {
        joinedSecondary = secondaryJoin.invoke(secondaryTexts, secondaryJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Setting the third item ends the method.
      Object[] thirdSetArgs = ReflectionHelper.args((short) propertyHigh, propertyMiddle, thirdProperty, propertyLow,
          new LinkItem(thirdTitle, icon, (short) itemHigh, itemMiddle, (String) joinedSecondary, itemLow));
      Method thirdSet = ReflectionHelper.method(-4867991207164038519L, key);
      try {
        thirdSet.invoke(this, thirdSetArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void reload() {
    try {
      // The key is fixed, so every lookup in this method resolves the same members on each call.
      long key = 104630485935819L;
      long propertyKey = key ^ 0xc48db2f99e2L;
      long visibilityKey = key ^ 0x6ebda1ea5c62L;
      long updateKey = key ^ 0x194665a651eeL;
      int updateHigh = (int) (updateKey >>> 48);
      int updateMiddle = (int) (updateKey << 16 >>> 32);
      int updateLow = (int) (updateKey << 48 >>> 48);
      long requestKey = key ^ 0x6ced5c1620b3L;
      List links;
      resolved: {
        try {
          // Reads a property through a getter on this panel, given propertyKey and a static
          // property field; the result is unboxed as a Boolean.
          Object[] enabledArgs = ReflectionHelper.args(propertyKey,
              ReflectionHelper.field(7312711190063948931L, key).get(null));
          Method getProperty = ReflectionHelper.method(7442502171621484707L, key);
          Object enabled;
          try {
            enabled = getProperty.invoke(this, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When the property is true, the list comes from a static call given a decoded table
          // entry; the labelled break skips the fallback.
          if ((Boolean) enabled) {
            Object[] parseArgs = ReflectionHelper.args(decodeString(-787599630 + -(char) -29945,
                787599630 + 23951, (int) key));
            Method parse = ReflectionHelper.method(7475255797490628930L, key);
            try {
              links = (List) parse.invoke(null, parseArgs);
              break resolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw propagate(e);
        }
        // When the property is false, the list comes from a no-argument static call instead.
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method empty = ReflectionHelper.method(7442878902682217821L, key);
        try {
          links = (List) empty.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List displayed = links;
      // Reads a second property with the same getter as above and passes its Boolean value, with
      // visibilityKey, to a static call.
      Object[] visibleArgs = ReflectionHelper.args(propertyKey,
          ReflectionHelper.field(7312417065666325050L, key).get(null));
      Method readProperty = ReflectionHelper.method(7442502171621484707L, key);
      Object visible;
      try {
        visible = readProperty.invoke(this, visibleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionHelper.args((Boolean) visible, visibilityKey);
      Method apply = ReflectionHelper.method(7448754344866106994L, key);
      try {
        apply.invoke(null, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Writes the value returned by a no-argument static call into a property, using the update
      // key triple in the (short, int, property, int, value) shape.
      short updateShort = (short) updateHigh;
      Object updateProperty = ReflectionHelper.field(7246945894856041296L, key).get(null);
      Object[] currentArgs = ReflectionHelper.noArgs();
      Method current = ReflectionHelper.method(7254160302423118648L, key);
      Object currentValue;
      try {
        currentValue = current.invoke(null, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(updateShort, updateMiddle, updateProperty, updateLow, currentValue);
      Method update = ReflectionHelper.method(7463897727556184429L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locks on the ModelContext held by this panel, so the request and the callback registration
      // happen together under that lock; the callback itself runs later, when the future
      // completes.
      synchronized ((ModelContext) ReflectionHelper.field(7246674202880751013L, key).get(this)) {
        Object service = ReflectionHelper.field(7311997143479401945L, key).get(this);
        // Calls a method on a service read from this panel's field, giving requestKey and the
        // chosen list, and keeps the returned future.
        Object[] requestArgs = ReflectionHelper.args(requestKey, displayed);
        Method request = ReflectionHelper.method(7311943744000052516L, key);
        Object future;
        try {
          future = request.invoke(service, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback gets the result node and the error; this inside the lambda is the panel, so
        // each property write goes to the panel that made the request.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Node2, Throwable>) (node, error) -> {
          try {
            // The callback has its own fixed key; the callback keys and ids differ from those of
            // reload.
            long callbackKey = 106886115611642L;
            long statusKey = callbackKey ^ 0x1bb0fa853191L;
            long valueKey = callbackKey ^ 0x275917a7e4dfL;
            int valueHigh = (int) (valueKey >>> 48);
            int valueMiddle = (int) (valueKey << 16 >>> 32);
            int valueLow = (int) (valueKey << 48 >>> 48);
            long notifyKey = callbackKey ^ 0x4e0481f6698bL;
            long errorKey = callbackKey ^ 0x101d6c8ac765L;
            // The mode is read when the callback runs, not when it is registered.
            int mode = Token.mode();
            // On failure the value is cleared first, then the error is stored.
            failed: {
              cleared: {
                try {
                  // With mode 0 the value is neither set nor cleared, and the callback goes
                  // straight to storing the error description, whether or not error is null.
                  if (mode == 0) {
                    break failed;
                  }
                  if (error != null) {
                    // With an error, the callback goes to the clearing step and then to the error
                    // step.
                    break cleared;
                  }
                } catch (IllegalArgumentException e) {
                  throw propagate(e);
                }
                try {
                  // Success path: a status call with a static property, then the node is converted
                  // by a static call and written as the value, then a change notice is sent.
                  Object[] statusArgs = ReflectionHelper.args(statusKey,
                      ReflectionHelper.field(-3341990447261453521L, callbackKey).get(null));
                  Method status = ReflectionHelper.method(-3343644609527798227L, callbackKey);
                  try {
                    status.invoke(this, statusArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  short valueShort = (short) valueHigh;
                  Object valueProperty = ReflectionHelper.field(-3340706676316629407L, callbackKey).get(null);
                  Object[] convertArgs = ReflectionHelper.args(node);
                  Method convert = ReflectionHelper.method(-3341635230433204990L, callbackKey);
                  Object converted;
                  try {
                    converted = convert.invoke(null, convertArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] valueArgs = ReflectionHelper.args(valueShort, valueMiddle, valueProperty, valueLow, converted);
                  Method setValue = ReflectionHelper.method(-3268441871221433252L, callbackKey);
                  try {
                    setValue.invoke(this, valueArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The notice names the property that the error step writes to, with null and
                  // notifyKey, so a successful result also touches the error property.
                  Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(-3340170121475195630L,
                      callbackKey).get(null), null, notifyKey);
                  Method notifyChange = ReflectionHelper.method(-3343546493066792972L, callbackKey);
                  try {
                    notifyChange.invoke(this, notifyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (mode == 0) {
                    break cleared;
                  }
                  // After a successful result, the callback stops here and the error step is
                  // skipped.
                  return;
                } catch (IllegalArgumentException e) {
                  throw propagate(e);
                }
              }
              try {
                // Clearing passes null through the same converter used for the node and writes its
                // result into the value property.
                short clearShort = (short) valueHigh;
                Object clearProperty = ReflectionHelper.field(-3340706676316629407L, callbackKey).get(null);
                Object[] clearConvertArgs = ReflectionHelper.args(null);
                Method clearConvert = ReflectionHelper.method(-3341635230433204990L, callbackKey);
                Object clearedValue;
                try {
                  clearedValue = clearConvert.invoke(null, clearConvertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] clearArgs = ReflectionHelper.args(clearShort, valueMiddle, clearProperty, valueLow, clearedValue);
                Method clear = ReflectionHelper.method(-3268441871221433252L, callbackKey);
                try {
                  clear.invoke(this, clearArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                throw propagate(e);
              }
            }
            // Stores a description of the error, made by a static call from error and errorKey,
            // into the error property; it uses the value triple and the same setter id as the
            // value writes.
            short errorShort = (short) valueHigh;
            Object errorProperty = ReflectionHelper.field(-3340170121475195630L, callbackKey).get(null);
            Object[] describeArgs = ReflectionHelper.args(error, errorKey);
            Method describe = ReflectionHelper.method(-3343734439275927789L, callbackKey);
            Object description;
            try {
              description = describe.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArgs = ReflectionHelper.args(errorShort, valueMiddle, errorProperty, valueLow, description);
            Method setError = ReflectionHelper.method(-3268441871221433252L, callbackKey);
            try {
              setError.invoke(this, errorArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ReflectionHelper.field(7312087574140231560L, key).get(this));
        Method onComplete = ReflectionHelper.method(7253732183951237795L, key);
        try {
          // Registers the callback on the future returned by the service call.
          onComplete.invoke(future, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; the callers throw that result, so the exception type and stack
   * trace stay as they were.
   */
  private static IllegalArgumentException propagate(IllegalArgumentException e) {
    return e;
  }

  // Decrypts one entry of the string table and caches it.
  private static String decodeString(int id, int seed, int key) {
    // The slot is id ^ key ^ a constant, kept to 16 bits; the same slot indexes both
    // encodedStrings and decodedStrings.
    int slot = (id ^ key ^ 0xffffc523) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first character selects an offset from this 256-case table;
      // the offset shifts both starting masks below.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 204;
          break;
        case 1:
          offset = 110;
          break;
        case 2:
          offset = 182;
          break;
        case 3:
          offset = 101;
          break;
        case 4:
          offset = 51;
          break;
        case 5:
          offset = 31;
          break;
        case 6:
          offset = 48;
          break;
        case 7:
          offset = 133;
          break;
        case 8:
          offset = 122;
          break;
        case 9:
          offset = 144;
          break;
        case 10:
          offset = 92;
          break;
        case 11:
          offset = 64;
          break;
        case 12:
          offset = 22;
          break;
        case 13:
          offset = 118;
          break;
        case 14:
          offset = 166;
          break;
        case 15:
          offset = 43;
          break;
        case 16:
          offset = 111;
          break;
        case 17:
          offset = 200;
          break;
        case 18:
          offset = 173;
          break;
        case 19:
          offset = 230;
          break;
        case 20:
          offset = 138;
          break;
        case 21:
          offset = 90;
          break;
        case 22:
          offset = 245;
          break;
        case 23:
          offset = 218;
          break;
        case 24:
          offset = 65;
          break;
        case 25:
          offset = 172;
          break;
        case 26:
          offset = 62;
          break;
        case 27:
          offset = 169;
          break;
        case 28:
          offset = 95;
          break;
        case 29:
          offset = 251;
          break;
        case 30:
          offset = 53;
          break;
        case 31:
          offset = 227;
          break;
        case 32:
          offset = 196;
          break;
        case 33:
          offset = 76;
          break;
        case 34:
          offset = 46;
          break;
        case 35:
          offset = 203;
          break;
        case 36:
          offset = 199;
          break;
        case 37:
          offset = 191;
          break;
        case 38:
          offset = 58;
          break;
        case 39:
          offset = 249;
          break;
        case 40:
          offset = 241;
          break;
        case 41:
          offset = 39;
          break;
        case 42:
          offset = 150;
          break;
        case 43:
          offset = 102;
          break;
        case 44:
          offset = 20;
          break;
        case 45:
          offset = 17;
          break;
        case 46:
          offset = 185;
          break;
        case 47:
          offset = 202;
          break;
        case 48:
          offset = 103;
          break;
        case 49:
          offset = 29;
          break;
        case 50:
          offset = 71;
          break;
        case 51:
          offset = 175;
          break;
        case 52:
          offset = 56;
          break;
        case 53:
          offset = 233;
          break;
        case 54:
          offset = 125;
          break;
        case 55:
          offset = 174;
          break;
        case 56:
          offset = 192;
          break;
        case 57:
          offset = 171;
          break;
        case 58:
          offset = 120;
          break;
        case 59:
          offset = 74;
          break;
        case 60:
          offset = 148;
          break;
        case 61:
          offset = 161;
          break;
        case 62:
          offset = 63;
          break;
        case 63:
          offset = 193;
          break;
        case 64:
          offset = 26;
          break;
        case 65:
          offset = 176;
          break;
        case 66:
          offset = 215;
          break;
        case 67:
          offset = 164;
          break;
        case 68:
          offset = 170;
          break;
        case 69:
          offset = 187;
          break;
        case 70:
          offset = 85;
          break;
        case 71:
          offset = 54;
          break;
        case 72:
          offset = 207;
          break;
        case 73:
          offset = 188;
          break;
        case 74:
          offset = 47;
          break;
        case 75:
          offset = 81;
          break;
        case 76:
          offset = 41;
          break;
        case 77:
          offset = 130;
          break;
        case 78:
          offset = 36;
          break;
        case 79:
          offset = 222;
          break;
        case 80:
          offset = 247;
          break;
        case 81:
          offset = 124;
          break;
        case 82:
          offset = 117;
          break;
        case 83:
          offset = 106;
          break;
        case 84:
          offset = 219;
          break;
        case 85:
          offset = 114;
          break;
        case 86:
          offset = 80;
          break;
        case 87:
          offset = 131;
          break;
        case 88:
          offset = 237;
          break;
        case 89:
          offset = 23;
          break;
        case 90:
          offset = 0;
          break;
        case 91:
          offset = 180;
          break;
        case 92:
          offset = 136;
          break;
        case 93:
          offset = 98;
          break;
        case 94:
          offset = 2;
          break;
        case 95:
          offset = 224;
          break;
        case 96:
          offset = 78;
          break;
        case 97:
          offset = 33;
          break;
        case 98:
          offset = 231;
          break;
        case 99:
          offset = 195;
          break;
        case 100:
          offset = 27;
          break;
        case 101:
          offset = 145;
          break;
        case 102:
          offset = 12;
          break;
        case 103:
          offset = 50;
          break;
        case 104:
          offset = 183;
          break;
        case 105:
          offset = 37;
          break;
        case 106:
          offset = 59;
          break;
        case 107:
          offset = 6;
          break;
        case 108:
          offset = 44;
          break;
        case 109:
          offset = 67;
          break;
        case 110:
          offset = 238;
          break;
        case 111:
          offset = 206;
          break;
        case 112:
          offset = 250;
          break;
        case 113:
          offset = 10;
          break;
        case 114:
          offset = 69;
          break;
        case 115:
          offset = 181;
          break;
        case 116:
          offset = 5;
          break;
        case 117:
          offset = 126;
          break;
        case 118:
          offset = 28;
          break;
        case 119:
          offset = 178;
          break;
        case 120:
          offset = 60;
          break;
        case 121:
          offset = 184;
          break;
        case 122:
          offset = 210;
          break;
        case 123:
          offset = 3;
          break;
        case 124:
          offset = 153;
          break;
        case 125:
          offset = 94;
          break;
        case 126:
          offset = 167;
          break;
        case 127:
          offset = 97;
          break;
        case 128:
          offset = 217;
          break;
        case 129:
          offset = 154;
          break;
        case 130:
          offset = 83;
          break;
        case 131:
          offset = 82;
          break;
        case 132:
          offset = 52;
          break;
        case 133:
          offset = 86;
          break;
        case 134:
          offset = 129;
          break;
        case 135:
          offset = 32;
          break;
        case 136:
          offset = 93;
          break;
        case 137:
          offset = 209;
          break;
        case 138:
          offset = 157;
          break;
        case 139:
          offset = 115;
          break;
        case 140:
          offset = 11;
          break;
        case 141:
          offset = 66;
          break;
        case 142:
          offset = 96;
          break;
        case 143:
          offset = 107;
          break;
        case 144:
          offset = 243;
          break;
        case 145:
          offset = 141;
          break;
        case 146:
          offset = 77;
          break;
        case 147:
          offset = 158;
          break;
        case 148:
          offset = 163;
          break;
        case 149:
          offset = 152;
          break;
        case 150:
          offset = 139;
          break;
        case 151:
          offset = 112;
          break;
        case 152:
          offset = 160;
          break;
        case 153:
          offset = 213;
          break;
        case 154:
          offset = 109;
          break;
        case 155:
          offset = 156;
          break;
        case 156:
          offset = 30;
          break;
        case 157:
          offset = 121;
          break;
        case 158:
          offset = 9;
          break;
        case 159:
          offset = 142;
          break;
        case 160:
          offset = 55;
          break;
        case 161:
          offset = 234;
          break;
        case 162:
          offset = 135;
          break;
        case 163:
          offset = 216;
          break;
        case 164:
          offset = 140;
          break;
        case 165:
          offset = 61;
          break;
        case 166:
          offset = 254;
          break;
        case 167:
          offset = 116;
          break;
        case 168:
          offset = 134;
          break;
        case 169:
          offset = 190;
          break;
        case 170:
          offset = 89;
          break;
        case 171:
          offset = 91;
          break;
        case 172:
          offset = 127;
          break;
        case 173:
          offset = 137;
          break;
        case 174:
          offset = 198;
          break;
        case 175:
          offset = 155;
          break;
        case 176:
          offset = 7;
          break;
        case 177:
          offset = 228;
          break;
        case 178:
          offset = 165;
          break;
        case 179:
          offset = 151;
          break;
        case 180:
          offset = 38;
          break;
        case 181:
          offset = 211;
          break;
        case 182:
          offset = 16;
          break;
        case 183:
          offset = 128;
          break;
        case 184:
          offset = 57;
          break;
        case 185:
          offset = 149;
          break;
        case 186:
          offset = 1;
          break;
        case 187:
          offset = 159;
          break;
        case 188:
          offset = 15;
          break;
        case 189:
          offset = 49;
          break;
        case 190:
          offset = 70;
          break;
        case 191:
          offset = 88;
          break;
        case 192:
          offset = 146;
          break;
        case 193:
          offset = 242;
          break;
        case 194:
          offset = 168;
          break;
        case 195:
          offset = 40;
          break;
        case 196:
          offset = 229;
          break;
        case 197:
          offset = 212;
          break;
        case 198:
          offset = 240;
          break;
        case 199:
          offset = 208;
          break;
        case 200:
          offset = 24;
          break;
        case 201:
          offset = 194;
          break;
        case 202:
          offset = 221;
          break;
        case 203:
          offset = 246;
          break;
        case 204:
          offset = 244;
          break;
        case 205:
          offset = 14;
          break;
        case 206:
          offset = 236;
          break;
        case 207:
          offset = 42;
          break;
        case 208:
          offset = 147;
          break;
        case 209:
          offset = 162;
          break;
        case 210:
          offset = 79;
          break;
        case 211:
          offset = 123;
          break;
        case 212:
          offset = 113;
          break;
        case 213:
          offset = 73;
          break;
        case 214:
          offset = 105;
          break;
        case 215:
          offset = 201;
          break;
        case 216:
          offset = 68;
          break;
        case 217:
          offset = 75;
          break;
        case 218:
          offset = 13;
          break;
        case 219:
          offset = 34;
          break;
        case 220:
          offset = 84;
          break;
        case 221:
          offset = 255;
          break;
        case 222:
          offset = 225;
          break;
        case 223:
          offset = 252;
          break;
        case 224:
          offset = 214;
          break;
        case 225:
          offset = 220;
          break;
        case 226:
          offset = 99;
          break;
        case 227:
          offset = 132;
          break;
        case 228:
          offset = 87;
          break;
        case 229:
          offset = 45;
          break;
        case 230:
          offset = 239;
          break;
        case 231:
          offset = 8;
          break;
        case 232:
          offset = 226;
          break;
        case 233:
          offset = 189;
          break;
        case 234:
          offset = 223;
          break;
        case 235:
          offset = 108;
          break;
        case 236:
          offset = 143;
          break;
        case 237:
          offset = 72;
          break;
        case 238:
          offset = 253;
          break;
        case 239:
          offset = 177;
          break;
        case 240:
          offset = 35;
          break;
        case 241:
          offset = 100;
          break;
        case 242:
          offset = 18;
          break;
        case 243:
          offset = 235;
          break;
        case 244:
          offset = 232;
          break;
        case 245:
          offset = 4;
          break;
        case 246:
          offset = 104;
          break;
        case 247:
          offset = 248;
          break;
        case 248:
          offset = 205;
          break;
        case 249:
          offset = 25;
          break;
        case 250:
          offset = 197;
          break;
        case 251:
          offset = 19;
          break;
        case 252:
          offset = 21;
          break;
        case 253:
          offset = 179;
          break;
        case 254:
          offset = 119;
          break;
        default:
          offset = 186;
          break;
      }
      // The starting masks come from the seed and the caller's key: the low byte minus the offset
      // and the next byte minus the offset, each wrapped to 0..255. For example, mixed 0x1234 with
      // offset 0x40 gives 0x34 - 0x40 = -12, so 244, and 0x12 - 0x40 = -46, so 210.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks, so each position's mask depends on the
      // characters decoded before it at the same parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenMask);
          // Rotates the 8-bit mask right by 3 and mixes in the character just decoded; for example
          // mask 1 becomes 1 >>> 3 | 1 << 5 = 32 before the XOR. A change in one character
          // therefore changes every later mask of the same parity.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      // Caches the interned result, so later calls that land on this slot skip decoding and return
      // the same instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
