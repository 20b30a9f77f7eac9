/*
 * Builds the Swing panel for one selectable license row. The header line holds a plain label or a
 * radio button, plus an optional text icon. Under it sits a column of up to four labels and,
 * optionally, a separator followed by an HTML pane. The fluent setters configure the builder's
 * fields, and createLicensePanel then reads them. Texts, the icon and the base components come
 * from methods that invoke() resolves by a numeric id and a long key; each call site passes that
 * key XORed with its own constant. Fixed strings come from decodeString, which decodes entries of
 * the table the static initializer fills and caches each result.
 */
package com.intellij.ide.banner;

import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.proxy.InviteModel;
import com.intellij.ide.ui.laf.darcula.ui.DarculaRadioButtonUI;
import com.intellij.license.model.Node;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.TextIcon;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.dsl.builder.components.DslLabel;
import com.intellij.ui.dsl.builder.components.DslLabelType;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.HTMLEditorKit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builder for creating UI for a single row for license selection
 */
class LicenseRowBuilder {
  /**
   * Receiver of the reflective calls that need an instance, such as those producing the title and
   * row texts; calls that pass null as target need none.
   */
  private final @NotNull InviteModel owner;

  /**
   * Applied only to the header component (radio button or title label), not to the text lines
   * below it.
   */
  private @Nullable Font font;
  /**
   * Vertical gap, before scaling, between the header line and the text column; it is 1 by default
   * and 13 after setDepth.
   */
  private int indent;
  /**
   * When null, the title is the empty string and no consent pane is built, even if wrapped is set.
   */
  private @Nullable ActionModel license;
  /**
   * When set, every label made by createLabel uses the medium font.
   */
  private boolean enabled;
  /**
   * Chooses a radio button over a plain JLabel for the header.
   */
  private boolean selectable;
  /**
   * Enables the optional separator and HTML pane, which appear only if a license is also set and
   * the text for them is non-null.
   */
  private boolean wrapped;
  /**
   * When set, the lower line is drawn in the license details color.
   */
  private boolean highlighted;

  /**
   * The enabled, wrapped and highlighted fields start false by Java defaults, so each stays off
   * until its setter is called.
   */
  LicenseRowBuilder(@NotNull InviteModel owner) {
    indent = 1;
    selectable = false;
    this.owner = owner;
  }

  LicenseRowBuilder setLicense(@Nullable ActionModel license) {
    this.license = license;
    return this;
  }

  LicenseRowBuilder setFont(@NotNull Font font) {
    this.font = font;
    return this;
  }

  /**
   * Only changes the header-to-text gap, from 1 to 13 before scaling.
   */
  LicenseRowBuilder setDepth() {
    indent = 13;
    return this;
  }

  @NotNull LicenseRowBuilder setEnabled() {
    this.enabled = true;
    return this;
  }

  /**
   * Despite the name, this only turns on the details color for the lower line and does not affect
   * visibility.
   */
  @NotNull LicenseRowBuilder setVisible() {
    this.highlighted = true;
    return this;
  }

  @NotNull LicenseRowBuilder setWrapping() {
    this.wrapped = true;
    return this;
  }

  /**
   * Despite the name, this switches the header to a radio button and adds no border.
   */
  @NotNull LicenseRowBuilder setBordered() {
    this.selectable = true;
    return this;
  }

  // builds single row UI for license selection
  @NotNull JComponent createLicensePanel(@NotNull Node root, long key) {
    // The 48-bit constant changes only the low 48 bits of the key. The result is split into a
    // short (top 16 bits), an int (bits 16 to 47) and an int (low 16 bits); for
    // 0x0001_0000_0002_0003 these are 1, 2 and 3.
    long panelKey = key ^ 0x1a534969b027L;
    JBPanel panel = (JBPanel) invoke(-860117708276334177L, key, null,
                                     (short) (panelKey >>> 48), (int) (panelKey << 16 >>> 32), (int) (panelKey << 48 >>> 48));
    // GroupLayout needs the same panel as its host, so the layout is created for, and set on, the
    // panel returned by the reflective call.
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    GroupLayout.ParallelGroup outer = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
    layout.setHorizontalGroup(outer);
    layout.setVerticalGroup(vertical);
    // createRadioRow appends every component to both the horizontal group (outer) and the vertical
    // group, which GroupLayout needs before it can lay the panel out.
    createRadioRow(root, layout, outer, vertical, key ^ 0x403d98a3cb69L);
    return panel;
  }

