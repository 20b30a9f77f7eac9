/*
 * Builds a Swing panel that offers a tips checkbox and a subscription checkbox, a clickable "more"
 * row with an arrow, and a hidden HTML details pane that the row shows or hides. The constructor
 * finds most of its fields and methods through ReflectionHelper by numeric keys derived from
 * argsSymbol and invokes them. It unwraps each InvocationTargetException and passes every
 * Throwable on through rethrow. Text comes from decode, which lazily decodes entries of a static
 * table filled once in the static initializer. After construction, callers read the user's choices
 * through isTipsSelected, isSubscriptionSelected or getTips, and register Runnables with
 * addListener that run each time the details are toggled.
 */
package com.intellij.ide.codewithme.proxy;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.intellij.ide.codewithme.ActionModel;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SubscriptionTipsPanel extends JPanel {
  /**
   * Both checkboxes are created in the constructor before any early return, so they exist even
   * when neither is added to the layout.
   */
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  private boolean subscriptionTipsAvailable;
  private boolean tipsSelected;
  private boolean subscriptionSelected;

  /**
   * Assigned before any early return in the constructor, so it is non-null on every constructed
   * panel; its Runnables run in insertion order on each details toggle.
   */
  private final List<Runnable> listeners;

  /**
   * Filled once by the static initializer; decode reads slots from it by index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings with the same 11 slots; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; each part is XOR-ed with its own seed.
  static {
    // The table holds at most 11 entries, so count must stay below 11 or the store throws
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    int seed = 70;
    boolean lastPart = false;
    while (true) {
      position++;
      // Each chunk starts one char after position, and the char just before it gives its length;
      // the first chunk's length is given up front.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int salt;
        switch (i % 7) {
          case 0: salt = 45; break;
          case 1: salt = 62; break;
          case 2: salt = 120; break;
          case 3: salt = 33; break;
          case 4: salt = 108; break;
          case 5: salt = 70; break;
          default: salt = 88; break;
        }
        // The XOR key cycles with period 7; for example, i = 0 with seed 70 uses 70 ^ 45 = 107.
        chars[i] = (char)(chars[i] ^ (seed ^ salt));
        i++;
      }
      while (i < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // A remaining char after the chunk gives the next chunk's length, so the loop reads
      // length-prefixed chunks until the packed string is used up.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // When the first packed string is done, the loop switches once to a second source with its
      // own seed and first length; lastPart stops it after that.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      seed = 37;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[11];
  }

  /**
   * Resolves a themed color by a decoded key name, falling back to a light/dark JBColor pair when
   * no themed value is registered.
   */
  private static @NotNull JBColor getNamedColor(long key) {
    try {
      try {
        JBColor color = JBColor.namedColor(decode(202896360 + (char) -30280, 202896360 + 24733, (int)key),
                                           new JBColor(new Color(2388147), DarculaColors.BLUE));
        if (key > 0L && color == null) {
          Object[] args = ReflectionHelper.packArgs(0);
          Method method = ReflectionHelper.findMethod(-2655805383363696067L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return color;
      }
      catch (IllegalStateException e) {
        // Passes the IllegalStateException back through unwrap, which returns it unchanged, so it
        // surfaces as is.
        throw unwrap(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  SubscriptionTipsPanel(Descriptor descriptor, long argsSymbol, ActionModel defaultActionModel) {
    super(new GridBagLayout());
    // Fields and calls of this panel are reached through ReflectionHelper by key.
    final long labelKey = argsSymbol ^ 0x6e7dc338045eL;
    final long messageKey = argsSymbol ^ 0x7bcd1e69506eL;
    final long modelKey = argsSymbol ^ 0x5930a8b70afbL;
    final long appInfoKey = argsSymbol ^ 0x2c3e0124bef3L;
    // Splits appInfoKey into its top 16 bits, middle 32 bits and low 16 bits, the (short, int,
    // int) form getApplicationInfo takes and recombines. For example, 0x0001_0000_0002_0003 gives
    // 1, 2 and 3.
    final int appInfoKeyHigh = (int)(appInfoKey >>> 48);
    final int appInfoKeyMid = (int)(appInfoKey << 16 >>> 32);
    final int appInfoKeyLow = (int)(appInfoKey << 48 >>> 48);
    final long enabledKey = argsSymbol ^ 0x7ab1a55fce0L;
    final long paneKey = argsSymbol ^ 0x656c4829f611L;
    final long buttonKey = argsSymbol ^ 0xf79d529dcd1L;

    // The branches below that add components or consult ApplicationInfo only run when this is
    // non-null.
    String[] logicalNames = StringTable.getStrings();
    try {
      // Clears three boolean fields of this panel, found by key, before any early return below can
      // leave the constructor.
      ReflectionHelper.findField(-5647240192589416968L, argsSymbol).setBoolean(this, false);
      ReflectionHelper.findField(-5645507322254060228L, argsSymbol).setBoolean(this, false);
      ReflectionHelper.findField(-5647406296534938974L, argsSymbol).setBoolean(this, false);
      listeners = new ArrayList<>();

      String subscriptionMessage = decode(-100661760 - -4387, -100661760 - -25105, (int)argsSymbol);
      Object[] subscriptionParams = new Object[1];
      // Asks the descriptor for a label of defaultActionModel; it becomes the single parameter of
      // the subscription message.
      Object[] labelArgs = ReflectionHelper.packArgs(labelKey, defaultActionModel);
      Method labelMethod = ReflectionHelper.findMethod(-5595319351216894415L, argsSymbol);
      String modelLabel;
      try {
        modelLabel = (String)labelMethod.invoke(descriptor, labelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionParams[0] = modelLabel;
      // The message call takes a decoded message id, messageKey and a parameter array. The
      // subscription text gets one parameter, while the other texts pass an empty array.
      Object[] subscriptionArgs = ReflectionHelper.packArgs(subscriptionMessage, messageKey, subscriptionParams);
      Method subscriptionTextMethod = ReflectionHelper.findMethod(-5592477243995772419L, argsSymbol);
      String subscriptionText;
      try {
        subscriptionText = (String)subscriptionTextMethod.invoke(null, subscriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscriptionText);

      Object[] tipsArgs = ReflectionHelper.packArgs(decode(-100661760 - -4384, -100661760 - -2198, (int)argsSymbol), messageKey,
                                                    new Object[0]);
      Method tipsTextMethod = ReflectionHelper.findMethod(-5592477243995772419L, argsSymbol);
      String tipsText;
      try {
        tipsText = (String)tipsTextMethod.invoke(null, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Defaults to true and is lowered only from ApplicationInfoEx when argsSymbol is positive,
      // so the tips row is shown unless the application reports otherwise.
      boolean tipsAvailable = true;
      // Leaving this block with break skips setting the flag at its end but still builds the
      // layout. A return instead ends the constructor with no components added.
      configure:
      {
        Object[] modelArgs = ReflectionHelper.packArgs(modelKey);
        Method modelMethod = ReflectionHelper.findMethod(-5597751048822632704L, argsSymbol);
        ActionModel effectiveModel;
        try {
          effectiveModel = (ActionModel)modelMethod.invoke(descriptor, modelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Starts as true only when the descriptor's current model equals the default one.
        // Otherwise the descriptor is asked below whether the default model is enabled.
        boolean enabled = defaultActionModel.equals(effectiveModel);
        if (logicalNames != null) {
          if (enabled) {
            Object[] infoArgs = ReflectionHelper.packArgs((short)appInfoKeyHigh, appInfoKeyMid, appInfoKeyLow);
            Method infoMethod = ReflectionHelper.findMethod(-5645468201267803052L, argsSymbol);
            ApplicationInfoEx info;
            try {
              info = (ApplicationInfoEx)infoMethod.invoke(null, infoArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (argsSymbol > 0L) {
              // Without a subscription form id the panel stays empty: the constructor returns
              // before adding any component.
              if (info.getSubscriptionFormId() == null) {
                return;
              }
              tipsAvailable = info.areSubscriptionTipsAvailable();
            }
            if (argsSymbol < 0L) {
              break configure;
            }
          }
          else {
            // When the models differ, the descriptor decides, and a false answer makes the check
            // below return early with an empty panel.
            Object[] enabledArgs = ReflectionHelper.packArgs(enabledKey, defaultActionModel);
            Method enabledMethod = ReflectionHelper.findMethod(-5647361939035887883L, argsSymbol);
            try {
              enabled = (Boolean)enabledMethod.invoke(descriptor, enabledArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (!enabled) {
          return;
        }
        // Reached only when enabled is true; this is the last step before layout.
        ReflectionHelper.findField(-5647406296534938974L, argsSymbol).setBoolean(this, true);
      }

      // Every row anchors top-left, takes all extra horizontal space and stretches to the panel
      // width.
      GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);
      Object description = logicalNames;
      if (argsSymbol > 0L) {
        if (description != null) {
          // The tips row is optional and gets 15 pixels below it. The subscription row follows
          // unconditionally within this branch, and each addition sets its matching boolean field
          // to true.
          if (tipsAvailable) {
            add((JCheckBox)ReflectionHelper.findField(-5645391126485864992L, argsSymbol).get(this), gb.nextLine().insetBottom(15));
            ReflectionHelper.findField(-5647240192589416968L, argsSymbol).setBoolean(this, true);
          }
          add((JCheckBox)ReflectionHelper.findField(-5645311341483099033L, argsSymbol).get(this), gb.nextLine());
          ReflectionHelper.findField(-5645507322254060228L, argsSymbol).setBoolean(this, true);
        }
        // The description text is fetched only when argsSymbol is positive; otherwise description
        // keeps its earlier value.
        Object[] descriptionArgs = ReflectionHelper.packArgs(decode(-100661760 - -4385, 100661760 - 819, (int)argsSymbol), messageKey,
                                                             new Object[0]);
        Method descriptionMethod = ReflectionHelper.findMethod(-5592477243995772419L, argsSymbol);
        try {
          description = descriptionMethod.invoke(null, descriptionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The details pane opens its links in the browser and starts hidden; only a toggle makes it
      // visible.
      Object[] descArgs = ReflectionHelper.packArgs(description, paneKey);
      Method descPaneMethod = ReflectionHelper.findMethod(-5645823813379425976L, argsSymbol);
      final JEditorPane desc;
      try {
        desc = (JEditorPane)descPaneMethod.invoke(null, descArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      desc.addHyperlinkListener(new BrowserHyperlinkListener());
      desc.setVisible(false);
      // Shared by ToggleDetailsListener and the arrow button's Runnable, so clicking the link text
      // or the arrow flips the same open/closed state.
      final AtomicBoolean open = new AtomicBoolean(false);

      Object[] moreTextArgs = ReflectionHelper.packArgs(decode(-100661760 - -4390, 100661760 - 8554, (int)argsSymbol), messageKey,
                                                        new Object[0]);
      Method moreTextMethod = ReflectionHelper.findMethod(-5592477243995772419L, argsSymbol);
      Object moreText;
      try {
        moreText = moreTextMethod.invoke(null, moreTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] moreDescArgs = ReflectionHelper.packArgs(moreText, paneKey);
      Method moreDescMethod = ReflectionHelper.findMethod(-5645823813379425976L, argsSymbol);
      final JEditorPane moreDesc;
      try {
        moreDesc = (JEditorPane)moreDescMethod.invoke(null, moreDescArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link-styled "more" text hands this panel, the shared flag and the details pane to
      // ToggleDetailsListener, and is shown in the small font.
      moreDesc.addHyperlinkListener(new ToggleDetailsListener(this, open, desc));
      moreDesc.setFont(JBUI.Fonts.smallFont());

      // Toggles the details pane and notifies the listeners.
      Object[] moreArgs = ReflectionHelper.packArgs(null, AllIcons.General.ArrowDown, (Runnable)() -> {
        try {
          long toggleKey = 57941591874863L;
          // The flip below happens only when this is non-null; otherwise the flag is written back
          // unchanged.
          String[] flags = StringTable.getStrings();
          Object[] getArgs = ReflectionHelper.emptyArgs();
          Method getMethod = ReflectionHelper.findMethod(6671481325197093278L, toggleKey);
          boolean opened;
          try {
            opened = (Boolean)getMethod.invoke(open, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags != null) {
            // Example: open is false, so it is set to true, the next read returns true and the
            // details pane is shown. A second click writes false and hides it again.
            opened = !opened;
          }
          Object[] setArgs = ReflectionHelper.packArgs(opened);
          Method setMethod = ReflectionHelper.findMethod(6652307123504004613L, toggleKey);
          try {
            setMethod.invoke(open, setArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] getAgainArgs = ReflectionHelper.emptyArgs();
          Method getAgainMethod = ReflectionHelper.findMethod(6671481325197093278L, toggleKey);
          boolean visible;
          try {
            visible = (Boolean)getAgainMethod.invoke(open, getAgainArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Visibility follows the value read back from the flag. The listeners list is then run
          // in full, in insertion order, after every toggle.
          desc.setVisible(visible);
          ((List)ReflectionHelper.findField(6896185822956140258L, toggleKey).get(this))
            .forEach((Consumer<Runnable>)Runnable::run);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, buttonKey);
      // The static factory receives null, the down-arrow icon, the toggle Runnable and buttonKey,
      // and returns the clickable IconLabel.
      Method moreMethod = ReflectionHelper.findMethod(-5645687028227806417L, argsSymbol);
      final IconLabel more;
      try {
        more = (IconLabel)moreMethod.invoke(null, moreArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The arrow and the "more" text sit side by side in one row 15 pixels below the checkboxes.
      // The details pane goes on its own row 10 pixels below that.
      final Box panel = JBBox.createHorizontalBox();
      panel.add(more);
      panel.add(moreDesc);
      add(panel, gb.nextLine().insetTop(15));
      add(desc, gb.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      // Checked exceptions from reflection or from invoked targets leave the constructor
      // unwrapped, as the original Throwable.
      throw rethrow(t);
    }
  }

  /**
   * Takes its key as the same three parts that the constructor and getTips split a long into.
   */
  boolean isTipsSelected(short keyHigh, int keyMid, int keyLow) {
    try {
      // Recombines the parts into one long. keyMid is shifted into bits 47..16 with its sign bits
      // dropped, and keyLow is masked to 16 bits. For example, parts 1, 2 and 3 give
      // 0x0001_0000_0002_0003.
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      String[] dontLogNames = StringTable.getStrings();
      boolean selected = ReflectionHelper.findField(1605240723052073502L, key).getBoolean(this);
      if (dontLogNames != null) {
        // A cleared flag answers false without looking at the checkbox, so an unshown or
        // unconfigured row never reports selected.
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox)ReflectionHelper.findField(1603712164589095430L, key).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Works like isTipsSelected but takes the whole key. The checkbox is consulted only for a
   * positive key and a non-null table; otherwise the flag alone is returned.
   */
  boolean isSubscriptionSelected(long key) {
    try {
      String[] dontLogNames = StringTable.getStrings();
      boolean selected = ReflectionHelper.findField(4174130589167820150L, key).getBoolean(this);
      if (key > 0L && dontLogNames != null) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox)ReflectionHelper.findField(4174150317223769133L, key).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Appends through a method found by key on a list held in a field of this panel. Nothing checks
   * for duplicates, so a listener added twice runs twice per toggle.
   */
  void addListener(Runnable listener, long key) {
    try {
      Object listenerList = ReflectionHelper.findField(3196248653956236557L, key).get(this);
      Object[] args = ReflectionHelper.packArgs(listener);
      Method method = ReflectionHelper.findMethod(3430192294482284154L, key);
      try {
        method.invoke(listenerList, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when the panel's configured flag is off, and otherwise a list of entries for the
   * selected options, with the tips entry first.
   */
  @Nullable
  List getTips(long key) {
    try {
      long tipsKey = key ^ 0x3ab5a49bff41L;
      // Split into (short, int, int) parts for the isTipsSelected-shaped call below, which
      // reassembles the same long.
      int tipsKeyHigh = (int)(tipsKey >>> 48);
      int tipsKeyMid = (int)(tipsKey << 16 >>> 32);
      int tipsKeyLow = (int)(tipsKey << 48 >>> 48);
      long subscriptionKey = key ^ 0x6b0bda21d0edL;
      String[] dontLogNames = StringTable.getStrings();

      // This early null lets callers tell "panel not configured" apart from "nothing selected",
      // which gives an empty list.
      if (!ReflectionHelper.findField(-1655259464493411835L, key).getBoolean(this)) {
        return null;
      }
      ArrayList list = new ArrayList<>();
      Object[] tipsArgs = ReflectionHelper.packArgs((short)tipsKeyHigh, tipsKeyMid, tipsKeyLow);
      Method tipsMethod = ReflectionHelper.findMethod(-1578865117247429524L, key);
      boolean selected;
      try {
        selected = (Boolean)tipsMethod.invoke(this, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For a non-negative key and a non-null table, the tips entry is added when tips are
      // selected. selected is then replaced by the subscription answer, which decides the second
      // entry below.
      if (key >= 0L && dontLogNames != null) {
        if (selected) {
          Object[] addTipArgs = ReflectionHelper.packArgs(decode(-1921092990 - -(char) -8962, 1921092990 - (char) -521, (int)key));
          Method addTipMethod = ReflectionHelper.findMethod(-1529489257685202138L, key);
          try {
            addTipMethod.invoke(list, addTipArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] subscriptionArgs = ReflectionHelper.packArgs(subscriptionKey);
        Method subscriptionMethod = ReflectionHelper.findMethod(-1578860028624986438L, key);
        try {
          selected = (Boolean)subscriptionMethod.invoke(this, subscriptionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null table returns the list built so far without the subscription entry.
      if (dontLogNames == null || !selected) {
        return list;
      }
      Object[] addSubscriptionArgs = ReflectionHelper.packArgs(decode(-1921092990 - -(char) -8959, -1921092990 - -(char) -27251, (int)key));
      Method addSubscriptionMethod = ReflectionHelper.findMethod(-1529489257685202138L, key);
      try {
        ((Boolean)addSubscriptionMethod.invoke(list, addSubscriptionArgs)).booleanValue();
        return list;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The caller's text is inserted raw, not escaped, so any markup it holds is rendered.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, long key) {
    try {
      // The link color is fetched by a static call taking one long, the same shape as
      // getNamedColor.
      long colorKey = key ^ 0x76eabe319c93L;
      final JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element style = HtmlChunk.tag(decode(-1305850410 - 27810, 1305850410 + (char) -24178, (int)key));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionHelper.packArgs(colorKey);
      Method colorMethod = ReflectionHelper.findMethod(5167775421766158987L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor)colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The style tag carries a CSS font rule built from the small UI font, the disabled label
      // color for text and the resolved link color.
      builder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes the same three-part key as isTipsSelected; the recombined key is not used in the body.
   */
  private static ApplicationInfoEx getApplicationInfo(short keyHigh, int keyMid, int keyLow) {
    long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    String[] dontLogNames = StringTable.getStrings();
    ApplicationInfo applicationInfo = null;
    // Uses the running application's info when an Application exists. Otherwise it falls back to
    // the shadow instance, but only when the table is non-null, and can return null in that case.
    if (ApplicationManager.getApplication() != null) {
      applicationInfo = ApplicationInfo.getInstance();
    }
    if (dontLogNames != null && applicationInfo == null) {
      applicationInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)applicationInfo;
  }

  /**
   * Formats a message from three decoded strings and always throws IllegalStateException; it never
   * returns normally.
   */
  private static void fail(int callSiteId) {
    long key = 112986117804668L;
    String message = String.format(decode(1586864490 - 27389, -1586864490 - -19651, (int)key),
                                   decode(1586864490 - 27390, 1586864490 - 15015, (int)key),
                                   decode(1586864490 - 27387, -1586864490 - -21893, (int)key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged; callers throw the result themselves.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int id, int seed, int key) {
    // Only the low 16 bits select the slot, so id ^ key ^ 0xffffa419 must land in 0..10 or the
    // array access throws.
    int index = (id ^ key ^ 0xffffa419) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] array = encodedStrings[index].toCharArray();
      int mask;
      // The low byte of the entry's first char picks a mask from this fixed 256-way mapping.
      switch (array[0] & 0xff) {
        case 0: mask = 147; break;
        case 1: mask = 119; break;
        case 2: mask = 45; break;
        case 3: mask = 177; break;
        case 4: mask = 250; break;
        case 5: mask = 255; break;
        case 6: mask = 208; break;
        case 7: mask = 135; break;
        case 8: mask = 151; break;
        case 9: mask = 248; break;
        case 10: mask = 153; break;
        case 11: mask = 168; break;
        case 12: mask = 81; break;
        case 13: mask = 42; break;
        case 14: mask = 53; break;
        case 15: mask = 137; break;
        case 16: mask = 33; break;
        case 17: mask = 186; break;
        case 18: mask = 175; break;
        case 19: mask = 143; break;
        case 20: mask = 20; break;
        case 21: mask = 233; break;
        case 22: mask = 190; break;
        case 23: mask = 110; break;
        case 24: mask = 209; break;
        case 25: mask = 167; break;
        case 26: mask = 142; break;
        case 27: mask = 133; break;
        case 28: mask = 127; break;
        case 29: mask = 14; break;
        case 30: mask = 134; break;
        case 31: mask = 27; break;
        case 32: mask = 26; break;
        case 33: mask = 48; break;
        case 34: mask = 163; break;
        case 35: mask = 118; break;
        case 36: mask = 146; break;
        case 37: mask = 60; break;
        case 38: mask = 221; break;
        case 39: mask = 65; break;
        case 40: mask = 132; break;
        case 41: mask = 101; break;
        case 42: mask = 187; break;
        case 43: mask = 183; break;
        case 44: mask = 253; break;
        case 45: mask = 103; break;
        case 46: mask = 124; break;
        case 47: mask = 47; break;
        case 48: mask = 197; break;
        case 49: mask = 238; break;
        case 50: mask = 145; break;
        case 51: mask = 225; break;
        case 52: mask = 178; break;
        case 53: mask = 106; break;
        case 54: mask = 86; break;
        case 55: mask = 140; break;
        case 56: mask = 109; break;
        case 57: mask = 66; break;
        case 58: mask = 55; break;
        case 59: mask = 226; break;
        case 60: mask = 29; break;
        case 61: mask = 28; break;
        case 62: mask = 243; break;
        case 63: mask = 198; break;
        case 64: mask = 105; break;
        case 65: mask = 87; break;
        case 66: mask = 116; break;
        case 67: mask = 242; break;
        case 68: mask = 170; break;
        case 69: mask = 76; break;
        case 70: mask = 21; break;
        case 71: mask = 89; break;
        case 72: mask = 254; break;
        case 73: mask = 79; break;
        case 74: mask = 204; break;
        case 75: mask = 162; break;
        case 76: mask = 174; break;
        case 77: mask = 245; break;
        case 78: mask = 43; break;
        case 79: mask = 88; break;
        case 80: mask = 218; break;
        case 81: mask = 156; break;
        case 82: mask = 77; break;
        case 83: mask = 164; break;
        case 84: mask = 72; break;
        case 85: mask = 205; break;
        case 86: mask = 62; break;
        case 87: mask = 121; break;
        case 88: mask = 232; break;
        case 89: mask = 149; break;
        case 90: mask = 159; break;
        case 91: mask = 193; break;
        case 92: mask = 122; break;
        case 93: mask = 68; break;
        case 94: mask = 108; break;
        case 95: mask = 31; break;
        case 96: mask = 97; break;
        case 97: mask = 9; break;
        case 98: mask = 244; break;
        case 99: mask = 13; break;
        case 100: mask = 114; break;
        case 101: mask = 95; break;
        case 102: mask = 4; break;
        case 103: mask = 166; break;
        case 104: mask = 214; break;
        case 105: mask = 216; break;
        case 106: mask = 172; break;
        case 107: mask = 176; break;
        case 108: mask = 36; break;
        case 109: mask = 115; break;
        case 110: mask = 160; break;
        case 111: mask = 236; break;
        case 112: mask = 249; break;
        case 113: mask = 59; break;
        case 114: mask = 129; break;
        case 115: mask = 63; break;
        case 116: mask = 10; break;
        case 117: mask = 19; break;
        case 118: mask = 192; break;
        case 119: mask = 8; break;
        case 120: mask = 228; break;
        case 121: mask = 32; break;
        case 122: mask = 98; break;
        case 123: mask = 139; break;
        case 124: mask = 22; break;
        case 125: mask = 169; break;
        case 126: mask = 223; break;
        case 127: mask = 185; break;
        case 128: mask = 126; break;
        case 129: mask = 181; break;
        case 130: mask = 215; break;
        case 131: mask = 180; break;
        case 132: mask = 113; break;
        case 133: mask = 120; break;
        case 134: mask = 141; break;
        case 135: mask = 171; break;
        case 136: mask = 154; break;
        case 137: mask = 194; break;
        case 138: mask = 40; break;
        case 139: mask = 57; break;
        case 140: mask = 157; break;
        case 141: mask = 100; break;
        case 142: mask = 182; break;
        case 143: mask = 234; break;
        case 144: mask = 83; break;
        case 145: mask = 184; break;
        case 146: mask = 148; break;
        case 147: mask = 23; break;
        case 148: mask = 222; break;
        case 149: mask = 220; break;
        case 150: mask = 165; break;
        case 151: mask = 227; break;
        case 152: mask = 237; break;
        case 153: mask = 85; break;
        case 154: mask = 90; break;
        case 155: mask = 150; break;
        case 156: mask = 99; break;
        case 157: mask = 107; break;
        case 158: mask = 54; break;
        case 159: mask = 202; break;
        case 160: mask = 93; break;
        case 161: mask = 200; break;
        case 162: mask = 6; break;
        case 163: mask = 144; break;
        case 164: mask = 78; break;
        case 165: mask = 5; break;
        case 166: mask = 179; break;
        case 167: mask = 239; break;
        case 168: mask = 12; break;
        case 169: mask = 136; break;
        case 170: mask = 75; break;
        case 171: mask = 0; break;
        case 172: mask = 25; break;
        case 173: mask = 251; break;
        case 174: mask = 69; break;
        case 175: mask = 104; break;
        case 176: mask = 217; break;
        case 177: mask = 58; break;
        case 178: mask = 203; break;
        case 179: mask = 123; break;
        case 180: mask = 189; break;
        case 181: mask = 34; break;
        case 182: mask = 138; break;
        case 183: mask = 96; break;
        case 184: mask = 206; break;
        case 185: mask = 64; break;
        case 186: mask = 219; break;
        case 187: mask = 17; break;
        case 188: mask = 84; break;
        case 189: mask = 213; break;
        case 190: mask = 125; break;
        case 191: mask = 241; break;
        case 192: mask = 7; break;
        case 193: mask = 67; break;
        case 194: mask = 230; break;
        case 195: mask = 188; break;
        case 196: mask = 24; break;
        case 197: mask = 52; break;
        case 198: mask = 92; break;
        case 199: mask = 51; break;
        case 200: mask = 74; break;
        case 201: mask = 112; break;
        case 202: mask = 252; break;
        case 203: mask = 18; break;
        case 204: mask = 91; break;
        case 205: mask = 56; break;
        case 206: mask = 131; break;
        case 207: mask = 41; break;
        case 208: mask = 247; break;
        case 209: mask = 70; break;
        case 210: mask = 73; break;
        case 211: mask = 212; break;
        case 212: mask = 35; break;
        case 213: mask = 82; break;
        case 214: mask = 158; break;
        case 215: mask = 1; break;
        case 216: mask = 16; break;
        case 217: mask = 199; break;
        case 218: mask = 11; break;
        case 219: mask = 155; break;
        case 220: mask = 50; break;
        case 221: mask = 44; break;
        case 222: mask = 246; break;
        case 223: mask = 39; break;
        case 224: mask = 30; break;
        case 225: mask = 195; break;
        case 226: mask = 235; break;
        case 227: mask = 46; break;
        case 228: mask = 117; break;
        case 229: mask = 229; break;
        case 230: mask = 49; break;
        case 231: mask = 38; break;
        case 232: mask = 71; break;
        case 233: mask = 224; break;
        case 234: mask = 80; break;
        case 235: mask = 102; break;
        case 236: mask = 191; break;
        case 237: mask = 240; break;
        case 238: mask = 196; break;
        case 239: mask = 61; break;
        case 240: mask = 3; break;
        case 241: mask = 152; break;
        case 242: mask = 130; break;
        case 243: mask = 94; break;
        case 244: mask = 37; break;
        case 245: mask = 128; break;
        case 246: mask = 201; break;
        case 247: mask = 173; break;
        case 248: mask = 2; break;
        case 249: mask = 210; break;
        case 250: mask = 161; break;
        case 251: mask = 231; break;
        case 252: mask = 15; break;
        case 253: mask = 211; break;
        case 254: mask = 207; break;
        default: mask = 111; break;
      }

      int mixed = seed ^ key;
      // Both starting keys are bytes of seed ^ key minus the mask, wrapped into 0..255. For
      // example, a low byte of 16 with mask 45 gives 16 - 45 = -29, and adding 256 gives 227.
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so every char depends on earlier
      // ones of the same parity. For example, key 1 rotates to 32.
      for (int i = 0; i < array.length; i++) {
        if (i % 2 == 0) {
          array[i] = (char)(array[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[i]) & 0xff;
        }
        else {
          array[i] = (char)(array[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls with the same slot return the same String without
      // decoding again.
      decodedStrings[index] = new String(array).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at call sites and the cast is erased, so t propagates
   * unchanged. The declared return type lets callers write throw rethrow(t) so their methods need
   * no return after it.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
