package com.intellij.ide.codewithme.proxy;

import com.intellij.ide.ui.LafManager;
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.OnboardingBackgroundImageProvider;
import com.intellij.ui.components.JBPanel;
import com.intellij.ide.rpc.proxy.BannerContext;
import com.intellij.ide.codewithme.proxy.model.BannerEvent;
import com.intellij.ide.rpc.proxy.CardEvent;
import com.intellij.ide.rpc.proxy.Navigator;
import com.intellij.ide.banner.ContentPanel;
import com.intellij.ide.codewithme.statistics.EventData;
import com.intellij.ide.eventlog.FusEventProxy;
import com.intellij.ide.codewithme.ui.ConnectionStatus;
import com.jetbrains.codeWithMe.model.z;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WelcomeDialog extends DialogWrapper {

  private final Navigator settingsModel;
  private final InviteModel presenter;
  private final Descriptor viewModel;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int keyBase = 61;
    boolean secondPass = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 92; break;
          case 1: mask = 63; break;
          case 2: mask = 7; break;
          case 3: mask = 53; break;
          case 4: mask = 38; break;
          case 5: mask = 50; break;
          default: mask = 16; break;
        }
        chars[index] = (char) (chars[index] ^ (keyBase ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPass) {
        break;
      }
      // the second block of encoded strings uses a longer first chunk and another key
      data = "";
      dataLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      keyBase = 87;
      secondPass = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[7];
  }

  protected WelcomeDialog(short keyHigh, int keyMiddle, Navigator settingsModel, int keyLow, InviteModel presenter) {
    this(settingsModel, presenter,
         new InviteDescriptor(((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x7dbb0902dd79L,
                              presenter),
         ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x26df5e835585L);
  }

  protected WelcomeDialog(Navigator settingsModel, InviteModel presenter, Descriptor viewModel, long key) {
    super(true);
    this.settingsModel = settingsModel;
    this.viewModel = viewModel;
    this.presenter = presenter;
    try {
      Object[] args = z.d();
      invokeUnwrapped(z.d(312520343844388877L, key), this, args);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 76462839438716L;
      long subscribeKey = key ^ 0x1c7f444ad59bL;
      super.init();
      Object titleSource = z.c(1816705906642087562L, key).get(this);
      Object[] titleArgs = z.a(z.c(2239339649907269721L, key).get(null), (Consumer<BannerContext>) this::updateTitle, subscribeKey);
      invokeUnwrapped(z.d(2246222838779338572L, key), titleSource, titleArgs);
      Object eventSource = z.c(1816705906642087562L, key).get(this);
      Object[] eventArgs = z.a(z.c(2244279458889390311L, key).get(null), (Consumer<CardEvent>) this::applyChanges, subscribeKey);
      invokeUnwrapped(z.d(2246222838779338572L, key), eventSource, eventArgs);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 80007264574974L;
      long panelKey = key ^ 0x341743c39446L;
      Object[] args = z.a((short) (int) (panelKey >>> 48), z.c(-7371212627965972984L, key).get(this),
                          (int) (panelKey << 16 >>> 32), z.c(-7370981518751351096L, key).get(this),
                          (int) (panelKey << 48 >>> 48));
      return (JPanel) invokeUnwrapped(z.d(-7370759032200322734L, key), null, args);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public void show() {
    try {
      long key = 96709181472613L;
      long treeKey = key ^ 0x149c5dcc0ec0L;
      int treeKeyHigh = (int) (treeKey >>> 48);
      int treeKeyMiddle = (int) (treeKey << 16 >>> 32);
      int treeKeyLow = (int) (treeKey << 48 >>> 48);
      long trackerKey = key ^ 0x18b7cf6157efL;
      long eventKey = key ^ 0x49529b5804cL;
      long valueKey = key ^ 0x10c95a504028L;
      long trackKey = key ^ 0x38b78f319b83L;
      updateComponentTree((short) treeKeyHigh, getContentPane(), treeKeyMiddle, treeKeyLow);

      OnboardingBackgroundImageProvider instance = OnboardingBackgroundImageProvider.getInstance();
      UIThemeLookAndFeelInfo lookAndFeel = LafManager.getInstance().getCurrentUIThemeLookAndFeel();
      boolean isDark = lookAndFeel == null || lookAndFeel.isDark();
      instance.setBackgroundImageToDialog(this, instance.getImage(isDark));

      Object[] trackerArgs = z.a(trackerKey);
      FusEventProxy track = (FusEventProxy) invokeUnwrapped(z.d(9146139671493983542L, key), null, trackerArgs);
      Object model = z.c(8876364086934965395L, key).get(this);
      Object[] eventArgs = z.a(eventKey, z.c(9008075203999638971L, key).get(null));
      CardEvent event = (CardEvent) invokeUnwrapped(z.d(9019407767539658480L, key), model, eventArgs);
      Object[] valueArgs = z.a(valueKey);
      Object value = invokeUnwrapped(z.d(9024101769475559638L, key), event, valueArgs);
      boolean statusMatches = value == (ConnectionStatus) z.c(9090970511175901968L, key).get(null);

      Object[] trackArgs = z.a(trackKey, statusMatches);
      invokeUnwrapped(z.d(8993274004715371846L, key), track, trackArgs);
      super.show();
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static void updateComponentTree(short keyHigh, @NotNull Component component, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      if (component == null) reportNull(0);
      try {
        Method method = component.getClass().getMethod(decryptString(2119926180 + 25325, 2119926180 + 14090, (int) key), PanelUI.class);
        Object[] accessArgs = z.a(true);
        invokeUnwrapped(z.d(8478864905198696949L, key), method, accessArgs);
        Object[] callArgs = z.a(component, new Object[]{});
        invokeUnwrapped(z.d(8329159533266209218L, key), method, callArgs);
      }
      catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        throw new RuntimeException(e);
      }
      if (!(component instanceof Container)) return;

      for (Component child : ((Container) component).getComponents()) {
        // JBPanel children are skipped
        if (child instanceof JPanel && !(child instanceof JBPanel)) {
          updateComponentTree((short) (int) (key >>> 48), child, (int) (key << 16 >>> 32), (int) (key << 48 >>> 48));
        }
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  protected JComponent createSouthPanel() {
    try {
      long key = 122337782725721L;
      long tokenKey = key ^ 0x3c2209c90370L;
      long actionKey = key ^ 0x5b9e0f9521bdL;
      long bannerKey = key ^ 0x7d10381c489eL;
      long wrapperKey = key ^ 0x13a237ec9509L;
      int wrapperKeyHigh = (int) (wrapperKey >>> 48);
      int wrapperKeyMiddle = (int) (wrapperKey << 16 >>> 32);
      int wrapperKeyLow = (int) (wrapperKey << 48 >>> 48);
      long clickKey = key ^ 0x6017abe70268L;
      int clickKeyHigh = (int) (clickKey >>> 48);
      int clickKeyMiddle = (int) (clickKey << 16 >>> 32);
      int clickKeyLow = (int) (clickKey << 48 >>> 48);
      long statusKey = key ^ 0x1044907a04b9L;
      int statusKeyHigh = (int) (statusKey >>> 48);
      int statusKeyMiddle = (int) (statusKey << 16 >>> 32);
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long visibilityKey = key ^ 0x36b65c3c34beL;

      final JPanel result = new JPanel(new BorderLayout());

      Object[] tokenArgs = z.a(tokenKey, z.c(-137830234884757003L, key).get(null));
      final Token token = (Token) invokeUnwrapped(z.d(-137527855991673396L, key), settingsModel, tokenArgs);
      Object[] actionArgs = z.a(actionKey, z.c(-137877363416315885L, key).get(null), (Supplier<Runnable>) this::createCloseAction);
      invokeUnwrapped(z.d(-137647362848572811L, key), token, actionArgs);

      Object[] bannerArgs = z.a(bannerKey, token);
      final ContentPanel banner = (ContentPanel) invokeUnwrapped(z.d(-137769346554598936L, key), null, bannerArgs);

      Object[] wrapperArgs = z.a((short) wrapperKeyHigh, settingsModel, wrapperKeyMiddle, wrapperKeyLow, banner);
      JBPanel bannerPanel = (JBPanel) invokeUnwrapped(z.d(-570958541047923565L, key), null, wrapperArgs);
      result.add(bannerPanel, decryptString(65797140 - (char) -27992, 65797140 - (char) -2932, (int) key));

      Object[] clickArgs = z.a((short) clickKeyHigh, clickKeyMiddle, clickKeyLow, (Runnable) this::setupTracking);
      invokeUnwrapped(z.d(-141495838686788610L, key), banner, clickArgs);

      final ConnectionStatusPanel connectionStatus =
        new ConnectionStatusPanel(settingsModel, (short) statusKeyHigh, statusKeyMiddle, statusKeyLow);
      result.add(connectionStatus, decryptString(65797140 - (char) -27995, -65797140 - -(char) -3842, (int) key));

      // Update connection panel based on connection status
      Object[] visibilityArgs = z.a(z.c(-126342557769947513L, key).get(null),
                                    (Consumer<CardEvent>) event -> updateVisibility(connectionStatus, event), visibilityKey);
      invokeUnwrapped(z.d(-141576362850173335L, key), settingsModel, visibilityArgs);

      // Set panel border
      result.setBorder(createDefaultBorder());
      return result;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public void doCancelAction() {
    long key = 138417305121854L;
    long closeKey = key ^ 0x46bef90ecdcfL;
    applyAndClose((short) (int) (closeKey >>> 48), 1, (int) (closeKey << 16 >>> 32), (int) (closeKey << 48 >>> 48));
  }

  private void applyAndClose(short keyHigh, int exitCode, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long validateKey = key ^ 0x6d0159451dedL;
      long optionKey = key ^ 0x7e7ee1008fecL;
      int optionKeyHigh = (int) (optionKey >>> 48);
      int optionKeyMiddle = (int) (optionKey << 16 >>> 32);
      int optionKeyLow = (int) (optionKey << 48 >>> 48);
      long valueKey = key ^ 0x732993177e6bL;
      long trackerKey = key ^ 0x741e204a917bL;
      long changesKey = key ^ 0x15a61499ebacL;
      long modelKey = key ^ 0x6785b76b6153L;
      long trackKey = key ^ 0x7c71ac77d1f1L;
      long applyKey = key ^ 0x3da3b2b20aaeL;
      int applyKeyHigh = (int) (applyKey >>> 48);
      int applyKeyMiddle = (int) (applyKey << 16 >>> 32);
      int applyKeyLow = (int) (applyKey << 48 >>> 48);
      long saveKey = key ^ 0x68e9630bf9f4L;

      Object[] validateArgs = z.a(presenter, validateKey, getRootPane());
      final boolean result = (Boolean) invokeUnwrapped(z.d(-4918078869811062850L, key), null, validateArgs);
      if (!result) {
        return;
      }
      Object[] optionArgs = z.a((short) optionKeyHigh, optionKeyMiddle, optionKeyLow);
      Object option = invokeUnwrapped(z.d(-4913716755239280391L, key), presenter, optionArgs);
      Object[] valueArgs = z.a(valueKey);
      boolean optionValue = (Boolean) invokeUnwrapped(z.d(-5172039695939111328L, key), option, valueArgs);

      Object[] trackerArgs = z.a(trackerKey);
      Object tracker = invokeUnwrapped(z.d(-5153823061657879646L, key), null, trackerArgs);
      Object[] changesArgs = z.a(presenter, changesKey);
      Object changes = invokeUnwrapped(z.d(-4966881489217177470L, key), null, changesArgs);
      Object[] modelArgs = z.a(modelKey, z.c(-4775149646452307449L, key).get(this));
      Object modelData = invokeUnwrapped(z.d(-4918657595045334339L, key), null, modelArgs);
      Object[] trackArgs = z.a(optionValue, changes, trackKey, modelData);
      invokeUnwrapped(z.d(-5017806565083269453L, key), tracker, trackArgs);

      Object[] checkArgs = z.d();
      boolean checked = (Boolean) invokeUnwrapped(z.d(-4918910446759316012L, key), presenter, checkArgs);
      if (checked) {
        Object[] applyArgs = z.a(presenter, z.c(-4947818475631106872L, key).get(null), null,
                                 (short) applyKeyHigh, applyKeyMiddle, applyKeyLow);
        invokeUnwrapped(z.d(-4918995398976555778L, key), null, applyArgs);
      }
      else {
        Object[] saveArgs = z.a(presenter, saveKey, z.c(-4947818475631106872L, key).get(null));
        invokeUnwrapped(z.d(-4918977984845962515L, key), null, saveArgs);
      }

      close(exitCode);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static void updateVisibility(ConnectionStatusPanel connectionStatus, CardEvent event) {
    try {
      long key = 5050604747112L;
      long valueKey = key ^ 0x43aa69b84625L;
      boolean visible;
      if (event == null) {
        visible = false;
      }
      else {
        Object[] valueArgs = z.a(valueKey);
        Object value = invokeUnwrapped(z.d(8876981740388259547L, key), event, valueArgs);
        visible = value == (ConnectionStatus) z.c(8657271848366040349L, key).get(null);
      }
      connectionStatus.setVisible(visible);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void setupTracking() {
    try {
      long key = 35616485227007L;
      long trackerKey = key ^ 0x6f2788fa1175L;
      long boundsKey = key ^ 0x7cbc1fdbe15dL;
      long trackKey = key ^ 0x491f96013180L;
      int trackKeyHigh = (int) (trackKey >>> 48);
      int trackKeyMiddle = (int) (trackKey << 16 >>> 32);
      int trackKeyLow = (int) (trackKey << 48 >>> 48);
      Object[] trackerArgs = z.a(trackerKey);
      Object tracker = invokeUnwrapped(z.d(4068978086658112428L, key), null, trackerArgs);
      short trackKeyShort = (short) trackKeyHigh;
      Object event = z.c(4277234879446656198L, key).get(null);
      Object[] boundsArgs = z.a(boundsKey, z.c(4446558664615021065L, key).get(this));
      Object bounds = invokeUnwrapped(z.d(4301907153871647411L, key), null, boundsArgs);
      Object[] trackArgs = z.a(trackKeyShort, event, trackKeyMiddle, bounds, trackKeyLow);
      invokeUnwrapped(z.d(4301947684904783350L, key), tracker, trackArgs);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private Runnable createCloseAction() {
    return this::cancelDialog;
  }

  private void cancelDialog() {
    long key = 89402558092274L;
    long closeKey = key ^ 0x6a1294f42a03L;
    applyAndClose((short) (int) (closeKey >>> 48), 0, (int) (closeKey << 16 >>> 32), (int) (closeKey << 48 >>> 48));
  }

  private void applyChanges(CardEvent cardEvent) {
    try {
      long key = 93437671379782L;
      long valueKey = key ^ 0x13c6a10e2c0bL;
      long dataKey = key ^ 0x79ad2ebec6fL;
      long updateKey = key ^ 0x5205a6c7a019L;
      int updateKeyHigh = (int) (updateKey >>> 48);
      int updateKeyMiddle = (int) (updateKey << 16 >>> 32);
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      Object[] valueArgs = z.a(valueKey);
      Object value = invokeUnwrapped(z.d(1233722074091945205L, key), cardEvent, valueArgs);
      if (value == null) {
        return;
      }

      Object target = z.c(1660955285589233618L, key).get(this);
      Object field = z.c(1288802354381000319L, key).get(null);
      Object source = z.c(1660751927884210352L, key).get(this);
      Object[] dataArgs = z.a(dataKey, z.c(1227463994180140095L, key).get(null));
      Object data = invokeUnwrapped(z.d(1227332724076298963L, key), source, dataArgs);
      Object[] updateArgs = z.a(target, field, (EventData) data, (short) updateKeyHigh, updateKeyMiddle, updateKeyLow);
      invokeUnwrapped(z.d(1228172188663488073L, key), null, updateArgs);

      close(OK_EXIT_CODE);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void updateTitle(BannerContext context) {
    try {
      long key = 137592467616237L;
      long titleKey = key ^ 0x2e424bfa0ec4L;
      String title;
      if (context instanceof BannerEvent) {
        title = null;
      }
      else {
        Object source = z.c(-745621935722560997L, key).get(this);
        Object[] titleArgs = z.a(titleKey, z.c(-894567659718324839L, key).get(null));
        title = (String) invokeUnwrapped(z.d(-890739364108820360L, key), source, titleArgs);
      }
      setTitle(title);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static void reportNull(int index) {
    long key = 105131064496715L;
    String message = String.format(decryptString(1144896450 + (char) -13382, 1145027520 - (char) -2455, (int) key),
                                   decryptString(1144896450 + (char) -13383, -1145027520 - -(char) -5256, (int) key),
                                   decryptString(1144896450 + (char) -13384, 1145027520 - (char) -10488, (int) key),
                                   decryptString(1144896450 + (char) -13385, -1144896450 + -(char) -813, (int) key));
    throw new IllegalArgumentException(message);
  }

  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff9534) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 162; break;
        case 1: offset = 50; break;
        case 2: offset = 30; break;
        case 3: offset = 225; break;
        case 4: offset = 121; break;
        case 5: offset = 189; break;
        case 6: offset = 229; break;
        case 7: offset = 170; break;
        case 8: offset = 231; break;
        case 9: offset = 188; break;
        case 10: offset = 176; break;
        case 11: offset = 116; break;
        case 12: offset = 136; break;
        case 13: offset = 86; break;
        case 14: offset = 161; break;
        case 15: offset = 230; break;
        case 16: offset = 237; break;
        case 17: offset = 12; break;
        case 18: offset = 185; break;
        case 19: offset = 166; break;
        case 20: offset = 251; break;
        case 21: offset = 36; break;
        case 22: offset = 117; break;
        case 23: offset = 39; break;
        case 24: offset = 139; break;
        case 25: offset = 84; break;
        case 26: offset = 239; break;
        case 27: offset = 226; break;
        case 28: offset = 241; break;
        case 29: offset = 19; break;
        case 30: offset = 115; break;
        case 31: offset = 163; break;
        case 32: offset = 254; break;
        case 33: offset = 142; break;
        case 34: offset = 118; break;
        case 35: offset = 213; break;
        case 36: offset = 158; break;
        case 37: offset = 72; break;
        case 38: offset = 67; break;
        case 39: offset = 40; break;
        case 40: offset = 153; break;
        case 41: offset = 45; break;
        case 42: offset = 85; break;
        case 43: offset = 80; break;
        case 44: offset = 90; break;
        case 45: offset = 125; break;
        case 46: offset = 250; break;
        case 47: offset = 245; break;
        case 48: offset = 210; break;
        case 49: offset = 164; break;
        case 50: offset = 79; break;
        case 51: offset = 199; break;
        case 52: offset = 186; break;
        case 53: offset = 178; break;
        case 54: offset = 98; break;
        case 55: offset = 182; break;
        case 56: offset = 8; break;
        case 57: offset = 130; break;
        case 58: offset = 149; break;
        case 59: offset = 236; break;
        case 60: offset = 58; break;
        case 61: offset = 154; break;
        case 62: offset = 135; break;
        case 63: offset = 140; break;
        case 64: offset = 64; break;
        case 65: offset = 221; break;
        case 66: offset = 171; break;
        case 67: offset = 218; break;
        case 68: offset = 7; break;
        case 69: offset = 200; break;
        case 70: offset = 2; break;
        case 71: offset = 111; break;
        case 72: offset = 16; break;
        case 73: offset = 119; break;
        case 74: offset = 27; break;
        case 75: offset = 235; break;
        case 76: offset = 1; break;
        case 77: offset = 129; break;
        case 78: offset = 151; break;
        case 79: offset = 243; break;
        case 80: offset = 56; break;
        case 81: offset = 255; break;
        case 82: offset = 61; break;
        case 83: offset = 23; break;
        case 84: offset = 83; break;
        case 85: offset = 134; break;
        case 86: offset = 209; break;
        case 87: offset = 192; break;
        case 88: offset = 37; break;
        case 89: offset = 159; break;
        case 90: offset = 103; break;
        case 91: offset = 78; break;
        case 92: offset = 17; break;
        case 93: offset = 187; break;
        case 94: offset = 222; break;
        case 95: offset = 114; break;
        case 96: offset = 113; break;
        case 97: offset = 141; break;
        case 98: offset = 156; break;
        case 99: offset = 216; break;
        case 100: offset = 124; break;
        case 101: offset = 110; break;
        case 102: offset = 177; break;
        case 103: offset = 204; break;
        case 104: offset = 43; break;
        case 105: offset = 150; break;
        case 106: offset = 181; break;
        case 107: offset = 249; break;
        case 108: offset = 66; break;
        case 109: offset = 123; break;
        case 110: offset = 131; break;
        case 111: offset = 248; break;
        case 112: offset = 191; break;
        case 113: offset = 28; break;
        case 114: offset = 4; break;
        case 115: offset = 227; break;
        case 116: offset = 75; break;
        case 117: offset = 35; break;
        case 118: offset = 205; break;
        case 119: offset = 223; break;
        case 120: offset = 190; break;
        case 121: offset = 201; break;
        case 122: offset = 71; break;
        case 123: offset = 219; break;
        case 124: offset = 106; break;
        case 125: offset = 68; break;
        case 126: offset = 105; break;
        case 127: offset = 33; break;
        case 128: offset = 49; break;
        case 129: offset = 207; break;
        case 130: offset = 160; break;
        case 131: offset = 120; break;
        case 132: offset = 122; break;
        case 133: offset = 143; break;
        case 134: offset = 168; break;
        case 135: offset = 246; break;
        case 136: offset = 96; break;
        case 137: offset = 57; break;
        case 138: offset = 173; break;
        case 139: offset = 198; break;
        case 140: offset = 77; break;
        case 141: offset = 208; break;
        case 142: offset = 54; break;
        case 143: offset = 3; break;
        case 144: offset = 31; break;
        case 145: offset = 41; break;
        case 146: offset = 240; break;
        case 147: offset = 109; break;
        case 148: offset = 197; break;
        case 149: offset = 69; break;
        case 150: offset = 193; break;
        case 151: offset = 172; break;
        case 152: offset = 101; break;
        case 153: offset = 53; break;
        case 154: offset = 242; break;
        case 155: offset = 5; break;
        case 156: offset = 46; break;
        case 157: offset = 44; break;
        case 158: offset = 212; break;
        case 159: offset = 100; break;
        case 160: offset = 165; break;
        case 161: offset = 6; break;
        case 162: offset = 48; break;
        case 163: offset = 206; break;
        case 164: offset = 63; break;
        case 165: offset = 59; break;
        case 166: offset = 25; break;
        case 167: offset = 82; break;
        case 168: offset = 144; break;
        case 169: offset = 93; break;
        case 170: offset = 232; break;
        case 171: offset = 128; break;
        case 172: offset = 87; break;
        case 173: offset = 81; break;
        case 174: offset = 211; break;
        case 175: offset = 138; break;
        case 176: offset = 20; break;
        case 177: offset = 215; break;
        case 178: offset = 62; break;
        case 179: offset = 195; break;
        case 180: offset = 92; break;
        case 181: offset = 91; break;
        case 182: offset = 247; break;
        case 183: offset = 9; break;
        case 184: offset = 55; break;
        case 185: offset = 76; break;
        case 186: offset = 38; break;
        case 187: offset = 42; break;
        case 188: offset = 29; break;
        case 189: offset = 60; break;
        case 190: offset = 21; break;
        case 191: offset = 11; break;
        case 192: offset = 126; break;
        case 193: offset = 133; break;
        case 194: offset = 104; break;
        case 195: offset = 99; break;
        case 196: offset = 88; break;
        case 197: offset = 202; break;
        case 198: offset = 253; break;
        case 199: offset = 224; break;
        case 200: offset = 94; break;
        case 201: offset = 220; break;
        case 202: offset = 15; break;
        case 203: offset = 252; break;
        case 204: offset = 167; break;
        case 205: offset = 89; break;
        case 206: offset = 22; break;
        case 207: offset = 24; break;
        case 208: offset = 157; break;
        case 209: offset = 127; break;
        case 210: offset = 10; break;
        case 211: offset = 47; break;
        case 212: offset = 137; break;
        case 213: offset = 183; break;
        case 214: offset = 214; break;
        case 215: offset = 112; break;
        case 216: offset = 148; break;
        case 217: offset = 233; break;
        case 218: offset = 107; break;
        case 219: offset = 155; break;
        case 220: offset = 175; break;
        case 221: offset = 34; break;
        case 222: offset = 26; break;
        case 223: offset = 70; break;
        case 224: offset = 95; break;
        case 225: offset = 184; break;
        case 226: offset = 196; break;
        case 227: offset = 73; break;
        case 228: offset = 194; break;
        case 229: offset = 51; break;
        case 230: offset = 32; break;
        case 231: offset = 0; break;
        case 232: offset = 174; break;
        case 233: offset = 180; break;
        case 234: offset = 74; break;
        case 235: offset = 179; break;
        case 236: offset = 147; break;
        case 237: offset = 65; break;
        case 238: offset = 132; break;
        case 239: offset = 152; break;
        case 240: offset = 244; break;
        case 241: offset = 234; break;
        case 242: offset = 203; break;
        case 243: offset = 145; break;
        case 244: offset = 13; break;
        case 245: offset = 146; break;
        case 246: offset = 108; break;
        case 247: offset = 169; break;
        case 248: offset = 238; break;
        case 249: offset = 14; break;
        case 250: offset = 97; break;
        case 251: offset = 18; break;
        case 252: offset = 217; break;
        case 253: offset = 52; break;
        case 254: offset = 102; break;
        default: offset = 228; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Calls a member resolved at runtime and rethrows what the member itself threw.
  private static Object invokeUnwrapped(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