  private @Nullable JRadioButton createRadioRow(@NotNull Node root,
                                                @NotNull GroupLayout layout,
                                                @NotNull GroupLayout.ParallelGroup outer,
                                                @NotNull GroupLayout.SequentialGroup vertical,
                                                long key) {
    // The title text is only requested when a license is present; otherwise the header shows an
    // empty string.
    String title = license == null
                   ? ""
                   : (String) invoke(4588363945197391735L, key, owner, key ^ 0x50e7a171ecb9L, license);

    JRadioButton radioButton = null;
    if (selectable) {
      // The returned radio button is also used later to measure where its text starts.
      radioButton = (JRadioButton) invoke(4573866609827483665L, key, null, key ^ 0x57f4ef531562L, title);
    }

    // Whichever component is chosen fills the left slot of the header in both layout dimensions.
    JComponent left = radioButton != null ? radioButton : new JLabel(title);
    if (font != null) {
      left.setFont(font);
    }

    JLabel right = new JLabel();
    // When no icon text comes back, the right label stays empty but still takes part in the
    // layout.
    String iconText = (String) invoke(4588493258533355684L, key, owner, root, key ^ 0x856ad4b4762L);
    if (iconText != null) {
      long iconKey = key ^ 0x268952ed9423L;
      // The icon key is split into short, int and int parts the same way as the panel key, with
      // the icon text passed between them.
      TextIcon icon = (TextIcon) invoke(4588166344139852979L, key, null,
                                         (short) (iconKey >>> 48), iconText, (int) (iconKey << 16 >>> 32), (int) (iconKey << 48 >>> 48));
      right.setIcon(icon);
    }

    // The top line is always created, unlike the middle, upper and lower lines, which exist only
    // when their text is non-null.
    JComponent topLine = createLabel((String) invoke(4164608080053674742L, key, owner, root, key ^ 0x6ee2f756fafaL));

    String middleText = (String) invoke(4163585518266486359L, key, owner, root, key ^ 0x583f3a71b7e0L);
    JComponent middleLine = null;
    if (middleText != null) {
      middleLine = createLabel(middleText);
    }

    long upperKey = key ^ 0x7bb265a48f82L;
    String upperText = (String) invoke(4163834180280629205L, key, owner,
                                       (short) (upperKey >>> 48), (int) (upperKey << 16 >>> 32), (int) (upperKey << 48 >>> 48), root);
    JComponent upperLine = null;
    if (upperText != null) {
      upperLine = createLabel(upperText);
      // The upper line always gets the license id color; only the lower line's color depends on a
      // flag.
      upperLine.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseIdColor());
    }

