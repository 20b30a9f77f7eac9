/*
 * Runs a modal consent flow: performAction creates a consent provider and a ConsentDialog, asks
 * for consent, and, depending on the answer, opens a ProcessDialog, passes its Result back through
 * the current action model, may show a NotificationDialog, and closes the consent dialog. Nearly
 * every step is a reflective call. ReflectionHelper.args packs the arguments,
 * ReflectionHelper.findMethod resolves a Method from a numeric id and a key, and invoke runs it;
 * InvocationTargetException is unwrapped so the callee's own exception escapes. Per-call keys come
 * from XORing callerId with constants. Several branches also turn on whether StringTable.strings()
 * returned null. Dialog text comes from decodeString, which reads tables the class initializer
 * fills before any method can run.
 */
package com.intellij.ide.codewithme.proxy;

import com.intellij.account.model.Node2;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.Channel;
import com.intellij.ide.codewithme.ConsentProvider;
import com.intellij.ide.eventlog.StateResult;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Marked for removal, so new callers should not depend on it. Its one public entry point is
 * performAction, and every other member is a static helper.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class CodeWithMeDialogs implements Action2 {

  // Calls are resolved by id through ReflectionHelper; each id is paired with a key derived from callerId.
  @Override
  public void performAction(long callerId, ModelContext modelContext) {
    // A single outer try wraps the whole flow, so any Throwable from a reflective call, checked or
    // not, is rethrown unchanged through sneakyThrow.
    try {
      // Each key is callerId XOR a fixed constant, so a given callerId always yields the same set
      // of keys, and each key is passed only to the call it belongs to.
      long consentProviderKey = callerId ^ 0x6976d5d3609cL;
      long windowKey = callerId ^ 0x33b3b0b89fe1L;
      // These three lines split windowKey into its top 16 bits, its middle 32 bits and its low 16
      // bits. createMainWindow rejoins them with the matching shifts. For example,
      // 0x000123456789ABCD splits into 0x0001, 0x23456789 and 0xABCD.
      int windowKeyHigh = (int) (windowKey >>> 48);
      // Shifting left by 16 drops the top 16 bits, and the unsigned shift right by 32 then keeps
      // bits 16 to 47 as an int.
      int windowKeyMiddle = (int) (windowKey << 16 >>> 32);
      // Shifting left by 48 and then unsigned right by 48 keeps only the low 16 bits, so the int
      // lies in the range 0 to 65535.
      int windowKeyLow = (int) (windowKey << 48 >>> 48);
      long consentKey = callerId ^ 0x2e0d5bba45f4L;
      long closeKey = callerId ^ 0x669cee75ce0cL;
      long fallbackConsentKey = callerId ^ 0x4344271e269L;
      long processKey = callerId ^ 0x2650fe91a958L;
      long showKey = callerId ^ 0x33b2685fbea8L;
      long filterKey = callerId ^ 0x62dbfb364d40L;
      long resultKey = callerId ^ 0x1095d0b0e040L;
      long actionKey = callerId ^ 0x45890c8491e1L;
      long connectKey = callerId ^ 0x5901c92139c9L;
      long messageKey = callerId ^ 0x72c4670b9f44L;
      long notificationKey = callerId ^ 0x6f1a9a6a1642L;
      // Whether marker is null selects between two paths at several points below, both here and in
      // the helpers, so it is read once and reused.
      String[] marker = StringTable.strings();

      // Builds the consent provider with a static reflective call, which is why invoke gets a null
      // target.
      Object[] providerArgs = ReflectionHelper.args(consentProviderKey);
      Method providerMethod = ReflectionHelper.findMethod(2974872024593312669L, callerId);
      ConsentProvider consentProvider;
      try {
        // Unwraps InvocationTargetException so callers see the exception the target actually
        // threw, not the reflection wrapper. Every reflective call in this class repeats this
        // pattern.
        consentProvider = (ConsentProvider) providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        // getTargetException returns a Throwable, and the outer catch accepts it and rethrows it
        // without wrapping.
        throw e.getTargetException();
      }

      // Passes windowKey split into pieces. The short cast keeps the same 16 bits, and its sign
      // becomes the keyHigh < 0 test inside createMainWindow.
      Object[] windowArgs = ReflectionHelper.args((short) windowKeyHigh, windowKeyMiddle, windowKeyLow, modelContext);
      Method windowMethod = ReflectionHelper.findMethod(3135659936415133926L, callerId);
      ConsentDialog dialog;
      try {
        dialog = (ConsentDialog) windowMethod.invoke(null, windowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] consentArgs = ReflectionHelper.args(consentKey);
      Method consentMethod = ReflectionHelper.findMethod(2981030807689197939L, callerId);
      boolean consentGiven;
      try {
        // Asks the provider for consent. The result is unboxed, so a null Boolean from the target
        // would throw a NullPointerException at this point.
        consentGiven = (Boolean) consentMethod.invoke(consentProvider, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When marker is non-null, consent already given closes the dialog and ends the flow.
      // Otherwise a second, static check decides consentGiven.
      if (marker != null) {
        if (consentGiven) {
          // The same close id and closeKey are used at each of the three places the dialog is
          // closed.
          Object[] closeArgs = ReflectionHelper.args(closeKey);
          Method closeMethod = ReflectionHelper.findMethod(3135702091835923021L, callerId);
          try {
            closeMethod.invoke(dialog, closeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Returns right after closing, so this path opens no ProcessDialog and shows no notice.
          return;
        }
        // Consent was refused by the provider, so a static fallback call gets a second chance to
        // set consentGiven.
        Object[] fallbackArgs = ReflectionHelper.args(fallbackConsentKey);
        Method fallbackMethod = ReflectionHelper.findMethod(3078582265227069509L, callerId);
        try {
          consentGiven = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Only a positive consent decision opens the ProcessDialog and reads its Result.
      if (consentGiven) {
        // Unlike most calls, this one passes modelContext before the key, matching the parameter
        // order of createProcessDialog.
        Object[] processArgs = ReflectionHelper.args(modelContext, processKey);
        Method processMethod = ReflectionHelper.findMethod(3135815544200595964L, callerId);
        ProcessDialog process;
        try {
          process = (ProcessDialog) processMethod.invoke(null, processArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Shows the process dialog by calling its method reflectively with process as the target.
        Object[] showArgs = ReflectionHelper.args(showKey);
        Method showMethod = ReflectionHelper.findMethod(3135872426778592980L, callerId);
        try {
          showMethod.invoke(process, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The filter call takes the key first and modelContext second, the reverse of the process
        // call above.
        Object[] filterArgs = ReflectionHelper.args(filterKey, modelContext);
        Method filterMethod = ReflectionHelper.findMethod(3136526930567999569L, callerId);
        boolean filtered;
        try {
          filtered = (Boolean) filterMethod.invoke(null, filterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] resultArgs;
        // With marker non-null, a filtered context ends the flow here without reading a result or
        // closing the dialog.
        if (marker != null && filtered) {
          return;
        }
        // For a non-positive callerId with marker set, the marker array itself becomes the
        // argument list of the result call instead of a key-built array.
        if (marker != null && callerId <= 0L) {
          resultArgs = marker;
        } else {
          // With marker set, exit code 3 from the process dialog ends the flow before any result
          // is read.
          if (marker != null && process.getExitCode() == 3) {
            return;
          }
          // In every other case the result call gets its own resultKey.
          resultArgs = ReflectionHelper.args(resultKey);
        }
        Method resultMethod = ReflectionHelper.findMethod(3136573591816469315L, callerId);
        Result result;
        try {
          // Reads the Result from the process dialog. It may be null, and that case is checked
          // below.
          result = (Result) resultMethod.invoke(process, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Result feedback and the dialog close happen only for a positive callerId with marker
        // set. Any other combination falls through to the action and notice steps.
        if (callerId > 0L && marker != null) {
          if (result != null) {
            // Begins a four-call chain: read the current action from modelContext, wrap it, map it
            // to a ConsentModel through the dialog, then hand the Result to that model.
            Object[] currentActionArgs = ReflectionHelper.args(actionKey);
            Method currentActionMethod = ReflectionHelper.findMethod(2975427645852406810L, callerId);
            Object currentAction;
            try {
              currentAction = currentActionMethod.invoke(modelContext, currentActionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The wrap call is static and takes only the current action object.
            Object[] wrapArgs = ReflectionHelper.args(currentAction);
            Method wrapMethod = ReflectionHelper.findMethod(3003452292110084899L, callerId);
            Object wrapped;
            try {
              wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The mapping function turns an ActionModel into a ConsentModel by calling a method on
            // the captured dialog, so the dialog must still be open when the mapped value is
            // consumed.
            Object[] mapArgs = ReflectionHelper.args((Function<ActionModel, ConsentModel>) actionModel -> {
              try {
                // Inside the lambda the key is a fixed constant rather than one derived from
                // callerId, because the lambda does not receive callerId.
                long lambdaKey = 89770736175461L;
                Object[] modelArgs = ReflectionHelper.args(actionModel, lambdaKey ^ 0xdee04cc4d46L);
                Method modelMethod = ReflectionHelper.findMethod(5387324307708887282L, lambdaKey);
                try {
                  return (ConsentModel) modelMethod.invoke(dialog, modelArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                // Function cannot throw checked exceptions, so sneakyThrow rethrows any Throwable
                // from inside the lambda without wrapping it.
                throw sneakyThrow(thrown);
              }
            });
            // The map call runs on the wrapped object, with the function as its only argument.
            Method mapMethod = ReflectionHelper.findMethod(3003491922146352314L, callerId);
            Object mapped;
            try {
              mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The consumer passes the captured Result to each ConsentModel it receives, again
            // using a fixed key inside the lambda.
            Object[] consumeArgs = ReflectionHelper.args((Consumer<ConsentModel>) consentModel -> {
              try {
                long lambdaKey = 121383461488461L;
                // The Result goes first and the derived key second in this argument list.
                Object[] feedbackArgs = ReflectionHelper.args(result, lambdaKey ^ 0xe088f9b92c9L);
                Method feedbackMethod = ReflectionHelper.findMethod(-8868724885217369963L, lambdaKey);
                try {
                  feedbackMethod.invoke(consentModel, feedbackArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            // The consume call runs on the mapped object, so feedback reaches the ConsentModel
            // only if that object produces a value.
            Method consumeMethod = ReflectionHelper.findMethod(3003571182437052126L, callerId);
            try {
              consumeMethod.invoke(mapped, consumeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          // The dialog is closed whether or not a Result was returned.
          Object[] closeArgs = ReflectionHelper.args(closeKey);
          Method closeMethod = ReflectionHelper.findMethod(3135702091835923021L, callerId);
          try {
            closeMethod.invoke(dialog, closeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // marker is the starting value, replaced by the model's current action whenever the
      // condition below holds.
      Object actionSource = marker;
      // A refusal, or any non-negative callerId, reads the current action from modelContext. Only
      // consent with a negative callerId keeps the initial value.
      if (!consentGiven || callerId >= 0L) {
        // With consent and marker set, the flow ends before the notice check and the final close.
        // For a positive callerId the dialog was already closed in the block above.
        if (consentGiven && marker != null) {
          return;
        }
        // Uses the same method id and actionKey as the current-action lookup in the feedback
        // chain.
        Object[] actionArgs = ReflectionHelper.args(actionKey);
        Method actionMethod = ReflectionHelper.findMethod(2975427645852406810L, callerId);
        try {
          actionSource = actionMethod.invoke(modelContext, actionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The cast throws ClassCastException if actionSource is not an ActionModel.
      ActionModel action = (ActionModel) actionSource;

      // Repeats the filter call with the same id and arguments as before, this time to decide
      // whether a notice is needed.
      Object[] checkArgs = ReflectionHelper.args(filterKey, modelContext);
      Method checkMethod = ReflectionHelper.findMethod(3136526930567999569L, callerId);
      boolean needsNotice;
      try {
        needsNotice = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A notice is considered when marker is null, or when the filter check returned false.
      if (marker == null || !needsNotice) {
        if (marker != null) {
          // With marker set, the connect call on the action replaces the filter answer as the
          // deciding flag.
          Object[] connectArgs = ReflectionHelper.args(action, connectKey);
          Method connectMethod = ReflectionHelper.findMethod(3078696802701042833L, callerId);
          try {
            needsNotice = (Boolean) connectMethod.invoke(null, connectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The message is built from modelContext and the action only when a notice will actually
        // be shown.
        if (needsNotice) {
          Object[] messageArgs = ReflectionHelper.args(messageKey, action);
          Method messageMethod = ReflectionHelper.findMethod(2973345573348480299L, callerId);
          String message;
          try {
            message = (String) messageMethod.invoke(modelContext, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The notification takes the message and its own key, and show is called on the new
          // instance right away.
          new NotificationDialog(message, notificationKey).show();
        }
      }

      // The final close runs on every path that gets this far, whether or not a notice was shown.
      Object[] closeArgs = ReflectionHelper.args(closeKey);
      Method closeMethod = ReflectionHelper.findMethod(3135702091835923021L, callerId);
      try {
        closeMethod.invoke(dialog, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Declared to return RuntimeException so this can be written as a throw, but sneakyThrow
      // itself always throws.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a Boolean from modelContext through a chain of three mapping steps: source to Channel,
   * Channel to Node2, Node2 to a flag. The last call gets Boolean false as its argument, and its
   * result is returned.
   */
  private static boolean evaluateFilter(long callerId,
                                        ModelContext modelContext) {
    try {
      // The source call runs on modelContext with a key derived from callerId.
      Object[] sourceArgs = ReflectionHelper.args(callerId ^ 0x2752f7b2dca1L);
      Method sourceMethod = ReflectionHelper.findMethod(7208773672354355546L, callerId);
      Object source;
      try {
        source = sourceMethod.invoke(modelContext, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The wrap call is static and takes only the source object.
      Object[] wrapArgs = ReflectionHelper.args(source);
      Method wrapMethod = ReflectionHelper.findMethod(7272756124589991523L, callerId);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Maps each ActionModel to a Channel by calling a method on the captured modelContext,
      // passing a split fixed key followed by the action.
      Object[] channelArgs = ReflectionHelper.args((Function<ActionModel, Channel>) action -> {
        try {
          long lambdaKey = 61183372853701L;
          long channelKey = lambdaKey ^ 0x137c1412fe2cL;
          // Splits channelKey into its top 16, middle 32 and low 16 bits, using the same shifts as
          // the split in performAction.
          Object[] lambdaArgs = ReflectionHelper.args((short) (int) (channelKey >>> 48),
                                                      (int) (channelKey << 16 >>> 32), (int) (channelKey << 48 >>> 48), action);
          Method lambdaMethod = ReflectionHelper.findMethod(-9170928904935655087L, lambdaKey);
          try {
            return (Channel) lambdaMethod.invoke(modelContext, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The same method id serves all three mapping steps, each time called on the result of the
      // step before.
      Method channelMethod = ReflectionHelper.findMethod(7273006799991575034L, callerId);
      Object channels;
      try {
        channels = channelMethod.invoke(wrapped, channelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Maps each Channel to a Node2 with an argument-free key triple, calling the method on the
      // channel itself.
      Object[] nodeArgs = ReflectionHelper.args((Function<Channel, Node2>) channel -> {
        try {
          long lambdaKey = 3797779614893L;
          long nodeKey = lambdaKey ^ 0x3385461a2df3L;
          Object[] lambdaArgs = ReflectionHelper.args((short) (int) (nodeKey >>> 48),
                                                      (int) (nodeKey << 16 >>> 32), (int) (nodeKey << 48 >>> 48));
          Method lambdaMethod = ReflectionHelper.findMethod(949638559956976354L, lambdaKey);
          try {
            return (Node2) lambdaMethod.invoke(channel, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The second mapping step runs on the channel-mapped object.
      Method nodeMethod = ReflectionHelper.findMethod(7273006799991575034L, callerId);
      Object nodes;
      try {
        nodes = nodeMethod.invoke(channels, nodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads a Boolean from each Node2 and inverts it when marker is non-null, so the meaning of
      // the flag depends on StringTable.strings().
      Object[] flagArgs = ReflectionHelper.args((Function<Node2, Boolean>) node -> {
        try {
          long lambdaKey = 127334998931459L;
          long flagKey = lambdaKey ^ 0x3e1f150d9df1L;
          String[] marker = StringTable.strings();
          boolean value;
          Object[] lambdaArgs = ReflectionHelper.args(flagKey);
          Method lambdaMethod = ReflectionHelper.findMethod(-470436737611776190L, lambdaKey);
          try {
            value = (Boolean) lambdaMethod.invoke(node, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Inversion happens only when marker is set. With a null marker, the value read from the
          // node is returned unchanged.
          if (marker != null) {
            value = !value;
          }
          return value;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The third mapping step runs on the node-mapped object.
      Method flagMethod = ReflectionHelper.findMethod(7273006799991575034L, callerId);
      Object flags;
      try {
        flags = flagMethod.invoke(nodes, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Boolean false is the only argument of the final call.
      Object[] defaultArgs = ReflectionHelper.args(Boolean.valueOf(false));
      Method defaultMethod = ReflectionHelper.findMethod(7493446093222354212L, callerId);
      Object result;
      try {
        result = defaultMethod.invoke(flags, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing here throws a NullPointerException if the final call returns null.
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the modal, fixed-size process dialog that performAction shows.
   */
  private static ProcessDialog createProcessDialog(ModelContext modelContext,
                                                   long callerId) {
    // The key is callerId XOR a constant, following the same pattern as the keys in performAction.
    var process = new ProcessDialog(callerId ^ 0x5da9d9e221c6L, modelContext);
    process.pack();
    var size = process.getSize();

    // pack gives the dialog its natural size, and this line widens it to at least 670 pixels while
    // keeping the packed height. A packed width of 500 becomes 670, and 900 stays 900.
    process.setSize(Math.max(size.width, 670), size.height);
    // Modal, so the show call in performAction blocks until the dialog is dismissed and
    // getExitCode can be read afterwards.
    process.setModal(true);
    process.setResizable(false);
    return process;
  }

  /**
   * Rebuilds the long key from the three pieces split in performAction, creates a modal
   * ConsentDialog, sets its reflected title and sizes it. The high part rejoins the pieces
   * exactly, so 0x0001, 0x23456789 and 0xABCD give back 0x000123456789ABCD. A negative keyHigh
   * returns before any size is set.
   */
  @NotNull
  private static ConsentDialog createMainWindow(short keyHigh, int keyMiddle, int keyLow,
                                                ModelContext modelContext) {
    try {
      // Shifting keyMiddle left by 32 clears the sign extension from the int-to-long widening, and
      // the unsigned shift right by 16 then places its bits at 16 to 47. The short's own sign
      // extension is pushed out of the long by the shift left by 48.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x178a2ff70cf9L;
      long titleKey = key ^ 0x54c70ae25495L;
      var dialog = new ConsentDialog(modelContext, dialogKey);
      dialog.setModal(true);
      // The title call takes a decoded table entry, a key, and an empty Object array as its third
      // argument.
      Object[] titleArgs = ReflectionHelper.args(decodeString(-292941450 - -(char) -1598, -292810380 + -(char) -21387,
                                                              (int) key), titleKey, new Object[0]);
      Method titleMethod = ReflectionHelper.findMethod(-5289292384081400570L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      // Read after the title is set. It decides below whether the size is applied directly or
      // passed to the reflective size call.
      String[] marker = StringTable.strings();
      dialog.pack();

      // Raises the preferred size to at least 800 by 540 pixels after scaling by JBUI.scale, and
      // keeps larger packed values.
      Dimension preferredSize = dialog.getPreferredSize();
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A negative keyHigh means the top bit of the rejoined key is set. The dialog is then
      // returned packed and titled but without the enlarged size.
      if (keyHigh < 0) {
        return dialog;
      }
      int width = preferredSize.width;
      // With marker set, the size is applied directly, and JBDimension also gives the window a
      // minimum size of 800 by 540.
      if (marker != null) {
        dialog.setSize(width, preferredSize.height);
        // getWindow is used because the minimum size is set on the underlying window, not through
        // a method of the dialog wrapper.
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        if (dialog != null) {
          return dialog;
        }
        width = 0;
      }
      // Reached only when marker is null. The computed width is then passed to a static reflective
      // call instead of setSize.
      Object[] sizeArgs = ReflectionHelper.args(width);
      Method sizeMethod = ReflectionHelper.findMethod(-5448006070979483724L, key);
      try {
        sizeMethod.invoke(null, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return dialog;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets a message string for modelContext through a static reflective call, using the same
   * three-piece key as createMainWindow. A null message with a non-negative keyHigh triggers a
   * further static call with argument 1.
   */
  @Nls
  @NotNull
  static String getMessage(short keyHigh, int keyMiddle, int keyLow, ModelContext modelContext) {
    try {
      // Rejoins the key pieces with the same shifts as createMainWindow, so both rebuild identical
      // keys from the same inputs.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x577b253d5f1fL;
      Object[] messageArgs = ReflectionHelper.args(messageKey, modelContext);
      Method messageMethod = ReflectionHelper.findMethod(3283300757829572108L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The follow-up call runs only for a null message and a non-negative keyHigh.
      if (keyHigh >= 0 && message == null) {
        Object[] failArgs = ReflectionHelper.args(1);
        Method failMethod = ReflectionHelper.findMethod(3206427568402153391L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The message is returned as the reflective call produced it.
      return message;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a yes/no question over the given component and returns true only when the yes button was
   * chosen. All four texts come from decoded entries passed through the same reflective method
   * with one shared key.
   */
  private static boolean confirmDialog(long callerId,
                                       Component dialog) {
    try {
      // One textKey serves the title, question and both button labels. Only the decoded entry
      // differs between the four calls.
      long textKey = callerId ^ 0x61b1e2917509L;
      var projectName = ApplicationNamesInfo.getInstance().getFullProductName();

      // Each text call takes a decoded entry, textKey and an empty Object array.
      Object[] titleArgs = ReflectionHelper.args(decodeString(116914440 + 12701, 116914440 + 8546, (int) callerId), textKey,
                                                 new Object[0]);
      Method titleMethod = ReflectionHelper.findMethod(-7564747822812820326L, callerId);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Same method id and key as the title, with a different decoded entry as the first argument.
      Object[] questionArgs = ReflectionHelper.args(decodeString(116914440 + 12702, -116914440 - 31532, (int) callerId), textKey,
                                                    new Object[]{});
      Method questionMethod = ReflectionHelper.findMethod(-7564747822812820326L, callerId);
      String question;
      try {
        question = (String) questionMethod.invoke(null, questionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Gets the label of the affirmative button, which is compared against the dialog's answer
      // below.
      Object[] yesArgs = ReflectionHelper.args(decodeString(116914440 + 12703, 116914440 + 32400, (int) callerId), textKey,
                                               new Object[0]);
      Method yesMethod = ReflectionHelper.findMethod(-7564747822812820326L, callerId);
      String yesText;
      try {
        yesText = (String) yesMethod.invoke(null, yesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Gets the label of the negative button, which is listed first in buttons.
      Object[] noArgs = ReflectionHelper.args(decodeString(116914440 + 12696, 116914440 + 20054, (int) callerId), textKey,
                                              new Object[0]);
      Method noMethod = ReflectionHelper.findMethod(-7564747822812820326L, callerId);
      String noText;
      try {
        noText = (String) noMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // show returns the text of the pressed button. yesText.equals makes any other answer,
      // including a closed dialog, count as false, as long as yesText itself is not null.
      return yesText.equals(new MessageDialogBuilder.Message(question, title)
                              .buttons(noText, yesText)
                              .show(null, dialog));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a StateResult from a single static reflective call that takes modelContext and a key
   * derived from callerId.
   */
  static StateResult getSettingsProvider(ModelContext modelContext,
                                         long callerId) {
    try {
      // The key is callerId XOR a constant. modelContext comes first in the argument list.
      Object[] providerArgs = ReflectionHelper.args(modelContext, callerId ^ 0x23dfccdff4caL);
      Method providerMethod = ReflectionHelper.findMethod(-6596610307396130844L, callerId);
      try {
        return (StateResult) providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs one static reflective call. modelContext sits between the middle and low key pieces in
   * the parameter list, so callers must pass arguments in that order.
   */
  static void runTask(short keyHigh,
                      int keyMiddle,
                      ModelContext modelContext,
                      int keyLow) {
    try {
      // Rejoins the three key pieces the same way as createMainWindow and getMessage.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] taskArgs = ReflectionHelper.args(key ^ 0x1846d4ef07c9L, modelContext);
      Method taskMethod = ReflectionHelper.findMethod(-1305560468735483963L, key);
      try {
        taskMethod.invoke(null, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs one static reflective call with a key derived from callerId and modelContext, and returns
   * nothing.
   */
  static void execute(ModelContext modelContext, long callerId) {
    try {
      // The key comes before modelContext here, the reverse of getSettingsProvider.
      Object[] executeArgs = ReflectionHelper.args(callerId ^ 0x7e9e2aaf10ceL, modelContext);
      Method executeMethod = ReflectionHelper.findMethod(-3397466592562311442L, callerId);
      try {
        executeMethod.invoke(null, executeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws IllegalStateException. The message is formatted from decoded entries, with
   * errorStatus choosing the second format argument.
   */
  private static void failWithMessage(int errorStatus) {
    long key = 95813365497793L;
    String[] marker = StringTable.strings();
    // Decodes the format string, using a fixed seed instead of a caller-derived key.
    String format = decodeString(-1235072610 - -31134, -1235072610 - -15123, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(-1235072610 - -31137, -1235072610 - -(char) -32486, (int) key);
    // The second format argument is filled only when marker is non-null. Otherwise it stays null
    // in the array given to String.format.
    if (marker != null) {
      // Status 1 picks one decoded entry, and every other status value picks the other.
      if (errorStatus == 1) {
        formatArgs[1] = decodeString(-1235072610 - -31123, 1235072610 - (char) -21565, (int) key);
      } else {
        formatArgs[1] = decodeString(-1235072610 - -31136, 1235072610 - (char) -30262, (int) key);
      }
    }
    // String.format uses both slots of formatArgs, including any null left in the second.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Erasure turns the cast to T into a no-op, so any Throwable, checked or not, is thrown without
   * wrapping while the compiler sees no checked exception. It never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the still-encoded entries unpacked by the static initializer, indexed by the number
   * decodeString derives.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings. A null slot means the entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the two encoded string tables into encodedStrings.
  static {
    // Both tables together must fill exactly this many slots, because strCount indexes a
    // fixed-size array.
    int NUM_STRINGS = 9;
    String[] strArr = new String[NUM_STRINGS];
    int strCount = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk. The length of each later chunk is read from the character that
    // follows the chunk before it.
    char chunkLength = '\u0015';
    int offset = -1;
    // Each character is XORed with mask ^ salt. The mask differs between the two tables, and the
    // salt cycles through seven values by position.
    int mask = 80;
    boolean lastTable = false;
    while (true) {
      offset++;
      // offset was advanced past the length character, so this chunk starts right after it.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int salt;
        // The salt depends only on the position within the chunk, modulo 7, so positions 0 and 7
        // use the same salt.
        switch (pos % 7) {
          case 0:
            salt = 90;
            break;
          case 1:
            salt = 71;
            break;
          case 2:
            salt = 3;
            break;
          case 3:
            salt = 17;
            break;
          case 4:
            salt = 85;
            break;
          case 5:
            salt = 84;
            break;
          default:
            salt = 98;
            break;
        }
        // XOR with the combined mask and salt, so applying it twice to a character gives back the
        // original.
        chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
        pos++;
      } while (chars.length > pos);
      // Interning makes equal entries share one String instance.
      strArr[strCount++] = new String(chars).intern();
      // Moves offset to the next length character. While that is still inside the packed data, its
      // value becomes the next chunk length.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The loop stops after the second table is used up.
      if (lastTable) {
        break;
      }
      // Switches to the second table with its own starting chunk length and mask. offset is reset
      // to -1 so the next increment starts at 0.
      lastTable = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0013';
      offset = -1;
      mask = 93;
    }
    // The fully unpacked array is published only after both tables are processed.
    encodedStrings = strArr;
    // Decoded slots start empty and are filled on demand by decodeString.
    decodedStrings = new String[NUM_STRINGS];
  }

  // Decodes a string table entry on first use and caches it.
  private static String decodeString(int keyIndex, int typeModifier, int seed) {
    // The table index is the low 16 bits of keyIndex ^ seed ^ a fixed mask, so callers pass the
    // seed they derived from their key along with both encoded ints.
    int keyIndex2 = (keyIndex ^ seed) ^ 0xffffbcf8;
    // Keeps only the low 16 bits as the index, which must fall below the table size of nine.
    int globalNum = 65535 & keyIndex2;
    // Each entry is decoded once. Later calls return the cached interned value.
    if (decodedStrings[globalNum] == null) {
      char[] strData = encodedStrings[globalNum].toCharArray();
      // The low byte of the first character picks a substitution value from the 256-case table
      // below.
      int strKey = strData[0] & 255;
      int fix;

      // Each value from 0 to 255 selects one fix value, and the default branch covers 255.
      switch (strKey) {
        case 0:
          fix = 215;
          break;
        case 1:
          fix = 149;
          break;
        case 2:
          fix = 102;
          break;
        case 3:
          fix = 245;
          break;
        case 4:
          fix = 164;
          break;
        case 5:
          fix = 145;
          break;
        case 6:
          fix = 101;
          break;
        case 7:
          fix = 180;
          break;
        case 8:
          fix = 234;
          break;
        case 9:
          fix = 6;
          break;
        case 10:
          fix = 95;
          break;
        case 11:
          fix = 86;
          break;
        case 12:
          fix = 236;
          break;
        case 13:
          fix = 81;
          break;
        case 14:
          fix = 201;
          break;
        case 15:
          fix = 136;
          break;
        case 16:
          fix = 14;
          break;
        case 17:
          fix = 57;
          break;
        case 18:
          fix = 153;
          break;
        case 19:
          fix = 24;
          break;
        case 20:
          fix = 54;
          break;
        case 21:
          fix = 124;
          break;
        case 22:
          fix = 228;
          break;
        case 23:
          fix = 197;
          break;
        case 24:
          fix = 90;
          break;
        case 25:
          fix = 169;
          break;
        case 26:
          fix = 79;
          break;
        case 27:
          fix = 33;
          break;
        case 28:
          fix = 227;
          break;
        case 29:
          fix = 210;
          break;
        case 30:
          fix = 128;
          break;
        case 31:
          fix = 138;
          break;
        case 32:
          fix = 109;
          break;
        case 33:
          fix = 143;
          break;
        case 34:
          fix = 42;
          break;
        case 35:
          fix = 26;
          break;
        case 36:
          fix = 179;
          break;
        case 37:
          fix = 20;
          break;
        case 38:
          fix = 76;
          break;
        case 39:
          fix = 105;
          break;
        case 40:
          fix = 120;
          break;
        case 41:
          fix = 177;
          break;
        case 42:
          fix = 194;
          break;
        case 43:
          fix = 212;
          break;
        case 44:
          fix = 12;
          break;
        case 45:
          fix = 132;
          break;
        case 46:
          fix = 51;
          break;
        case 47:
          fix = 64;
          break;
        case 48:
          fix = 70;
          break;
        case 49:
          fix = 67;
          break;
        case 50:
          fix = 13;
          break;
        case 51:
          fix = 202;
          break;
        case 52:
          fix = 9;
          break;
        case 53:
          fix = 34;
          break;
        case 54:
          fix = 84;
          break;
        case 55:
          fix = 220;
          break;
        case 56:
          fix = 161;
          break;
        case 57:
          fix = 71;
          break;
        case 58:
          fix = 82;
          break;
        case 59:
          fix = 214;
          break;
        case 60:
          fix = 63;
          break;
        case 61:
          fix = 80;
          break;
        case 62:
          fix = 146;
          break;
        case 63:
          fix = 23;
          break;
        case 64:
          fix = 44;
          break;
        case 65:
          fix = 21;
          break;
        case 66:
          fix = 137;
          break;
        case 67:
          fix = 31;
          break;
        case 68:
          fix = 25;
          break;
        case 69:
          fix = 43;
          break;
        case 70:
          fix = 224;
          break;
        case 71:
          fix = 139;
          break;
        case 72:
          fix = 100;
          break;
        case 73:
          fix = 19;
          break;
        case 74:
          fix = 255;
          break;
        case 75:
          fix = 221;
          break;
        case 76:
          fix = 246;
          break;
        case 77:
          fix = 148;
          break;
        case 78:
          fix = 62;
          break;
        case 79:
          fix = 28;
          break;
        case 80:
          fix = 112;
          break;
        case 81:
          fix = 230;
          break;
        case 82:
          fix = 107;
          break;
        case 83:
          fix = 118;
          break;
        case 84:
          fix = 10;
          break;
        case 85:
          fix = 219;
          break;
        case 86:
          fix = 225;
          break;
        case 87:
          fix = 94;
          break;
        case 88:
          fix = 254;
          break;
        case 89:
          fix = 163;
          break;
        case 90:
          fix = 188;
          break;
        case 91:
          fix = 110;
          break;
        case 92:
          fix = 1;
          break;
        case 93:
          fix = 83;
          break;
        case 94:
          fix = 131;
          break;
        case 95:
          fix = 27;
          break;
        case 96:
          fix = 17;
          break;
        case 97:
          fix = 218;
          break;
        case 98:
          fix = 47;
          break;
        case 99:
          fix = 147;
          break;
        case 100:
          fix = 11;
          break;
        case 101:
          fix = 226;
          break;
        case 102:
          fix = 114;
          break;
        case 103:
          fix = 116;
          break;
        case 104:
          fix = 176;
          break;
        case 105:
          fix = 249;
          break;
        case 106:
          fix = 231;
          break;
        case 107:
          fix = 123;
          break;
        case 108:
          fix = 203;
          break;
        case 109:
          fix = 50;
          break;
        case 110:
          fix = 185;
          break;
        case 111:
          fix = 61;
          break;
        case 112:
          fix = 168;
          break;
        case 113:
          fix = 126;
          break;
        case 114:
          fix = 205;
          break;
        case 115:
          fix = 88;
          break;
        case 116:
          fix = 75;
          break;
        case 117:
          fix = 38;
          break;
        case 118:
          fix = 247;
          break;
        case 119:
          fix = 3;
          break;
        case 120:
          fix = 242;
          break;
        case 121:
          fix = 7;
          break;
        case 122:
          fix = 56;
          break;
        case 123:
          fix = 190;
          break;
        case 124:
          fix = 151;
          break;
        case 125:
          fix = 130;
          break;
        case 126:
          fix = 133;
          break;
        case 127:
          fix = 244;
          break;
        case 128:
          fix = 156;
          break;
        case 129:
          fix = 48;
          break;
        case 130:
          fix = 92;
          break;
        case 131:
          fix = 77;
          break;
        case 132:
          fix = 186;
          break;
        case 133:
          fix = 241;
          break;
        case 134:
          fix = 159;
          break;
        case 135:
          fix = 238;
          break;
        case 136:
          fix = 252;
          break;
        case 137:
          fix = 196;
          break;
        case 138:
          fix = 108;
          break;
        case 139:
          fix = 58;
          break;
        case 140:
          fix = 232;
          break;
        case 141:
          fix = 251;
          break;
        case 142:
          fix = 216;
          break;
        case 143:
          fix = 165;
          break;
        case 144:
          fix = 53;
          break;
        case 145:
          fix = 189;
          break;
        case 146:
          fix = 211;
          break;
        case 147:
          fix = 155;
          break;
        case 148:
          fix = 183;
          break;
        case 149:
          fix = 187;
          break;
        case 150:
          fix = 158;
          break;
        case 151:
          fix = 73;
          break;
        case 152:
          fix = 106;
          break;
        case 153:
          fix = 206;
          break;
        case 154:
          fix = 144;
          break;
        case 155:
          fix = 181;
          break;
        case 156:
          fix = 170;
          break;
        case 157:
          fix = 129;
          break;
        case 158:
          fix = 37;
          break;
        case 159:
          fix = 237;
          break;
        case 160:
          fix = 78;
          break;
        case 161:
          fix = 40;
          break;
        case 162:
          fix = 115;
          break;
        case 163:
          fix = 253;
          break;
        case 164:
          fix = 36;
          break;
        case 165:
          fix = 209;
          break;
        case 166:
          fix = 55;
          break;
        case 167:
          fix = 222;
          break;
        case 168:
          fix = 191;
          break;
        case 169:
          fix = 217;
          break;
        case 170:
          fix = 30;
          break;
        case 171:
          fix = 85;
          break;
        case 172:
          fix = 117;
          break;
        case 173:
          fix = 213;
          break;
        case 174:
          fix = 135;
          break;
        case 175:
          fix = 104;
          break;
        case 176:
          fix = 239;
          break;
        case 177:
          fix = 166;
          break;
        case 178:
          fix = 122;
          break;
        case 179:
          fix = 171;
          break;
        case 180:
          fix = 142;
          break;
        case 181:
          fix = 184;
          break;
        case 182:
          fix = 152;
          break;
        case 183:
          fix = 240;
          break;
        case 184:
          fix = 93;
          break;
        case 185:
          fix = 192;
          break;
        case 186:
          fix = 207;
          break;
        case 187:
          fix = 89;
          break;
        case 188:
          fix = 49;
          break;
        case 189:
          fix = 87;
          break;
        case 190:
          fix = 29;
          break;
        case 191:
          fix = 39;
          break;
        case 192:
          fix = 178;
          break;
        case 193:
          fix = 125;
          break;
        case 194:
          fix = 97;
          break;
        case 195:
          fix = 15;
          break;
        case 196:
          fix = 2;
          break;
        case 197:
          fix = 175;
          break;
        case 198:
          fix = 250;
          break;
        case 199:
          fix = 99;
          break;
        case 200:
          fix = 243;
          break;
        case 201:
          fix = 96;
          break;
        case 202:
          fix = 162;
          break;
        case 203:
          fix = 72;
          break;
        case 204:
          fix = 65;
          break;
        case 205:
          fix = 45;
          break;
        case 206:
          fix = 157;
          break;
        case 207:
          fix = 229;
          break;
        case 208:
          fix = 35;
          break;
        case 209:
          fix = 193;
          break;
        case 210:
          fix = 46;
          break;
        case 211:
          fix = 235;
          break;
        case 212:
          fix = 173;
          break;
        case 213:
          fix = 174;
          break;
        case 214:
          fix = 204;
          break;
        case 215:
          fix = 91;
          break;
        case 216:
          fix = 154;
          break;
        case 217:
          fix = 121;
          break;
        case 218:
          fix = 5;
          break;
        case 219:
          fix = 59;
          break;
        case 220:
          fix = 150;
          break;
        case 221:
          fix = 32;
          break;
        case 222:
          fix = 4;
          break;
        case 223:
          fix = 52;
          break;
        case 224:
          fix = 111;
          break;
        case 225:
          fix = 66;
          break;
        case 226:
          fix = 208;
          break;
        case 227:
          fix = 113;
          break;
        case 228:
          fix = 198;
          break;
        case 229:
          fix = 41;
          break;
        case 230:
          fix = 195;
          break;
        case 231:
          fix = 18;
          break;
        case 232:
          fix = 16;
          break;
        case 233:
          fix = 199;
          break;
        case 234:
          fix = 140;
          break;
        case 235:
          fix = 172;
          break;
        case 236:
          fix = 74;
          break;
        case 237:
          fix = 248;
          break;
        case 238:
          fix = 0;
          break;
        case 239:
          fix = 60;
          break;
        case 240:
          fix = 141;
          break;
        case 241:
          fix = 8;
          break;
        case 242:
          fix = 134;
          break;
        case 243:
          fix = 98;
          break;
        case 244:
          fix = 69;
          break;
        case 245:
          fix = 200;
          break;
        case 246:
          fix = 119;
          break;
        case 247:
          fix = 182;
          break;
        case 248:
          fix = 103;
          break;
        case 249:
          fix = 223;
          break;
        case 250:
          fix = 22;
          break;
        case 251:
          fix = 160;
          break;
        case 252:
          fix = 127;
          break;
        case 253:
          fix = 233;
          break;
        case 254:
          fix = 167;
          break;
        default:
          fix = 68;
          break;
      }
      // fix2 is subtracted from both running keys derived from typeModifier.
      int fix2 = fix;
      // typeModifier ^ seed supplies two starting key bytes: its lowest byte and its second byte.
      int bbFix = typeModifier ^ seed;
      int aaFix = 255 & bbFix;
      // The subtraction wraps modulo 256. A byte of 10 with fix 20 gives -10, which becomes 246.
      aaFix -= fix2;
      if (aaFix < 0) {
        aaFix += 256;
      }
      // Masking to 16 bits and then shifting right by 8 leaves the second byte, which gets the
      // same wrapped subtraction.
      int fixAdjustment = (bbFix & 65535) >>> 8;
      fixAdjustment -= fix2;
      if (fixAdjustment < 0) {
        fixAdjustment += 256;
      }
      // Characters at even positions use the first running key and those at odd positions use the
      // second, so both keys advance independently.
      for (int pos = 0; pos < strData.length; pos++) {
        if (pos % 2 == 0) {
          strData[pos] = (char) (strData[pos] ^ aaFix);
          // Rotates the key right by 3 within 8 bits, then XORs it with the just-decoded
          // character. A key of 6 rotates to 192, and with 'A' (65) it becomes 129.
          aaFix = ((aaFix >>> 3 | aaFix << 5) ^ strData[pos]) & 255;
        } else {
          strData[pos] = (char) (strData[pos] ^ fixAdjustment);
          fixAdjustment = ((fixAdjustment >>> 3 | fixAdjustment << 5) ^ strData[pos]) & 255;
        }
      }
      // Stores the interned result so that later calls skip decoding.
      decodedStrings[globalNum] = new String(strData).intern();
    }
    // Returns the cached entry, whether it was decoded on this call or earlier.
    return decodedStrings[globalNum];
  }
}
