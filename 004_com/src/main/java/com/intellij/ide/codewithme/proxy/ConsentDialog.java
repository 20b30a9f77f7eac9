/*
 * Shows a modal, IDE-wide OK-only dialog with a ConsentPanel in the centre, and a link to the HTTP
 * proxy settings plus a message label in the button row. Callers drive it through the ConsentView
 * methods: construct it, then call showDialog, and later setAccepted and setMessage. Most field
 * reads and calls go through ReflectionHelper lookups by a numeric id and a long key. The target's
 * InvocationTargetException is unwrapped and rethrown unchanged through sneakyThrow. Many methods
 * branch on whether StringTable.getStrings() returns null. Displayed texts come from decode, which
 * lazily turns entries of a static string table into plain strings and caches them.
 */
package com.intellij.ide.codewithme.proxy;

import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.state.StateHolder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ConsentDialog extends DialogWrapper implements ConsentView {
  /**
   * Centre component returned by createCenterPanel; the constructor registers it with the dialog's
   * disposable, so it is disposed together with the dialog.
   */
  private final ConsentPanel panel;
  /**
   * ModelContext passed to the constructor and handed to the ConsentPanel.
   */
  private final ModelContext listener;
  /**
   * Label created in the constructor and given a gray foreground before any text is set.
   */
  private final JLabel messageLabel;

  private boolean busy;
  private boolean confirmed;

  /**
   * Filled once by the static initializer with eight encoded strings; decode reads it by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: a slot stays null until decode first converts it, and
   * later calls return the cached value.
   */
  private static final String[] decodedStrings;

  // Decrypts the two encoded string blobs chunk by chunk; each chunk is preceded by its length.
  static {
    // Room for exactly eight chunks across both blobs; a ninth chunk would overflow the array.
    String[] strings = new String[8];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    // The first chunk's length comes from this constant (12); each later length is read from the
    // blob itself, from the char just after the previous chunk.
    char chunkLength = '\f';
    int position = -1;
    // XOR key for the first blob; the second pass switches to 51.
    int key = 119;
    boolean lastBlob = false;
    while (true) {
      // Position starts at -1, so the first increment lands on index 0; on later rounds the
      // increment steps over the length char that was just read.
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk's positions. For example, index 0 with key
        // 119 XORs the char with 119 ^ 14 = 121.
        switch (index % 7) {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 40;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 38;
            break;
          case 4:
            mask = 97;
            break;
          case 5:
            mask = 108;
            break;
          default:
            mask = 61;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interned, so equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves to the char after the chunk; if it is still inside the blob, that char is the next
      // chunk's length.
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Only two passes run: the first blob, then the second. The flag stops the loop after the
      // second is exhausted.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
          .length();
      // Second blob: initial chunk length 18, key 51, position reset to -1 so the first chunk
      // again starts at 0.
      chunkLength = '\u0012';
      position = -1;
      key = 51;
      lastBlob = true;
    }
    encryptedStrings = strings;
    // Same length as encryptedStrings, because decode uses one slot index for both arrays.
    decodedStrings = new String[8];
  }

  ConsentDialog(ModelContext listener, long key) {
    // No project, the dialog may act as a parent, and modality is IDE-wide, so it blocks the whole
    // IDE rather than one project frame.
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    // The long key is split into three parts: bits 63..48 as a short, bits 47..16 as an int and
    // bits 15..0. For example, 0x0001_2345_6789_ABCD gives 0x0001, 0x23456789 and 0xABCD; the same
    // split recurs throughout.
    long panelKey = key ^ 0x5195b6f0900eL;
    int panelKeyHigh = (int) (panelKey >>> 48);
    int panelKeyMiddle = (int) (panelKey << 16 >>> 32);
    int panelKeyLow = (int) (panelKey << 48 >>> 48);
    long okTextKey = key ^ 0x434d2515586cL;
    long fallbackTextKey = key ^ 0x583f664e94e2L;
    int fallbackKeyHigh = (int) (fallbackTextKey >>> 48);
    int fallbackKeyMiddle = (int) (fallbackTextKey << 16 >>> 32);
    int fallbackKeyLow = (int) (fallbackTextKey << 48 >>> 48);
    try {
      // One reflected boolean is set to true before StringTable.getStrings() is read and another
      // is set to false after it; the branch below reads the first flag back.
      ReflectionHelper.findField(-5143631290752805843L, key).setBoolean(this, true);
      String[] strings = StringTable.getStrings();
      ReflectionHelper.findField(-5143583713181425703L, key).setBoolean(this, false);
      messageLabel = new JLabel();
      ((JLabel) ReflectionHelper.findField(-5143509565179768832L, key).get(this)).setForeground(JBColor.GRAY);
      this.listener = listener;
      // The panel gets the split key, the listener and this dialog as its view.
      panel = new ConsentPanel((short) panelKeyHigh, panelKeyMiddle, listener, this, panelKeyLow);
      ((ConsentPanel) ReflectionHelper.findField(-5143430073159014298L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // With a string table and the flag set, the OK text comes from a static call fed by a
      // decoded string; otherwise a different static call receives the split fallback key and a
      // reflected field value.
      if (strings != null && ReflectionHelper.findField(-5143631290752805843L, key).getBoolean(this)) {
        Object[] args = ReflectionHelper.buildArgs(decode(1048822140 + 5031, -1048822140 - -10089, (int) key),
                                                   okTextKey, new Object[0]);
        Method method = ReflectionHelper.findMethod(-5016518419133947393L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Rethrows the target's own exception so callers see the real cause rather than the
          // reflection wrapper.
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = ReflectionHelper.buildArgs((short) fallbackKeyHigh, fallbackKeyMiddle, fallbackKeyLow,
                                                   ReflectionHelper.findField(-5147280086910747748L, key).get(this));
        Method method = ReflectionHelper.findMethod(-5147236563654339978L, key);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // OK text must be set before init() builds the buttons.
      setOKButtonText(okText);
      getCancelAction().setEnabled(false);
      // init() creates the button row; getButton only finds the cancel button after this, so
      // hiding it must come afterwards.
      init();
      getButton(getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog, so closing the dialog disposes the panel as well.
      Disposer.register(getDisposable(), (ConsentPanel) ReflectionHelper.findField(-5143430073159014298L, key).get(this));
    }
    catch (Throwable t) {
      // sneakyThrow lets checked throwables escape a constructor that declares none, without
      // wrapping them.
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the proxy-settings link: its text comes from a static reflected call fed by a decoded
   * string, and clicking it runs openProxySettings.
   */
  private JComponent createLink(long key) {
    try {
      Object[] args = ReflectionHelper.buildArgs(decode(1325904120 + 8170, -1325904120 - -9767, (int) key),
                                                 key ^ 0x5a0d54915dacL, new Object[0]);
      Method method = ReflectionHelper.findMethod(-4638243261980007361L, key);
      String message;
      try {
        message = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(message, this::openProxySettings);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks an object held in a reflected field of this dialog to build a ConsentModel from the given
   * ActionModel and the split key, and returns that model unchanged.
   */
  ConsentModel createModel(ActionModel model, long key) {
    try {
      long argsKey = key ^ 0x3378af275940L;
      int keyHigh = (int) (argsKey >>> 48);
      int keyMiddle = (int) (argsKey << 16 >>> 32);
      int keyLow = (int) (argsKey << 48 >>> 48);
      Object target = ReflectionHelper.findField(541726235639879548L, key).get(this);
      Object[] args = ReflectionHelper.buildArgs((short) keyHigh, model, keyMiddle, keyLow);
      Method method = ReflectionHelper.findMethod(543407074808348614L, key);
      try {
        return (ConsentModel) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets the focus target from an object held in a reflected field. Only when the string table
   * exists and that call returns null does it fall back to DialogWrapper's default choice.
   */
  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 85113966766959L;
      long argsKey = key ^ 0x6f64a6f406fbL;
      int keyHigh = (int) (argsKey >>> 48);
      int keyMiddle = (int) (argsKey << 16 >>> 32);
      int keyLow = (int) (argsKey << 48 >>> 48);
      var strings = StringTable.getStrings();
      Object target = ReflectionHelper.findField(2938748317939087408L, key).get(this);
      Object[] args = ReflectionHelper.buildArgs((short) keyHigh, keyMiddle, keyLow);
      Method method = ReflectionHelper.findMethod(2937869506675585433L, key);
      JComponent component;
      try {
        component = (JComponent) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Without a string table the reflected result is returned as is, even when it is null.
      if (strings == null) {
        return component;
      }
      if (component == null) {
        component = super.getPreferredFocusedComponent();
      }
      return component;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the ConsentPanel the constructor stored, read back through a reflected field lookup.
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ConsentPanel) ReflectionHelper.findField(4794825905945268850L, 107402762207533L).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * No border around the content pane, so the centre panel's bottom line runs edge to edge.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  /**
   * Because the content pane has no border, padding is put back on the button row alone through
   * DialogWrapper's default border.
   */
  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  /**
   * Turns off DialogWrapper's auto-adjusting once the default actions exist.
   */
  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  /**
   * Supplies onCancel as the cancel listener, so cancel events reach the reflected handler rather
   * than the stock one.
   */
  @Override
  protected @NotNull ActionListener createCancelAction() {
    try {
      long key = 113005996668865L;
      ActionListener action = this::onCancel;
      if (action == null) {
        Object[] args = ReflectionHelper.buildArgs(0);
        Method method = ReflectionHelper.findMethod(-835411065121943406L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return action;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Without a string table the call returns and nothing is cancelled. A window-closing event is
   * routed to a reflected no-arg method on this dialog, and any other event falls through to the
   * normal DialogWrapper cancel.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 125980188666565L;
      if (StringTable.getStrings() == null) {
        return;
      }
      // 201 is WindowEvent.WINDOW_CLOSING
      if (source instanceof WindowEvent && source.getID() == 201) {
        // Returns right after the call, so super.doCancelAction is skipped for window closing.
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.findMethod(-1625829422139711771L, key);
        try {
          method.invoke(this, args);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      super.doCancelAction(source);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Replaces the no-argument cancel with a reflected no-arg method on this dialog; DialogWrapper's
   * own cancel is not called here.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 58626691733740L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.findMethod(-7257934498183140148L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs the OK sequence: an optional check, then fetching a StateHolder, one of two static
   * updates, a static apply call, a commit on the state and finally the normal OK close. The
   * ModelContext is notified in the finally block.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 75391461167659L;
      // Each step gets its own key, derived by XOR from the method's fixed key; only primaryKey is
      // split into three parts.
      long checkKey = key ^ 0x7e9b88448477L;
      long stateKey = key ^ 0xbd2624a3aa1L;
      long primaryKey = key ^ 0x426ff0b2a174L;
      int primaryKeyHigh = (int) (primaryKey >>> 48);
      int primaryKeyMiddle = (int) (primaryKey << 16 >>> 32);
      int primaryKeyLow = (int) (primaryKey << 48 >>> 48);
      long secondaryKey = key ^ 0x1725210b522eL;
      long applyKey = key ^ 0x5f2216a9c0beL;
      long commitKey = key ^ 0xc9cb3687a0bL;
      long notifyKey = key ^ 0x63350e4c5a6L;
      var strings = StringTable.getStrings();
      // When the reflected flag is already true the check is skipped; otherwise, with a string
      // table present, a static check on the content pane decides.
      boolean proceed = ReflectionHelper.findField(1264520769092255039L, key).getBoolean(this);
      if (strings != null && !proceed) {
        Object[] args = ReflectionHelper.buildArgs(checkKey, getContentPane());
        Method method = ReflectionHelper.findMethod(1262092362338841648L, key);
        try {
          proceed = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This return is outside the try, so a failed check closes nothing and does not notify the
      // context.
      if (!proceed) {
        return;
      }
      try {
        // The StateHolder is fetched first because the commit near the end is invoked on it.
        Object[] stateArgs = ReflectionHelper.buildArgs(stateKey);
        Method stateMethod = ReflectionHelper.findMethod(1415131899510837368L, key);
        StateHolder state;
        try {
          state = (StateHolder) stateMethod.invoke(null, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The flag is read again here; if it is set and strings exist, the six-argument static
        // call runs, otherwise the three-argument one. Both take the same field value from this
        // dialog and the same static field value.
        if (strings != null && ReflectionHelper.findField(1264520769092255039L, key).getBoolean(this)) {
          Object[] args = ReflectionHelper.buildArgs(ReflectionHelper.findField(1261971544658055822L, key).get(this),
                                                     ReflectionHelper.findField(1414803077227006866L, key).get(null),
                                                     null, (short) primaryKeyHigh, primaryKeyMiddle, primaryKeyLow);
          Method method = ReflectionHelper.findMethod(1181711612637617956L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] args = ReflectionHelper.buildArgs(ReflectionHelper.findField(1261971544658055822L, key).get(this),
                                                     secondaryKey,
                                                     ReflectionHelper.findField(1414803077227006866L, key).get(null));
          Method method = ReflectionHelper.findMethod(1181693911048554807L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The apply step always runs after either update, with the same reflected field value from
        // this dialog.
        Object[] applyArgs = ReflectionHelper.buildArgs(ReflectionHelper.findField(1261971544658055822L, key).get(this),
                                                        applyKey);
        Method applyMethod = ReflectionHelper.findMethod(1261993276384152249L, key);
        try {
          applyMethod.invoke(null, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Commits on the StateHolder fetched above, and only after the update and apply steps
        // succeed.
        Object[] commitArgs = ReflectionHelper.buildArgs(commitKey);
        Method commitMethod = ReflectionHelper.findMethod(1438536229448170316L, key);
        try {
          commitMethod.invoke(state, commitArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Closes the dialog with the OK exit code, and only if every step above completed without
        // throwing.
        super.doOKAction();
      }
      finally {
        ModelContext context = (ModelContext) ReflectionHelper.findField(1261971544658055822L, key).get(this);
        boolean value = ReflectionHelper.findField(1264520769092255039L, key).getBoolean(this);
        // With a string table the flag's value is inverted before being passed on; without one it
        // is passed as read.
        if (strings != null) {
          value = !value;
        }
        Object[] args = ReflectionHelper.buildArgs(notifyKey, value);
        Method method = ReflectionHelper.findMethod(1203509538945076277L, key);
        try {
          method.invoke(context, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Hides the splash screen first so it cannot cover this modal dialog, makes one static reflected
   * call with the split key and a field value, then shows the dialog.
   */
  @Override
  public void showDialog(long key) {
    try {
      long argsKey = key ^ 0x13d9e3be0982L;
      int keyHigh = (int) (argsKey >>> 48);
      int keyMiddle = (int) (argsKey << 16 >>> 32);
      int keyLow = (int) (argsKey << 48 >>> 48);
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = ReflectionHelper.buildArgs((short) keyHigh, keyMiddle,
                                                 ReflectionHelper.findField(-1907992778742929784L, key).get(this), keyLow);
      Method method = ReflectionHelper.findMethod(-1907516128752713040L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // show() comes last, after the splash is hidden and the reflected call has run.
      show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stores accepted in a reflected boolean field before checking for the string table, so the
   * value is kept even when the rest is skipped.
   */
  @Override
  public void setAccepted(long key, boolean accepted) {
    try {
      long textKey = key ^ 0x1b444803ae24L;
      var strings = StringTable.getStrings();
      ReflectionHelper.findField(-9216282732372398934L, key).setBoolean(this, accepted);
      if (strings == null) {
        return;
      }
      // A rejection also sets a second reflected flag to true; acceptance leaves that flag
      // unchanged.
      if (!accepted) {
        ReflectionHelper.findField(-9216237418256128162L, key).setBoolean(this, true);
      }
      // Ends by calling a reflected method on this dialog with a key derived from the caller's
      // key.
      Object[] args = ReflectionHelper.buildArgs(textKey);
      Method method = ReflectionHelper.findMethod(-9216895548233640600L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks the OK button text. With a string table and the first flag set, a decoded string is
   * chosen by the second flag and the sign of the key; otherwise a fallback static call gets the
   * split key and a field value. The result is applied with setOKButtonText.
   */
  private void updateOkText(long key) {
    try {
      long textKey = key ^ 0x5131e56ececfL;
      long fallbackKey = key ^ 0x4a43a6350241L;
      int fallbackKeyHigh = (int) (fallbackKey >>> 48);
      int fallbackKeyMiddle = (int) (fallbackKey << 16 >>> 32);
      int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
      var strings = StringTable.getStrings();
      String text;
      if (strings != null && ReflectionHelper.findField(3331877483705516686L, key).getBoolean(this)) {
        // The second flag becomes a 0 or 1 index.
        int index = ReflectionHelper.findField(3331893660763392378L, key).getBoolean(this) ? 1 : 0;
        // Only a positive key with index 1 takes this decode argument pair.
        if (key > 0L && index != 0) {
          Object[] args = ReflectionHelper.buildArgs(decode(-17301240 - -17018, -17301240 - -5295, (int) key), textKey,
                                                     new Object[0]);
          Method method = ReflectionHelper.findMethod(3225330976782202716L, key);
          try {
            text = (String) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // For a positive key the index is replaced by a constant; for zero or negative keys the
          // 0 or 1 value itself goes into decode.
          if (key > 0L) {
            index = -17301240 - -17019;
          }
          // Whatever the index, decode must map it to a slot from 0 to 7, since both string arrays
          // hold eight entries.
          Object[] args = ReflectionHelper.buildArgs(decode(index, 17301240 - 25855, (int) key), textKey, new Object[0]);
          Method method = ReflectionHelper.findMethod(3225330976782202716L, key);
          try {
            text = (String) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      else {
        Object[] args = ReflectionHelper.buildArgs((short) fallbackKeyHigh, fallbackKeyMiddle, fallbackKeyLow,
                                                   ReflectionHelper.findField(3328760958545145151L, key).get(this));
        Method method = ReflectionHelper.findMethod(3328799907652863189L, key);
        try {
          text = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      this.setOKButtonText(text);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * With a string table, a null message is shown as an empty label; without one, the message is
   * passed to the label unchanged.
   */
  @Override
  public void setMessage(long key, @Nullable String message) {
    try {
      var region = StringTable.getStrings();
      JLabel label = (JLabel) ReflectionHelper.findField(-7286341141503348097L, key).get(this);
      label.setText(region == null ? message : (message == null ? "" : message));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the button that init() created for the OK action.
   */
  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * Builds the extra panel in the button row: the proxy link first, then, with a string table, a
   * 20-pixel gap and the label read from a reflected field.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 138648137979368L;
      long linkKey = key ^ 0x7fafc604eb11L;
      // FlowLayout keeps the link and label in one row at their preferred sizes.
      JPanel panel = new JPanel(new FlowLayout());
      var strings = StringTable.getStrings();
      Object[] linkArgs = ReflectionHelper.buildArgs(linkKey);
      Method linkMethod = ReflectionHelper.findMethod(6215465243759000991L, key);
      JComponent link;
      try {
        // The link comes from a reflected method on this dialog rather than a direct createLink
        // call.
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      int code = 20;
      // Only with a string table do the gap and label get added; the panel is then returned at
      // once.
      if (strings != null) {
        panel.add(Box.createHorizontalStrut(code));
        panel.add((JLabel) ReflectionHelper.findField(6219457491745521361L, key).get(this));
        if (panel != null) {
          return panel;
        }
        code = 1;
      }
      // Without a string table, the static reflected call gets the code 20 before the link-only
      // panel is returned.
      Object[] args = ReflectionHelper.buildArgs(code);
      Method method = ReflectionHelper.findMethod(6215282844662723259L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Handler behind createCancelAction: ignores the event and runs a reflected no-arg method on
   * this dialog.
   */
  private void onCancel(ActionEvent event) {
    try {
      long key = 18554515280808L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.findMethod(-3458053451234809976L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets a target object from a static reflected call and invokes a method on it with the split
   * key and a static field value. It then opens the IDE's HTTP proxy settings over this dialog's
   * content panel.
   */
  private void openProxySettings(ActionEvent event) {
    try {
      long key = 136975879756726L;
      long targetKey = key ^ 0x33d73daef33cL;
      long argsKey = key ^ 0x263855216326L;
      int keyHigh = (int) (argsKey >>> 48);
      int keyMiddle = (int) (argsKey << 16 >>> 32);
      int keyLow = (int) (argsKey << 48 >>> 48);
      Object[] targetArgs = ReflectionHelper.buildArgs(targetKey);
      Method targetMethod = ReflectionHelper.findMethod(-2720535972855014939L, key);
      Object target;
      try {
        target = targetMethod.invoke(null, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.buildArgs((short) keyHigh, keyMiddle,
                                                 ReflectionHelper.findField(-2720354622566170097L, key).get(null), keyLow);
      Method method = ReflectionHelper.findMethod(-2804747219324550931L, key);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Opens the proxy configurable only after both reflected calls return, parented to the
      // content panel so it stacks above this modal dialog.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always ends by throwing IllegalStateException, with a message formatted from decoded strings.
   */
  private static void fail(int state) {
    long key = 128464417117818L;
    var region = StringTable.getStrings();
    String format = decode(1945340940 - (char) -11352, -1945340940 - -(char) -25330, (int) key);
    Object[] args = new Object[2];
    // The first format argument is always a decoded string; the second depends on the string table
    // and on the state.
    args[0] = decode(1945340940 - (char) -11353, 1945340940 - (char) -21017, (int) key);
    // With no string table, args[1] stays null and String.format prints it as null. Otherwise
    // state 1 chooses one decoded text and any other value chooses the other.
    if (region != null) {
      switch (state) {
        case 1:
          args[1] = decode(1945340940 - (char) -11355, -1945340940 - -(char) -10966, (int) key);
          break;
        default:
          args[1] = decode(1945340940 - (char) -11354, 1945209870 + (char) -540, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  /**
   * Maps an index and two seeds to a slot, converts that slot's stored string on first use, and
   * returns the cached result on every later call.
   */
  private static String decode(int index, int seedA, int seedB) {
    // The slot is the low 16 bits of index ^ seedB ^ 0x6e1a; it must be 0..7, or the array reads
    // below throw ArrayIndexOutOfBoundsException.
    int slot = (index ^ seedB ^ 0x6e1a) & 0xffff;
    // The check-then-store runs without a lock, so two threads may both convert the same slot;
    // each produces an equal interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int base;
      // The low byte of the stored string's first char selects a base value from 0 to 255, which
      // offsets both starting keys.
      switch (chars[0] & 0xff) {
        case 0: base = 155; break;
        case 1: base = 215; break;
        case 2: base = 234; break;
        case 3: base = 27; break;
        case 4: base = 46; break;
        case 5: base = 167; break;
        case 6: base = 12; break;
        case 7: base = 206; break;
        case 8: base = 61; break;
        case 9: base = 239; break;
        case 10: base = 39; break;
        case 11: base = 81; break;
        case 12: base = 137; break;
        case 13: base = 165; break;
        case 14: base = 124; break;
        case 15: base = 226; break;
        case 16: base = 21; break;
        case 17: base = 6; break;
        case 18: base = 65; break;
        case 19: base = 116; break;
        case 20: base = 144; break;
        case 21: base = 110; break;
        case 22: base = 35; break;
        case 23: base = 4; break;
        case 24: base = 254; break;
        case 25: base = 38; break;
        case 26: base = 76; break;
        case 27: base = 229; break;
        case 28: base = 147; break;
        case 29: base = 29; break;
        case 30: base = 225; break;
        case 31: base = 68; break;
        case 32: base = 214; break;
        case 33: base = 149; break;
        case 34: base = 249; break;
        case 35: base = 67; break;
        case 36: base = 253; break;
        case 37: base = 216; break;
        case 38: base = 42; break;
        case 39: base = 32; break;
        case 40: base = 218; break;
        case 41: base = 18; break;
        case 42: base = 242; break;
        case 43: base = 52; break;
        case 44: base = 192; break;
        case 45: base = 152; break;
        case 46: base = 221; break;
        case 47: base = 135; break;
        case 48: base = 241; break;
        case 49: base = 145; break;
        case 50: base = 85; break;
        case 51: base = 133; break;
        case 52: base = 139; break;
        case 53: base = 200; break;
        case 54: base = 202; break;
        case 55: base = 130; break;
        case 56: base = 245; break;
        case 57: base = 164; break;
        case 58: base = 16; break;
        case 59: base = 59; break;
        case 60: base = 240; break;
        case 61: base = 94; break;
        case 62: base = 104; break;
        case 63: base = 131; break;
        case 64: base = 30; break;
        case 65: base = 243; break;
        case 66: base = 3; break;
        case 67: base = 236; break;
        case 68: base = 89; break;
        case 69: base = 250; break;
        case 70: base = 82; break;
        case 71: base = 219; break;
        case 72: base = 111; break;
        case 73: base = 102; break;
        case 74: base = 100; break;
        case 75: base = 246; break;
        case 76: base = 10; break;
        case 77: base = 143; break;
        case 78: base = 176; break;
        case 79: base = 132; break;
        case 80: base = 17; break;
        case 81: base = 74; break;
        case 82: base = 136; break;
        case 83: base = 209; break;
        case 84: base = 168; break;
        case 85: base = 166; break;
        case 86: base = 98; break;
        case 87: base = 86; break;
        case 88: base = 50; break;
        case 89: base = 161; break;
        case 90: base = 171; break;
        case 91: base = 187; break;
        case 92: base = 170; break;
        case 93: base = 172; break;
        case 94: base = 90; break;
        case 95: base = 213; break;
        case 96: base = 115; break;
        case 97: base = 87; break;
        case 98: base = 14; break;
        case 99: base = 5; break;
        case 100: base = 33; break;
        case 101: base = 117; break;
        case 102: base = 228; break;
        case 103: base = 156; break;
        case 104: base = 2; break;
        case 105: base = 220; break;
        case 106: base = 198; break;
        case 107: base = 23; break;
        case 108: base = 11; break;
        case 109: base = 24; break;
        case 110: base = 44; break;
        case 111: base = 112; break;
        case 112: base = 80; break;
        case 113: base = 15; break;
        case 114: base = 205; break;
        case 115: base = 175; break;
        case 116: base = 72; break;
        case 117: base = 34; break;
        case 118: base = 252; break;
        case 119: base = 199; break;
        case 120: base = 153; break;
        case 121: base = 185; break;
        case 122: base = 54; break;
        case 123: base = 179; break;
        case 124: base = 105; break;
        case 125: base = 162; break;
        case 126: base = 121; break;
        case 127: base = 126; break;
        case 128: base = 125; break;
        case 129: base = 196; break;
        case 130: base = 227; break;
        case 131: base = 96; break;
        case 132: base = 103; break;
        case 133: base = 183; break;
        case 134: base = 140; break;
        case 135: base = 201; break;
        case 136: base = 251; break;
        case 137: base = 77; break;
        case 138: base = 142; break;
        case 139: base = 238; break;
        case 140: base = 1; break;
        case 141: base = 43; break;
        case 142: base = 119; break;
        case 143: base = 163; break;
        case 144: base = 13; break;
        case 145: base = 158; break;
        case 146: base = 237; break;
        case 147: base = 70; break;
        case 148: base = 62; break;
        case 149: base = 232; break;
        case 150: base = 118; break;
        case 151: base = 186; break;
        case 152: base = 31; break;
        case 153: base = 177; break;
        case 154: base = 63; break;
        case 155: base = 106; break;
        case 156: base = 47; break;
        case 157: base = 173; break;
        case 158: base = 56; break;
        case 159: base = 28; break;
        case 160: base = 222; break;
        case 161: base = 78; break;
        case 162: base = 9; break;
        case 163: base = 120; break;
        case 164: base = 217; break;
        case 165: base = 154; break;
        case 166: base = 150; break;
        case 167: base = 212; break;
        case 168: base = 174; break;
        case 169: base = 113; break;
        case 170: base = 224; break;
        case 171: base = 114; break;
        case 172: base = 41; break;
        case 173: base = 36; break;
        case 174: base = 194; break;
        case 175: base = 20; break;
        case 176: base = 148; break;
        case 177: base = 169; break;
        case 178: base = 197; break;
        case 179: base = 193; break;
        case 180: base = 99; break;
        case 181: base = 49; break;
        case 182: base = 127; break;
        case 183: base = 107; break;
        case 184: base = 8; break;
        case 185: base = 37; break;
        case 186: base = 188; break;
        case 187: base = 60; break;
        case 188: base = 129; break;
        case 189: base = 64; break;
        case 190: base = 189; break;
        case 191: base = 91; break;
        case 192: base = 230; break;
        case 193: base = 66; break;
        case 194: base = 160; break;
        case 195: base = 84; break;
        case 196: base = 73; break;
        case 197: base = 58; break;
        case 198: base = 109; break;
        case 199: base = 57; break;
        case 200: base = 55; break;
        case 201: base = 208; break;
        case 202: base = 231; break;
        case 203: base = 19; break;
        case 204: base = 45; break;
        case 205: base = 25; break;
        case 206: base = 181; break;
        case 207: base = 190; break;
        case 208: base = 93; break;
        case 209: base = 159; break;
        case 210: base = 255; break;
        case 211: base = 22; break;
        case 212: base = 79; break;
        case 213: base = 210; break;
        case 214: base = 48; break;
        case 215: base = 204; break;
        case 216: base = 40; break;
        case 217: base = 92; break;
        case 218: base = 182; break;
        case 219: base = 151; break;
        case 220: base = 7; break;
        case 221: base = 141; break;
        case 222: base = 122; break;
        case 223: base = 71; break;
        case 224: base = 88; break;
        case 225: base = 95; break;
        case 226: base = 207; break;
        case 227: base = 97; break;
        case 228: base = 26; break;
        case 229: base = 108; break;
        case 230: base = 184; break;
        case 231: base = 223; break;
        case 232: base = 233; break;
        case 233: base = 123; break;
        case 234: base = 146; break;
        case 235: base = 0; break;
        case 236: base = 178; break;
        case 237: base = 203; break;
        case 238: base = 53; break;
        case 239: base = 51; break;
        case 240: base = 101; break;
        case 241: base = 191; break;
        case 242: base = 69; break;
        case 243: base = 83; break;
        case 244: base = 235; break;
        case 245: base = 75; break;
        case 246: base = 138; break;
        case 247: base = 134; break;
        case 248: base = 247; break;
        case 249: base = 180; break;
        case 250: base = 128; break;
        case 251: base = 244; break;
        case 252: base = 248; break;
        case 253: base = 157; break;
        case 254: base = 211; break;
        default: base = 195; break;
      }
      // Both starting keys come from seedA ^ seedB: even positions use its low byte, odd positions
      // its second byte.
      int seed = seedA ^ seedB;
      // Subtracts the base modulo 256; for example, a low byte of 16 with base 155 gives 16 - 155
      // = -139, plus 256 = 117.
      int evenKey = (seed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own rolling key, so each output char depends on
      // every earlier char with the same parity.
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the char just decoded. For example, 117
          // rotates to 174 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        }
        else {
          chars[n] = (char) (chars[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }
      // Interned and cached, so the conversion runs at most once per slot unless two threads race.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Casting to the unchecked type T lets any Throwable, checked or not, be thrown without a throws
   * clause or wrapping. The declared RuntimeException return only lets callers write throw
   * sneakyThrow(t); the method always throws and never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
