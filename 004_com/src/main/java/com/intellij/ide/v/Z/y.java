/*
 * Shows the modal dialogs and builds the texts that tell a participant whether an action may run,
 * and turns an action event into a list of status lines. Nearly every step resolves a reflective
 * Method through z.d or an accessor through z.c, invokes it, and unwraps InvocationTargetException
 * to its cause. Failures leave through rethrow$, so checked exceptions surface unchecked. Fixed
 * texts come from the table in a and are decoded once into b by a(int, int, int), keyed by the
 * participant id or by a per-call constant. Many branches read mf.m() into a guard first and take
 * another route when it is null.
 */
package com.intellij.ide.codewithme.Z;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.proxy.vy;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.eventLog.events.EventId3;
import com.intellij.account.Q.m.v;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Instances keep their state through accessors from z.c rather than plain fields: the constructor
 * sets a value on this, m(long) reads one back, and the link and detail lookups read a holder off
 * this. The dialog methods wrap their UI work in EdtInvocationManager.invokeAndWaitIfNeeded. The
 * exception is m(l, boolean, boolean, long), which shows its dialog on the caller's thread.
 */
public class y implements com.intellij.ide.v.y {
  protected I m;
  /**
   * Table of encoded texts, filled once by the static initializer. The slot that a(int, int, int)
   * computes selects an entry here. The low byte of that entry's first char also selects the shift
   * used to derive its decoding keys.
   */
  private static final String[] a;
  /**
   * Cache parallel to a, with the same length of 45. A null slot means that entry has not been
   * decoded yet. Once a slot is set, it holds the interned decoded text for every later call.
   */
  private static final String[] b;