    long lowerKey = key ^ 0x1f8a7577f7d2L;
    String lowerText = (String) invoke(4163754576774019058L, key, owner,
                                       (short) (lowerKey >>> 48), (int) (lowerKey << 16 >>> 32), (int) (lowerKey << 48 >>> 48), root);
    JComponent lowerLine = null;
    if (lowerText != null) {
      lowerLine = createLabel(lowerText);
      // Without highlighted, the lower line keeps the default label foreground.
      if (highlighted) {
        lowerLine.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor());
      }
    }

    // Both wrapped and a non-null license are needed before the consent text is requested;
    // otherwise it is null and the separator and pane are skipped.
    String consentText = wrapped && license != null
                         ? (String) invoke(4163975809996427929L, key, owner, root, license, key ^ 0x617fe5da269dL)
                         : null;
    JSeparator separatorLine = null;
    JComponent indentedLine = null;
    if (consentText != null) {
      separatorLine = (JSeparator) invoke(4600141312345936388L, key, null, key ^ 0x5612adb79551L, true);
      indentedLine = createHtmlPane(consentText, key ^ 0x6ed217b1df7eL);
    }

    // Despite the name, this value is used as a horizontal indent. It equals the x offset of the
    // radio button's text, so the column below lines up with that text; without a radio button it
    // is 0 and no indent is added.
    int minimalHeight = radioButton != null ? getRadioTextX(radioButton) : 0;

    // Horizontal arrangement of the text column: its lines are stacked as parallel,
    // leading-aligned members.
    GroupLayout.ParallelGroup vLine = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    if (lowerLine != null) {
      vLine.addComponent(lowerLine);
    }
    vLine.addComponent(topLine);

    GroupLayout.SequentialGroup bottomBoxLayout = layout.createSequentialGroup();
    if (middleLine != null) {
      // The middle and upper lines share one horizontal row, 12 scaled pixels apart, matching the
      // baseline row built for the vertical axis.
      bottomBoxLayout.addComponent(middleLine).addGap(JBUI.scale(12));
    }
    if (upperLine != null) {
      bottomBoxLayout.addComponent(upperLine);
    }
    vLine.addGroup(bottomBoxLayout);

    if (consentText != null) {
      vLine.addGap(JBUI.scale(16));
      // Horizontally the separator can shrink to 0 and grow without bound, so it spans the full
      // column width.
      vLine.addComponent(separatorLine, 0, 0, Integer.MAX_VALUE);
      vLine.addGap(JBUI.scale(16));
      vLine.addComponent(indentedLine);
    }

    // Horizontal header: left component, an 8-pixel scaled gap, then the icon label.
    outer.addGroup(layout.createSequentialGroup().addComponent(left).addGap(JBUI.scale(8)).addComponent(right));
    // A zero offset means there is no radio button, so the column starts flush at the left.
    // Otherwise, with the fallback offset of 28, the column is pushed right by JBUI.scale(28).
    if (minimalHeight == 0) {
      outer.addGroup(vLine);
    } else {
      outer.addGroup(layout.createSequentialGroup().addGap(JBUI.scale(minimalHeight)).addGroup(vLine));
    }

    // Vertical order of the column: lower line, top line, the middle/upper row, then the optional
    // separator block.
    GroupLayout.SequentialGroup vTop = layout.createSequentialGroup();
    if (lowerLine != null) {
      vTop.addComponent(lowerLine);
    }
    vTop.addComponent(topLine);

    // Baseline alignment keeps the middle and upper texts on the same text line even if their
    // heights differ.
    GroupLayout.ParallelGroup h = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
    if (middleLine != null) {
      h.addComponent(middleLine);
    }
    if (upperLine != null) {
      h.addComponent(upperLine);
    }
    vTop.addGroup(h);

    if (consentText != null) {
      vTop.addGap(JBUI.scale(16));
      // Vertically the separator is limited to between 0 and one scaled pixel, so it cannot take
      // extra height.
      vTop.addComponent(separatorLine, 0, 0, JBUI.scale(1));
      vTop.addGap(JBUI.scale(16));
      vTop.addComponent(indentedLine);
    }

    // The header items are vertically centred against each other, followed by the indent gap and
    // then the text column.
    vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(left).addComponent(right))
      .addGap(JBUI.scale(indent))
      .addGroup(vTop);

    return radioButton;
  }

  /**
   * Returns a read-only HTML label that shows the given raw HTML inside a div. The div gets an
   * attribute carrying the hex of the details color, and links open through the browser listener.
   * The key is narrowed to its low 32 bits and passed as the cache-slot argument of every
   * decodeString call here.
   */
  private static @NotNull JComponent createHtmlPane(@NlsSafe String text, long key) {
    HTMLEditorKit editorKit = new HTMLEditorKitBuilder().build();
    editorKit.getStyleSheet().addRule(decodeString(1771673190 - 4418, 1771673190 + 3354, (int) key));
    editorKit.getStyleSheet().addRule(decodeString(1771673190 - 4417, 1771673190 + 24537, (int) key));
    JEditorPane editorPane = new DslLabel(DslLabelType.LABEL);
    editorPane.setFont(JBFont.medium());
    editorPane.setEditorKit(editorKit);
    // Hyperlink events are forwarded to the shared browser listener.
    editorPane.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE);
    HtmlChunk.Element chunk = HtmlChunk.raw(text).wrapWith(HtmlChunk.div())
      .attr(decodeString(1771673190 - 4416, -1771673190 - 21054, (int) key),
            "" + ColorUtil.toHex(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor()));
    HtmlBuilder builder = new HtmlBuilder();
    builder.append(chunk);
    editorPane.setText(builder.toString());
    // Stores a plain-text copy of the rendered content, with markup stripped and tags replaced by
    // spaces, under a decoded client-property name.
    editorPane.putClientProperty(decodeString(1771673190 - 4415, 1771673190 + 10892, (int) key),
                                 StringUtil.stripHtml(editorPane.getText(), " "));
    return editorPane;
  }

  /**
   * Gives the x coordinate at which the radio button's text begins. It uses the Darcula UI's text
   * rectangle when that UI is installed, and otherwise falls back to 28 unscaled pixels.
   */
  private static int getRadioTextX(@NotNull JRadioButton radioButton) {
    ButtonUI ui = radioButton.getUI();
    if (!(ui instanceof DarculaRadioButtonUI)) {
      // fallback text offset for other radio button UIs
      return 28;
    }
    return ((DarculaRadioButtonUI) ui).getTextRect(radioButton).x;
  }

  /**
   * Each label gets 3 pixels of empty border above and below and none at the sides, which spaces
   * the stacked lines evenly.
   */
  private @NotNull JComponent createLabel(@NlsSafe @NotNull String consentLabel) {
    JLabel label = new JLabel(consentLabel);
    if (enabled) {
      label.setFont(JBFont.medium());
    }
    label.setBorder(JBUI.Borders.empty(3, 0));
    return label;
  }

  // calls a method resolved through the reflection table and rethrows whatever it throws unchanged
  private static Object invoke(long methodId, long key, Object target, Object... args) {
    // Any failure is rethrown unchanged, whether reflection itself fails or the resolved method
    // throws, and callers receive no wrapped checked exception.
    try {
      Object[] arguments = ReflectionHelper.arguments(args);
      // The method is looked up by both id and key, so each call site must pass the key it was
      // given.
      Method method = ReflectionHelper.findMethod(methodId, key);
      try {
        return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the caller sees the exception the target method
        // actually threw.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Encoded strings filled once by the static initializer; decodeString reads entries by index and
   * never writes to this table.
   */
  private static final String[] decodedStrings;

  /**
   * Lazily filled, one slot per table entry; a slot stays null until its first decodeString call
   * and afterwards holds the interned result.
   */
  private static final String[] decodeCache;

  static {
    // Sized for 28 entries, so the two blocks together must yield at most 28 chunks.
    String[] strings = new String[28];
    int decodedStringsIndex = 0;
    // two encoded blocks: the first chunk of each has a fixed length, every following chunk is prefixed by its length
    String decodeMe = "";
    int decodeMeLength = "".length();
    int chunkLength = '\u0015';
    // Starts at -1 because the loop increments it first. The first chunk therefore begins at index
    // 0, and each later increment skips the one-character length prefix.
    int decodeMeStartIndex = -1;
    int blockKey = 123;
    boolean lastBlock = false;
    while (true) {
      decodeMeStartIndex++;
      char[] charsToDecode = decodeMe.substring(decodeMeStartIndex, decodeMeStartIndex + chunkLength).toCharArray();
      int i = 0;
      do {
        int keyPart;
        // Each character is XORed with blockKey XOR a key part cycling with period 7. For the
        // first block's first character that is 123 ^ 103 = 28.
        switch (i % 7) {
          case 0: keyPart = 103; break;
          case 1: keyPart = 63; break;
          case 2: keyPart = 119; break;
          case 3: keyPart = 11; break;
          case 4: keyPart = 27; break;
          case 5: keyPart = 20; break;
          default: keyPart = 69;
        }
        charsToDecode[i] = (char) (charsToDecode[i] ^ (blockKey ^ keyPart));
        i++;
      } while (i < charsToDecode.length);
      strings[decodedStringsIndex++] = new String(charsToDecode).intern();
      decodeMeStartIndex += chunkLength;
      if (decodeMeStartIndex < decodeMeLength) {
        // The character at the current position holds the next chunk's length; the next pass skips
        // it via the increment.
        chunkLength = decodeMe.charAt(decodeMeStartIndex);
        continue;
      }
      // The flag lets the loop run through the second block exactly once and stop after its last
      // chunk.
      if (lastBlock) {
        break;
      }
      decodeMe = "";
      decodeMeLength = "".length();
      chunkLength = '\u0013';
      decodeMeStartIndex = -1;
      blockKey = 38;
      lastBlock = true;
    }
    decodedStrings = strings;
    decodeCache = new String[28];
  }

  private static String decodeString(int decodeVal, int mask, int cacheSlot) {
    // XOR of the three values, masked to 16 bits, picks the table entry. Callers must choose the
    // constants so the result falls in 0 to 27, the size of both arrays.
    int stringIndex = (decodeVal ^ cacheSlot ^ 0x6758) & 0xFFFF;
    if (decodeCache[stringIndex] == null) {
      char[] charsToDecode = decodedStrings[stringIndex].toCharArray();
      // The first character's low byte selects one of 256 byte values, which feeds both running
      // keys.
      final int KEY = switch (charsToDecode[0] & 0xFF) {
        case 0 -> 0x87;
        case 1 -> 0xf6;
        case 2 -> 0xb5;
        case 3 -> 0x85;
        case 4 -> 0x8b;
        case 5 -> 0x3e;
        case 6 -> 0xd5;
        case 7 -> 0x3a;
        case 8 -> 0x7c;
        case 9 -> 0x7f;
        case 10 -> 0x2a;
        case 11 -> 0x89;
        case 12 -> 0x55;
        case 13 -> 0x60;
        case 14 -> 0xfd;
        case 15 -> 0xc4;
        case 16 -> 0x70;
        case 17 -> 0xc5;
        case 18 -> 0xdc;
        case 19 -> 0x05;
        case 20 -> 0xc3;
        case 21 -> 0xbd;
        case 22 -> 0x9d;
        case 23 -> 0x79;
        case 24 -> 0x28;
        case 25 -> 0x24;
        case 26 -> 0xed;
        case 27 -> 0xe3;
        case 28 -> 0x1c;
        case 29 -> 0x09;
        case 30 -> 0x53;
        case 31 -> 0x8a;
        case 32 -> 0xf2;
        case 33 -> 0xf1;
        case 34 -> 0x1d;
        case 35 -> 0x59;
        case 36 -> 0x29;
        case 37 -> 0x75;
        case 38 -> 0x14;
        case 39 -> 0xd3;
        case 40 -> 0x62;
        case 41 -> 0xa8;
        case 42 -> 0x93;
        case 43 -> 0xf9;
        case 44 -> 0x77;
        case 45 -> 0x22;
        case 46 -> 0x5c;
        case 47 -> 0xaa;
        case 48 -> 0xff;
        case 49 -> 0x03;
        case 50 -> 0x8e;
        case 51 -> 0xba;
        case 52 -> 0x57;
        case 53 -> 0x3b;
        case 54 -> 0x86;
        case 55 -> 0xa7;
        case 56 -> 0xf3;
        case 57 -> 0x8d;
        case 58 -> 0x99;
        case 59 -> 0x76;
        case 60 -> 0xcd;
        case 61 -> 0xa6;
        case 62 -> 0xef;
        case 63 -> 0x20;
        case 64 -> 0x31;
        case 65 -> 0x18;
        case 66 -> 0x74;
        case 67 -> 0x91;
        case 68 -> 0xde;
        case 69 -> 0x96;
        case 70 -> 0x83;
        case 71 -> 0xea;
        case 72 -> 0x1a;
        case 73 -> 0x84;
        case 74 -> 0x97;
        case 75 -> 0x4b;
        case 76 -> 0x49;
        case 77 -> 0xcb;
        case 78 -> 0x07;
        case 79 -> 0x7e;
        case 80 -> 0xeb;
        case 81 -> 0x4d;
        case 82 -> 0x0d;
        case 83 -> 0x40;
        case 84 -> 0x23;
        case 85 -> 0xc9;
        case 86 -> 0x33;
        case 87 -> 0xe7;
        case 88 -> 0x5d;
        case 89 -> 0x17;
        case 90 -> 0xb8;
        case 91 -> 0x5b;
        case 92 -> 0xe1;
        case 93 -> 0x52;
        case 94 -> 0xf0;
        case 95 -> 0xc1;
        case 96 -> 0xd9;
        case 97 -> 0x47;
        case 98 -> 0x3c;
        case 99 -> 0x0f;
        case 100 -> 0xcf;
        case 101 -> 0xf8;
        case 102 -> 0x78;
        case 103 -> 0x43;
        case 104 -> 0x7a;
        case 105 -> 0x21;
        case 106 -> 0xc7;
        case 107 -> 0x16;
        case 108 -> 0xfa;
        case 109 -> 0x46;
        case 110 -> 0x9b;
        case 111 -> 0xa1;
        case 112 -> 0x39;
        case 113 -> 0x72;
        case 114 -> 0x10;
        case 115 -> 0x51;
        case 116 -> 0xdf;
        case 117 -> 0x61;
        case 118 -> 0xe6;
        case 119 -> 0x82;
        case 120 -> 0x98;
        case 121 -> 0x4c;
        case 122 -> 0x0b;
        case 123 -> 0x34;
        case 124 -> 0x88;
        case 125 -> 0x6d;
        case 126 -> 0x68;
        case 127 -> 0xb6;
        case 128 -> 0x01;
        case 129 -> 0x5a;
        case 130 -> 0x0e;
        case 131 -> 0xa4;
        case 132 -> 0x5f;
        case 133 -> 0xa5;
        case 134 -> 0x92;
        case 135 -> 0xd8;
        case 136 -> 0x80;
        case 137 -> 0x58;
        case 138 -> 0xec;
        case 139 -> 0x9f;
        case 140 -> 0xf4;
        case 141 -> 0x36;
        case 142 -> 0x69;
        case 143 -> 0x9a;
        case 144 -> 0x15;
        case 145 -> 0xe4;
        case 146 -> 0x56;
        case 147 -> 0x30;
        case 148 -> 0xcc;
        case 149 -> 0x19;
        case 150 -> 0x2f;
        case 151 -> 0x95;
        case 152 -> 0x4e;
        case 153 -> 0x8c;
        case 154 -> 0x26;
        case 155 -> 0xd2;
        case 156 -> 0xad;
        case 157 -> 0x32;
        case 158 -> 0x4a;
        case 159 -> 0xe0;
        case 160 -> 0x3f;
        case 161 -> 0x08;
        case 162 -> 0xbb;
        case 163 -> 0xda;
        case 164 -> 0xa0;
        case 165 -> 0x2c;
        case 166 -> 0xb9;
        case 167 -> 0xbe;
        case 168 -> 0xfc;
        case 169 -> 0x27;
        case 170 -> 0x64;
        case 171 -> 0x6f;
        case 172 -> 0xb1;
        case 173 -> 0xfe;
        case 174 -> 0xf7;
        case 175 -> 0xee;
        case 176 -> 0x50;
        case 177 -> 0x45;
        case 178 -> 0x4f;
        case 179 -> 0xe2;
        case 180 -> 0xb0;
        case 181 -> 0xc8;
        case 182 -> 0x5e;
        case 183 -> 0xac;
        case 184 -> 0x00;
        case 185 -> 0x2e;
        case 186 -> 0xb4;
        case 187 -> 0x8f;
        case 188 -> 0x73;
        case 189 -> 0x66;
        case 190 -> 0xb7;
        case 191 -> 0xfb;
        case 192 -> 0xc6;
        case 193 -> 0xc2;
        case 194 -> 0x81;
        case 195 -> 0xa2;
        case 196 -> 0x06;
        case 197 -> 0x02;
        case 198 -> 0x25;
        case 199 -> 0x38;
        case 200 -> 0xaf;
        case 201 -> 0x37;
        case 202 -> 0x12;
        case 203 -> 0xd4;
        case 204 -> 0xa9;
        case 205 -> 0x2b;
        case 206 -> 0xd7;
        case 207 -> 0x35;
        case 208 -> 0x6c;
        case 209 -> 0xce;
        case 210 -> 0x1b;
        case 211 -> 0x0a;
        case 212 -> 0x04;
        case 213 -> 0x48;
        case 214 -> 0xd0;
        case 215 -> 0xbf;
        case 216 -> 0xf5;
        case 217 -> 0x1e;
        case 218 -> 0xdd;
        case 219 -> 0xe8;
        case 220 -> 0x90;
        case 221 -> 0xe9;
        case 222 -> 0x7b;
        case 223 -> 0x94;
        case 224 -> 0x11;
        case 225 -> 0xae;
        case 226 -> 0xb2;
        case 227 -> 0xbc;
        case 228 -> 0x13;
        case 229 -> 0x9c;
        case 230 -> 0x54;
        case 231 -> 0x9e;
        case 232 -> 0xe5;
        case 233 -> 0xdb;
        case 234 -> 0x3d;
        case 235 -> 0x2d;
        case 236 -> 0xd6;
        case 237 -> 0x41;
        case 238 -> 0x71;
        case 239 -> 0x6e;
        case 240 -> 0x0c;
        case 241 -> 0x65;
        case 242 -> 0xa3;
        case 243 -> 0x44;
        case 244 -> 0x1f;
        case 245 -> 0xab;
        case 246 -> 0x6b;
        case 247 -> 0xca;
        case 248 -> 0x42;
        case 249 -> 0x67;
        case 250 -> 0xd1;
        case 251 -> 0x63;
        case 252 -> 0x7d;
        case 253 -> 0xb3;
        case 254 -> 0x6a;
        default -> 0xc0;
      };
      // Key 1 is the seed's low byte minus the selected byte, and key 2 is its second byte minus
      // the same value, each brought back into 0 to 255. For example, a low byte of 0x10 with a
      // selected byte of 0x20 gives 16 - 32 = -16, corrected to 240.
      int seed = mask ^ cacheSlot;
      int key1 = (seed & 0xFF) - KEY;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((seed & 0xFFFF) >>> 8) - KEY;
      if (key2 < 0) {
        key2 += 256;
      }
      // Even-indexed characters use key 1 and odd ones key 2. After each use, that key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so 0x01 rotates to 0x20
      // before the XOR.
      for (int i = 0; i < charsToDecode.length; i++) {
        char b = charsToDecode[i];
        if (i % 2 == 0) {
          charsToDecode[i] = (char) (b ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ charsToDecode[i]) & 0xFF;
        } else {
          charsToDecode[i] = (char) (b ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ charsToDecode[i]) & 0xFF;
        }
      }
      // Caching the interned result means later calls for the same index skip decoding and return
      // the same instance.
      decodeCache[stringIndex] = new String(charsToDecode).intern();
    }

    return decodeCache[stringIndex];
  }
}
