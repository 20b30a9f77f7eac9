package com.intellij.ide.banner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.proxy.IconLabel;
import com.intellij.ide.rpc.proxy.ItemEntry;
import com.intellij.ide.rpc.proxy.SharingItem;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SharingSettingsPanel extends JBPanel<SharingSettingsPanel> {

  private final @NotNull AtomicBoolean expandedFlag = new AtomicBoolean(false);

  private @Nullable IconLabel expandLabel;
  private @Nullable JEditorPane detailsPane;

  final ActionPanel actionPanel;

  private static final String[] stringTable;
  private static final String[] stringCache;

  static {
    String[] table = new String[7];
    int index = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '=';
    int pos = -1;
    int xorBase = 96;
    boolean secondPart = false;

    // Decodes the length-prefixed chunks of both parts into the string table
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int xorKey;
        switch (k % 7) {
          case 0: xorKey = 119; break;
          case 1: xorKey = 20; break;
          case 2: xorKey = 76; break;
          case 3: xorKey = 34; break;
          case 4: xorKey = 79; break;
          case 5: xorKey = 69; break;
          default: xorKey = 57; break;
        }
        chars[k] = (char)(chars[k] ^ (xorBase ^ xorKey));
      }
      table[index++] = new String(chars).intern();

      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      pos = -1;
      xorBase = 36;
      secondPart = true;
    }

    stringTable = table;
    stringCache = new String[7];
  }

  /*
    Builds the sharing settings panel with all items and details.
   */
  SharingSettingsPanel(short keyHigh, @NotNull final ActionPanel panel, @NotNull final ItemEntry itemEntry, int keyMiddle, int keyLow) {
    super(new GridBagLayout());

    // The three key parts form the key for the reflective calls below
    long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    long setupKey = key ^ 0x6120d5c5365dL;
    int setupKeyHigh = (int)(setupKey >>> 48);
    int setupKeyMiddle = (int)(setupKey << 16 >>> 32);
    int setupKeyLow = (int)(setupKey << 48 >>> 48);
    long listenerKey = key ^ 0xa1457551a38L;
    int listenerKeyHigh = (int)(listenerKey >>> 48);
    int listenerKeyMiddle = (int)(listenerKey << 16 >>> 32);
    int listenerKeyLow = (int)(listenerKey << 48 >>> 48);

    this.actionPanel = panel;

    try {
      invoke(ReflectionHelper.method(-9140442209443111491L, key), null,
             ReflectionHelper.args((short)setupKeyHigh, this, setupKeyMiddle, setupKeyLow));

      Object[] listenerArgs = ReflectionHelper.args((short)listenerKeyHigh,
                                                    ReflectionHelper.field(-9081921746886147730L, key).get(null),
                                                    ReflectionHelper.field(-9081805743170299065L, key).get(null),
                                                    listenerKeyMiddle, listenerKeyLow,
                                                    (Consumer<Pair>)pair -> rebuildFrom(itemEntry, pair));
      invoke(ReflectionHelper.method(-9140969813159713577L, key), itemEntry, listenerArgs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void buildItems(long key, @NotNull ItemEntry itemEntry, List items, boolean authorized) {
    try {
      long panelKey = key ^ 0x6aaca01e527L;
      long ownerKey = key ^ 0x784201634901L;
      long checkBoxKey = key ^ 0x3b52515f2953L;
      int checkBoxKeyHigh = (int)(checkBoxKey >>> 48);
      int checkBoxKeyMiddle = (int)(checkBoxKey << 16 >>> 32);
      int checkBoxKeyLow = (int)(checkBoxKey << 48 >>> 48);
      long selectionKey = key ^ 0xbc984abce9cL;
      long messageKey = key ^ 0x1f52cfff2a2dL;
      long paneKey = key ^ 0x61e18fa7dafL;
      long labelKey = key ^ 0x6be604bfa692L;

      boolean compact = FeatureFlags.isCompact();

      GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      int index;
      if (compact) {
        index = authorized ? 1 : 0;
      }
      else {
        if (authorized) {
          Object owner = ReflectionHelper.field(-3773875414476002808L, key).get(this);
          JPanel cloudConfigurationPanel = (JPanel)invoke(ReflectionHelper.method(-3773884937798987786L, key), owner,
                                                          ReflectionHelper.args(panelKey));
          add(cloudConfigurationPanel, bag.nextLine().insetBottom(20));
        }

        boolean noItems = (Boolean)invoke(ReflectionHelper.method(-4023327315645692117L, key), items, ReflectionHelper.noArgs());
        if (noItems) {
          Object owner = ReflectionHelper.field(-3773875414476002808L, key).get(this);
          Object[] ownerArgs = ReflectionHelper.args(ownerKey, ReflectionHelper.field(-3773991473542345744L, key).get(owner));
          invoke(ReflectionHelper.method(-3770875298971190296L, key), owner, ownerArgs);
          return;
        }
        index = 0;
      }

      boolean withDetails = true;
      while (true) {
        int size = (Integer)invoke(ReflectionHelper.method(-4026151975535451065L, key), items, ReflectionHelper.noArgs());
        if (index >= size) {
          break;
        }

        SharingItem item = (SharingItem)invoke(ReflectionHelper.method(-4025111619617106680L, key), items,
                                               ReflectionHelper.args(index));
        Object itemText = invoke(ReflectionHelper.method(-3773615762636552476L, key), item, ReflectionHelper.noArgs());
        JCheckBox checkBox = (JCheckBox)invoke(ReflectionHelper.method(-3769528028369301026L, key), null,
                                               ReflectionHelper.args((short)checkBoxKeyHigh, checkBoxKeyMiddle, checkBoxKeyLow, itemText));
        Object itemId = invoke(ReflectionHelper.method(-3759858587961333571L, key), item, ReflectionHelper.noArgs());
        boolean selected = (Boolean)invoke(ReflectionHelper.method(-3769793893570977303L, key), itemEntry,
                                           ReflectionHelper.args(selectionKey, itemId));
        checkBox.setSelected(selected);
        checkBox.addActionListener(event -> onItemToggled(itemEntry, item, checkBox, event));

        GridBag constraints = bag.nextLine();
        if (compact) {
          withDetails = false;
          break;
        }

        int count = (Integer)invoke(ReflectionHelper.method(-4026151975535451065L, key), items, ReflectionHelper.noArgs());
        if (index != count - 1) {
          constraints = constraints.insetBottom(4);
        }
        add(checkBox, constraints);

        if (index == 0) {
          Object owner = ReflectionHelper.field(-3773875414476002808L, key).get(this);
          invoke(ReflectionHelper.method(-3770875298971190296L, key), owner, ReflectionHelper.args(ownerKey, checkBox));
        }
        index++;
      }

      if (withDetails) {
        Object detailsText = invoke(ReflectionHelper.method(-4025968424164568130L, key), null,
                                    ReflectionHelper.args(decrypt(-731239530 - 20425, -731239530 - 26751, (int)key), messageKey,
                                                          new Object[0]));
        this.detailsPane = (JEditorPane)invoke(ReflectionHelper.method(-3769606622831902517L, key), null,
                                               ReflectionHelper.args(detailsText, JBUI.Fonts.label(), paneKey));
        detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
        detailsPane.setVisible(false);

        Object state = ReflectionHelper.field(-3773514911804808660L, key).get(this);
        invoke(ReflectionHelper.method(-4033309581438866862L, key), state, ReflectionHelper.args(false));
      }

      Object titleText = invoke(ReflectionHelper.method(-4025968424164568130L, key), null,
                                ReflectionHelper.args(decrypt(-731239530 - 20426, 731239530 + 31917, (int)key), messageKey,
                                                      new Object[0]));
      JEditorPane titlePane = (JEditorPane)invoke(ReflectionHelper.method(-3769606622831902517L, key), null,
                                                  ReflectionHelper.args(titleText, JBUI.Fonts.label(), paneKey));
      titlePane.addHyperlinkListener(new LinkHandler(this));
      titlePane.setFont(JBUI.Fonts.smallFont());

      this.expandLabel = (IconLabel)invoke(ReflectionHelper.method(-3754567155536555668L, key), null,
                                           ReflectionHelper.args(null, AllIcons.General.ArrowRight, (Runnable)this::toggleExpanded,
                                                                 labelKey));

      Box titleRow = JBBox.createHorizontalBox();
      titleRow.add(expandLabel);
      titleRow.add(titlePane);

      add(titleRow, bag.nextLine().insetTop(15));
      add(detailsPane, bag.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void refreshState(long key) {
    try {
      boolean expandable = FeatureFlags.isExpandable();
      boolean expanded = (Boolean)invoke(ReflectionHelper.method(8310793620626556510L, key), expandedFlag,
                                         ReflectionHelper.noArgs());
      if (expandable) {
        expanded = !expanded;
      }
      invoke(ReflectionHelper.method(8327644159322132933L, key), expandedFlag, ReflectionHelper.args(expanded));

      if (expandable) {
        if (detailsPane != null) {
          boolean visible = (Boolean)invoke(ReflectionHelper.method(8310793620626556510L, key), expandedFlag,
                                            ReflectionHelper.noArgs());
          detailsPane.setVisible(visible);
        }

        if (expandLabel != null) {
          boolean nowExpanded = (Boolean)invoke(ReflectionHelper.method(8310793620626556510L, key), expandedFlag,
                                                ReflectionHelper.noArgs());
          Icon icon = nowExpanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
          expandLabel.setIcon(icon);
        }

        actionPanel.revalidate();
      }

      actionPanel.repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void toggleExpanded() {
    long key = 68765074647432L;
    refreshState(key ^ 0x810ecd99b67L);
  }

  private static void onItemToggled(ItemEntry itemEntry, SharingItem item, JCheckBox checkBox, ActionEvent e) {
    try {
      long key = 140241378112480L;
      long requestKey = key ^ 0x66cb84d854eL;
      Object itemId = invoke(ReflectionHelper.method(8163469135480836645L, key), item, ReflectionHelper.noArgs());
      invoke(ReflectionHelper.method(8158942867504706988L, key), itemEntry,
             ReflectionHelper.args(itemId, requestKey, checkBox.isSelected()));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void rebuildFrom(ItemEntry itemEntry, Pair pair) {
    long key = 98746695276983L;
    long buildKey = key ^ 0x1d2695d810cfL;
    List items = (List)pair.first;
    Boolean isAuthorized = (Boolean)pair.second;

    removeAll();
    buildItems(buildKey, itemEntry, items, Boolean.TRUE.equals(isAuthorized));
    actionPanel.revalidate();
    actionPanel.repaint();
  }

  // Calls the method and rethrows whatever the target itself threw
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes the string table entry at the slot derived from the arguments and caches it
  private static String decrypt(int slotBits, int keyBits, int key) {
    int slot = (slotBits ^ key ^ 0x12b5) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();

      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 41; break;
        case 1: shift = 98; break;
        case 2: shift = 188; break;
        case 3: shift = 147; break;
        case 4: shift = 55; break;
        case 5: shift = 210; break;
        case 6: shift = 43; break;
        case 7: shift = 84; break;
        case 8: shift = 15; break;
        case 9: shift = 128; break;
        case 10: shift = 44; break;
        case 11: shift = 135; break;
        case 12: shift = 74; break;
        case 13: shift = 7; break;
        case 14: shift = 170; break;
        case 15: shift = 233; break;
        case 16: shift = 228; break;
        case 17: shift = 214; break;
        case 18: shift = 241; break;
        case 19: shift = 166; break;
        case 20: shift = 173; break;
        case 21: shift = 213; break;
        case 22: shift = 64; break;
        case 23: shift = 26; break;
        case 24: shift = 176; break;
        case 25: shift = 143; break;
        case 26: shift = 127; break;
        case 27: shift = 70; break;
        case 28: shift = 192; break;
        case 29: shift = 81; break;
        case 30: shift = 102; break;
        case 31: shift = 99; break;
        case 32: shift = 238; break;
        case 33: shift = 16; break;
        case 34: shift = 119; break;
        case 35: shift = 79; break;
        case 36: shift = 226; break;
        case 37: shift = 218; break;
        case 38: shift = 125; break;
        case 39: shift = 212; break;
        case 40: shift = 202; break;
        case 41: shift = 219; break;
        case 42: shift = 185; break;
        case 43: shift = 174; break;
        case 44: shift = 96; break;
        case 45: shift = 152; break;
        case 46: shift = 13; break;
        case 47: shift = 121; break;
        case 48: shift = 91; break;
        case 49: shift = 160; break;
        case 50: shift = 253; break;
        case 51: shift = 205; break;
        case 52: shift = 18; break;
        case 53: shift = 122; break;
        case 54: shift = 155; break;
        case 55: shift = 76; break;
        case 56: shift = 63; break;
        case 57: shift = 129; break;
        case 58: shift = 38; break;
        case 59: shift = 42; break;
        case 60: shift = 183; break;
        case 61: shift = 46; break;
        case 62: shift = 105; break;
        case 63: shift = 31; break;
        case 64: shift = 194; break;
        case 65: shift = 200; break;
        case 66: shift = 249; break;
        case 67: shift = 24; break;
        case 68: shift = 77; break;
        case 69: shift = 21; break;
        case 70: shift = 59; break;
        case 71: shift = 71; break;
        case 72: shift = 236; break;
        case 73: shift = 20; break;
        case 74: shift = 222; break;
        case 75: shift = 83; break;
        case 76: shift = 103; break;
        case 77: shift = 138; break;
        case 78: shift = 229; break;
        case 79: shift = 50; break;
        case 80: shift = 29; break;
        case 81: shift = 164; break;
        case 82: shift = 61; break;
        case 83: shift = 206; break;
        case 84: shift = 203; break;
        case 85: shift = 49; break;
        case 86: shift = 142; break;
        case 87: shift = 209; break;
        case 88: shift = 216; break;
        case 89: shift = 237; break;
        case 90: shift = 100; break;
        case 91: shift = 110; break;
        case 92: shift = 158; break;
        case 93: shift = 215; break;
        case 94: shift = 195; break;
        case 95: shift = 211; break;
        case 96: shift = 223; break;
        case 97: shift = 27; break;
        case 98: shift = 250; break;
        case 99: shift = 140; break;
        case 100: shift = 95; break;
        case 101: shift = 87; break;
        case 102: shift = 246; break;
        case 103: shift = 156; break;
        case 104: shift = 149; break;
        case 105: shift = 242; break;
        case 106: shift = 4; break;
        case 107: shift = 239; break;
        case 108: shift = 182; break;
        case 109: shift = 68; break;
        case 110: shift = 181; break;
        case 111: shift = 107; break;
        case 112: shift = 234; break;
        case 113: shift = 39; break;
        case 114: shift = 141; break;
        case 115: shift = 23; break;
        case 116: shift = 75; break;
        case 117: shift = 73; break;
        case 118: shift = 5; break;
        case 119: shift = 80; break;
        case 120: shift = 243; break;
        case 121: shift = 204; break;
        case 122: shift = 114; break;
        case 123: shift = 208; break;
        case 124: shift = 150; break;
        case 125: shift = 11; break;
        case 126: shift = 54; break;
        case 127: shift = 45; break;
        case 128: shift = 177; break;
        case 129: shift = 72; break;
        case 130: shift = 3; break;
        case 131: shift = 245; break;
        case 132: shift = 48; break;
        case 133: shift = 85; break;
        case 134: shift = 172; break;
        case 135: shift = 88; break;
        case 136: shift = 32; break;
        case 137: shift = 82; break;
        case 138: shift = 94; break;
        case 139: shift = 255; break;
        case 140: shift = 131; break;
        case 141: shift = 90; break;
        case 142: shift = 58; break;
        case 143: shift = 180; break;
        case 144: shift = 247; break;
        case 145: shift = 199; break;
        case 146: shift = 136; break;
        case 147: shift = 53; break;
        case 148: shift = 227; break;
        case 149: shift = 97; break;
        case 150: shift = 22; break;
        case 151: shift = 198; break;
        case 152: shift = 101; break;
        case 153: shift = 168; break;
        case 154: shift = 89; break;
        case 155: shift = 175; break;
        case 156: shift = 1; break;
        case 157: shift = 120; break;
        case 158: shift = 190; break;
        case 159: shift = 165; break;
        case 160: shift = 126; break;
        case 161: shift = 167; break;
        case 162: shift = 67; break;
        case 163: shift = 217; break;
        case 164: shift = 109; break;
        case 165: shift = 8; break;
        case 166: shift = 244; break;
        case 167: shift = 111; break;
        case 168: shift = 51; break;
        case 169: shift = 117; break;
        case 170: shift = 118; break;
        case 171: shift = 93; break;
        case 172: shift = 191; break;
        case 173: shift = 134; break;
        case 174: shift = 179; break;
        case 175: shift = 47; break;
        case 176: shift = 60; break;
        case 177: shift = 17; break;
        case 178: shift = 14; break;
        case 179: shift = 124; break;
        case 180: shift = 123; break;
        case 181: shift = 224; break;
        case 182: shift = 171; break;
        case 183: shift = 113; break;
        case 184: shift = 220; break;
        case 185: shift = 28; break;
        case 186: shift = 231; break;
        case 187: shift = 106; break;
        case 188: shift = 169; break;
        case 189: shift = 37; break;
        case 190: shift = 232; break;
        case 191: shift = 86; break;
        case 192: shift = 35; break;
        case 193: shift = 52; break;
        case 194: shift = 130; break;
        case 195: shift = 186; break;
        case 196: shift = 65; break;
        case 197: shift = 0; break;
        case 198: shift = 62; break;
        case 199: shift = 178; break;
        case 200: shift = 162; break;
        case 201: shift = 2; break;
        case 202: shift = 19; break;
        case 203: shift = 56; break;
        case 204: shift = 151; break;
        case 205: shift = 57; break;
        case 206: shift = 201; break;
        case 207: shift = 66; break;
        case 208: shift = 108; break;
        case 209: shift = 144; break;
        case 210: shift = 161; break;
        case 211: shift = 225; break;
        case 212: shift = 30; break;
        case 213: shift = 189; break;
        case 214: shift = 137; break;
        case 215: shift = 159; break;
        case 216: shift = 248; break;
        case 217: shift = 40; break;
        case 218: shift = 230; break;
        case 219: shift = 252; break;
        case 220: shift = 146; break;
        case 221: shift = 104; break;
        case 222: shift = 187; break;
        case 223: shift = 154; break;
        case 224: shift = 133; break;
        case 225: shift = 92; break;
        case 226: shift = 221; break;
        case 227: shift = 115; break;
        case 228: shift = 240; break;
        case 229: shift = 254; break;
        case 230: shift = 184; break;
        case 231: shift = 6; break;
        case 232: shift = 145; break;
        case 233: shift = 153; break;
        case 234: shift = 36; break;
        case 235: shift = 78; break;
        case 236: shift = 34; break;
        case 237: shift = 116; break;
        case 238: shift = 197; break;
        case 239: shift = 193; break;
        case 240: shift = 25; break;
        case 241: shift = 157; break;
        case 242: shift = 112; break;
        case 243: shift = 132; break;
        case 244: shift = 196; break;
        case 245: shift = 69; break;
        case 246: shift = 163; break;
        case 247: shift = 235; break;
        case 248: shift = 251; break;
        case 249: shift = 9; break;
        case 250: shift = 207; break;
        case 251: shift = 12; break;
        case 252: shift = 33; break;
        case 253: shift = 10; break;
        case 254: shift = 148; break;
        default: shift = 139; break;
      }

      int mixed = keyBits ^ key;
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }

      for (int ci = 0; ci < chars.length; ci++) {
        if (ci % 2 == 0) {
          chars[ci] = (char)(chars[ci] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[ci]) & 0xff;
        }
        else {
          chars[ci] = (char)(chars[ci] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[ci]) & 0xff;
        }
      }

      stringCache[slot] = new String(chars).intern();
    }

    return stringCache[slot];
  }

  // Throws the given throwable unchecked
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