  // Builds the encrypted string table; entries are decrypted lazily by a(int, int, int).
  static {
    // Entries are stored in the order their chunks appear, and count is the next free slot. Both
    // data segments together must yield at most 45 chunks, or the store runs past the end of the
    // array.
    String[] decoded = new String[45];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk only. Every later length is read from the char that directly
    // follows the previous chunk, so each chunk after the first is prefixed by its own length
    // character.
    char chunkLength = '<';
    int offset = -1;
    // Each pass of this loop starts a first-segment chunk with seed 72. offset is pre-incremented,
    // so after a length character has been read the chunk begins just past it: a length char at
    // position 5 with length 4 yields the chunk at 6..9.
    nextChunk: while (true) {
      int seed = 72;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // phase is -1 while the first segment is read and 0 for the second. The switch below uses it
      // to decide whether running out of data moves on to the second segment or publishes the
      // finished table.
      int phase = -1;
      while (true) {
        int phaseSwitch = phase;
        int phaseCopy = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pending;
        // pending selects between the end-of-chunk check and decoding one more char. A one-char
        // chunk starts directly with the decode step; longer chunks start with the check, which
        // finds index 0 below the limit and falls through to decoding.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        // This loop alternates one check and one decode per character until index reaches the
        // chunk length. For a three-char chunk it therefore runs check, decode, check, decode,
        // check, decode, and then a final check that stores the result.
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedValue = seedCopy;
            limit = limitCopy;
            // All chars of the chunk have been decoded in place. The buffer now holds the plain
            // entry, which is interned so that equal entries share a single instance.
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int remaining = limit;
              // Case 0 handles the second segment: when its data runs out, the table goes into a
              // and an empty cache of the same size into b, which ends initialization. The default
              // case handles the first segment: running out switches to the second segment, with a
              // first chunk length of 28 and offset reset to -1.
              switch (phaseSwitch) {
                case 0:
                  decoded[count++] = value;
                  // Adding chunkLength moves offset onto the length char of the next chunk, if
                  // there is one. That char becomes the new chunkLength, and the pre-increment
                  // that follows then skips over it.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[45];
                  break nextChunk;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue nextChunk;
                  }
                  // Switching segments replaces data and dataLength and restarts offset at -1, so
                  // the pre-increment below begins the second segment at position 0, with no
                  // length prefix for its first chunk.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u001c';
                  offset = -1;
                  break;
              }
              // Every chunk of the second segment is decoded with seed 30 instead of 72. Both
              // branches of the switch reach this point, except the final one, which leaves
              // through break nextChunk.
              seed = 30;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          // Decodes the char at index by XOR with seed ^ mask, where mask cycles through seven
          // constants with the period index % 7. With seed 72, index 0 uses 72 ^ 16 = 88 and index
          // 1 uses 72 ^ 74 = 2.
          int xorSeed = seedCopy;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetCopy = target;
            int positionCopy = position;
            int xorValue = xorSeed;
            char current = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 16;
                break;
              case 1:
                mask = 74;
                break;
              case 2:
                mask = 53;
                break;
              case 3:
                mask = 74;
                break;
              case 4:
                mask = 33;
                break;
              case 5:
                mask = 123;
                break;
              default:
                mask = 86;
                break;
            }
            targetCopy[positionCopy] = (char) (current ^ (xorValue ^ mask));
            index++;
            // Both seeds used in this initializer are nonzero. Control therefore returns to the
            // end-of-chunk check after every single char, and the inner loop never repeats on its
            // own.
            if (seedCopy != 0) {
              pending = 1;
              break;
            }
            xorSeed = seedCopy;
            target = buffer;
            position = seedCopy;
          }
        }
      }
    }
  }

  /**
   * Stores the given model on this instance through the accessor that z.c returns for the
   * participant id. Any failure, including a checked one from the accessor, leaves through
   * rethrow$ as an unchecked throw.
   */
  public y(I model, long participantId) {
    try {
      com.jetbrains.codeWithMe.model.z.c(6038877575122919483L, participantId).set(this, model);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Always answers false, whatever participant id is passed.
   */
  @Override
  public boolean m_3(long participantId) {
    return false;
  }

  /**
   * Shows a modal error message on the event dispatch thread and waits for it to close; both its
   * text and its title are table entries formatted with no arguments. The catch-all around
   * invokeAndWaitIfNeeded drops every failure, so a bad key or a dialog error never reaches the
   * caller, and the method simply returns.
   */
  @Override
  public void m(com.intellij.ide.v.l actionModel, long participantId) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // callKey is a constant here rather than a value taken from participantId, so the table
          // slots and the message key are identical on every call. messageKey is derived from
          // callKey by XOR and passed with both lookups.
          long callKey = 58721217157956L;
          long messageKey = callKey ^ 0x6ed302dcf811L;
          Frame rootFrame = JOptionPane.getRootFrame();
          Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(424273590 + (char) -31703, -424273590 - 9409,
              (int) callKey), messageKey, new Object[0]);
          Method messageMethod = com.jetbrains.codeWithMe.model.z.d(1881539881668739458L, callKey);
          String message;
          // InvocationTargetException only wraps what the invoked method threw. Unwrapping it
          // passes the real cause on to rethrow$, and the same unwrap follows every reflective
          // call in this class.
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] titleArgs = com.jetbrains.codeWithMe.model.z.a(a(424273590 + (char) -31710, 424273590 + 17711,
              (int) callKey), messageKey, new Object[0]);
          Method titleMethod = com.jetbrains.codeWithMe.model.z.d(1881539881668739458L, callKey);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The dialog is parented to JOptionPane's shared root frame rather than to a component
          // passed in, and it uses the error icon.
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
    } catch (Throwable ignored) {}
  }

  /**
   * Shows an error dialog built from two table entries on the event dispatch thread. Unlike m(l,
   * long), no catch around invokeAndWaitIfNeeded drops failures here, so whatever the lambda
   * rethrows through rethrow$ is not swallowed by this method.
   */
  @Override
  public void m(long participantId, com.intellij.ide.v.l actionModel, vy error) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // As in m(l, long), the keys inside the lambda come from a fixed callKey, so the table
        // slots do not vary with the participant.
        long callKey = 15189490403629L;
        long messageKey = callKey ^ 0x566b8fb8ea78L;
        String[] flowGuard = mf.m();
        Throwable cause = error.getCause();
        String[] guard = flowGuard;
        String message;
        resolved: {
          Throwable source;
          fromCause: {
            causeKnown: {
              v failure;
              try {
                source = cause;
                if (guard == null) {
                  break fromCause;
                }
                if (source != null) {
                  break causeKnown;
                }
              } catch (v caught) {
                try {
                  throw a(caught);
                } catch (v recaught) {
                  failure = recaught;
                  throw a(failure);
                }
              }
              try {
                message = error.getMessage();
                break resolved;
              } catch (v caught) {
                failure = caught;
              }
              throw a(failure);
            }
            source = cause;
          }
          message = source.getMessage();
        }
        String text = message;
        Frame rootFrame = JOptionPane.getRootFrame();
        // The dialog message and title are both looked up with empty argument arrays, so the
        // returned strings carry no placeholders filled from the call.
        Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(-1808897070 - -3298, -1808897070 - 20535, (int) callKey),
            messageKey, new Object[]{});
        Method messageMethod = com.jetbrains.codeWithMe.model.z.d(609580470144635883L, callKey);
        String dialogMessage;
        try {
          dialogMessage = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = com.jetbrains.codeWithMe.model.z.a(a(-1808897070 - -3301, 1808897070 + 12599, (int) callKey),
            messageKey, new Object[0]);
        Method titleMethod = com.jetbrains.codeWithMe.model.z.d(609580470144635883L, callKey);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Messages.showMessageDialog(rootFrame, dialogMessage, title, Messages.getErrorIcon());
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    });
  }

  /**
   * Builds the status lines for an action event. An mP event takes the typed path, which gathers a
   * record notice, an expiry status and the event's text into lines. Any other event takes the
   * generic path, which concatenates notices and the event text into one string. In both cases the
   * List returned is whatever the final static reflective call makes of that data.
   */
  @Override
  public List m(com.intellij.ide.v.l actionModel, long participantId, com.intellij.m.v.q actionEvent) {
    try {
      // Each key is participantId XOR a constant, so every reflective lookup and table slot below
      // depends on the caller's id. Some keys are also split into their high 16, middle 32 and low
      // 16 bits, because their lookups take the three parts separately.
      long typeKey = participantId ^ 0x5da3b5cca73aL;
      // Worked split: for typeKey 0x0001000200030004, the high part is 1, the middle part is
      // 0x00020003 and the low part is 4. v(short, int, ...) reassembles exactly this layout.
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMid = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long nameKey = participantId ^ 0x7784445556c8L;
      long dateKey = participantId ^ 0x5ac3db6c994L;
      long recordKey = participantId ^ 0x1ac853849ab1L;
      long checkKey = participantId ^ 0x78310b3c8935L;
      long formatKey = participantId ^ 0x111c9f2c5381L;
      long expiryKey = participantId ^ 0x3e6dc3b82628L;
      long queryKey = participantId ^ 0x5312961d6e61L;
      long textKey = participantId ^ 0x200df1ade56bL;
      long flagKey = participantId ^ 0x408a543a1c05L;
      long altFlagKey = participantId ^ 0x22e4e9dc52fL;
      int altFlagKeyHigh = (int) (altFlagKey >>> 48);
      int altFlagKeyMid = (int) (altFlagKey << 16 >>> 32);
      int altFlagKeyLow = (int) (altFlagKey << 48 >>> 48);
      long extraFlagKey = participantId ^ 0x3bf813d49eccL;
      int extraFlagKeyHigh = (int) (extraFlagKey >>> 48);
      int extraFlagKeyMid = (int) (extraFlagKey << 16 >>> 32);
      int extraFlagKeyLow = (int) (extraFlagKey << 48 >>> 48);
      // guard comes from mf.m(). Where it is null, the branches below take their alternate routes
      // instead of the usual checks.
      String[] flowGuard = mf.m();
      // lines collects entries only on the typed path. The generic path builds its text in a
      // StringBuilder instead and never touches this list.
      ArrayList lines = new ArrayList<>();
      String[] guard = flowGuard;
      com.intellij.m.v.q event;
      // Routing: with a guard, an mP event jumps past the generic block to the cast further down,
      // and any other event falls into the generic block. With no guard, the jump to the typed
      // path happens without the type test.
      typed: {
        generic: {
          v failure;
          try {
            event = actionEvent;
            if (guard == null) {
              break typed;
            }
            if (!(event instanceof com.intellij.ide.v.q.mP)) {
              break generic;
            }
          } catch (v caught) {
            try {
              throw a(caught);
            } catch (v recaught) {
              failure = recaught;
              throw a(failure);
            }
          }
          try {
            event = actionEvent;
            break typed;
          } catch (v caught) {
            failure = caught;
          }
          throw a(failure);
        }
        // Generic path: builder accumulates zero or more notices. The event's own text is appended
        // afterwards, separated from them when needed.
        StringBuilder builder = new StringBuilder();
        // The expiry date is read from the event itself, with expiryKey as the lookup argument. It
        // may be null; in that case no expiry message is formatted, and only the extra-flag check
        // further down can add a notice.
        Object[] expiryArgs = com.jetbrains.codeWithMe.model.z.a(expiryKey);
        Method expiryMethod = com.jetbrains.codeWithMe.model.z.d(-5641380456430879086L, participantId);
        Date date;
        try {
          date = (Date) expiryMethod.invoke(actionEvent, expiryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Date expiry = date;
        com.intellij.m.v.q textSource;
        Object[] textArgs;
        textCall: {
          loadTextArgs: {
            resetSource: {
              v outerFailure;
              v outerRethrown;
              rethrowOuter: {
                v innerFailure;
                rethrowInner: {
                  checkExtraFlag: {
                    // The expiry message is prepared only for a nonnegative id and a non-null
                    // expiry. Even then it is appended only if neither flag check nor the mv type
                    // test claims the event first.
                    if (participantId >= 0L && expiry != null) {
                      // The pattern is a table entry with one placeholder. It is filled with the
                      // date string that a static reflective call produces from the Date.
                      String pattern = a(-2068153530 - -17953, 2068153530 - 6135, (int) participantId);
                      Object[] patternArgs = new Object[1];
                      Object[] dateArgs = com.jetbrains.codeWithMe.model.z.a(expiry);
                      Method dateMethod = com.jetbrains.codeWithMe.model.z.d(-5602351897438254700L,
                          participantId);
                      String formattedDate;
                      try {
                        formattedDate = (String) dateMethod.invoke(null, dateArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      patternArgs[0] = formattedDate;
                      // formatKey goes with every table-based message lookup in this method, so
                      // the expiry message and all notices are resolved with the same message key.
                      Object[] expiryMessageArgs = com.jetbrains.codeWithMe.model.z.a(pattern, formatKey, patternArgs);
                      Method expiryMessageMethod = com.jetbrains.codeWithMe.model.z.d(-5652882563855275502L,
                          participantId);
                      String expiryMessage;
                      try {
                        expiryMessage = (String) expiryMessageMethod.invoke(null, expiryMessageArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      String[] expiryGuard;
                      expiryAppended: {
                        expiryChecked: {
                          boolean flagged;
                          flagResolved: {
                            v branchFailure;
                            v branchRethrown;
                            rethrowBranch: {
                              v guardFailure;
                              rethrowGuard: {
                                String[] flagGuard;
                                guardReady: {
                                  flagReady: {
                                    v flagRethrown;
                                    altFlag: {
                                      v flagFailure;
                                      rethrowFlag: {
                                        // First flag, read reflectively from the event. When it is
                                        // true, its notice is appended and takes the place of the
                                        // expiry message; when it is false, the alternate flag is
                                        // asked next.
                                        try {
                                          Object[] flagArgs = com.jetbrains.codeWithMe.model.z.a(flagKey);
                                          Method flagMethod = com.jetbrains.codeWithMe.model.z.d(-5556568696961778718L,
                                              participantId);
                                          try {
                                            flagged = (Boolean) flagMethod.invoke(actionEvent, flagArgs);
                                          } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                          flagGuard = guard;
                                          if (participantId <= 0L) {
                                            break guardReady;
                                          }
                                          if (flagGuard == null) {
                                            break flagReady;
                                          }
                                          if (!flagged) {
                                            break altFlag;
                                          }
                                        } catch (v caught) {
                                          try {
                                            throw a(caught);
                                          } catch (v recaught) {
                                            flagFailure = recaught;
                                            break rethrowFlag;
                                          }
                                        }
                                        try {
                                          try {
                                            Object[] noticeArgs = com.jetbrains.codeWithMe.model.z.a(a(-2068153530
                                                - -17946, -2068153530 - -13802,
                                                (int) participantId), formatKey, new Object[]{});
                                            Method noticeMethod = com.jetbrains.codeWithMe.model.z.d(-5652882563855275502L,
                                                participantId);
                                            String notice;
                                            try {
                                              notice = (String) noticeMethod.invoke(null, noticeArgs);
                                            } catch (InvocationTargetException e) {
                                              throw e.getTargetException();
                                            }
                                            // Once the first notice is in the builder, a positive
                                            // id with a guard jumps to expiryChecked. This skips
                                            // the step that would otherwise append expiryMessage
                                            // as well.
                                            builder.append(notice);
                                            expiryGuard = guard;
                                            if (participantId > 0L) {
                                              if (expiryGuard == null) {
                                                break altFlag;
                                              }
                                              break expiryChecked;
                                            }
                                            break expiryAppended;
                                          } catch (v caught) {
                                            flagFailure = caught;
                                          }
                                        } catch (v caught) {
                                          flagRethrown = caught;
                                          throw a(flagRethrown);
                                        }
                                      }
                                      try {
                                        throw a(flagFailure);
                                      } catch (v caught) {
                                        flagRethrown = caught;
                                        throw a(flagRethrown);
                                      }
                                    }
                                    // Alternate flag, read with the three parts of altFlagKey. Its
                                    // result replaces flagged before the shared check below
                                    // decides what to append.
                                    try {
                                      Object[] altArgs = com.jetbrains.codeWithMe.model.z.a((short) altFlagKeyHigh,
                                          altFlagKeyMid, altFlagKeyLow);
                                      Method altMethod = com.jetbrains.codeWithMe.model.z.d(-5556359981161980178L,
                                          participantId);
                                      try {
                                        flagged = (Boolean) altMethod.invoke(actionEvent, altArgs);
                                        break flagReady;
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                    } catch (v caught) {
                                      flagRethrown = caught;
                                    }
                                    throw a(flagRethrown);
                                  }
                                  try {
                                    if (participantId < 0L) {
                                      break flagResolved;
                                    }
                                    flagGuard = guard;
                                  } catch (v caught) {
                                    guardFailure = caught;
                                    break rethrowGuard;
                                  }
                                }
                                // When the alternate flag is true, its own notice is appended and
                                // the expiry message is dropped. When it is false, flagged becomes
                                // whether the event is an mv, so mv events also suppress the
                                // expiry message.
                                instanceCheck: {
                                  try {
                                    if (flagGuard == null) {
                                      break flagResolved;
                                    }
                                    if (!flagged) {
                                      break instanceCheck;
                                    }
                                  } catch (v caught) {
                                    guardFailure = caught;
                                    break rethrowGuard;
                                  }
                                  try {
                                    try {
                                      Object[] altNoticeArgs = com.jetbrains.codeWithMe.model.z.a(a(-2068153530
                                          - -17947, 2068153530 - 20563, (int) participantId),
                                          formatKey, new Object[]{});
                                      Method altNoticeMethod = com.jetbrains.codeWithMe.model.z.d(-5652882563855275502L,
                                          participantId);
                                      String altNotice;
                                      try {
                                        altNotice = (String) altNoticeMethod.invoke(null, altNoticeArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      builder.append(altNotice);
                                      expiryGuard = guard;
                                      if (participantId <= 0L) {
                                        break expiryAppended;
                                      }
                                      if (expiryGuard != null) {
                                        break expiryChecked;
                                      }
                                    } catch (v caught) {
                                      branchFailure = caught;
                                      break rethrowBranch;
                                    }
                                  } catch (v caught) {
                                    branchRethrown = caught;
                                    throw a(branchRethrown);
                                  }
                                }
                                try {
                                  flagged = actionEvent instanceof com.intellij.ide.v.q.mv;
                                  break flagResolved;
                                } catch (v caught) {
                                  branchRethrown = caught;
                                  throw a(branchRethrown);
                                }
                              }
                              try {
                                throw a(guardFailure);
                              } catch (v caught) {
                                branchFailure = caught;
                              }
                            }
                            try {
                              throw a(branchFailure);
                            } catch (v caught) {
                              branchRethrown = caught;
                            }
                            throw a(branchRethrown);
                          }
                          // With a positive id and a guard, this point is reached only after both
                          // flags were false. It appends the expiry message unless the event is an
                          // mv; for example, a plain event with both flags false and a known
                          // expiry gets exactly this message.
                          try {
                            if (!flagged) {
                              builder.append(expiryMessage);
                            }
                          } catch (v caught) {
                            throw a(caught);
                          }
                        }
                        try {
                          if (participantId < 0L) {
                            break checkExtraFlag;
                          }
                          expiryGuard = guard;
                        } catch (v caught) {
                          innerFailure = caught;
                          break rethrowInner;
                        }
                      }
                      // With a guard, a handled expiry goes straight to reading the event text.
                      // The extra-flag check below runs only when the expiry branch did not apply,
                      // for example for a null expiry date.
                      try {
                        if (expiryGuard != null) {
                          break resetSource;
                        }
                      } catch (v caught) {
                        innerFailure = caught;
                        break rethrowInner;
                      }
                    }
                  }
                  // Extra-flag check, read with the three parts of extraFlagKey. A true result
                  // appends one more notice before the event text; a false one leaves the builder
                  // unchanged.
                  try {
                    try {
                      textSource = actionEvent;
                      textArgs = guard;
                      if (participantId <= 0L) {
                        break textCall;
                      }
                      if (textArgs == null) {
                        break loadTextArgs;
                      }
                    } catch (v caught) {
                      innerFailure = caught;
                      break rethrowInner;
                    }
                    Object[] extraArgs = com.jetbrains.codeWithMe.model.z.a((short) extraFlagKeyHigh, extraFlagKeyMid,
                        extraFlagKeyLow);
                    Method extraMethod = com.jetbrains.codeWithMe.model.z.d(-5556932091009951602L, participantId);
                    com.intellij.m.v.q extraTarget = textSource;
                    boolean extraFlag;
                    try {
                      extraFlag = (Boolean) extraMethod.invoke(extraTarget, extraArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!extraFlag) {
                      break resetSource;
                    }
                  } catch (v caught) {
                    outerFailure = caught;
                    break rethrowOuter;
                  }
                  try {
                    Object[] extraNoticeArgs = com.jetbrains.codeWithMe.model.z.a(a(-2068153530 - -17948,
                        -2068153530 - -5308, (int) participantId), formatKey, new Object[0]);
                    Method extraNoticeMethod = com.jetbrains.codeWithMe.model.z.d(-5652882563855275502L, participantId);
                    String extraNotice;
                    try {
                      extraNotice = (String) extraNoticeMethod.invoke(null, extraNoticeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    builder.append(extraNotice);
                    break resetSource;
                  } catch (v caught) {
                    outerRethrown = caught;
                    throw a(outerRethrown);
                  }
                }
                try {
                  throw a(innerFailure);
                } catch (v caught) {
                  outerFailure = caught;
                }
              }
              try {
                throw a(outerFailure);
              } catch (v caught) {
                outerRethrown = caught;
              }
              throw a(outerRethrown);
            }
            // Every usual route ends here: the event itself is the target of the text call, and
            // textKey supplies its argument.
            textSource = actionEvent;
          }
          textArgs = com.jetbrains.codeWithMe.model.z.a(textKey);
        }
        Method textMethod = com.jetbrains.codeWithMe.model.z.d(-5641049093455142683L, participantId);
        com.intellij.m.v.q textTarget = textSource;
        Object[] textCallArgs = textArgs;
        String text;
        try {
          text = (String) textMethod.invoke(textTarget, textCallArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object result;
        InvocationTargetException invocationError;
        // Combines notices and text. A null or empty text leaves the builder as it is. Otherwise a
        // table separator goes in first if the builder already holds a notice, and the text
        // follows; the combined builder is what gets converted.
        produced: {
          convert: {
            StringBuilder joined;
            joinedReady: {
              useBuilder: {
                v emptyFailure;
                v emptyRethrown;
                rethrowEmpty: {
                  v textFailure;
                  rethrowText: {
                    v nullFailure;
                    rethrowNull: {
                      try {
                        // With no guard, the raw event text is converted on its own and the
                        // builder is ignored.
                        result = text;
                        if (guard == null) {
                          break convert;
                        }
                        if (result == null) {
                          break useBuilder;
                        }
                      } catch (v caught) {
                        try {
                          throw a(caught);
                        } catch (v recaught) {
                          nullFailure = recaught;
                          break rethrowNull;
                        }
                      }
                      try {
                        try {
                          result = text;
                          if (guard == null) {
                            break convert;
                          }
                        } catch (v caught) {
                          nullFailure = caught;
                          break rethrowNull;
                        }
                        if (((String) result).isEmpty()) {
                          break useBuilder;
                        }
                      } catch (v caught) {
                        textFailure = caught;
                        break rethrowText;
                      }
                      boolean empty;
                      try {
                        try {
                          // empty is inverted when there is a guard, so from here on nonEmpty is
                          // true exactly when at least one notice was appended. One notice gives
                          // isEmpty false, inverted to true, so a separator is placed before the
                          // text.
                          empty = builder.isEmpty();
                          if (guard != null) {
                            empty = !empty;
                          }
                        } catch (v caught) {
                          emptyFailure = caught;
                          break rethrowEmpty;
                        }
                      } catch (v caught) {
                        emptyRethrown = caught;
                        throw a(emptyRethrown);
                      }
                      boolean nonEmpty = empty;
                      boolean separatorNeeded;
                      checkSeparator: {
                        appendText: {
                          v separatorFailure;
                          try {
                            separatorNeeded = nonEmpty;
                            if (participantId < 0L || guard == null) {
                              break checkSeparator;
                            }
                            if (!separatorNeeded) {
                              break appendText;
                            }
                          } catch (v caught) {
                            try {
                              throw a(caught);
                            } catch (v recaught) {
                              separatorFailure = recaught;
                              throw a(separatorFailure);
                            }
                          }
                          try {
                            builder.append(a(-2068153530 - -17949, 2068153530 - 9877,
                                (int) participantId));
                            break appendText;
                          } catch (v caught) {
                            separatorFailure = caught;
                          }
                          throw a(separatorFailure);
                        }
                        try {
                          if (participantId >= 0L) {
                            // append returns the same builder, so joined and builder refer to one
                            // object, and the later toString sees the separator and the text.
                            joined = builder.append(text);
                            if (guard == null) {
                              break joinedReady;
                            }
                          }
                          separatorNeeded = nonEmpty;
                        } catch (v caught) {
                          throw a(caught);
                        }
                      }
                      v suffixFailure;
                      v suffixRethrown;
                      rethrowSuffix: {
                        try {
                          if (!separatorNeeded) {
                            break useBuilder;
                          }
                          result = text;
                          if (participantId <= 0L) {
                            break produced;
                          }
                          if (guard == null) {
                            break convert;
                          }
                        } catch (v caught) {
                          try {
                            throw a(caught);
                          } catch (v recaught) {
                            suffixFailure = recaught;
                            break rethrowSuffix;
                          }
                        }
                        try {
                          try {
                            if (((String) result).endsWith("")) {
                              break useBuilder;
                            }
                          } catch (v caught) {
                            suffixFailure = caught;
                            break rethrowSuffix;
                          }
                          builder.append("");
                          break useBuilder;
                        } catch (v caught) {
                          suffixRethrown = caught;
                          throw a(suffixRethrown);
                        }
                      }
                      try {
                        throw a(suffixFailure);
                      } catch (v caught) {
                        suffixRethrown = caught;
                      }
                      throw a(suffixRethrown);
                    }
                    try {
                      throw a(nullFailure);
                    } catch (v caught) {
                      textFailure = caught;
                    }
                  }
                  try {
                    throw a(textFailure);
                  } catch (v caught) {
                    emptyFailure = caught;
                  }
                }
                try {
                  throw a(emptyFailure);
                } catch (v caught) {
                  emptyRethrown = caught;
                }
                throw a(emptyRethrown);
              }
              joined = builder;
            }
            // The joined string holds the notices, the separator and the text. It is empty when
            // there were neither notices nor text.
            result = joined.toString();
          }
          // A static reflective call turns the single joined string into the List that is
          // returned. This method does no splitting or wrapping of its own.
          Object[] convertArgs = com.jetbrains.codeWithMe.model.z.a(result);
          Method convertMethod = com.jetbrains.codeWithMe.model.z.d(-5646841012734955683L, participantId);
          try {
            result = convertMethod.invoke(null, convertArgs);
          } catch (InvocationTargetException e) {
            invocationError = e;
            throw invocationError.getTargetException();
          }
        }
        try {
          // The if (false) throw only makes the catch of InvocationTargetException below legal for
          // the compiler. At run time the cast and the return always execute.
          if (false) {
            throw (InvocationTargetException) null;
          }
          return (List) result;
        } catch (InvocationTargetException e) {
          invocationError = e;
        }
        throw invocationError.getTargetException();
      }
      // Typed path: the event is cast to mP and asked for its source. The record query and the
      // expiry query below both go through that source.
      com.intellij.ide.v.q.mP typedEvent = (com.intellij.ide.v.q.mP) event;
      Object[] sourceArgs = com.jetbrains.codeWithMe.model.z.a((short) typeKeyHigh, typeKeyMid, typeKeyLow);
      Method sourceMethod = com.jetbrains.codeWithMe.model.z.d(-5641501856400286564L, participantId);
      com.intellij.ide.proxy.M source;
      try {
        source = (com.intellij.ide.proxy.M) sourceMethod.invoke(typedEvent, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      checkRecord: {
        v failure;
        try {
          // The record check counts as passed only when the call returns Boolean.TRUE. A false
          // result, a null, or any non-Boolean value skips the notice, because equals is called on
          // TRUE.
          Boolean expected = Boolean.TRUE;
          Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(nameKey);
          Method nameMethod = com.jetbrains.codeWithMe.model.z.d(-5669921365722489621L, participantId);
          String name;
          try {
            name = (String) nameMethod.invoke(actionModel, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] recordDateArgs = com.jetbrains.codeWithMe.model.z.a(dateKey);
          Method recordDateMethod = com.jetbrains.codeWithMe.model.z.d(-5686088963903492017L, participantId);
          Date recordDate;
          try {
            recordDate = (Date) recordDateMethod.invoke(typedEvent, recordDateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The query object carries the action model's name, a key derived from the id, and the
          // date read from the event. checkKey is passed alongside it.
          Object[] recordArgs = com.jetbrains.codeWithMe.model.z.a(new com.intellij.ide.proxy.I(name, recordKey, recordDate), checkKey);
          Method recordMethod = com.jetbrains.codeWithMe.model.z.d(-5641587976014576670L, participantId);
          Object recordResult;
          try {
            recordResult = recordMethod.invoke(source, recordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean matched = expected.equals(recordResult);
          if (guard == null || !matched) {
            break checkRecord;
          }
        } catch (v caught) {
          try {
            throw a(caught);
          } catch (v recaught) {
            failure = recaught;
            throw a(failure);
          }
        }
        // When the record check passes, a table notice is added as the first entry of lines
        // through a reflective add on the list; the boolean that add returns is discarded.
        try {
          Object[] noticeArgs = com.jetbrains.codeWithMe.model.z.a(a(-2068153530 - -17950, -2068153530 - -23011,
              (int) participantId), formatKey, new Object[0]);
          Method noticeMethod = com.jetbrains.codeWithMe.model.z.d(-5652882563855275502L, participantId);
          Object notice;
          try {
            notice = noticeMethod.invoke(null, noticeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = com.jetbrains.codeWithMe.model.z.a(notice);
          Method addMethod = com.jetbrains.codeWithMe.model.z.d(-5652451966717030290L, participantId);
          try {
            ((Boolean) addMethod.invoke(lines, addArgs)).booleanValue();
            break checkRecord;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (v caught) {
          failure = caught;
        }
        throw a(failure);
      }
      // expiry is read from the event again here. On this path it serves only as a null check
      // before the status line is built.
      Object[] expiryArgs = com.jetbrains.codeWithMe.model.z.a(expiryKey);
      Method expiryMethod = com.jetbrains.codeWithMe.model.z.d(-5641380456430879086L, participantId);
      Date date;
      try {
        date = (Date) expiryMethod.invoke(actionEvent, expiryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date expiry = date;
      Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(nameKey);
      Method nameMethod = com.jetbrains.codeWithMe.model.z.d(-5669921365722489621L, participantId);
      String name;
      try {
        name = (String) nameMethod.invoke(actionModel, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second query through the same source looks up a date for the model name. The result may
      // be null, and in that case no status line is produced.
      Object[] queryArgs = com.jetbrains.codeWithMe.model.z.a(new com.intellij.ide.proxy.Q(queryKey, name), checkKey);
      Method queryMethod = com.jetbrains.codeWithMe.model.z.d(-5641587976014576670L, participantId);
      Object queryResult;
      try {
        queryResult = queryMethod.invoke(source, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date expiresOn = (Date) queryResult;
      Object value;
      InvocationTargetException invocationError;
      // A status line is added only when both that date and the event's own expiry are non-null.
      // Otherwise the method moves straight on to the text line.
      readText: {
        skipStatus: {
          try {
            value = expiresOn;
            if (participantId > 0L && guard != null) {
              if (value == null) {
                break skipStatus;
              }
              value = expiry;
            }
          } catch (v caught) {
            throw a(caught);
          }
          String status;
          statusReady: {
            notExpired: {
              v failure;
              try {
                if (participantId <= 0L) {
                  break readText;
                }
                if (value == null) {
                  break skipStatus;
                }
                // The boolean call is made on the current time with expiresOn as its argument.
                // true selects the expired entry and false selects the valid one, so each status
                // line is exactly one of those two texts.
                Date now = new Date();
                Object[] compareArgs = com.jetbrains.codeWithMe.model.z.a(expiresOn);
                Method compareMethod = com.jetbrains.codeWithMe.model.z.d(-5641743189250831573L, participantId);
                boolean after;
                try {
                  after = (Boolean) compareMethod.invoke(now, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!after) {
                  break notExpired;
                }
              } catch (v caught) {
                try {
                  throw a(caught);
                } catch (v recaught) {
                  failure = recaught;
                  throw a(failure);
                }
              }
              try {
                Object[] expiredArgs = com.jetbrains.codeWithMe.model.z.a(a(-2068153530 - -17951,
                    -2068153530 - -27117, (int) participantId), formatKey,
                    new Object[]{});
                Method expiredMethod = com.jetbrains.codeWithMe.model.z.d(-5652882563855275502L, participantId);
                try {
                  status = (String) expiredMethod.invoke(null, expiredArgs);
                  break statusReady;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (v caught) {
                failure = caught;
              }
              throw a(failure);
            }
            Object[] validArgs = com.jetbrains.codeWithMe.model.z.a(a(-2068153530 - -17952, -2068153530 - -32308,
                (int) participantId), formatKey, new Object[]{});
            Method validMethod = com.jetbrains.codeWithMe.model.z.d(-5652882563855275502L, participantId);
            try {
              status = (String) validMethod.invoke(null, validArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The status string is appended after any record notice, so lines keeps the order
          // notice, status, text, with any of them possibly absent.
          Object[] statusArgs = com.jetbrains.codeWithMe.model.z.a(status);
          Method statusMethod = com.jetbrains.codeWithMe.model.z.d(-5652451966717030290L, participantId);
          try {
            statusMethod.invoke(lines, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The event text is read with the same textKey lookup that the generic path uses.
        Object[] textArgs = com.jetbrains.codeWithMe.model.z.a(textKey);
        Method textMethod = com.jetbrains.codeWithMe.model.z.d(-5641049093455142683L, participantId);
        try {
          value = textMethod.invoke(actionEvent, textArgs);
        } catch (InvocationTargetException e) {
          invocationError = e;
          throw invocationError.getTargetException();
        }
      }
      String text;
      try {
        // Same compiler-only construct as on the generic path: the cast to String always runs.
        if (false) {
          throw (InvocationTargetException) null;
        }
        text = (String) value;
      } catch (InvocationTargetException e) {
        invocationError = e;
        throw invocationError.getTargetException();
      }
      Object result;
      InvocationTargetException resultError;
      wrap: {
        skipText: {
          String line;
          textReady: {
            String candidate;
            appendSuffix: {
              v suffixFailure;
              v suffixRethrown;
              rethrowSuffix: {
                try {
                  result = text;
                  if (participantId < 0L) {
                    break wrap;
                  }
                  // StringUtil.isEmpty treats null and empty text alike. An event without text
                  // therefore adds no text line, and lines may end up empty.
                  if (StringUtil.isEmpty((String) result)) {
                    break skipText;
                  }
                  candidate = text;
                  if (guard == null) {
                    break appendSuffix;
                  }
                } catch (v caught) {
                  try {
                    throw a(caught);
                  } catch (v recaught) {
                    suffixFailure = recaught;
                    break rethrowSuffix;
                  }
                }
                try {
                  try {
                    if (candidate.endsWith("")) {
                      line = text;
                      break textReady;
                    }
                    candidate = text;
                    break appendSuffix;
                  } catch (v caught) {
                    suffixFailure = caught;
                  }
                } catch (v caught) {
                  suffixRethrown = caught;
                  throw a(suffixRethrown);
                }
              }
              try {
                throw a(suffixFailure);
              } catch (v caught) {
                suffixRethrown = caught;
              }
              throw a(suffixRethrown);
            }
            line = candidate + "";
          }
          Object[] lineArgs = com.jetbrains.codeWithMe.model.z.a(line);
          Method lineMethod = com.jetbrains.codeWithMe.model.z.d(-5652451966717030290L, participantId);
          try {
            lineMethod.invoke(lines, lineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // lines, in the order notice, status, text, is handed to a static reflective call, and the
        // List that call returns is what this method returns.
        Object[] wrapArgs = com.jetbrains.codeWithMe.model.z.a(lines);
        Method wrapMethod = com.jetbrains.codeWithMe.model.z.d(-5600320913049839209L, participantId);
        try {
          result = wrapMethod.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          resultError = e;
          throw resultError.getTargetException();
        }
      }
      try {
        // Compiler-only construct again; the List cast and the return always run.
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (List) result;
      } catch (InvocationTargetException e) {
        resultError = e;
      }
      throw resultError.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Decides whether the participant may proceed, then shows a two-button choice dialog whose
   * title, message and labels follow that decision and the remote and request flags. It logs the
   * choice and returns one of the values held by static accessors from z.c. For an ineligible
   * participant, choosing the second button opens the prepared link in the browser.
   */
  @Override
  public com.intellij.ide.v.z m_4(com.intellij.ide.v.l actionModel, boolean isRemote, boolean isRequest, long participantId) {
    try {
      // Keys for the eligibility check and the link lookups are participantId XOR constants. The
      // dialog lambda uses keys of its own, derived from a fixed callKey.
      long eligibilityKey = participantId ^ 0x26ee94444e64L;
      long subjectKey = participantId ^ 0x504def3c3c27L;
      long linkKey = participantId ^ 0x6f02d5d0b8d7L;
      long defaultLinkKey = participantId ^ 0x5bfb25bc4804L;
      String[] flowGuard = mf.m();
      // A single-element array lets the lambda hand the dialog's exit code back. It stays -1 if
      // the lambda fails before the dialog closes normally.
      int[] exitCode = {-1};
      String[] guard = flowGuard;
      int eligible;
      // Eligibility with a positive id and a guard: non-requests and remote requests are
      // ineligible. A local request is eligible only when the reflective boolean check on this
      // returns true; for example, isRequest true with isRemote false asks that check, while
      // isRemote true ends with 0.
      decided: {
        notEligible: {
          try {
            eligible = isRequest ? 1 : 0;
            if (guard != null) {
              if (eligible == 0) {
                break notEligible;
              }
              eligible = isRemote ? 1 : 0;
            }
          } catch (Throwable caught) {
            throw a(caught);
          }
          String[] guardCopy;
          Throwable failure;
          checkGuard: {
            reloadGuard: {
              Throwable inner;
              try {
                guardCopy = guard;
                if (participantId <= 0L) {
                  break checkGuard;
                }
                if (guardCopy == null) {
                  break reloadGuard;
                }
                try {
                  if (eligible == 0) {
                    // The eligibility check is invoked on this instance, with eligibilityKey as
                    // its argument.
                    Object[] eligibilityArgs = com.jetbrains.codeWithMe.model.z.a(eligibilityKey);
                    Method eligibilityMethod = com.jetbrains.codeWithMe.model.z.d(-2870345912568479711L, participantId);
                    try {
                      eligible = ((Boolean) eligibilityMethod.invoke(this, eligibilityArgs)).booleanValue() ? 1 : 0;
                      break reloadGuard;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  break notEligible;
                } catch (Throwable caught) {
                  inner = caught;
                }
              } catch (Throwable caught) {
                try {
                  throw a(caught);
                } catch (Throwable recaught) {
                  inner = recaught;
                }
              }
              throw a(inner);
            }
            try {
              guardCopy = guard;
            } catch (Throwable caught) {
              failure = caught;
              throw a(failure);
            }
          }
          try {
            if (guardCopy == null) {
              break decided;
            }
            if (eligible == 0) {
              break notEligible;
            }
            eligible = 1;
            break decided;
          } catch (Throwable caught) {
            failure = caught;
          }
          throw a(failure);
        }
        eligible = 0;
      }
      // A copy of eligible that is never reassigned, so the dialog lambda can capture it; eligible
      // itself is assigned on several paths.
      int eligibleFlag = eligible;
      String link;
      // The link is resolved before the dialog is shown. A remote action builds it from the action
      // model's subject through the holder read off this; a local one takes the default link from
      // the same holder.
      resolveLink: {
        try {
          if (isRemote) {
            Object holder = com.jetbrains.codeWithMe.model.z.c(-2833034104246391974L, participantId).get(this);
            Object[] subjectArgs = com.jetbrains.codeWithMe.model.z.a(subjectKey);
            Method subjectMethod = com.jetbrains.codeWithMe.model.z.d(-2612295285138786812L, participantId);
            Object subject;
            try {
              subject = subjectMethod.invoke(actionModel, subjectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] linkArgs = com.jetbrains.codeWithMe.model.z.a(linkKey, subject);
            Method linkMethod = com.jetbrains.codeWithMe.model.z.d(-2832787392599434835L, participantId);
            try {
              link = (String) linkMethod.invoke(holder, linkArgs);
              break resolveLink;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable caught) {
          throw a(caught);
        }
        Object holder = com.jetbrains.codeWithMe.model.z.c(-2833034104246391974L, participantId).get(this);
        Object[] defaultLinkArgs = com.jetbrains.codeWithMe.model.z.a(defaultLinkKey);
        Method defaultLinkMethod = com.jetbrains.codeWithMe.model.z.d(-2832887340252808291L, participantId);
        try {
          link = (String) defaultLinkMethod.invoke(holder, defaultLinkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String linkUrl = link;
      try {
        // The lambda runs on the event dispatch thread and the caller waits. The empty catch that
        // follows means any failure here leaves exitCode at -1, and the method carries on.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long callKey = 66002065607148L;
            long nameKey = callKey ^ 0x66c0f16996e0L;
            long messageKey = callKey ^ 0x67bc563a2ab9L;
            long detailKey = callKey ^ 0xa9247c35bd3L;
            long dialogKey = callKey ^ 0x87303625357L;
            String[] edtGuard = mf.m();
            // The product name comes from a static reflective call that takes the action model and
            // isRemote. It is used only in the eligible message.
            Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(nameKey, actionModel, isRemote);
            Method nameMethod = com.jetbrains.codeWithMe.model.z.d(-3784949533920618302L, callKey);
            String productName;
            String[] activeGuard;
            try {
              productName = (String) nameMethod.invoke(null, nameArgs);
              activeGuard = edtGuard;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleText;
            // The title is one of four table entries, chosen by isRemote and isRequest. With no
            // guard, the remote test is skipped and isRequest alone picks between the local pair.
            titleResolved: {
              int choice;
              secondaryTitle: {
                localTitle: {
                  v titleFailure;
                  v titleRethrown;
                  rethrowTitle: {
                    try {
                      choice = isRemote ? 1 : 0;
                      if (activeGuard == null) {
                        break secondaryTitle;
                      }
                      if (choice == 0) {
                        break localTitle;
                      }
                    } catch (v caught) {
                      try {
                        throw a(caught);
                      } catch (v recaught) {
                        titleFailure = recaught;
                        break rethrowTitle;
                      }
                    }
                    String titleKey;
                    titleKeyChosen: {
                      plainTitle: {
                        try {
                          try {
                            if (!isRequest) {
                              break plainTitle;
                            }
                          } catch (v caught) {
                            titleFailure = caught;
                            break rethrowTitle;
                          }
                          titleKey = a(1303229010 - (char) -1524, -1303097940 + -(char) -3326,
                              (int) callKey);
                          break titleKeyChosen;
                        } catch (v caught) {
                          titleRethrown = caught;
                          throw a(titleRethrown);
                        }
                      }
                      titleKey = a(1303229010 - (char) -1525, 1303097940 + (char) -8110, (int) callKey);
                    }
                    Object[] titleArgs = com.jetbrains.codeWithMe.model.z.a(titleKey, messageKey, new Object[]{});
                    Method titleMethod = com.jetbrains.codeWithMe.model.z.d(-3984388371567979734L, callKey);
                    try {
                      titleText = (String) titleMethod.invoke(null, titleArgs);
                      break titleResolved;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw a(titleFailure);
                  } catch (v caught) {
                    titleRethrown = caught;
                  }
                  throw a(titleRethrown);
                }
                choice = isRequest ? 1 : 0;
              }
              String titleKey;
              titleKeyPicked: {
                try {
                  if (choice != 0) {
                    titleKey = a(1303229010 - (char) -1518, -1303097940 + -(char) -10653, (int) callKey);
                    break titleKeyPicked;
                  }
                } catch (v caught) {
                  throw a(caught);
                }
                titleKey = a(1303229010 - (char) -1519, -1303097940 + -(char) -6155, (int) callKey);
              }
              Object[] titleArgs = com.jetbrains.codeWithMe.model.z.a(titleKey, messageKey, new Object[]{});
              Method titleMethod = com.jetbrains.codeWithMe.model.z.d(-3984388371567979734L, callKey);
              try {
                titleText = (String) titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            String title = titleText;
            String message;
            // Message: an eligible participant gets a pattern filled with the product name and
            // with a detail string read off the holder on this. An ineligible request gets a
            // request-specific entry, and every other case gets a fallback entry.
            messageResolved: {
              int choice;
              messageByFlag: {
                v messageFailure;
                plainMessage: {
                  try {
                    choice = eligibleFlag != 0 ? 1 : 0;
                    if (activeGuard == null) {
                      break messageByFlag;
                    }
                    if (choice == 0) {
                      break plainMessage;
                    }
                  } catch (v caught) {
                    throw a(caught);
                  }
                  // The pattern takes two arguments: the product name first and the detail string
                  // second.
                  String pattern = a(1303229010 - (char) -1581, 1303229010 - (char) -19089, (int) callKey);
                  Object[] patternArgs = new Object[2];
                  patternArgs[0] = productName;
                  Object linkSource = com.jetbrains.codeWithMe.model.z.c(-3785175330823817075L, callKey).get(this);
                  Object[] detailArgs = com.jetbrains.codeWithMe.model.z.a(detailKey);
                  Method detailMethod = com.jetbrains.codeWithMe.model.z.d(-3785030775507212214L, callKey);
                  String detail;
                  try {
                    detail = (String) detailMethod.invoke(linkSource, detailArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  patternArgs[1] = detail;
                  Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(pattern, messageKey, patternArgs);
                  Method messageMethod = com.jetbrains.codeWithMe.model.z.d(-3984388371567979734L, callKey);
                  try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  try {
                    if (activeGuard != null) {
                      break messageResolved;
                    }
                  } catch (v caught) {
                    messageFailure = caught;
                    throw a(messageFailure);
                  }
                }
                try {
                  choice = isRequest ? 1 : 0;
                  break messageByFlag;
                } catch (v caught) {
                  messageFailure = caught;
                }
                throw a(messageFailure);
              }
              if (choice != 0) {
                Object[] requestArgs = com.jetbrains.codeWithMe.model.z.a(a(1303229010 - (char) -1574,
                    -1303229010 - -(char) -5833, (int) callKey), messageKey, new Object[]{});
                Method requestMethod = com.jetbrains.codeWithMe.model.z.d(-3984388371567979734L, callKey);
                String requestMessage;
                try {
                  requestMessage = (String) requestMethod.invoke(null, requestArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                message = requestMessage;
                if (activeGuard != null) {
                  break messageResolved;
                }
              }
              Object[] fallbackArgs = com.jetbrains.codeWithMe.model.z.a(a(1303229010 - (char) -1575,
                  -1303097940 + -(char) -7722, (int) callKey), messageKey, new Object[]{});
              Method fallbackMethod = com.jetbrains.codeWithMe.model.z.d(-3984388371567979734L, callKey);
              try {
                message = (String) fallbackMethod.invoke(null, fallbackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            String[] options;
            // Two buttons in every case. Eligibility decides which pair of labels is used, and the
            // first button, index 0, is the default.
            optionsResolved: {
              int optionCount;
              sizedOptions: {
                v optionFailure;
                plainOptions: {
                  try {
                    optionCount = eligibleFlag != 0 ? 1 : 0;
                    if (activeGuard == null) {
                      break sizedOptions;
                    }
                    if (optionCount == 0) {
                      break plainOptions;
                    }
                  } catch (v caught) {
                    throw a(caught);
                  }
                  String[] choices = new String[2];
                  Object[] firstArgs = com.jetbrains.codeWithMe.model.z.a(a(1303229010 - (char) -1576,
                      1303097940 + (char) -6312, (int) callKey), messageKey, new Object[0]);
                  Method firstMethod = com.jetbrains.codeWithMe.model.z.d(-3984388371567979734L, callKey);
                  String first;
                  try {
                    first = (String) firstMethod.invoke(null, firstArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  choices[0] = first;
                  Object[] secondArgs = com.jetbrains.codeWithMe.model.z.a(a(1303229010 - (char) -1577,
                      -1303229010 - -(char) -6006, (int) callKey), messageKey, new Object[0]);
                  Method secondMethod = com.jetbrains.codeWithMe.model.z.d(-3984388371567979734L, callKey);
                  String second;
                  try {
                    second = (String) secondMethod.invoke(null, secondArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  choices[1] = second;
                  options = choices;
                  try {
                    if (activeGuard != null) {
                      break optionsResolved;
                    }
                  } catch (v caught) {
                    optionFailure = caught;
                    throw a(optionFailure);
                  }
                }
                try {
                  optionCount = 2;
                  break sizedOptions;
                } catch (v caught) {
                  optionFailure = caught;
                }
                throw a(optionFailure);
              }
              // With no guard, optionCount is forced to 2 and the second pair of labels is used
              // whatever the eligibility.
              String[] choices = new String[optionCount];
              Object[] firstArgs = com.jetbrains.codeWithMe.model.z.a(a(1303229010 - (char) -1570,
                  1303229010 - (char) -704, (int) callKey), messageKey, new Object[0]);
              Method firstMethod = com.jetbrains.codeWithMe.model.z.d(-3984388371567979734L, callKey);
              String first;
              try {
                first = (String) firstMethod.invoke(null, firstArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              choices[0] = first;
              Object[] secondArgs = com.jetbrains.codeWithMe.model.z.a(a(1303229010 - (char) -1579,
                  -1303229010 - -(char) -421, (int) callKey), messageKey, new Object[0]);
              Method secondMethod = com.jetbrains.codeWithMe.model.z.d(-3984388371567979734L, callKey);
              String second;
              try {
                second = (String) secondMethod.invoke(null, secondArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              choices[1] = second;
              options = choices;
            }
            // m2 receives the root frame, dialogKey, the texts, the options, default index 0 and
            // the error icon. The EventId3 event records the remote, request and eligibility flags
            // before the dialog is shown.
            m2 dialog = new m2(JOptionPane.getRootFrame(), dialogKey, message, title, options, 0, Messages.getErrorIcon());
            ((EventId3) com.jetbrains.codeWithMe.model.z.c(-3784772333413641827L, callKey).get(null))
                .log(isRemote, isRequest, eligibleFlag != 0);
            // The dialog is shown by a reflective call with the argument array from z.d().
            // getExitCode is read only after that call returns.
            Object[] showArgs = com.jetbrains.codeWithMe.model.z.d();
            Method showMethod = com.jetbrains.codeWithMe.model.z.d(-3784695847449673488L, callKey);
            try {
              showMethod.invoke(dialog, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      } catch (Throwable ignored) {}
      // Outcome with a positive id and a guard. For an eligible participant, index 0 logs one
      // event and returns the value from a separate accessor; indexes 1 and 2 each log a different
      // event. Any other code, including -1 from a failed dialog, logs nothing. Every outcome
      // except eligible index 0 returns the shared value read at the end.
      int exit = exitCode[0];
      int state;
      browse: {
        // Ineligible path: state becomes the exit code, and only code 1 opens linkUrl.
        ineligibleExit: {
          Throwable outerFailure;
          Throwable outerRethrown;
          rethrowOuter: {
            Throwable firstFailure;
            rethrowFirst: {
              try {
                state = eligibleFlag;
                if (participantId <= 0L || guard == null) {
                  break browse;
                }
                if (state == 0) {
                  break ineligibleExit;
                }
              } catch (Throwable caught) {
                try {
                  throw a(caught);
                } catch (Throwable recaught) {
                  firstFailure = recaught;
                  break rethrowFirst;
                }
              }
              int code;
              eligibleExit: {
                cancelled: {
                  try {
                    try {
                      code = exit;
                      if (participantId <= 0L || guard == null) {
                        break eligibleExit;
                      }
                    } catch (Throwable caught) {
                      firstFailure = caught;
                      break rethrowFirst;
                    }
                    if (code != 0) {
                      break cancelled;
                    }
                  } catch (Throwable caught) {
                    outerFailure = caught;
                    break rethrowOuter;
                  }
                  // Index 0 for an eligible participant is the only outcome that returns the value
                  // from this second accessor.
                  try {
                    ((EventId) com.jetbrains.codeWithMe.model.z.c(-2833331929326451018L, participantId)
                        .get(null)).log();
                    return (com.intellij.ide.v.z) com.jetbrains.codeWithMe.model.z.c(-2599371546012027038L,
                        participantId).get(null);
                  } catch (Throwable caught) {
                    outerRethrown = caught;
                    throw a(outerRethrown);
                  }
                }
                code = exit;
              }
              Object result;
              finish: {
                logged: {
                  int expected;
                  compare: {
                    Throwable compareFailure;
                    checkSecond: {
                      Throwable compareInner;
                      rethrowCompare: {
                        try {
                          // expected starts at 1 and moves to 2 when the first comparison fails,
                          // so one comparison block serves both buttons. For example, exit 2 fails
                          // the check against 1, then matches 2 and logs the third event.
                          expected = 1;
                          if (participantId < 0L || guard == null) {
                            break compare;
                          }
                          if (code != expected) {
                            break checkSecond;
                          }
                        } catch (Throwable caught) {
                          try {
                            throw a(caught);
                          } catch (Throwable recaught) {
                            compareInner = recaught;
                            break rethrowCompare;
                          }
                        }
                        try {
                          try {
                            ((EventId) com.jetbrains.codeWithMe.model.z.c(-2833422280823722681L,
                                participantId).get(null)).log();
                            result = guard;
                            if (participantId > 0L) {
                              if (result == null) {
                                break checkSecond;
                              }
                              break logged;
                            }
                            break finish;
                          } catch (Throwable caught) {
                            compareInner = caught;
                          }
                        } catch (Throwable caught) {
                          compareFailure = caught;
                          throw a(compareFailure);
                        }
                      }
                      try {
                        throw a(compareInner);
                      } catch (Throwable caught) {
                        compareFailure = caught;
                        throw a(compareFailure);
                      }
                    }
                    try {
                      code = exit;
                      expected = 2;
                      break compare;
                    } catch (Throwable caught) {
                      compareFailure = caught;
                    }
                    throw a(compareFailure);
                  }
                  try {
                    if (code == expected) {
                      ((EventId) com.jetbrains.codeWithMe.model.z.c(-2833774033553208423L, participantId)
                          .get(null)).log();
                    }
                  } catch (Throwable caught) {
                    throw a(caught);
                  }
                }
                result = com.jetbrains.codeWithMe.model.z.c(-2833590966418861117L, participantId).get(null);
              }
              return (com.intellij.ide.v.z) result;
            }
            try {
              throw a(firstFailure);
            } catch (Throwable caught) {
              outerFailure = caught;
            }
          }
          try {
            throw a(outerFailure);
          } catch (Throwable caught) {
            outerRethrown = caught;
          }
          throw a(outerRethrown);
        }
        state = exit;
      }
      try {
        // BrowserUtil.browse opens linkUrl in the system browser; a state other than 1 opens
        // nothing.
        if (state == 1) {
          BrowserUtil.browse(linkUrl);
        }
      } catch (Throwable caught) {
        throw a(caught);
      }
      // Ineligible outcomes return the same shared value as the eligible nonzero exits.
      return (com.intellij.ide.v.z) com.jetbrains.codeWithMe.model.z.c(-2833590966418861117L, participantId).get(null);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Shows a three-button choice dialog on the event dispatch thread and opens a link when the
   * second button, index 1, is chosen. The method answers true only when the first button, index
   * 0, was chosen. The title follows isRemote and version; the message follows version alone.
   */
  @Override
  public boolean m(com.intellij.ide.v.l actionModel, short channel, boolean isRemote, int isRequest_converted, boolean version, int findLibrary) {
    try {
      String[] flowGuard = mf.m();
      // ref carries the dialog's answer out of the lambda. It is read only after
      // invokeAndWaitIfNeeded has returned.
      Ref ref = new Ref();
      String[] guard = flowGuard;
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // Keys inside the lambda come from a fixed callKey, so the table slots do not depend
            // on the caller.
            long callKey = 652977604931L;
            long nameKey = callKey ^ 0x5a5fb4bad64fL;
            long messageKey = callKey ^ 0x5b2313e96a16L;
            long subjectKey = callKey ^ 0x3dbbc8906f5fL;
            long linkKey = callKey ^ 0x110ebd7c3f99L;
            long defaultLinkKey = callKey ^ 0x4d3659ed958eL;
            String[] edtGuard = mf.m();
            Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(nameKey, actionModel, isRemote);
            Method nameMethod = com.jetbrains.codeWithMe.model.z.d(-8370479851090290579L, callKey);
            String productName;
            String[] activeGuard;
            try {
              productName = (String) nameMethod.invoke(null, nameArgs);
              activeGuard = edtGuard;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleText;
            // The title is one of four entries, chosen by isRemote and version. With no guard,
            // only version picks between the local pair.
            titleResolved: {
              int choice;
              secondaryTitle: {
                localTitle: {
                  v titleFailure;
                  v titleRethrown;
                  rethrowTitle: {
                    try {
                      choice = isRemote ? 1 : 0;
                      if (activeGuard == null) {
                        break secondaryTitle;
                      }
                      if (choice == 0) {
                        break localTitle;
                      }
                    } catch (v caught) {
                      try {
                        throw a(caught);
                      } catch (v recaught) {
                        titleFailure = recaught;
                        break rethrowTitle;
                      }
                    }
                    String titleKey;
                    titleKeyChosen: {
                      plainTitle: {
                        try {
                          try {
                            if (!version) {
                              break plainTitle;
                            }
                          } catch (v caught) {
                            titleFailure = caught;
                            break rethrowTitle;
                          }
                          titleKey = a(142604160 + 361, -142604160 - -4485, (int) callKey);
                          break titleKeyChosen;
                        } catch (v caught) {
                          titleRethrown = caught;
                          throw a(titleRethrown);
                        }
                      }
                      titleKey = a(142604160 + 360, 142604160 - 9591, (int) callKey);
                    }
                    Object[] titleArgs = com.jetbrains.codeWithMe.model.z.a(titleKey, messageKey, new Object[]{});
                    Method titleMethod = com.jetbrains.codeWithMe.model.z.d(-8639127302104607867L, callKey);
                    try {
                      titleText = (String) titleMethod.invoke(null, titleArgs);
                      break titleResolved;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw a(titleFailure);
                  } catch (v caught) {
                    titleRethrown = caught;
                  }
                  throw a(titleRethrown);
                }
                choice = version ? 1 : 0;
              }
              String titleKey;
              titleKeyPicked: {
                try {
                  if (choice != 0) {
                    titleKey = a(142604160 + 367, -142604160 - -12134, (int) callKey);
                    break titleKeyPicked;
                  }
                } catch (v caught) {
                  throw a(caught);
                }
                titleKey = a(142604160 + 366, -142604160 - -7320, (int) callKey);
              }
              Object[] titleArgs = com.jetbrains.codeWithMe.model.z.a(titleKey, messageKey, new Object[]{});
              Method titleMethod = com.jetbrains.codeWithMe.model.z.d(-8639127302104607867L, callKey);
              try {
                titleText = (String) titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            String title = titleText;
            String messageTextKey;
            // The message key depends only on version: true selects one entry and false another.
            messageKeyPicked: {
              try {
                if (version) {
                  messageTextKey = a(142604160 + 365, 142604160 - 201, (int) callKey);
                  break messageKeyPicked;
                }
              } catch (v caught) {
                throw a(caught);
              }
              messageTextKey = a(142604160 + 364, 142604160 - 5190, (int) callKey);
            }
            Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(messageTextKey, messageKey, new Object[]{});
            Method messageMethod = com.jetbrains.codeWithMe.model.z.d(-8639127302104607867L, callKey);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            int answer;
            answered: {
              v dialogFailure;
              try {
                Frame rootFrame = JOptionPane.getRootFrame();
                // Three labels, each a separate table entry. Index 0 is the default button.
                String[] options = new String[3];
                Object[] firstArgs = com.jetbrains.codeWithMe.model.z.a(a(142604160 + 339, 142604160 - 1274,
                    (int) callKey), messageKey, new Object[0]);
                Method firstMethod = com.jetbrains.codeWithMe.model.z.d(-8639127302104607867L, callKey);
                String first;
                try {
                  first = (String) firstMethod.invoke(null, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                options[0] = first;
                Object[] secondArgs = com.jetbrains.codeWithMe.model.z.a(a(142604160 + 338, -142604160 - -1062,
                    (int) callKey), messageKey, new Object[0]);
                Method secondMethod = com.jetbrains.codeWithMe.model.z.d(-8639127302104607867L, callKey);
                String second;
                try {
                  second = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                options[1] = second;
                Object[] thirdArgs = com.jetbrains.codeWithMe.model.z.a(a(142604160 + 337, -142604160 - -2100,
                    (int) callKey), messageKey, new Object[0]);
                Method thirdMethod = com.jetbrains.codeWithMe.model.z.d(-8639127302104607867L, callKey);
                String third;
                try {
                  third = (String) thirdMethod.invoke(null, thirdArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                options[2] = third;
                // The raw index from Messages.showDialog goes into ref, so the outer method sees
                // what the user picked even though the lambda then reuses answer for the link
                // choice.
                ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                answer = (Integer) ref.get();
                if (activeGuard == null) {
                  break answered;
                }
                // Any answer other than the second button ends the lambda without opening a link.
                // This return leaves only the lambda, not the enclosing method.
                if (answer != 1) {
                  return;
                }
              } catch (v caught) {
                try {
                  throw a(caught);
                } catch (v recaught) {
                  dialogFailure = recaught;
                  throw a(dialogFailure);
                }
              }
              try {
                // From here on, answer means remote: it selects the subject-based link over the
                // default one.
                answer = isRemote ? 1 : 0;
                break answered;
              } catch (v caught) {
                dialogFailure = caught;
              }
              throw a(dialogFailure);
            }
            String link;
            linkResolved: {
              try {
                if (answer != 0) {
                  Object linkSource = com.jetbrains.codeWithMe.model.z.c(-8370107548019197918L, callKey).get(this);
                  Object[] subjectArgs = com.jetbrains.codeWithMe.model.z.a(subjectKey);
                  Method subjectMethod = com.jetbrains.codeWithMe.model.z.d(-8590846424303557252L, callKey);
                  Object subject;
                  try {
                    subject = subjectMethod.invoke(actionModel, subjectArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] linkArgs = com.jetbrains.codeWithMe.model.z.a(linkKey, subject);
                  Method linkMethod = com.jetbrains.codeWithMe.model.z.d(-8370368079961488420L, callKey);
                  try {
                    link = (String) linkMethod.invoke(linkSource, linkArgs);
                    break linkResolved;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (v caught) {
                throw a(caught);
              }
              Object linkSource = com.jetbrains.codeWithMe.model.z.c(-8370107548019197918L, callKey).get(this);
              Object[] defaultLinkArgs = com.jetbrains.codeWithMe.model.z.a(defaultLinkKey);
              Method defaultLinkMethod = com.jetbrains.codeWithMe.model.z.d(-8370316185799151019L, callKey);
              try {
                link = (String) defaultLinkMethod.invoke(linkSource, defaultLinkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The chosen link is opened in the system browser before the lambda returns, still on
            // the event dispatch thread.
            BrowserUtil.browse(link);
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      } catch (Throwable ignored) {}
      try {
        // With a guard, the index is inverted to 1 for the first button and 0 for anything else,
        // and the low bit gives the result. Index 0 becomes 1 and yields true; index 1 becomes 0
        // and yields false. If the lambda never set ref, unboxing null throws
        // NullPointerException, which is rethrown.
        int answer = (Integer) ref.get();
        if (guard != null) {
          answer = answer == 0 ? 1 : 0;
        }
        return (answer & 1) != 0;
      } catch (Throwable caught) {
        throw a(caught);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Shows a two-button dialog whose title and message each come from four table entries chosen by
   * isRemote and isRequest. It opens a link only when the first button is chosen. Unlike the other
   * dialog methods, it runs directly on the caller's thread.
   */
  @Override
  public void m(com.intellij.ide.v.l actionModel, boolean isRemote, boolean isRequest, long participantId) {
    try {
      long nameKey = participantId ^ 0x5d6030dc67a9L;
      long messageKey = participantId ^ 0x5c1c978fdbf0L;
      long subjectKey = participantId ^ 0x3a844cf6deb9L;
      long linkKey = participantId ^ 0x5cb761a5a49L;
      long defaultLinkKey = participantId ^ 0x31328676aa9aL;
      String[] flowGuard = mf.m();
      Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(nameKey, actionModel, isRemote);
      Method nameMethod = com.jetbrains.codeWithMe.model.z.d(4192873050314926475L, participantId);
      String productName;
      String[] guard;
      try {
        productName = (String) nameMethod.invoke(null, nameArgs);
        guard = flowGuard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String titleText;
      // Title with a nonnegative id and a guard: a remote call picks one of two entries by
      // isRequest, and a local call picks one of two others. The non-request entries are reached
      // by setting keyIndex or choice to a constant index before the shared a(...) call.
      titleResolved: {
        int choice;
        secondary: {
          localTitle: {
            String titleKey;
            keyChosen: {
              int keyIndex;
              keyIndexSet: {
                alternateKey: {
                  Throwable failure;
                  rethrowTitle: {
                    Throwable inner;
                    try {
                      choice = isRemote ? 1 : 0;
                      if (participantId < 0L || guard == null) {
                        break secondary;
                      }
                      try {
                        if (choice != 0) {
                          try {
                            keyIndex = isRequest ? 1 : 0;
                            if (participantId > 0L) {
                              if (keyIndex != 0) {
                                titleKey = a(-1944554520 - -(char) -10955,
                                    1944554520 - (char) -6360, (int) participantId);
                                break keyChosen;
                              }
                              break alternateKey;
                            }
                            break keyIndexSet;
                          } catch (Throwable caught) {
                            failure = caught;
                            break rethrowTitle;
                          }
                        }
                        break localTitle;
                      } catch (Throwable caught) {
                        inner = caught;
                      }
                    } catch (Throwable caught) {
                      try {
                        throw a(caught);
                      } catch (Throwable recaught) {
                        inner = recaught;
                      }
                    }
                    try {
                      throw a(inner);
                    } catch (Throwable caught) {
                      failure = caught;
                    }
                  }
                  throw a(failure);
                }
                keyIndex = -1944554520 - -(char) -10956;
              }
              titleKey = a(keyIndex, -1944554520 - -(char) -28105, (int) participantId);
            }
            Object[] titleArgs = com.jetbrains.codeWithMe.model.z.a(titleKey, messageKey, new Object[]{});
            Method titleMethod = com.jetbrains.codeWithMe.model.z.d(4178672235148190307L, participantId);
            try {
              titleText = (String) titleMethod.invoke(null, titleArgs);
              break titleResolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          choice = isRequest ? 1 : 0;
        }
        String titleKey;
        titleKeyPicked: {
          try {
            if (participantId >= 0L) {
              if (choice != 0) {
                titleKey = a(-1944554520 - -(char) -10953, 1944554520 - (char) -3033, (int) participantId);
                break titleKeyPicked;
              }
              choice = -1944554520 - -(char) -10954;
            }
          } catch (Throwable caught) {
            throw a(caught);
          }
          titleKey = a(choice, 1944554520 - (char) -14312, (int) participantId);
        }
        Object[] titleArgs = com.jetbrains.codeWithMe.model.z.a(titleKey, messageKey, new Object[]{});
        Method titleMethod = com.jetbrains.codeWithMe.model.z.d(4178672235148190307L, participantId);
        try {
          titleText = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String title = titleText;
      String messageText;
      // Message selection mirrors the title selection, with its own four entries and seeds.
      messageResolved: {
        int choice;
        secondaryMessage: {
          localMessage: {
            String textKey;
            messageKeyChosen: {
              int keyIndex;
              messageIndexSet: {
                alternateMessage: {
                  Throwable failure;
                  rethrowMessage: {
                    Throwable inner;
                    try {
                      choice = isRemote ? 1 : 0;
                      if (participantId < 0L || guard == null) {
                        break secondaryMessage;
                      }
                      try {
                        if (choice != 0) {
                          try {
                            keyIndex = isRequest ? 1 : 0;
                            if (participantId > 0L) {
                              if (keyIndex != 0) {
                                textKey = a(-1944554520 - -(char) -10959,
                                    1944554520 - (char) -12867, (int) participantId);
                                break messageKeyChosen;
                              }
                              break alternateMessage;
                            }
                            break messageIndexSet;
                          } catch (Throwable caught) {
                            failure = caught;
                            break rethrowMessage;
                          }
                        }
                        break localMessage;
                      } catch (Throwable caught) {
                        inner = caught;
                      }
                    } catch (Throwable caught) {
                      try {
                        throw a(caught);
                      } catch (Throwable recaught) {
                        inner = recaught;
                      }
                    }
                    try {
                      throw a(inner);
                    } catch (Throwable caught) {
                      failure = caught;
                    }
                  }
                  throw a(failure);
                }
                keyIndex = -1944554520 - -(char) -10960;
              }
              textKey = a(keyIndex, 1944554520 - (char) -494, (int) participantId);
            }
            Object[] textArgs = com.jetbrains.codeWithMe.model.z.a(textKey, messageKey, new Object[]{});
            Method textMethod = com.jetbrains.codeWithMe.model.z.d(4178672235148190307L, participantId);
            try {
              messageText = (String) textMethod.invoke(null, textArgs);
              break messageResolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          choice = isRequest ? 1 : 0;
        }
        String textKey;
        messageKeyPicked: {
          try {
            if (participantId >= 0L) {
              if (choice != 0) {
                textKey = a(-1944554520 - -(char) -10957, -1944554520 - -(char) -10484, (int) participantId);
                break messageKeyPicked;
              }
              choice = -1944554520 - -(char) -10958;
            }
          } catch (Throwable caught) {
            throw a(caught);
          }
          textKey = a(choice, -1944554520 - -(char) -134, (int) participantId);
        }
        Object[] textArgs = com.jetbrains.codeWithMe.model.z.a(textKey, messageKey, new Object[]{});
        Method textMethod = com.jetbrains.codeWithMe.model.z.d(4178672235148190307L, participantId);
        try {
          messageText = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String message = messageText;
      // answer starts at 1, so a failing dialog, whose error the empty catch drops, counts as not
      // choosing the first button and opens nothing.
      int answer = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        Object[] firstArgs = com.jetbrains.codeWithMe.model.z.a(a(-1944554520 - -(char) -10979,
            -1944423450 + -(char) -2662, (int) participantId), messageKey, new Object[0]);
        Method firstMethod = com.jetbrains.codeWithMe.model.z.d(4178672235148190307L, participantId);
        String first;
        try {
          first = (String) firstMethod.invoke(null, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        options[0] = first;
        Object[] secondArgs = com.jetbrains.codeWithMe.model.z.a(a(-1944554520 - -(char) -10980,
            1944554520 - (char) -2762, (int) participantId), messageKey, new Object[0]);
        Method secondMethod = com.jetbrains.codeWithMe.model.z.d(4178672235148190307L, participantId);
        String second;
        try {
          second = (String) secondMethod.invoke(null, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        options[1] = second;
        answer = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {}
      int proceed;
      // Only answer 0 continues. proceed then becomes isRemote and picks the link source; for
      // example, answer 0 with isRemote true builds the link from the model's subject.
      try {
        proceed = answer;
        if (participantId >= 0L && guard != null) {
          if (proceed != 0) {
            return;
          }
          proceed = isRemote ? 1 : 0;
        }
      } catch (Throwable caught) {
        throw a(caught);
      }
      String link;
      linkResolved: {
        try {
          if (proceed != 0) {
            Object linkSource = com.jetbrains.codeWithMe.model.z.c(4193239069839935940L, participantId).get(this);
            Object[] subjectArgs = com.jetbrains.codeWithMe.model.z.a(subjectKey);
            Method subjectMethod = com.jetbrains.codeWithMe.model.z.d(4116617228467901594L, participantId);
            Object subject;
            try {
              subject = subjectMethod.invoke(actionModel, subjectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] linkArgs = com.jetbrains.codeWithMe.model.z.a(linkKey, subject);
            Method linkMethod = com.jetbrains.codeWithMe.model.z.d(4193273644462193459L, participantId);
            try {
              link = (String) linkMethod.invoke(linkSource, linkArgs);
              break linkResolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable caught) {
          throw a(caught);
        }
        Object linkSource = com.jetbrains.codeWithMe.model.z.c(4193239069839935940L, participantId).get(this);
        Object[] defaultLinkArgs = com.jetbrains.codeWithMe.model.z.a(defaultLinkKey);
        Method defaultLinkMethod = com.jetbrains.codeWithMe.model.z.d(4193384724666603779L, participantId);
        try {
          link = (String) defaultLinkMethod.invoke(linkSource, defaultLinkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Opens the resolved link in the system browser on the caller's thread.
      BrowserUtil.browse(link);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns a message about the action. Local actions get a fixed fallback entry. Remote actions
   * get a pattern, chosen by the reflective eligibility check on this, formatted with the product
   * name.
   */
  @Override
  public String m(long participantId, com.intellij.ide.v.l actionModel, boolean isRemote) {
    try {
      long eligibilityKey = participantId ^ 0x21b7f59ffd5dL;
      long nameKey = participantId ^ 0x30f0f2cd360eL;
      long messageKey = participantId ^ 0x318c559e8a57L;
      String[] flowGuard = mf.m();
      int eligible;
      decided: {
        ineligible: {
          v failure;
          try {
            // With a guard, a local action returns the fallback entry at once, so the eligibility
            // check runs only for remote actions.
            eligible = isRemote ? 1 : 0;
            if (flowGuard == null) {
              break decided;
            }
            if (eligible == 0) {
              break ineligible;
            }
          } catch (v caught) {
            try {
              throw a(caught);
            } catch (v recaught) {
              failure = recaught;
              throw a(failure);
            }
          }
          try {
            Object[] eligibilityArgs = com.jetbrains.codeWithMe.model.z.a(eligibilityKey);
            Method eligibilityMethod = com.jetbrains.codeWithMe.model.z.d(7715647754097603352L, participantId);
            try {
              eligible = ((Boolean) eligibilityMethod.invoke(this, eligibilityArgs)).booleanValue() ? 1 : 0;
              break decided;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (v caught) {
            failure = caught;
          }
          throw a(failure);
        }
        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.z.a(a(1309127160 + 26286, 1309127160 + (char) -13660,
            (int) participantId), messageKey, new Object[0]);
        Method fallbackMethod = com.jetbrains.codeWithMe.model.z.d(7519548833481290692L, participantId);
        try {
          return (String) fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String pattern;
      patternChosen: {
        // A positive id with eligible true takes the first pattern. Otherwise eligible is reused
        // as the table index of the second pattern.
        try {
          if (participantId > 0L) {
            if (eligible != 0) {
              pattern = a(1309127160 + 26280, 1309127160 + (char) -16290, (int) participantId);
              break patternChosen;
            }
            eligible = 1309127160 + 26281;
          }
        } catch (v caught) {
          throw a(caught);
        }
        pattern = a(eligible, -1309127160 + -(char) -13690, (int) participantId);
      }
      Object[] patternArgs = new Object[1];
      // The name lookup is passed false for its remote flag, whatever isRemote is.
      Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(nameKey, actionModel, false);
      Method nameMethod = com.jetbrains.codeWithMe.model.z.d(7752804113297258540L, participantId);
      String productName;
      try {
        productName = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      patternArgs[0] = productName;
      Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(pattern, messageKey, patternArgs);
      Method messageMethod = com.jetbrains.codeWithMe.model.z.d(7519548833481290692L, participantId);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Formats a date in DateFormat style 1, which is DateFormat.LONG, with English names whatever
   * the default locale is. A new formatter is created on every call.
   */
  private static String m(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  /**
   * Returns the link for an action. A remote action gets one built from the model's subject
   * through the holder read off this; a local one gets the default link from the same holder. The
   * key arrives split into three parts and is reassembled first.
   */
  @Override
  public String v(short part1, int part2, com.intellij.ide.v.l actionModel, boolean isRemote, int part3) {
    try {
      // Reassembles the 64-bit key from its 16-, 32- and 16-bit parts: parts 1, 0x00020003 and 4
      // give 0x0001000200030004. The shifts also drop sign extension, so negative part values
      // still fill only their own bit ranges.
      long key = (long) part1 << 48 | (long) part2 << 32 >>> 16 | (long) part3 << 48 >>> 48;
      long subjectKey = key ^ 0x45169bf18189L;
      long linkKey = key ^ 0x7a59a11d0579L;
      long defaultLinkKey = key ^ 0x4ea05171f5aaL;
      try {
        if (isRemote) {
          Object linkSource = com.jetbrains.codeWithMe.model.z.c(7278132718580143860L, key).get(this);
          Object[] subjectArgs = com.jetbrains.codeWithMe.model.z.a(subjectKey);
          Method subjectMethod = com.jetbrains.codeWithMe.model.z.d(7354754345471200170L, key);
          Object subject;
          try {
            subject = subjectMethod.invoke(actionModel, subjectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] linkArgs = com.jetbrains.codeWithMe.model.z.a(linkKey, subject);
          Method linkMethod = com.jetbrains.codeWithMe.model.z.d(7278379653564883971L, key);
          try {
            return (String) linkMethod.invoke(linkSource, linkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (v caught) {
        throw a(caught);
      }
      Object linkSource = com.jetbrains.codeWithMe.model.z.c(7278132718580143860L, key).get(this);
      Object[] defaultLinkArgs = com.jetbrains.codeWithMe.model.z.a(defaultLinkKey);
      Method defaultLinkMethod = com.jetbrains.codeWithMe.model.z.d(7278268494981498419L, key);
      try {
        return (String) defaultLinkMethod.invoke(linkSource, defaultLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads a value off this through the accessor that z.c returns for this key and casts it to I.
   */
  @Override
  public I m(long participantId) {
    try {
      return (I) com.jetbrains.codeWithMe.model.z.c(5193880394042129377L, participantId).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Resolves a product name: a remote action asks the action model, and a local one uses
   * ApplicationNamesInfo's full product name. With a guard, a null result leads to one more call
   * on the action model, whose result is returned as is, possibly null.
   */
  private static String Q(long participantId, com.intellij.ide.v.l actionModel, boolean isRemote) {
    try {
      long nameKey = participantId ^ 0x206b1ecea0b8L;
      String[] flowGuard = mf.m();
      String name;
      resolved: {
        try {
          if (isRemote) {
            Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(nameKey);
            Method nameMethod = com.jetbrains.codeWithMe.model.z.d(6807162092217780700L, participantId);
            try {
              name = (String) nameMethod.invoke(actionModel, nameArgs);
              break resolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (v caught) {
          throw a(caught);
        }
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      String productName = name;
      String result;
      try {
        result = productName;
        // With no guard, the first lookup's result is returned even when it is null.
        if (flowGuard == null) {
          return result;
        }
        if (result != null) {
          return productName;
        }
      } catch (v caught) {
        throw a(caught);
      }
      Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(nameKey);
      Method nameMethod = com.jetbrains.codeWithMe.model.z.d(6807162092217780700L, participantId);
      try {
        result = (String) nameMethod.invoke(actionModel, nameArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns one table entry formatted with no arguments. Its slot and message key depend only on
   * participantId.
   */
  @Override
  public String v(com.intellij.ide.v.l actionModel, long participantId) {
    try {
      Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(503702010 + 32538, -503702010 - 7734, (int) participantId),
          participantId ^ 0x1b750590f3e4L, new Object[0]);
      Method messageMethod = com.jetbrains.codeWithMe.model.z.d(1290816943088241271L, participantId);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns one table entry formatted with no arguments. The slot and the message key are tied to
   * participantId.
   */
  @Override
  public String Q(long participantId, com.intellij.ide.v.l actionModel) {
    try {
      Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(238154190 + (char) -4073, 238154190 + (char) -25319,
          (int) participantId), participantId ^ 0x721f15a47316L, new Object[0]);
      Method messageMethod = com.jetbrains.codeWithMe.model.z.d(-7990636701282203003L, participantId);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Uses the same split-key layout as v(short, int, ...), with the parts in the order high,
   * middle, low. The result is one table entry formatted with no arguments.
   */
  @Override
  public String m(short part1, int part2, int part3, com.intellij.ide.v.l actionModel) {
    try {
      long key = (long) part1 << 48 | (long) part2 << 32 >>> 16 | (long) part3 << 48 >>> 48;
      Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(1472309310 + 21777, -1472309310 - 11979, (int) key),
          key ^ 0x3c254c576fbdL, new Object[0]);
      Method messageMethod = com.jetbrains.codeWithMe.model.z.d(-8236872079734794706L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns one table entry. Its slot and message key come from participantId alone.
   */
  @Override
  public String m(com.intellij.ide.v.l actionModel, String token, long participantId) {
    try {
      Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(1267577970 + 28090, 1267577970 + (char) -24132, (int) participantId),
          participantId ^ 0x6e895018b0d1L, new Object[]{});
      Method messageMethod = com.jetbrains.codeWithMe.model.z.d(5970808661983676738L, participantId);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns one table entry. Its slot and message key come from participantId alone.
   */
  @Override
  public String m(long participantId, String message) {
    try {
      Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(-569761290 - -(char) -16991, 569761290 - (char) -23688,
          (int) participantId), participantId ^ 0x2189c59c4d6bL, new Object[]{});
      Method messageMethod = com.jetbrains.codeWithMe.model.z.d(-5807710752033196808L, participantId);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns its argument unchanged. Every throw a(x) therefore rethrows the very same object, with
   * its original stack trace.
   */
  private static Throwable a(Throwable e) {
    return e;
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String a(int index, int seed, int key) {
    // The slot is index XOR key XOR 0x71b0, reduced to 16 bits; index 0x71b5 with key 0 gives slot
    // 5. It must fall within 0..44, the size of both arrays, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0x71b0) & 0xffff;
    // Only the first lookup of a slot decodes the entry; later calls return the cached interned
    // string.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int offset;
      // The low byte of the entry's first char selects one of 256 shifts from this fixed table.
      // The shift lowers both starting keys.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 106;
          break;
        case 1:
          offset = 43;
          break;
        case 2:
          offset = 68;
          break;
        case 3:
          offset = 56;
          break;
        case 4:
          offset = 160;
          break;
        case 5:
          offset = 32;
          break;
        case 6:
          offset = 192;
          break;
        case 7:
          offset = 176;
          break;
        case 8:
          offset = 151;
          break;
        case 9:
          offset = 247;
          break;
        case 10:
          offset = 226;
          break;
        case 11:
          offset = 3;
          break;
        case 12:
          offset = 197;
          break;
        case 13:
          offset = 220;
          break;
        case 14:
          offset = 253;
          break;
        case 15:
          offset = 38;
          break;
        case 16:
          offset = 65;
          break;
        case 17:
          offset = 4;
          break;
        case 18:
          offset = 23;
          break;
        case 19:
          offset = 73;
          break;
        case 20:
          offset = 219;
          break;
        case 21:
          offset = 229;
          break;
        case 22:
          offset = 27;
          break;
        case 23:
          offset = 172;
          break;
        case 24:
          offset = 154;
          break;
        case 25:
          offset = 214;
          break;
        case 26:
          offset = 207;
          break;
        case 27:
          offset = 31;
          break;
        case 28:
          offset = 112;
          break;
        case 29:
          offset = 88;
          break;
        case 30:
          offset = 234;
          break;
        case 31:
          offset = 6;
          break;
        case 32:
          offset = 0;
          break;
        case 33:
          offset = 2;
          break;
        case 34:
          offset = 143;
          break;
        case 35:
          offset = 26;
          break;
        case 36:
          offset = 177;
          break;
        case 37:
          offset = 187;
          break;
        case 38:
          offset = 120;
          break;
        case 39:
          offset = 28;
          break;
        case 40:
          offset = 123;
          break;
        case 41:
          offset = 47;
          break;
        case 42:
          offset = 230;
          break;
        case 43:
          offset = 114;
          break;
        case 44:
          offset = 164;
          break;
        case 45:
          offset = 16;
          break;
        case 46:
          offset = 141;
          break;
        case 47:
          offset = 195;
          break;
        case 48:
          offset = 238;
          break;
        case 49:
          offset = 55;
          break;
        case 50:
          offset = 241;
          break;
        case 51:
          offset = 140;
          break;
        case 52:
          offset = 196;
          break;
        case 53:
          offset = 93;
          break;
        case 54:
          offset = 145;
          break;
        case 55:
          offset = 71;
          break;
        case 56:
          offset = 124;
          break;
        case 57:
          offset = 132;
          break;
        case 58:
          offset = 173;
          break;
        case 59:
          offset = 251;
          break;
        case 60:
          offset = 109;
          break;
        case 61:
          offset = 167;
          break;
        case 62:
          offset = 5;
          break;
        case 63:
          offset = 147;
          break;
        case 64:
          offset = 121;
          break;
        case 65:
          offset = 10;
          break;
        case 66:
          offset = 209;
          break;
        case 67:
          offset = 34;
          break;
        case 68:
          offset = 21;
          break;
        case 69:
          offset = 80;
          break;
        case 70:
          offset = 171;
          break;
        case 71:
          offset = 223;
          break;
        case 72:
          offset = 12;
          break;
        case 73:
          offset = 212;
          break;
        case 74:
          offset = 239;
          break;
        case 75:
          offset = 119;
          break;
        case 76:
          offset = 126;
          break;
        case 77:
          offset = 217;
          break;
        case 78:
          offset = 170;
          break;
        case 79:
          offset = 60;
          break;
        case 80:
          offset = 138;
          break;
        case 81:
          offset = 36;
          break;
        case 82:
          offset = 127;
          break;
        case 83:
          offset = 96;
          break;
        case 84:
          offset = 157;
          break;
        case 85:
          offset = 111;
          break;
        case 86:
          offset = 69;
          break;
        case 87:
          offset = 204;
          break;
        case 88:
          offset = 116;
          break;
        case 89:
          offset = 144;
          break;
        case 90:
          offset = 224;
          break;
        case 91:
          offset = 158;
          break;
        case 92:
          offset = 44;
          break;
        case 93:
          offset = 101;
          break;
        case 94:
          offset = 122;
          break;
        case 95:
          offset = 63;
          break;
        case 96:
          offset = 118;
          break;
        case 97:
          offset = 70;
          break;
        case 98:
          offset = 18;
          break;
        case 99:
          offset = 191;
          break;
        case 100:
          offset = 49;
          break;
        case 101:
          offset = 156;
          break;
        case 102:
          offset = 66;
          break;
        case 103:
          offset = 165;
          break;
        case 104:
          offset = 133;
          break;
        case 105:
          offset = 235;
          break;
        case 106:
          offset = 188;
          break;
        case 107:
          offset = 250;
          break;
        case 108:
          offset = 103;
          break;
        case 109:
          offset = 136;
          break;
        case 110:
          offset = 108;
          break;
        case 111:
          offset = 142;
          break;
        case 112:
          offset = 94;
          break;
        case 113:
          offset = 175;
          break;
        case 114:
          offset = 168;
          break;
        case 115:
          offset = 19;
          break;
        case 116:
          offset = 9;
          break;
        case 117:
          offset = 148;
          break;
        case 118:
          offset = 210;
          break;
        case 119:
          offset = 90;
          break;
        case 120:
          offset = 81;
          break;
        case 121:
          offset = 231;
          break;
        case 122:
          offset = 58;
          break;
        case 123:
          offset = 25;
          break;
        case 124:
          offset = 14;
          break;
        case 125:
          offset = 206;
          break;
        case 126:
          offset = 190;
          break;
        case 127:
          offset = 15;
          break;
        case 128:
          offset = 202;
          break;
        case 129:
          offset = 225;
          break;
        case 130:
          offset = 99;
          break;
        case 131:
          offset = 240;
          break;
        case 132:
          offset = 76;
          break;
        case 133:
          offset = 186;
          break;
        case 134:
          offset = 193;
          break;
        case 135:
          offset = 163;
          break;
        case 136:
          offset = 244;
          break;
        case 137:
          offset = 218;
          break;
        case 138:
          offset = 22;
          break;
        case 139:
          offset = 86;
          break;
        case 140:
          offset = 184;
          break;
        case 141:
          offset = 169;
          break;
        case 142:
          offset = 249;
          break;
        case 143:
          offset = 211;
          break;
        case 144:
          offset = 92;
          break;
        case 145:
          offset = 77;
          break;
        case 146:
          offset = 233;
          break;
        case 147:
          offset = 201;
          break;
        case 148:
          offset = 30;
          break;
        case 149:
          offset = 54;
          break;
        case 150:
          offset = 98;
          break;
        case 151:
          offset = 107;
          break;
        case 152:
          offset = 91;
          break;
        case 153:
          offset = 189;
          break;
        case 154:
          offset = 252;
          break;
        case 155:
          offset = 131;
          break;
        case 156:
          offset = 125;
          break;
        case 157:
          offset = 74;
          break;
        case 158:
          offset = 7;
          break;
        case 159:
          offset = 13;
          break;
        case 160:
          offset = 245;
          break;
        case 161:
          offset = 113;
          break;
        case 162:
          offset = 222;
          break;
        case 163:
          offset = 57;
          break;
        case 164:
          offset = 59;
          break;
        case 165:
          offset = 37;
          break;
        case 166:
          offset = 159;
          break;
        case 167:
          offset = 41;
          break;
        case 168:
          offset = 8;
          break;
        case 169:
          offset = 53;
          break;
        case 170:
          offset = 232;
          break;
        case 171:
          offset = 135;
          break;
        case 172:
          offset = 104;
          break;
        case 173:
          offset = 181;
          break;
        case 174:
          offset = 182;
          break;
        case 175:
          offset = 152;
          break;
        case 176:
          offset = 87;
          break;
        case 177:
          offset = 242;
          break;
        case 178:
          offset = 61;
          break;
        case 179:
          offset = 153;
          break;
        case 180:
          offset = 137;
          break;
        case 181:
          offset = 198;
          break;
        case 182:
          offset = 79;
          break;
        case 183:
          offset = 46;
          break;
        case 184:
          offset = 52;
          break;
        case 185:
          offset = 205;
          break;
        case 186:
          offset = 29;
          break;
        case 187:
          offset = 130;
          break;
        case 188:
          offset = 40;
          break;
        case 189:
          offset = 185;
          break;
        case 190:
          offset = 139;
          break;
        case 191:
          offset = 237;
          break;
        case 192:
          offset = 110;
          break;
        case 193:
          offset = 208;
          break;
        case 194:
          offset = 150;
          break;
        case 195:
          offset = 227;
          break;
        case 196:
          offset = 216;
          break;
        case 197:
          offset = 62;
          break;
        case 198:
          offset = 179;
          break;
        case 199:
          offset = 82;
          break;
        case 200:
          offset = 149;
          break;
        case 201:
          offset = 255;
          break;
        case 202:
          offset = 174;
          break;
        case 203:
          offset = 134;
          break;
        case 204:
          offset = 246;
          break;
        case 205:
          offset = 105;
          break;
        case 206:
          offset = 84;
          break;
        case 207:
          offset = 89;
          break;
        case 208:
          offset = 17;
          break;
        case 209:
          offset = 248;
          break;
        case 210:
          offset = 20;
          break;
        case 211:
          offset = 35;
          break;
        case 212:
          offset = 51;
          break;
        case 213:
          offset = 97;
          break;
        case 214:
          offset = 243;
          break;
        case 215:
          offset = 183;
          break;
        case 216:
          offset = 228;
          break;
        case 217:
          offset = 85;
          break;
        case 218:
          offset = 42;
          break;
        case 219:
          offset = 1;
          break;
        case 220:
          offset = 117;
          break;
        case 221:
          offset = 129;
          break;
        case 222:
          offset = 146;
          break;
        case 223:
          offset = 50;
          break;
        case 224:
          offset = 194;
          break;
        case 225:
          offset = 33;
          break;
        case 226:
          offset = 24;
          break;
        case 227:
          offset = 221;
          break;
        case 228:
          offset = 162;
          break;
        case 229:
          offset = 200;
          break;
        case 230:
          offset = 115;
          break;
        case 231:
          offset = 215;
          break;
        case 232:
          offset = 39;
          break;
        case 233:
          offset = 67;
          break;
        case 234:
          offset = 78;
          break;
        case 235:
          offset = 128;
          break;
        case 236:
          offset = 155;
          break;
        case 237:
          offset = 166;
          break;
        case 238:
          offset = 203;
          break;
        case 239:
          offset = 161;
          break;
        case 240:
          offset = 75;
          break;
        case 241:
          offset = 45;
          break;
        case 242:
          offset = 213;
          break;
        case 243:
          offset = 199;
          break;
        case 244:
          offset = 180;
          break;
        case 245:
          offset = 72;
          break;
        case 246:
          offset = 100;
          break;
        case 247:
          offset = 83;
          break;
        case 248:
          offset = 11;
          break;
        case 249:
          offset = 254;
          break;
        case 250:
          offset = 236;
          break;
        case 251:
          offset = 48;
          break;
        case 252:
          offset = 64;
          break;
        case 253:
          offset = 102;
          break;
        case 254:
          offset = 178;
          break;
        default:
          offset = 95;
          break;
      }
      int shift = offset;
      int mixed;
      // evenKey starts as the low byte of seed ^ key minus the shift, wrapped into 0..255. A low
      // byte of 10 with a shift of 20 gives 10 - 20 + 256 = 246.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey does the same with bits 8 to 15 of seed ^ key, so the two bytes of the mixed value
      // key alternate characters.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey. After each char, its key is
      // rotated right by 3 within 8 bits and XORed with the char just decoded, so each key depends
      // on every earlier plain char of the same parity. Key 1 rotates to 32, and a decoded 65 then
      // gives 32 ^ 65 = 97.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded text is interned, so repeated lookups and equal texts share one String
      // instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast to T lets the compiler infer T as RuntimeException at call sites, so
    // checked exceptions leave without being declared. The return type lets callers write throw
    // rethrow$(x), which tells the compiler the statement does not complete.
    throw (T) thrown;
  }
}
