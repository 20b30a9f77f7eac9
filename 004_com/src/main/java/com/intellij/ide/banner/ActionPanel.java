package com.intellij.ide.banner;

import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.rpc.proxy.CardEvent;
import com.intellij.ide.codewithme.share.model.EntryBase;
import com.intellij.ide.rpc.proxy.ItemEntry;
import com.intellij.ide.codewithme.ui.ConnectionStatus;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

class ActionPanel extends BannerPanel<ItemEntry> {
  private JButton actionButton;

  // The three key parts form the 48-bit key used to resolve members through ReflectionHelper.
  ActionPanel(short keyHi, int keyMid, @NotNull ItemEntry manager, int keyLo) {
    super(manager, ((long) keyHi << 48 | (long) keyMid << 32 >>> 16 | (long) keyLo << 48 >>> 48) ^ 0x112b3951ae82L);
  }

  @Override
  @NotNull
  JPanel createContentPanel(short keyHi, int keyMid, int keyLo) {
    try {
      long key = (long) keyHi << 48 | (long) keyMid << 32 >>> 16 | (long) keyLo << 48 >>> 48;
      long panelKey = key ^ 0x4e48b699ef7eL;
      long htmlKey = key ^ 0x3a6196ed502cL;
      long messageKey = key ^ 0x239993139f26L;
      long buttonKey = key ^ 0x4b3f72993bbaL;
      long settingsKey = key ^ 0x44eb6a2dff2fL;
      int settingsKeyHi = (int) (settingsKey >>> 48);
      int settingsKeyMid = (int) (settingsKey << 16 >>> 32);
      int settingsKeyLo = (int) (settingsKey << 48 >>> 48);
      long bindKey = key ^ 0x658290e42269L;
      long listenKey = key ^ 0x4eff3d78e517L;
      int listenKeyHi = (int) (listenKey >>> 48);
      int listenKeyMid = (int) (listenKey << 16 >>> 32);
      int listenKeyLo = (int) (listenKey << 48 >>> 48);
      long closeKey = key ^ 0x3dc9292923a1L;
      long rowKey = key ^ 0x7a8da2dbceedL;
      int rowKeyHi = (int) (rowKey >>> 48);
      int rowKeyMid = (int) (rowKey << 16 >>> 32);
      int rowKeyLo = (int) (rowKey << 48 >>> 48);
      long flagKey = key ^ 0x435bfb86474bL;
      long hoistKey = key ^ 0x4fee097a9463L;
      long stateKey = key ^ 0x31b8e587cb91L;
      long cardKey = key ^ 0x20a6f04f7d9aL;

      Object[] rootArgs = ReflectionHelper.args(panelKey, new GridBagLayout());
      Method createRoot = ReflectionHelper.method(9080421548207187767L, key);
      JBPanel rootPanel;
      try {
        rootPanel = (JBPanel) createRoot.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final boolean flag = FeatureFlags.variant();
      GridBag gb = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1);

      Object[] htmlArgs = ReflectionHelper.args(htmlKey);
      Method createHtml = ReflectionHelper.method(9127472012185828093L, key);
      JPanel mainPanel;
      try {
        mainPanel = (JPanel) createHtml.invoke(this, htmlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] textArgs = ReflectionHelper.args(decodeString(-2004584580 - -(char) -16174,
                                                             -2004584580 - -(char) -28285, (int) key), messageKey, new Object[0]);
      Method textMessage = ReflectionHelper.method(9019548725140776629L, key);
      Object buttonText;
      try {
        buttonText = textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintArgs = ReflectionHelper.args(decodeString(-2004584580 - -(char) -16173, 2004453510 + (char) -1620,
                                                             (int) key), messageKey, new Object[0]);
      Method hintMessage = ReflectionHelper.method(9019548725140776629L, key);
      Object buttonHint;
      try {
        buttonHint = hintMessage.invoke(null, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ItemEntry item = (ItemEntry) ReflectionHelper.field(9080640880155522374L, key).get(this);
      Object[] prepareArgs = ReflectionHelper.args(item);
      Method prepare = ReflectionHelper.method(9087596870476990901L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(buttonKey, buttonText, buttonHint, (Supplier<CompletionStage>) () -> item.runAction());
      Method createButton = ReflectionHelper.method(9205545408279056914L, key);
      Object button;
      try {
        button = createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(9127435297851408123L, key).set(this, button);

      SharingSettingsPanel buttonSettingsPanel = new SharingSettingsPanel((short) settingsKeyHi, this,
                                                                          (ItemEntry) ReflectionHelper.field(9080640880155522374L, key).get(this),
                                                                          settingsKeyMid, settingsKeyLo);
      Object[] bindArgs = ReflectionHelper.args(bindKey,
                                                (ItemEntry) ReflectionHelper.field(9080640880155522374L, key).get(this),
                                                ReflectionHelper.field(9127435297851408123L, key).get(this));
      Method bind = ReflectionHelper.method(9203975387157185548L, key);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] titleArgs = ReflectionHelper.args(panelKey, new BorderLayout());
      Method createTitle = ReflectionHelper.method(9080421548207187767L, key);
      JBPanel titlePanel;
      try {
        titlePanel = (JBPanel) createTitle.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      rootPanel.add(titlePanel, gb.nextLine());

      ItemEntry listenedItem = (ItemEntry) ReflectionHelper.field(9080640880155522374L, key).get(this);
      Object[] listenArgs = ReflectionHelper.args((short) listenKeyHi,
                                                  ReflectionHelper.field(9085224437410309805L, key).get(null),
                                                  ReflectionHelper.field(9140536068525171816L, key).get(null), listenKeyMid, listenKeyLo,
                                                  (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 140429344435244L;
          long statusKey = lambdaKey ^ 0x3885c708d361L;
          final boolean enabled = FeatureFlags.enabled();
          titlePanel.removeAll();
          CardEvent event = (CardEvent) pair.first;
          Boolean flowEnabled = (Boolean) pair.second;
          Object[] statusArgs = ReflectionHelper.args(statusKey);
          Method getStatus = ReflectionHelper.method(-1264063490020605025L, lambdaKey);
          Object statusValue;
          try {
            statusValue = getStatus.invoke(event, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ConnectionStatus status = (ConnectionStatus) statusValue;
          if (!enabled) {
            return;
          }
          if (status != null) {
            JPanel extraPanel;
            if (status == (ConnectionStatus) ReflectionHelper.field(-1341872787967938471L, lambdaKey).get(null)) {
              extraPanel = buttonSettingsPanel;
            } else {
              extraPanel = flowEnabled.booleanValue() ? mainPanel : null;
            }
            if (extraPanel != null) {
              titlePanel.add(extraPanel, decodeString(1093648080 + (char) -5819, 1093648080 + (char) -4985, (int) lambdaKey));
            }
          }
          revalidate();
          repaint();
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      Method listen = ReflectionHelper.method(9082498800188529656L, key);
      try {
        listen.invoke(listenedItem, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] components = new JComponent[2];
      components[0] = (JButton) ReflectionHelper.field(9127435297851408123L, key).get(this);
      Object[] closeArgs = ReflectionHelper.args(closeKey);
      Method createClose = ReflectionHelper.method(9125231950975257588L, key);
      JButton closeButton;
      try {
        closeButton = (JButton) createClose.invoke(this, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = closeButton;
      Object[] rowArgs = ReflectionHelper.args((short) rowKeyHi, rowKeyMid, rowKeyLo, components);
      Method createRow = ReflectionHelper.method(9125355144583436424L, key);
      JComponent buttonsRow;
      try {
        buttonsRow = (JComponent) createRow.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      rootPanel.add(buttonsRow, gb.nextLine().insetTop(22));

      rootPanel.add(Box.createVerticalGlue(), gb.nextLine().weighty(1.0d).fillCell());
      Object owner = this;
      if (keyMid > 0) {
        if (!flag) {
          ItemEntry flagItem = (ItemEntry) ReflectionHelper.field(9080640880155522374L, key).get(owner);
          Object[] flagArgs = ReflectionHelper.args(flagKey);
          Method readFlag = ReflectionHelper.method(9204050886005124505L, key);
          boolean hoisting;
          try {
            hoisting = (Boolean) readFlag.invoke(flagItem, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (hoisting) {
            EntryBase hoistEntry = (EntryBase) ReflectionHelper.field(9080640880155522374L, key).get(this);
            Object[] hoistTextArgs = ReflectionHelper.args(decodeString(-2004584580 - -(char) -16176,
                                                                        -2004584580 - -(char) -4038, (int) key), messageKey, new Object[0]);
            Method hoistMessage = ReflectionHelper.method(9019548725140776629L, key);
            Object hoistText;
            try {
              hoistText = hoistMessage.invoke(null, hoistTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] hoistArgs = ReflectionHelper.args(hoistKey, hoistEntry, rootPanel, hoistText, null, true);
            Method hoist = ReflectionHelper.method(9081913476016989373L, key);
            try {
              return (CardSwitchPanel) hoist.invoke(this, hoistArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        owner = ReflectionHelper.field(9082125269273705743L, key).get(owner);
      }

      EntryBase entry = (EntryBase) ReflectionHelper.field(9080640880155522374L, key).get(this);
      Object[] stateArgs = ReflectionHelper.args((ItemEntry) ReflectionHelper.field(9080640880155522374L, key).get(this), stateKey);
      Method readState = ReflectionHelper.method(9204154104671809078L, key);
      Object state;
      try {
        state = readState.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cardArgs = ReflectionHelper.args(owner, entry, rootPanel, cardKey, rootPanel, state, null, false);
      Method createCard = ReflectionHelper.method(9206937698932674977L, key);
      CardSwitchPanel panel;
      try {
        panel = (CardSwitchPanel) createCard.invoke(null, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JComponent buildLayoutPanel(@NotNull ItemEntry manager, long key) {
    try {
      long panelKey = key ^ 0x4832c2e0f1aeL;
      int panelKeyHi = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLo = (int) (panelKey << 48 >>> 48);
      long buttonKey = key ^ 0x1243c42fc20eL;
      Object[] panelArgs = ReflectionHelper.args((short) panelKeyHi, panelKeyMid, panelKeyLo);
      Method createPanel = ReflectionHelper.method(-5361133064671739882L, key);
      JBPanel container;
      try {
        container = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(container);
      container.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] buttonArgs = ReflectionHelper.args(manager, buttonKey);
      Method createFlowButton = ReflectionHelper.method(-5465773585512669322L, key);
      JComponent flowButton;
      try {
        flowButton = (JComponent) createFlowButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(flowButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);

      horizontalGroup.addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(flowButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
      verticalGroup.addGap(0, 0, Short.MAX_VALUE);
      return container;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long key) {
    try {
      long panelKey = key ^ 0x74292074bf52L;
      long listenKey = key ^ 0x1bb6be40e4b8L;
      Object[] panelArgs = ReflectionHelper.args(panelKey, new BorderLayout());
      Method createPanel = ReflectionHelper.method(3325935984962205467L, key);
      JPanel mainPanel;
      try {
        mainPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final JEditorPane composedMessage = new SwingHelper.HtmlViewerBuilder().create();
      ItemEntry item = (ItemEntry) ReflectionHelper.field(3326137733988099434L, key).get(this);
      Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(3325877621679460395L, key).get(null), (Consumer<String>) (value) -> {
        try {
          long lambdaKey = 134678485415733L;
          long providerKey = lambdaKey ^ 0x2fc433577f88L;
          long rendererKey = lambdaKey ^ 0x64b62a41df05L;
          long renderKey = lambdaKey ^ 0x4f9942990bL;
          Object[] providerArgs = ReflectionHelper.args(providerKey);
          Method getProvider = ReflectionHelper.method(3917173909390472329L, lambdaKey);
          Object provider;
          try {
            provider = getProvider.invoke(null, providerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] rendererArgs = ReflectionHelper.args(rendererKey);
          Method getRenderer = ReflectionHelper.method(3917979092388793602L, lambdaKey);
          Object renderer;
          try {
            renderer = getRenderer.invoke(provider, rendererArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] renderArgs = ReflectionHelper.args(renderKey, value);
          Method render = ReflectionHelper.method(3818018577293310253L, lambdaKey);
          String text;
          try {
            text = (String) render.invoke(renderer, renderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          composedMessage.setText(text);
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      }, listenKey);
      Method listen = ReflectionHelper.method(3318915485315493487L, key);
      try {
        listen.invoke(item, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      mainPanel.add(composedMessage, decodeString(510124440 + (char) -31031, -510124440 - 12374, (int) key));
      return mainPanel;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Encoded string table and its lazily decoded counterpart
  private static final String[] strings;
  private static final String[] decodedCache;

  static {
    String[] decoded = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char partLength = '\u000f';
    int pos = -1;
    int seed = 49;
    boolean lastBlob = false;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int shift;
        switch (j % 7) {
          case 0:
            shift = 80;
            break;
          case 1:
            shift = 119;
            break;
          case 2:
            shift = 103;
            break;
          case 3:
            shift = 118;
            break;
          case 4:
            shift = 5;
            break;
          case 5:
            shift = 28;
            break;
          default:
            shift = 51;
            break;
        }
        chars[j] = (char) (chars[j] ^ (seed ^ shift));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < blobLength) {
        // each following part is prefixed by its length
        partLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      partLength = '\u0006';
      pos = -1;
      seed = 99;
      lastBlob = true;
    }
    strings = decoded;
    decodedCache = new String[15];
  }

  private static String decodeString(int indexPart, int keyPart, int salt) {
    int pos = ((indexPart ^ salt) ^ 17469) & 65535;
    if (decodedCache[pos] == null) {
      char[] chars = strings[pos].toCharArray();
      int baseShift;
      switch (chars[0] & 255) {
        case 0:
          baseShift = 42;
          break;
        case 1:
          baseShift = 15;
          break;
        case 2:
          baseShift = 131;
          break;
        case 3:
          baseShift = 78;
          break;
        case 4:
          baseShift = 182;
          break;
        case 5:
          baseShift = 100;
          break;
        case 6:
          baseShift = 70;
          break;
        case 7:
          baseShift = 123;
          break;
        case 8:
          baseShift = 143;
          break;
        case 9:
          baseShift = 171;
          break;
        case 10:
          baseShift = 249;
          break;
        case 11:
          baseShift = 0;
          break;
        case 12:
          baseShift = 184;
          break;
        case 13:
          baseShift = 84;
          break;
        case 14:
          baseShift = 103;
          break;
        case 15:
          baseShift = 172;
          break;
        case 16:
          baseShift = 57;
          break;
        case 17:
          baseShift = 113;
          break;
        case 18:
          baseShift = 151;
          break;
        case 19:
          baseShift = 211;
          break;
        case 20:
          baseShift = 11;
          break;
        case 21:
          baseShift = 197;
          break;
        case 22:
          baseShift = 47;
          break;
        case 23:
          baseShift = 174;
          break;
        case 24:
          baseShift = 213;
          break;
        case 25:
          baseShift = 188;
          break;
        case 26:
          baseShift = 8;
          break;
        case 27:
          baseShift = 167;
          break;
        case 28:
          baseShift = 225;
          break;
        case 29:
          baseShift = 60;
          break;
        case 30:
          baseShift = 178;
          break;
        case 31:
          baseShift = 139;
          break;
        case 32:
          baseShift = 79;
          break;
        case 33:
          baseShift = 156;
          break;
        case 34:
          baseShift = 117;
          break;
        case 35:
          baseShift = 54;
          break;
        case 36:
          baseShift = 209;
          break;
        case 37:
          baseShift = 224;
          break;
        case 38:
          baseShift = 132;
          break;
        case 39:
          baseShift = 21;
          break;
        case 40:
          baseShift = 56;
          break;
        case 41:
          baseShift = 33;
          break;
        case 42:
          baseShift = 127;
          break;
        case 43:
          baseShift = 108;
          break;
        case 44:
          baseShift = 85;
          break;
        case 45:
          baseShift = 112;
          break;
        case 46:
          baseShift = 136;
          break;
        case 47:
          baseShift = 244;
          break;
        case 48:
          baseShift = 66;
          break;
        case 49:
          baseShift = 234;
          break;
        case 50:
          baseShift = 5;
          break;
        case 51:
          baseShift = 146;
          break;
        case 52:
          baseShift = 134;
          break;
        case 53:
          baseShift = 153;
          break;
        case 54:
          baseShift = 28;
          break;
        case 55:
          baseShift = 65;
          break;
        case 56:
          baseShift = 187;
          break;
        case 57:
          baseShift = 6;
          break;
        case 58:
          baseShift = 202;
          break;
        case 59:
          baseShift = 217;
          break;
        case 60:
          baseShift = 242;
          break;
        case 61:
          baseShift = 118;
          break;
        case 62:
          baseShift = 228;
          break;
        case 63:
          baseShift = 246;
          break;
        case 64:
          baseShift = 122;
          break;
        case 65:
          baseShift = 101;
          break;
        case 66:
          baseShift = 39;
          break;
        case 67:
          baseShift = 93;
          break;
        case 68:
          baseShift = 30;
          break;
        case 69:
          baseShift = 91;
          break;
        case 70:
          baseShift = 59;
          break;
        case 71:
          baseShift = 168;
          break;
        case 72:
          baseShift = 89;
          break;
        case 73:
          baseShift = 58;
          break;
        case 74:
          baseShift = 25;
          break;
        case 75:
          baseShift = 115;
          break;
        case 76:
          baseShift = 90;
          break;
        case 77:
          baseShift = 198;
          break;
        case 78:
          baseShift = 55;
          break;
        case 79:
          baseShift = 1;
          break;
        case 80:
          baseShift = 16;
          break;
        case 81:
          baseShift = 252;
          break;
        case 82:
          baseShift = 215;
          break;
        case 83:
          baseShift = 22;
          break;
        case 84:
          baseShift = 158;
          break;
        case 85:
          baseShift = 110;
          break;
        case 86:
          baseShift = 194;
          break;
        case 87:
          baseShift = 37;
          break;
        case 88:
          baseShift = 125;
          break;
        case 89:
          baseShift = 149;
          break;
        case 90:
          baseShift = 186;
          break;
        case 91:
          baseShift = 4;
          break;
        case 92:
          baseShift = 69;
          break;
        case 93:
          baseShift = 13;
          break;
        case 94:
          baseShift = 138;
          break;
        case 95:
          baseShift = 159;
          break;
        case 96:
          baseShift = 189;
          break;
        case 97:
          baseShift = 240;
          break;
        case 98:
          baseShift = 105;
          break;
        case 99:
          baseShift = 163;
          break;
        case 100:
          baseShift = 36;
          break;
        case 101:
          baseShift = 185;
          break;
        case 102:
          baseShift = 14;
          break;
        case 103:
          baseShift = 142;
          break;
        case 104:
          baseShift = 200;
          break;
        case 105:
          baseShift = 193;
          break;
        case 106:
          baseShift = 203;
          break;
        case 107:
          baseShift = 102;
          break;
        case 108:
          baseShift = 150;
          break;
        case 109:
          baseShift = 17;
          break;
        case 110:
          baseShift = 29;
          break;
        case 111:
          baseShift = 162;
          break;
        case 112:
          baseShift = 128;
          break;
        case 113:
          baseShift = 247;
          break;
        case 114:
          baseShift = 109;
          break;
        case 115:
          baseShift = 64;
          break;
        case 116:
          baseShift = 88;
          break;
        case 117:
          baseShift = 166;
          break;
        case 118:
          baseShift = 199;
          break;
        case 119:
          baseShift = 23;
          break;
        case 120:
          baseShift = 207;
          break;
        case 121:
          baseShift = 38;
          break;
        case 122:
          baseShift = 130;
          break;
        case 123:
          baseShift = 196;
          break;
        case 124:
          baseShift = 40;
          break;
        case 125:
          baseShift = 254;
          break;
        case 126:
          baseShift = 192;
          break;
        case 127:
          baseShift = 51;
          break;
        case 128:
          baseShift = 190;
          break;
        case 129:
          baseShift = 97;
          break;
        case 130:
          baseShift = 141;
          break;
        case 131:
          baseShift = 204;
          break;
        case 132:
          baseShift = 180;
          break;
        case 133:
          baseShift = 92;
          break;
        case 134:
          baseShift = 155;
          break;
        case 135:
          baseShift = 239;
          break;
        case 136:
          baseShift = 227;
          break;
        case 137:
          baseShift = 232;
          break;
        case 138:
          baseShift = 251;
          break;
        case 139:
          baseShift = 10;
          break;
        case 140:
          baseShift = 62;
          break;
        case 141:
          baseShift = 145;
          break;
        case 142:
          baseShift = 210;
          break;
        case 143:
          baseShift = 71;
          break;
        case 144:
          baseShift = 154;
          break;
        case 145:
          baseShift = 221;
          break;
        case 146:
          baseShift = 177;
          break;
        case 147:
          baseShift = 86;
          break;
        case 148:
          baseShift = 35;
          break;
        case 149:
          baseShift = 165;
          break;
        case 150:
          baseShift = 72;
          break;
        case 151:
          baseShift = 83;
          break;
        case 152:
          baseShift = 50;
          break;
        case 153:
          baseShift = 219;
          break;
        case 154:
          baseShift = 104;
          break;
        case 155:
          baseShift = 27;
          break;
        case 156:
          baseShift = 241;
          break;
        case 157:
          baseShift = 31;
          break;
        case 158:
          baseShift = 124;
          break;
        case 159:
          baseShift = 164;
          break;
        case 160:
          baseShift = 99;
          break;
        case 161:
          baseShift = 2;
          break;
        case 162:
          baseShift = 80;
          break;
        case 163:
          baseShift = 45;
          break;
        case 164:
          baseShift = 74;
          break;
        case 165:
          baseShift = 226;
          break;
        case 166:
          baseShift = 179;
          break;
        case 167:
          baseShift = 212;
          break;
        case 168:
          baseShift = 107;
          break;
        case 169:
          baseShift = 120;
          break;
        case 170:
          baseShift = 218;
          break;
        case 171:
          baseShift = 12;
          break;
        case 172:
          baseShift = 76;
          break;
        case 173:
          baseShift = 250;
          break;
        case 174:
          baseShift = 216;
          break;
        case 175:
          baseShift = 176;
          break;
        case 176:
          baseShift = 160;
          break;
        case 177:
          baseShift = 95;
          break;
        case 178:
          baseShift = 148;
          break;
        case 179:
          baseShift = 9;
          break;
        case 180:
          baseShift = 77;
          break;
        case 181:
          baseShift = 137;
          break;
        case 182:
          baseShift = 147;
          break;
        case 183:
          baseShift = 206;
          break;
        case 184:
          baseShift = 238;
          break;
        case 185:
          baseShift = 235;
          break;
        case 186:
          baseShift = 53;
          break;
        case 187:
          baseShift = 255;
          break;
        case 188:
          baseShift = 191;
          break;
        case 189:
          baseShift = 67;
          break;
        case 190:
          baseShift = 19;
          break;
        case 191:
          baseShift = 34;
          break;
        case 192:
          baseShift = 24;
          break;
        case 193:
          baseShift = 41;
          break;
        case 194:
          baseShift = 181;
          break;
        case 195:
          baseShift = 205;
          break;
        case 196:
          baseShift = 114;
          break;
        case 197:
          baseShift = 129;
          break;
        case 198:
          baseShift = 7;
          break;
        case 199:
          baseShift = 157;
          break;
        case 200:
          baseShift = 52;
          break;
        case 201:
          baseShift = 183;
          break;
        case 202:
          baseShift = 82;
          break;
        case 203:
          baseShift = 140;
          break;
        case 204:
          baseShift = 175;
          break;
        case 205:
          baseShift = 20;
          break;
        case 206:
          baseShift = 236;
          break;
        case 207:
          baseShift = 169;
          break;
        case 208:
          baseShift = 119;
          break;
        case 209:
          baseShift = 233;
          break;
        case 210:
          baseShift = 32;
          break;
        case 211:
          baseShift = 243;
          break;
        case 212:
          baseShift = 3;
          break;
        case 213:
          baseShift = 170;
          break;
        case 214:
          baseShift = 121;
          break;
        case 215:
          baseShift = 43;
          break;
        case 216:
          baseShift = 229;
          break;
        case 217:
          baseShift = 248;
          break;
        case 218:
          baseShift = 144;
          break;
        case 219:
          baseShift = 237;
          break;
        case 220:
          baseShift = 161;
          break;
        case 221:
          baseShift = 106;
          break;
        case 222:
          baseShift = 18;
          break;
        case 223:
          baseShift = 111;
          break;
        case 224:
          baseShift = 223;
          break;
        case 225:
          baseShift = 68;
          break;
        case 226:
          baseShift = 208;
          break;
        case 227:
          baseShift = 135;
          break;
        case 228:
          baseShift = 126;
          break;
        case 229:
          baseShift = 94;
          break;
        case 230:
          baseShift = 214;
          break;
        case 231:
          baseShift = 63;
          break;
        case 232:
          baseShift = 87;
          break;
        case 233:
          baseShift = 222;
          break;
        case 234:
          baseShift = 75;
          break;
        case 235:
          baseShift = 49;
          break;
        case 236:
          baseShift = 46;
          break;
        case 237:
          baseShift = 201;
          break;
        case 238:
          baseShift = 253;
          break;
        case 239:
          baseShift = 61;
          break;
        case 240:
          baseShift = 26;
          break;
        case 241:
          baseShift = 152;
          break;
        case 242:
          baseShift = 231;
          break;
        case 243:
          baseShift = 133;
          break;
        case 244:
          baseShift = 44;
          break;
        case 245:
          baseShift = 195;
          break;
        case 246:
          baseShift = 245;
          break;
        case 247:
          baseShift = 173;
          break;
        case 248:
          baseShift = 220;
          break;
        case 249:
          baseShift = 98;
          break;
        case 250:
          baseShift = 96;
          break;
        case 251:
          baseShift = 73;
          break;
        case 252:
          baseShift = 116;
          break;
        case 253:
          baseShift = 81;
          break;
        case 254:
          baseShift = 230;
          break;
        default:
          baseShift = 48;
      }
      int key1 = ((salt ^ keyPart) & 255) - baseShift;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = (((salt ^ keyPart) & 65535) >>> 8) - baseShift;
      if (key2 < 0) {
        key2 += 256;
      }
      for (int idx = 0; idx < chars.length; idx++) {
        if (idx % 2 == 0) {
          chars[idx] ^= key1;
          key1 = (key1 << 5 | key1 >>> 3) ^ chars[idx];
          key1 &= 255;
        } else {
          chars[idx] ^= key2;
          key2 = (key2 << 5 | key2 >>> 3) ^ chars[idx];
          key2 &= 255;
        }
      }
      decodedCache[pos] = new String(chars).intern();
    }

    return decodedCache[pos];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
