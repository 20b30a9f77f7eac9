package com.intellij.ide.banner;

import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.proxy.ActionContext;
import com.intellij.ide.codewithme.proxy.InviteModel;
import com.intellij.ide.codewithme.proxy.ModelContext;
import com.intellij.ide.rpc.proxy.BannerContext;
import com.intellij.ide.rpc.proxy.ParticipantController;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ItemListPanel extends BasePanel2<ParticipantController> implements ItemType {

  private final @NotNull InviteModel controller;

  private final @NotNull DefaultListModel<ActionModel> listModel = new DefaultListModel<>();
  private final @NotNull ItemList list;
  private final @NotNull JPanel panel;
  private final @NotNull Disposable disposable;

  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  // Decodes the string table that decrypt() reads from.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int position = -1;
    int key = 67;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 104;
            break;
          case 2:
            mask = 119;
            break;
          case 3:
            mask = 13;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 88;
            break;
          default:
            mask = 117;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 70;
      lastPart = true;
    }
    STRINGS = decoded;
    STRING_CACHE = new String[9];
  }

  ItemListPanel(final @NotNull ParticipantController controller, final @NotNull long key, final @NotNull ModelContext modelContext, final @NotNull InviteModel model)
    throws IllegalAccessException {
    super((ActionContext)ReflectionHelper.field(8950263028995386245L, key).get(null),
          key ^ 0x45ffb668937bL, controller);

    final long panelArgsKey = key ^ 0x39e771d03811L;
    final long listArgsKey = key ^ 0x4d3caeb62517L;
    final long listSetupKey = key ^ 0x65a6e95fcb5cL;
    final long titleKey = key ^ 0x63f4c5a49d08L;
    final long scrollPaneKey = key ^ 0x48ef3ee71b7dL;
    final long subscriptionKey = key ^ 0x61ba7e1ab6baL;

    try {
      this.panel = (JBPanel)invoke(ReflectionHelper.method(8945868721186081193L, key), null,
                                   ReflectionHelper.args((short)(int)(panelArgsKey >>> 48), (int)(panelArgsKey << 16 >>> 32),
                                                         (int)(panelArgsKey << 48 >>> 48)));
      this.disposable = Disposer.newDisposable();

      this.controller = model;
      this.list = new ItemList((short)(int)(listArgsKey >>> 48), (int)(listArgsKey << 16 >>> 32), (int)(listArgsKey << 48 >>> 48),
                               (DefaultListModel)ReflectionHelper.field(8977570918270391171L, key).get(this), modelContext);
      invoke(ReflectionHelper.method(8946300308476321980L, key), null,
             ReflectionHelper.args((short)(int)(listSetupKey >>> 48), ReflectionHelper.field(8977599570599644199L, key).get(this),
                                   (int)(listSetupKey << 16 >>> 32), (int)(listSetupKey << 48 >>> 48)));

      ((ItemList)ReflectionHelper.field(8977599570599644199L, key).get(this)).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((ItemList)ReflectionHelper.field(8977599570599644199L, key).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = ((ItemList)ReflectionHelper.field(8977599570599644199L, key).get(this)).getAccessibleContext();
      String accessibleName = (String)invoke(ReflectionHelper.method(9152897372120999067L, key), null,
                                             ReflectionHelper.args(decrypt(567139890 + 5125, -567139890 - -13470, (int)key), titleKey,
                                                                   new Object[0]));
      accessibleContext.setAccessibleName(accessibleName);

      final JScrollPane listScrollPane = (JScrollPane)invoke(ReflectionHelper.method(8976162622370751942L, key), null,
                                                             ReflectionHelper.args(scrollPaneKey,
                                                                                   ReflectionHelper.field(8977599570599644199L, key).get(this)));
      listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      listScrollPane.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4)));

      ((JPanel)ReflectionHelper.field(8976223674036869936L, key).get(this)).setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20)));


      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);


      horizontalGroup.addComponent(listScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JPanel)ReflectionHelper.field(8976223674036869936L, key).get(this));
      verticalGroup.addComponent(listScrollPane)
        .addComponent((JPanel)ReflectionHelper.field(8976223674036869936L, key).get(this));

      ((ItemList)ReflectionHelper.field(8977599570599644199L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
        try {
          long lambdaKey = 82346995486668L;
          long argsKey = lambdaKey ^ 0xc8bac3e38e9L;
          Object[] args = ReflectionHelper.args((short)(int)(argsKey >>> 48), (int)(argsKey << 16 >>> 32),
                                                ReflectionHelper.field(938018395726897977L, lambdaKey).get(null),
                                                (int)(argsKey << 48 >>> 48),
                                                (ActionModel)((ItemList)ReflectionHelper.field(938901107840843190L, lambdaKey).get(this))
                                                  .getSelectedValue());
          invoke(ReflectionHelper.method(981105759294763683L, lambdaKey), controller, args);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });


      Object[] itemsArgs = ReflectionHelper.args(ReflectionHelper.field(8976891786070633645L, key).get(null), (Consumer<List>)items -> {
        try {
          long lambdaKey = 72185129062971L;
          long updateKey = lambdaKey ^ 0x4b92bf92f99bL;
          // A missing list is replaced by the result of a no-argument call.
          List actualItems = FeatureFlags.isDisabled() || items != null
                             ? items
                             : (List)invoke(ReflectionHelper.method(-3173004485643288845L, lambdaKey), null, ReflectionHelper.emptyArgs());
          invoke(ReflectionHelper.method(-3389382036120076328L, lambdaKey), this, ReflectionHelper.args(updateKey, actualItems));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, subscriptionKey);
      invoke(ReflectionHelper.method(8938890997192965229L, key), controller, itemsArgs);

      Object[] selectionArgs = ReflectionHelper.args(ReflectionHelper.field(8977345770009989800L, key).get(null), (Consumer<ActionModel>)actionModel -> {
        try {
          long lambdaKey = 111340378340569L;
          invoke(ReflectionHelper.method(4474102681496586633L, lambdaKey), this, ReflectionHelper.args(actionModel, lambdaKey ^ 0x52174380660fL));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, subscriptionKey);
      invoke(ReflectionHelper.method(8938890997192965229L, key), controller, selectionArgs);

      Object[] bannerArgs = ReflectionHelper.args(ReflectionHelper.field(8977277814963850719L, key).get(null), (Consumer<BannerContext>)banner -> {
        try {
          long lambdaKey = 103712086681212L;
          invoke(ReflectionHelper.method(-1967428314630751651L, lambdaKey), this, ReflectionHelper.args(banner, lambdaKey ^ 0x3d660dc34194L));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, subscriptionKey);
      invoke(ReflectionHelper.method(8938890997192965229L, key), controller, bannerArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  void onShow(long key) {

  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)ReflectionHelper.field(1516783420662848881L, 26221298784193L).get(this));
      super.removeNotify();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispatchAction(long key) {
    try {
      long argsKey = key ^ 0x4154481fccfdL;
      ParticipantController controller2 = (ParticipantController)ReflectionHelper.field(75403200264211017L, key).get(this);
      invoke(ReflectionHelper.method(121940265006640134L, key), controller2, ReflectionHelper.args(argsKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateItems(@NotNull long key, @NotNull List actionModels) {
    try {
      long selectionKey = key ^ 0x5955a2b6d489L;
      long refreshKey = key ^ 0x3c0562a26548L;
      boolean enabled = FeatureFlags.enabled();

      Object selected;
      if (!enabled) {
        selected = actionModels;
      }
      else {
        ParticipantController controller2 = (ParticipantController)ReflectionHelper.field(3015046504153948821L, key).get(this);
        selected = invoke(ReflectionHelper.method(3021354957390150197L, key), controller2,
                          ReflectionHelper.args(selectionKey, ReflectionHelper.field(2983848137410758485L, key).get(null)));
      }
      ActionModel selectedItem = (ActionModel)selected;

      ((DefaultListModel)ReflectionHelper.field(2984636772496639614L, key).get(this)).clear();
      ((DefaultListModel)ReflectionHelper.field(2984636772496639614L, key).get(this)).addAll(actionModels);
      Object itemList = ReflectionHelper.field(2984731266673531354L, key).get(this);
      invoke(ReflectionHelper.method(2984871028328735552L, key), itemList, ReflectionHelper.args(refreshKey));

      // Keeps the previous selection if it is still listed, otherwise selects the first item of a non-empty list.
      boolean result;
      if (key < 0L) {
        result = (Boolean)selected;
      }
      else {
        boolean checkEmpty = selectedItem == null;
        result = false;
        if (!checkEmpty) {
          result = (Boolean)invoke(ReflectionHelper.method(2957707763567878309L, key), actionModels, ReflectionHelper.args(selectedItem));
          if (enabled && key >= 0L) {
            if (result) {
              ((ItemList)ReflectionHelper.field(2984731266673531354L, key).get(this)).setSelectedValue(selectedItem, true);
              if (enabled) {
                return;
              }
            }
            checkEmpty = true;
          }
        }
        if (checkEmpty) {
          result = (Boolean)invoke(ReflectionHelper.method(3094548825915975155L, key), actionModels, ReflectionHelper.emptyArgs());
        }
      }
      if (!result) {
        ((ItemList)ReflectionHelper.field(2984731266673531354L, key).get(this)).setSelectedIndex(0);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void selectItem(@Nullable ActionModel actionModel, long parameterKey) {
    try {
      Object target = actionModel;
      if (parameterKey > 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionHelper.field(6349468705558866092L, parameterKey).get(this);
      }
      ((ItemList)target).setSelectedValue(actionModel, true);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void rebuildPanel(@Nullable BannerContext context, long parameterKey) {
    try {
      final long argsKey = parameterKey ^ 0x74e7073f74e1L;

      ((JPanel)ReflectionHelper.field(-6546922531355393403L, parameterKey).get(this)).removeAll();
      GroupLayout parentLayout = new GroupLayout((JPanel)ReflectionHelper.field(-6546922531355393403L, parameterKey).get(this));
      ((JPanel)ReflectionHelper.field(-6546922531355393403L, parameterKey).get(this)).setLayout(parentLayout);
      boolean featureFlag = FeatureFlags.enabled();
      GroupLayout.SequentialGroup parentHorizontalGroup = parentLayout.createSequentialGroup();
      GroupLayout.SequentialGroup parentVerticalGroup = parentLayout.createSequentialGroup();
      parentLayout.setHorizontalGroup(parentHorizontalGroup);
      parentLayout.setVerticalGroup(parentVerticalGroup);

      parentHorizontalGroup.addGap(JBUI.scale(20));
      parentVerticalGroup.addGap(JBUI.scale(20));

      if (!featureFlag) return;
      Object target = context;
      if (parameterKey >= 0L) {
        if (context != null) {
          FeatureFlags newPanel = (FeatureFlags)invoke(ReflectionHelper.method(-6532460031181448558L, parameterKey), null,
                                                       ReflectionHelper.args(context, (short)(int)(argsKey >>> 48),
                                                                             ReflectionHelper.field(-6546654933839722190L, parameterKey).get(this),
                                                                             (int)(argsKey << 16 >>> 32), (int)(argsKey << 48 >>> 48),
                                                                             ReflectionHelper.field(-6546608160106730152L, parameterKey).get(this)));
          parentHorizontalGroup.addComponent(newPanel);
          parentVerticalGroup.addComponent(newPanel);
        }

        parentVerticalGroup.addGap(JBUI.scale(8));

        ((JPanel)ReflectionHelper.field(-6546922531355393403L, parameterKey).get(this)).revalidate();
        target = ReflectionHelper.field(-6546922531355393403L, parameterKey).get(this);
      }
      ((JPanel)target).repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes the method and rethrows whatever the invoked method threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff8c6a) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 251; break;
        case 1: shift = 116; break;
        case 2: shift = 179; break;
        case 3: shift = 86; break;
        case 4: shift = 230; break;
        case 5: shift = 212; break;
        case 6: shift = 155; break;
        case 7: shift = 139; break;
        case 8: shift = 117; break;
        case 9: shift = 33; break;
        case 10: shift = 70; break;
        case 11: shift = 222; break;
        case 12: shift = 68; break;
        case 13: shift = 239; break;
        case 14: shift = 98; break;
        case 15: shift = 234; break;
        case 16: shift = 154; break;
        case 17: shift = 49; break;
        case 18: shift = 207; break;
        case 19: shift = 196; break;
        case 20: shift = 124; break;
        case 21: shift = 136; break;
        case 22: shift = 19; break;
        case 23: shift = 242; break;
        case 24: shift = 250; break;
        case 25: shift = 252; break;
        case 26: shift = 130; break;
        case 27: shift = 93; break;
        case 28: shift = 229; break;
        case 29: shift = 11; break;
        case 30: shift = 77; break;
        case 31: shift = 184; break;
        case 32: shift = 143; break;
        case 33: shift = 107; break;
        case 34: shift = 121; break;
        case 35: shift = 187; break;
        case 36: shift = 83; break;
        case 37: shift = 248; break;
        case 38: shift = 246; break;
        case 39: shift = 189; break;
        case 40: shift = 238; break;
        case 41: shift = 162; break;
        case 42: shift = 153; break;
        case 43: shift = 71; break;
        case 44: shift = 180; break;
        case 45: shift = 245; break;
        case 46: shift = 194; break;
        case 47: shift = 163; break;
        case 48: shift = 185; break;
        case 49: shift = 203; break;
        case 50: shift = 6; break;
        case 51: shift = 173; break;
        case 52: shift = 23; break;
        case 53: shift = 199; break;
        case 54: shift = 60; break;
        case 55: shift = 90; break;
        case 56: shift = 5; break;
        case 57: shift = 171; break;
        case 58: shift = 217; break;
        case 59: shift = 216; break;
        case 60: shift = 40; break;
        case 61: shift = 221; break;
        case 62: shift = 170; break;
        case 63: shift = 9; break;
        case 64: shift = 211; break;
        case 65: shift = 96; break;
        case 66: shift = 29; break;
        case 67: shift = 115; break;
        case 68: shift = 45; break;
        case 69: shift = 91; break;
        case 70: shift = 2; break;
        case 71: shift = 31; break;
        case 72: shift = 54; break;
        case 73: shift = 164; break;
        case 74: shift = 177; break;
        case 75: shift = 118; break;
        case 76: shift = 240; break;
        case 77: shift = 30; break;
        case 78: shift = 137; break;
        case 79: shift = 255; break;
        case 80: shift = 84; break;
        case 81: shift = 65; break;
        case 82: shift = 56; break;
        case 83: shift = 201; break;
        case 84: shift = 140; break;
        case 85: shift = 48; break;
        case 86: shift = 227; break;
        case 87: shift = 80; break;
        case 88: shift = 150; break;
        case 89: shift = 243; break;
        case 90: shift = 145; break;
        case 91: shift = 133; break;
        case 92: shift = 146; break;
        case 93: shift = 7; break;
        case 94: shift = 128; break;
        case 95: shift = 152; break;
        case 96: shift = 46; break;
        case 97: shift = 144; break;
        case 98: shift = 225; break;
        case 99: shift = 208; break;
        case 100: shift = 39; break;
        case 101: shift = 157; break;
        case 102: shift = 161; break;
        case 103: shift = 58; break;
        case 104: shift = 63; break;
        case 105: shift = 55; break;
        case 106: shift = 18; break;
        case 107: shift = 138; break;
        case 108: shift = 158; break;
        case 109: shift = 12; break;
        case 110: shift = 214; break;
        case 111: shift = 219; break;
        case 112: shift = 156; break;
        case 113: shift = 99; break;
        case 114: shift = 81; break;
        case 115: shift = 21; break;
        case 116: shift = 8; break;
        case 117: shift = 206; break;
        case 118: shift = 236; break;
        case 119: shift = 125; break;
        case 120: shift = 188; break;
        case 121: shift = 141; break;
        case 122: shift = 92; break;
        case 123: shift = 17; break;
        case 124: shift = 249; break;
        case 125: shift = 89; break;
        case 126: shift = 151; break;
        case 127: shift = 0; break;
        case 128: shift = 104; break;
        case 129: shift = 247; break;
        case 130: shift = 15; break;
        case 131: shift = 191; break;
        case 132: shift = 14; break;
        case 133: shift = 167; break;
        case 134: shift = 134; break;
        case 135: shift = 204; break;
        case 136: shift = 10; break;
        case 137: shift = 200; break;
        case 138: shift = 42; break;
        case 139: shift = 224; break;
        case 140: shift = 97; break;
        case 141: shift = 147; break;
        case 142: shift = 149; break;
        case 143: shift = 22; break;
        case 144: shift = 25; break;
        case 145: shift = 101; break;
        case 146: shift = 178; break;
        case 147: shift = 76; break;
        case 148: shift = 62; break;
        case 149: shift = 85; break;
        case 150: shift = 198; break;
        case 151: shift = 103; break;
        case 152: shift = 232; break;
        case 153: shift = 237; break;
        case 154: shift = 195; break;
        case 155: shift = 220; break;
        case 156: shift = 109; break;
        case 157: shift = 233; break;
        case 158: shift = 26; break;
        case 159: shift = 94; break;
        case 160: shift = 51; break;
        case 161: shift = 100; break;
        case 162: shift = 110; break;
        case 163: shift = 41; break;
        case 164: shift = 166; break;
        case 165: shift = 235; break;
        case 166: shift = 95; break;
        case 167: shift = 73; break;
        case 168: shift = 69; break;
        case 169: shift = 61; break;
        case 170: shift = 159; break;
        case 171: shift = 59; break;
        case 172: shift = 183; break;
        case 173: shift = 186; break;
        case 174: shift = 213; break;
        case 175: shift = 16; break;
        case 176: shift = 27; break;
        case 177: shift = 38; break;
        case 178: shift = 210; break;
        case 179: shift = 75; break;
        case 180: shift = 44; break;
        case 181: shift = 66; break;
        case 182: shift = 172; break;
        case 183: shift = 126; break;
        case 184: shift = 64; break;
        case 185: shift = 215; break;
        case 186: shift = 148; break;
        case 187: shift = 37; break;
        case 188: shift = 174; break;
        case 189: shift = 132; break;
        case 190: shift = 131; break;
        case 191: shift = 24; break;
        case 192: shift = 4; break;
        case 193: shift = 244; break;
        case 194: shift = 113; break;
        case 195: shift = 205; break;
        case 196: shift = 123; break;
        case 197: shift = 112; break;
        case 198: shift = 79; break;
        case 199: shift = 165; break;
        case 200: shift = 241; break;
        case 201: shift = 50; break;
        case 202: shift = 190; break;
        case 203: shift = 253; break;
        case 204: shift = 36; break;
        case 205: shift = 108; break;
        case 206: shift = 35; break;
        case 207: shift = 228; break;
        case 208: shift = 28; break;
        case 209: shift = 122; break;
        case 210: shift = 176; break;
        case 211: shift = 193; break;
        case 212: shift = 1; break;
        case 213: shift = 88; break;
        case 214: shift = 102; break;
        case 215: shift = 82; break;
        case 216: shift = 160; break;
        case 217: shift = 231; break;
        case 218: shift = 226; break;
        case 219: shift = 57; break;
        case 220: shift = 20; break;
        case 221: shift = 3; break;
        case 222: shift = 105; break;
        case 223: shift = 34; break;
        case 224: shift = 120; break;
        case 225: shift = 111; break;
        case 226: shift = 192; break;
        case 227: shift = 168; break;
        case 228: shift = 181; break;
        case 229: shift = 182; break;
        case 230: shift = 87; break;
        case 231: shift = 52; break;
        case 232: shift = 74; break;
        case 233: shift = 32; break;
        case 234: shift = 119; break;
        case 235: shift = 169; break;
        case 236: shift = 129; break;
        case 237: shift = 209; break;
        case 238: shift = 175; break;
        case 239: shift = 47; break;
        case 240: shift = 142; break;
        case 241: shift = 106; break;
        case 242: shift = 254; break;
        case 243: shift = 218; break;
        case 244: shift = 127; break;
        case 245: shift = 67; break;
        case 246: shift = 53; break;
        case 247: shift = 135; break;
        case 248: shift = 72; break;
        case 249: shift = 202; break;
        case 250: shift = 43; break;
        case 251: shift = 223; break;
        case 252: shift = 13; break;
        case 253: shift = 114; break;
        case 254: shift = 197; break;
        default: shift = 78; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
