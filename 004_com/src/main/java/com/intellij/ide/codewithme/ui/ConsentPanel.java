package com.intellij.ide.codewithme.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.codewithme.ConsentProvider;
import com.intellij.ide.codewithme.proxy.ConnectionStatusPanel;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.crypto.XmlItem;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {

  private static final Logger LOG;

  private final ConnectionContext manager;
  private SessionTask state;
  private StateProxy contentPanel;
  private final String caption;
  private final Runnable onFinish;
  @Nullable private final ConsentRecord consentRecord;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] STRING_CACHE;

  static {
    String[] strings = new String[39];
    int count = 0;
    String packed = "";
    int length = "".length();
    char segmentLength = '\r';
    int index = -1;
    int xorKey = 105;
    boolean lastPass = false;
    while (true) {
      index++;
      char[] chars = packed.substring(index, index + segmentLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 110;
            break;
          case 1:
            mask = 73;
            break;
          case 2:
            mask = 9;
            break;
          case 3:
            mask = 49;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 48;
            break;
          default:
            mask = 90;
            break;
        }
        chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      index += segmentLength;
      if (index < length) {
        segmentLength = packed.charAt(index);
        continue;
      }
      if (lastPass) {
        break;
      }
      // second packed block uses its own segment length and key
      packed = "";
      length = "".length();
      segmentLength = '\u0006';
      index = -1;
      xorKey = 51;
      lastPass = true;
    }
    ENCRYPTED_STRINGS = strings;
    STRING_CACHE = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull ConnectionContext manager, @NotNull Runnable onFinish, PanelMode mode, @NotNull @NlsSafe long key, @NotNull @NlsSafe String caption) {
    try {
      long consentKey = key ^ 0x4b79c6f28870L;
      long recordKey = key ^ 0x65a8bc558808L;
      long listenerKey = key ^ 0x7aa3a121851aL;
      long contentKey = key ^ 0xd51739e391L;
      int contentKeyHigh = (int) (contentKey >>> 48);
      int contentKeyMiddle = (int) (contentKey << 16 >>> 32);
      int contentKeyLow = (int) (contentKey << 48 >>> 48);
      PanelState.guards();
      this.caption = caption;
      this.manager = manager;
      this.onFinish = onFinish;
      Object consentSource = mode;
      Consent consent;
      if (key >= 0L && mode == (PanelMode) ReflectionHelper.field(-1144697913818873323L, key).get(null)) {
        consent = null;
      } else {
        if (key >= 0L) {
          consentSource = call(ReflectionHelper.method(-1088441683568690235L, key), null, ReflectionHelper.args(consentKey));
        }
        consent = (Consent) consentSource;
      }
      this.consentRecord = consent != null ? new ConsentRecord(consent, recordKey) : null;
      Object listenerTarget = ReflectionHelper.field(-1125773996638787919L, key).get(this);
      call(ReflectionHelper.method(-888500817587862144L, key), listenerTarget, ReflectionHelper.args(listenerKey, new ProxyListener(this)));
      call(ReflectionHelper.method(-1144483152086966681L, key), this,
          ReflectionHelper.args(mode, (short) contentKeyHigh, contentKeyMiddle, contentKeyLow));
      this.setBackground(JBColor.background());
      call(ReflectionHelper.method(-888500817587862144L, key), manager, ReflectionHelper.args(listenerKey, new ContextListener(this)));
      int level = ConsentProvider.level();
      if (key > 0L) {
        if (level == 0) {
          return;
        }
        level = 2;
      }
      PanelState.setGuards(new ConsentProvider[level]);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 43072799265303L;
      long checkKey = key ^ 0x51b3bd823209L;
      long disposeKey = key ^ 0x6d50f04b84cbL;
      long stopKey = key ^ 0x6d50f04b84cbL;
      ConsentProvider[] guards = PanelState.guards();
      boolean active = (Boolean) call(ReflectionHelper.method(5812986031770785730L, key), null,
          ReflectionHelper.args(ReflectionHelper.field(5812396324578890678L, key).get(this), checkKey));
      SessionTask task;
      if (guards != null) {
        if (!active) {
          return;
        }
        task = (SessionTask) ReflectionHelper.field(5812480547408855604L, key).get(this);
      } else {
        if (active) {
          Object source = ReflectionHelper.field(5812396324578890678L, key).get(this);
          call(ReflectionHelper.method(5811965613046351990L, key), source, ReflectionHelper.args(disposeKey));
        }
        task = (SessionTask) ReflectionHelper.field(5812480547408855604L, key).get(this);
        active = (Boolean) call(ReflectionHelper.method(5812986031770785730L, key), null, ReflectionHelper.args(task, checkKey));
        if (!active) {
          return;
        }
        task = (SessionTask) ReflectionHelper.field(5812480547408855604L, key).get(this);
      }
      call(ReflectionHelper.method(5824212934118162204L, key), task, ReflectionHelper.args(stopKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void addContent(PanelMode mode, short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long headerKey = key ^ 0x32d1a183f8c7L;
      long titleKey = key ^ 0x6fff93cc80d9L;
      int titleKeyHigh = (int) (titleKey >>> 48);
      int titleKeyMiddle = (int) (titleKey << 16 >>> 32);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long stateListenerKey = key ^ 0x28c1f9a108d7L;
      long linksKey = key ^ 0xe101d4c053fL;
      long emailKey = key ^ 0x3d7d4c8b86f7L;
      long continueKey = key ^ 0x4d6ab3c6b8e5L;
      long cardKey = key ^ 0x5f57bfc94cd0L;
      int cardKeyHigh = (int) (cardKey >>> 48);
      int cardKeyMiddle = (int) (cardKey << 16 >>> 32);
      int cardKeyLow = (int) (cardKey << 48 >>> 48);
      long modeListenerKey = key ^ 0x7a76b618668bL;
      ConsentProvider[] guards = PanelState.guards();
      this.setLayout(new GridBagLayout());
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = 0;
      gridBagConstraints.anchor = 10;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = JBInsets.emptyInsets();
      gridBagConstraints.fill = 2;
      JComponent header = (JComponent) call(ReflectionHelper.method(1409441752005202020L, key), this, ReflectionHelper.args(headerKey));
      this.add(header, gridBagConstraints);
      gridBagConstraints.fill = 0;
      Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      Object titleValue = guards;
      if (keyHigh >= 0) {
        if (titleValue == null) {
          if (appIcon != null) {
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = JBUI.insetsBottom(24);
            iconLabel.setIcon(appIcon);
            this.add(iconLabel, gridBagConstraints);
          }
          gridBagConstraints.gridy++;
          gridBagConstraints.insets = JBInsets.emptyInsets();
        }
        titleValue = call(ReflectionHelper.method(1436835098559587923L, key), mode,
            ReflectionHelper.args(ReflectionHelper.field(1409358633750347936L, key).get(this), (short) titleKeyHigh, titleKeyMiddle, titleKeyLow));
      }
      String title = (String) titleValue;
      JLabel titleLabel = new JLabel(title);
      titleLabel.setFont(JBFont.h1());
      this.add(titleLabel, gridBagConstraints);
      Object stateSource = ReflectionHelper.field(1437055473420387616L, key).get(this);
      call(ReflectionHelper.method(1163530810305210644L, key), stateSource, ReflectionHelper.args(stateListenerKey, (PanelStateListener) newState -> {
        try {
          long lambdaKey = 32341895706585L;
          Icon stateIcon = newState == (PanelState) ReflectionHelper.field(8544972389663697836L, lambdaKey).get(null)
              ? successIcon : appIcon;
          iconLabel.setIcon(stateIcon);
          String text = newState == (PanelState) ReflectionHelper.field(8544972389663697836L, lambdaKey).get(null)
              ? IdeBundle.message(decode(-791924940 - 14580, 791924940 + (char) -31038, (int) lambdaKey),
                  new Object[]{(String) ReflectionHelper.field(8437885879196165686L, lambdaKey).get(this)})
              : title;
          titleLabel.setText(text);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }));
      JComponent linksCard = (JComponent) call(ReflectionHelper.method(1409566902701080706L, key), this, ReflectionHelper.args(linksKey));
      JComponent emailCard = (JComponent) call(ReflectionHelper.method(1409488614305270762L, key), this, ReflectionHelper.args(emailKey));
      JComponent continueCard = (JComponent) call(ReflectionHelper.method(1409154042036750028L, key), this, ReflectionHelper.args(continueKey));
      CardLayout cardLayout = new CardLayout();
      JPanel cards = new JPanel(cardLayout);
      cards.setOpaque(false);
      cards.add(((PanelState) ReflectionHelper.field(1153999865269934370L, key).get(null)).name(), linksCard);
      cards.add(((PanelState) ReflectionHelper.field(1153976662048148794L, key).get(null)).name(), emailCard);
      cards.add(decode(1373613600 - 7506, 1373613600 - 10533, (int) key), continueCard);
      String card = (String) call(ReflectionHelper.method(1409098737663550093L, key), mode,
          ReflectionHelper.args((short) cardKeyHigh, ReflectionHelper.field(1437055473420387616L, key).get(this), cardKeyMiddle, cardKeyLow));
      cardLayout.show(cards, card);
      boolean switchCards;
      if (keyMiddle <= 0) {
        switchCards = guards != null;
      } else if (guards != null || mode != (PanelMode) ReflectionHelper.field(1402200117296503374L, key).get(null)) {
        switchCards = true;
      } else {
        Object modeSource = ReflectionHelper.field(1437055473420387616L, key).get(this);
        call(ReflectionHelper.method(1169363480528152081L, key), modeSource, ReflectionHelper.args(modeListenerKey, new ModeChangeListener(this)));
        switchCards = false;
      }
      if (switchCards) {
        Token switcher = new Token(this, cardLayout, cards);
        Object modeSource = ReflectionHelper.field(1437055473420387616L, key).get(this);
        call(ReflectionHelper.method(1169363480528152081L, key), modeSource, ReflectionHelper.args(modeListenerKey, switcher));
        Object stateTarget = ReflectionHelper.field(1437055473420387616L, key).get(this);
        call(ReflectionHelper.method(1163530810305210644L, key), stateTarget, ReflectionHelper.args(stateListenerKey, switcher));
      }
      gridBagConstraints.gridy++;
      gridBagConstraints.fill = 1;
      gridBagConstraints.weighty = 1.0;
      this.add(cards, gridBagConstraints);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createDeclineLink(long key) {
    try {
      long updaterKey = key ^ 0x48a7179b9e4cL;
      JBBox jBBox = JBBox.createHorizontalBox();
      jBBox.setMinimumSize(new Dimension(0, 75));
      jBBox.setPreferredSize(new Dimension(0, 75));
      jBBox.setOpaque(false);
      ActionLink actionLink = new ActionLink(IdeBundle.message(decode(-262402140 - -22628, -262402140 - -16238, (int) key),
          new Object[0]), actionEvent -> {
        try {
          long lambdaKey = 121800608541711L;
          long checkKey = lambdaKey ^ 0x1859fd650c11L;
          long declineKey = lambdaKey ^ 0x24bab0acbad3L;
          ConsentProvider[] guards = PanelState.guards();
          SessionTask task = (SessionTask) ReflectionHelper.field(7976540871880047660L, lambdaKey).get(this);
          if (guards == null) {
            boolean active = (Boolean) call(ReflectionHelper.method(7976884382292404698L, lambdaKey), null,
                ReflectionHelper.args(task, checkKey));
            if (!active) {
              return;
            }
            task = (SessionTask) ReflectionHelper.field(7976540871880047660L, lambdaKey).get(this);
          }
          call(ReflectionHelper.method(7983627753238692100L, lambdaKey), task, ReflectionHelper.args(declineKey));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      actionLink.setVisible(false);
      actionLink.setBorder(JBUI.Borders.empty(12));
      actionLink.setAlignmentX(0.0f);
      actionLink.setAlignmentY(0.0f);
      Object observed = ReflectionHelper.field(-1497938875505230361L, key).get(this);
      call(ReflectionHelper.method(-1658068815487820074L, key), observed, ReflectionHelper.args(updaterKey, new DeclineLinkUpdater(this, actionLink)));
      jBBox.add(actionLink);
      return jBBox;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createContinuePanel(long key) {
    try {
      long buttonKey = key ^ 0x518c1fc3387eL;
      long statusKey = key ^ 0xd655be339ebL;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = 0;
      ConsentProvider[] guards = PanelState.guards();
      gridBagConstraints.anchor = 10;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = JBUI.insetsTop(22);
      Object buttonValue = guards;
      boolean createButton = true;
      if (guards != null) {
        this.add(Box.createVerticalStrut(40), gridBagConstraints);
      } else if ((ConsentRecord) ReflectionHelper.field(-7675894707145750655L, key).get(this) == null) {
        jPanel.add(Box.createVerticalStrut(40), gridBagConstraints);
      } else {
        jPanel.add((ConsentRecord) ReflectionHelper.field(-7675894707145750655L, key).get(this), gridBagConstraints);
        if (key <= 0L) {
          createButton = false;
        }
      }
      if (createButton) {
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = JBUI.insetsTop(26);
        buttonValue = call(ReflectionHelper.method(-7675828555487419534L, key), null,
            ReflectionHelper.args(IdeBundle.message(decode(492036780 + 13199, -492036780 - 11706, (int) key), new Object[0]),
                (ActionListener) actionEvent -> {
                  try {
                    long lambdaKey = 114428181840296L;
                    call(ReflectionHelper.method(-8975927396822826700L, lambdaKey), this,
                        ReflectionHelper.args(lambdaKey ^ 0x42789b48cc00L));
                  } catch (Throwable t) {
                    throw sneakyThrow(t);
                  }
                }, buttonKey));
      }
      JButton jButton = (JButton) buttonValue;
      jButton.setPreferredSize(new JBDimension(121, 38));
      jButton.setMinimumSize(new JBDimension(121, 38));
      jPanel.add(jButton, gridBagConstraints);
      gridBagConstraints.gridy++;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = JBInsets.emptyInsets();
      jPanel.add(Box.createGlue(), gridBagConstraints);
      gridBagConstraints.gridy++;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.anchor = 17;
      gridBagConstraints.insets = JBUI.insets(0, 20, 20, 0);
      ConnectionStatusPanel connectionStatusPanel = new ConnectionStatusPanel(statusKey,
          (ConnectionContext) ReflectionHelper.field(-7708386663490436137L, key).get(this));
      connectionStatusPanel.setOpaque(false);
      jPanel.add(connectionStatusPanel, gridBagConstraints);
      return jPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void finish(long key) {
    try {
      long finishKey = key ^ 0x6e54632fc4deL;
      ConsentProvider[] guards = PanelState.guards();
      if (guards == null && (ConsentRecord) ReflectionHelper.field(5722347409984724369L, key).get(this) != null) {
        Object record = ReflectionHelper.field(5722347409984724369L, key).get(this);
        call(ReflectionHelper.method(5722661154268721257L, key), record, ReflectionHelper.args(finishKey));
      }
      ((Runnable) ReflectionHelper.field(5722667921206957807L, key).get(this)).run();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createEmailPanel(long key) {
    try {
      long buttonKey = key ^ 0x219be08e066cL;
      long observerKey = key ^ 0x371c05dede6eL;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
          .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane jEditorPane = new JEditorPane();
      jEditorPane.setEditable(false);
      jEditorPane.setContentType(decode(-501604890 + -(char) -2626, 501604890 + (char) -3360, (int) key));
      jEditorPane.setOpaque(false);
      jEditorPane.addHyperlinkListener(new RemoteSupport(this, jEditorPane));
      jEditorPane.setAlignmentX(0.5f);
      JBTextField jBTextField = new JBTextField();
      call(ReflectionHelper.method(-6095584199982397058L, key), null, ReflectionHelper.args(jBTextField));
      jBTextField.setAlignmentX(0.5f);
      jBTextField.getEmptyText()
          .setText(IdeBundle.message(decode(-501604890 + -(char) -2633, -501604890 + -(char) -3632, (int) key), new Object[0]));
      jBTextField.setOpaque(false);
      jBTextField.addKeyListener(new EnterKeyInvokeListener(this, jBTextField));
      jBTextField.getDocument().addDocumentListener(new EmailDocumentListener(this, jBTextField));
      JButton jButton = (JButton) call(ReflectionHelper.method(-6094625323292140192L, key), null,
          ReflectionHelper.args(IdeBundle.message(decode(-501604890 + -(char) -2632, -501604890 + -(char) -18947, (int) key), new Object[0]),
              (ActionListener) actionEvent -> {
                try {
                  long lambdaKey = 65019982049253L;
                  call(ReflectionHelper.method(-1359513539568638943L, lambdaKey), this,
                      ReflectionHelper.args(lambdaKey ^ 0x56037546c9ebL, jBTextField));
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }, buttonKey));
      jButton.setPreferredSize(new JBDimension(121, 38));
      jButton.setMinimumSize(new JBDimension(121, 38));
      Object observed = ReflectionHelper.field(-6119196465080926779L, key).get(this);
      call(ReflectionHelper.method(-6278259182991352076L, key), observed,
          ReflectionHelper.args(observerKey, new EmailStateUpdater(this, jEditorPane, jBTextField, jButton)));
      Object observedAgain = ReflectionHelper.field(-6119196465080926779L, key).get(this);
      call(ReflectionHelper.method(-6278259182991352076L, key), observedAgain,
          ReflectionHelper.args(observerKey, new EmailFieldUpdater(this, jBTextField)));
      jPanel.add(jEditorPane, gridBag.nextLine().next().insets(20, 120, 0, 120));
      jPanel.add(jBTextField, gridBag.nextLine().next().insets(22, 150, 0, 150));
      jPanel.add(jButton, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      jPanel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1.0));
      return jPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void saveText(long key, JTextComponent textComponent) {
    try {
      long checkKey = key ^ 0x1bbec6cc4610L;
      long errorKey = key ^ 0x1c6d8d34339fL;
      long emailKey = key ^ 0x33171acb63ffL;
      int emailKeyHigh = (int) (emailKey >>> 48);
      int emailKeyMiddle = (int) (emailKey << 16 >>> 32);
      int emailKeyLow = (int) (emailKey << 48 >>> 48);
      long serviceKey = key ^ 0x2262c2a10e84L;
      long nextKey = key ^ 0x16cd2097e51cL;
      ConsentProvider[] guards = PanelState.guards();
      SessionTask task = (SessionTask) ReflectionHelper.field(2644561097165780525L, key).get(this);
      if (guards == null) {
        boolean valid = (Boolean) call(ReflectionHelper.method(2644340798628242395L, key), null, ReflectionHelper.args(task, checkKey));
        if (!valid) {
          call(ReflectionHelper.method(2644502470169544868L, key), null, ReflectionHelper.args(errorKey, textComponent,
              IdeBundle.message(decode(777507240 - 10783, 777507240 + 1237, (int) key), new Object[0])));
          return;
        }
        task = (SessionTask) ReflectionHelper.field(2644561097165780525L, key).get(this);
      }
      call(ReflectionHelper.method(2644683201028374382L, key), task,
          ReflectionHelper.args(textComponent.getText().trim(), (short) emailKeyHigh, emailKeyMiddle, emailKeyLow));
      Object service = call(ReflectionHelper.method(2848147740498715741L, key), null, ReflectionHelper.args(serviceKey));
      call(ReflectionHelper.method(2644655143343725250L, key), service, ReflectionHelper.args(nextKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void setClientProperties(long key, @Nls @Nullable JComponent jComponent, @Nls @Nullable String string) {
    try {
      ConsentProvider[] guards = PanelState.guards();
      String propertyKey = decode(-1553703780 + -(char) -14203, 1553703780 + (char) -23609, (int) key);
      String propertyValue = string;
      if (guards == null) {
        propertyValue = propertyValue != null ? decode(-1553703780 + -(char) -14204, 1553703780 + 28958, (int) key) : null;
      }
      jComponent.putClientProperty(propertyKey, propertyValue);
      jComponent.putClientProperty(decode(-1553703780 + -(char) -14205, -1553703780 + -(char) -28361, (int) key), string);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLinksPanel(long key) {
    try {
      long headerKey = key ^ 0x59db30bf0c56L;
      long pendingKey = key ^ 0x7466ab5463b4L;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
          .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      JComponent jComponent = (JComponent) call(ReflectionHelper.method(1643778769291710591L, key), this, ReflectionHelper.args(headerKey));
      JLabel jLabel2 = new JLabel(IdeBundle.message(decode(1284748140 - 7537, 1284748140 + 11620, (int) key), new Object[0]));
      jLabel2.setForeground((Color) ReflectionHelper.field(1643563140046001146L, key).get(null));
      ActionLink actionLink = new ActionLink(IdeBundle.message(decode(1284748140 - 7538, 1284748140 + 11783, (int) key),
          new Object[0]), actionEvent -> {
        try {
          long lambdaKey = 119068789333299L;
          ExecutorService executorService = AppExecutorUtil.getAppExecutorService();
          call(ReflectionHelper.method(6663810505848456576L, lambdaKey), executorService, ReflectionHelper.args((Runnable) () -> {
            try {
              long taskKey = 60361369520887L;
              long urlKey = taskKey ^ 0xcaa30d3416L;
              try {
                String url = (String) call(ReflectionHelper.method(826417997220291307L, taskKey), null, ReflectionHelper.args(urlKey));
                BrowserUtil.browse(url);
              } catch (IOException iOException) {
                ((Logger) ReflectionHelper.field(590259408200024848L, taskKey).get(null))
                    .error(decode(100792830 + (char) -28317, 100792830 + (char) -24957, (int) taskKey), iOException);
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ActionLink actionLink2 = new ActionLink(IdeBundle.message(decode(1284748140 - 7535, 1284748140 - 6304, (int) key),
          new Object[0]),
          actionEvent -> BrowserUtil.browse(decode(-640539090 + -(char) -3789, -640539090 + -(char) -20439,
              (int) 94064719345004L)));
      JLabel jLabel3 = new JLabel(IdeBundle.message(decode(1284748140 - 7536, -1284748140 - -4680, (int) key),
          new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink actionLink3 = new ActionLink(IdeBundle.message(decode(1284748140 - 7533, 1284748140 + 7999, (int) key),
          new Object[0]), actionEvent -> {
        try {
          long lambdaKey = 40920705379143L;
          long checkKey = lambdaKey ^ 0x53a88f7fcb59L;
          long recordKey = lambdaKey ^ 0x6f4bc2b67d9bL;
          long serviceKey = lambdaKey ^ 0x6a748b1283cdL;
          long serviceCallKey = lambdaKey ^ 0x7ab35c4715d7L;
          long finishKey = lambdaKey ^ 0x6da447148c20L;
          ConsentProvider[] guards = PanelState.guards();
          if (guards == null) {
            boolean active = (Boolean) call(ReflectionHelper.method(-6198116489095237998L, lambdaKey), null,
                ReflectionHelper.args(ReflectionHelper.field(-6198706042215175450L, lambdaKey).get(this), checkKey));
            if (active) {
              Object record = ReflectionHelper.field(-6198706042215175450L, lambdaKey).get(this);
              call(ReflectionHelper.method(-6199136761804476122L, lambdaKey), record, ReflectionHelper.args(recordKey));
            }
            Object service = call(ReflectionHelper.method(-6138424631919220460L, lambdaKey), null, ReflectionHelper.args(serviceKey));
            call(ReflectionHelper.method(-6139413163707286638L, lambdaKey), service, ReflectionHelper.args(serviceCallKey));
          }
          Object target = ReflectionHelper.field(-6198885208868290776L, lambdaKey).get(this);
          call(ReflectionHelper.method(-6234081024134670266L, lambdaKey), target, ReflectionHelper.args(finishKey, true, null));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      JBBox jBBox = JBBox.createHorizontalBox();
      jBBox.add(jLabel3);
      jBBox.add(Box.createHorizontalStrut(5));
      jBBox.add(actionLink3);
      jBBox.setVisible(false);
      Object observed = ReflectionHelper.field(1643387557524586527L, key).get(this);
      call(ReflectionHelper.method(1514731146468778798L, key), observed, ReflectionHelper.args(pendingKey, new PendingBoxUpdater(this, jBBox)));
      JBBox jBBox2 = JBBox.createHorizontalBox();
      jBBox2.add(jLabel2);
      jBBox2.add(Box.createHorizontalStrut(5));
      jBBox2.add(actionLink);
      jBBox2.setBorder(JBUI.Borders.empty());
      jPanel.add(Box.createHorizontalGlue(), gridBag.nextLine().next());
      jPanel.add(jComponent, gridBag.next().insets(JBUI.insetsTop(32)));
      jPanel.add(Box.createHorizontalGlue(), gridBag.next());
      jPanel.add(jBBox2, gridBag.nextLine().next().coverLine(3).insetTop(22));
      jPanel.add(jBBox, gridBag.nextLine().next().coverLine(3).insetTop(25));
      jPanel.add(Box.createVerticalGlue(), gridBag.nextLine().next().coverLine(3).weighty(1.0));
      jPanel.add(actionLink2, gridBag.nextLine().next().coverLine(3).insetBottom(16));
      return jPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isConfirmed(Handler handler, long key) {
    try {
      long checkKey = key ^ 0x232ea460b21aL;
      int checkKeyHigh = (int) (checkKey >>> 48);
      int checkKeyMiddle = (int) (checkKey << 16 >>> 32);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      ConsentProvider[] guards = PanelState.guards();
      Handler target = handler;
      if (guards == null) {
        if (target == null) {
          return false;
        }
        target = handler;
      }
      boolean result = (Boolean) call(ReflectionHelper.method(7012444952470158971L, key), target,
          ReflectionHelper.args((short) checkKeyHigh, checkKeyMiddle, checkKeyLow));
      if (guards != null) {
        return result;
      }
      return !result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createProductPanel(long key) {
    try {
      long buttonKey = key ^ 0x3b3a7ebbb7e0L;
      long productsKey = key ^ 0x7b427e42d0caL;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      jPanel.setBorder(JBUI.Borders.empty());
      GridBag gridBag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
          .setDefaultInsets(JBUI.emptyInsets());
      JButton jButton = (JButton) call(ReflectionHelper.method(1938676694938807532L, key), null,
          ReflectionHelper.args(IdeBundle.message(decode(2083357650 - (char) -5590, -2083357650 - -(char) -11923, (int) key), new Object[0]),
              (ActionListener) actionEvent -> {
                try {
                  long lambdaKey = 89457505488513L;
                  call(ReflectionHelper.method(5496598790236724663L, lambdaKey), this,
                      ReflectionHelper.args(null, actionEvent, lambdaKey ^ 0x7fe2354ab679L));
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }, buttonKey));
      jButton.setPreferredSize(new JBDimension(230, 38));
      jButton.setMinimumSize(new JBDimension(230, 38));
      jPanel.add(jButton, gridBag.nextLine().next());
      call(ReflectionHelper.method(1937808315730495061L, key), this, ReflectionHelper.args((Consumer<List>) products -> {
        try {
          long lambdaKey = 100138243612836L;
          long separatorKey = lambdaKey ^ 0x237680b7b78aL;
          long boxKey = lambdaKey ^ 0x7272591f3f92L;
          int boxKeyHigh = (int) (boxKey >>> 48);
          int boxKeyMiddle = (int) (boxKey << 16 >>> 32);
          int boxKeyLow = (int) (boxKey << 48 >>> 48);
          boolean empty = (Boolean) call(ReflectionHelper.method(7058929409365487351L, lambdaKey), products, ReflectionHelper.noArgs());
          if (!empty) {
            JComponent separator = (JComponent) call(ReflectionHelper.method(7068416426235026394L, lambdaKey), null,
                ReflectionHelper.args(separatorKey));
            jPanel.add(separator, gridBag.nextLine().next().insets(5, 0, 5, 0));
            JBBox jBBox = (JBBox) call(ReflectionHelper.method(7068652490824267480L, lambdaKey), null,
                ReflectionHelper.args((short) boxKeyHigh, boxKeyMiddle, boxKeyLow));
            products.forEach((Consumer<Pair>) pair -> {
              try {
                long itemKey = 96223051461663L;
                long buttonItemKey = itemKey ^ 0x1aff2244ff70L;
                ConsentProvider[] guards = PanelState.guards();
                if (guards != null) {
                  return;
                }
                if (jBBox.getComponentCount() > 0) {
                  jBBox.add(Box.createHorizontalGlue());
                }
                JComponent productButton = (JComponent) call(ReflectionHelper.method(3952348433819192835L, itemKey), this,
                    ReflectionHelper.args((XmlItem) pair.first, (Image) pair.second, buttonItemKey));
                jBBox.add(productButton);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            jPanel.add(jBBox, gridBag.nextLine().next());
            this.revalidate();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, productsKey));
      return jPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBBox createSeparatorBox(short keyHigh, int keyMiddle, int keyLow) {
    return new ProductBox(0);
  }

  private JComponent createIconButton(XmlItem product, Image logo, long key) {
    try {
      long nameKey = key ^ 0x1e3010bf8b86L;
      JButton jButton = new ProductButton(this);
      AccessibleContext accessibleContext = jButton.getAccessibleContext();
      String accessibleName = (String) call(ReflectionHelper.method(-3915315097530913520L, key), product, ReflectionHelper.args(nameKey));
      accessibleContext.setAccessibleName(accessibleName);
      Icon icon = logo != null ? new ImageIcon(logo) : AllIcons.General.NotificationWarning;
      jButton.setIcon(icon);
      jButton.setOpaque(false);
      jButton.setCursor(Cursor.getPredefinedCursor(12));
      jButton.setContentAreaFilled(false);
      jButton.addActionListener(actionEvent -> {
        try {
          long lambdaKey = 9901280571826L;
          call(ReflectionHelper.method(-5515626245477424508L, lambdaKey), this,
              ReflectionHelper.args(product, actionEvent, lambdaKey ^ 0x27bf15d3494aL));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Dimension dimension = jButton.getPreferredSize();
      dimension.width = 30;
      jButton.setPreferredSize(dimension);
      return jButton;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void loadProducts(Consumer consumer, long key) {
    try {
      long subscribeKey = key ^ 0x6b8b4d48c57L;
      Object source = ReflectionHelper.field(-3867924815865111421L, key).get(this);
      Object future = call(ReflectionHelper.method(-3877719051772459941L, key), source, ReflectionHelper.args(subscribeKey));
      Object timedFuture = call(ReflectionHelper.method(-3879759304057201732L, key), future,
          ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS));
      Object recoveredFuture = call(ReflectionHelper.method(-3879828932986276024L, key), timedFuture,
          ReflectionHelper.args((Function<Throwable, List>) throwable -> {
            try {
              long lambdaKey = 16176687529470L;
              return (List) call(ReflectionHelper.method(-4864103708237253016L, lambdaKey), null, ReflectionHelper.noArgs());
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));
      Object mappedFuture = call(ReflectionHelper.method(-3879599387601937836L, key), recoveredFuture,
          ReflectionHelper.args((Function<List, List>) list -> ContainerUtil.map(list, item -> createPair((XmlItem) item)),
              AppExecutorUtil.getAppExecutorService()));
      call(ReflectionHelper.method(-3838767251559744053L, key), mappedFuture,
          ReflectionHelper.args(consumer, EdtExecutorService.getInstance()));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Image loadIcon(XmlItem product, long key) {
    try {
      long darkUrlKey = key ^ 0xe7b03bcbc47L;
      long urlKey = key ^ 0x71252b290809L;
      ConsentProvider[] guards = PanelState.guards();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String url;
      if (underDarcula) {
        url = (String) call(ReflectionHelper.method(-8147308640576416124L, key), product, ReflectionHelper.args(darkUrlKey));
      } else {
        url = (String) call(ReflectionHelper.method(-8147380220344639283L, key), product, ReflectionHelper.args(urlKey));
      }
      try {
        String content = url;
        if (guards == null) {
          if (!content.equals(decode(1919258010 + (char) -32736, -1919258010 + -(char) -4429, (int) key))) {
            return SVGLoader.load(new URL(url), 1.0F);
          }
          content = decode(1919258010 + (char) -32735, -1919258010 + -(char) -28351, (int) key);
        }
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
      } catch (IOException iOException) {
        ((Logger) ReflectionHelper.field(-8147746420410235444L, key).get(null))
            .warn(decode(1919258010 + (char) -32738, 1919258010 + (char) -20731, (int) key) + url, iOException);
      } catch (Exception exception) {
        ((Logger) ReflectionHelper.field(-8147746420410235444L, key).get(null))
            .error(decode(1919258010 + (char) -32737, 1919258010 + (char) -3521, (int) key), exception);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void trackClick(XmlItem product, ActionEvent event, long key) {
    try {
      long registerKey = key ^ 0x7d86e1a17b25L;
      long idKey = key ^ 0x6cb017de7b90L;
      long collectorKey = key ^ 0x61fd5495d072L;
      long eventKey = key ^ 0x1116cea86bf6L;
      ConsentProvider[] guards = PanelState.guards();
      Object target = ReflectionHelper.field(-412596998609556329L, key).get(this);
      call(ReflectionHelper.method(-472376031481522060L, key), target, ReflectionHelper.args(registerKey, product));
      String productId;
      Object[] idArguments = guards;
      if (key >= 0L && guards == null && product == null) {
        productId = decode(-1201387620 + -(char) -12753, -1201387620 + -(char) -7391, (int) key);
      } else {
        if (key >= 0L) {
          idArguments = ReflectionHelper.args(idKey);
        }
        productId = (String) call(ReflectionHelper.method(-453206805382844956L, key), product, idArguments);
      }
      Object collector = call(ReflectionHelper.method(-472626343663289685L, key), null, ReflectionHelper.args(collectorKey));
      Object[] eventArguments = ReflectionHelper.args(ReflectionHelper.field(-412567216866481475L, key).get(null), eventKey,
          ReflectionHelper.field(-412475799457680083L, key).get(null), productId, FusInputEvent.from(event));
      call(ReflectionHelper.method(-472300672768527091L, key), collector, eventArguments);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    try {
      SeparatorWithText separatorWithText = new SeparatorWithText();
      ConsentProvider[] guards = PanelState.guards();
      separatorWithText.setCaption(IdeBundle.message(decode(1060618440 + (char) -27150, -1060618440 - 29265, (int) key),
          new Object[0]));
      if (key <= 0L) {
        return separatorWithText;
      }
      if (guards != null) {
        call(ReflectionHelper.method(-3031833739998232594L, key), null, ReflectionHelper.args(1));
        return separatorWithText;
      }
      separatorWithText.setCaptionCentered(true);
      separatorWithText.setFont(JBFont.regular());
      return separatorWithText;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void showTooltip(@NotNull @Nls long key, @NotNull @Nls String string, @NotNull JComponent jComponent) {
    try {
      JPanel jPanel = new JPanel();
      jPanel.add(new JLabel(string));
      jPanel.setBackground(JBColor.background());
      jPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Popup popup = (Popup) call(ReflectionHelper.method(-3836986856229797008L, key), null, ReflectionHelper.args(jComponent, jPanel));
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Popup createPopup(JComponent jComponent, JComponent jComponent2) {
    Dimension dimension = jComponent2.getPreferredSize();
    int x = jComponent.getSize().width / 2 - dimension.width / 2;
    int y = -dimension.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, jComponent);
    return PopupFactory.getSharedInstance().getPopup(jComponent, jComponent2, point.x, point.y);
  }

  private static Pair<XmlItem, Image> createPair(XmlItem product) {
    try {
      long key = 32202214424349L;
      Image logo = (Image) call(ReflectionHelper.method(4457280546304483055L, key), null,
          ReflectionHelper.args(product, key ^ 0x4dad2414b336L));
      return new Pair<>(product, logo);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff8181) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 2; break;
        case 1: shift = 234; break;
        case 2: shift = 64; break;
        case 3: shift = 253; break;
        case 4: shift = 101; break;
        case 5: shift = 159; break;
        case 6: shift = 222; break;
        case 7: shift = 246; break;
        case 8: shift = 183; break;
        case 9: shift = 38; break;
        case 10: shift = 125; break;
        case 11: shift = 152; break;
        case 12: shift = 127; break;
        case 13: shift = 131; break;
        case 14: shift = 44; break;
        case 15: shift = 202; break;
        case 16: shift = 106; break;
        case 17: shift = 190; break;
        case 18: shift = 221; break;
        case 19: shift = 196; break;
        case 20: shift = 97; break;
        case 21: shift = 25; break;
        case 22: shift = 8; break;
        case 23: shift = 79; break;
        case 24: shift = 85; break;
        case 25: shift = 108; break;
        case 26: shift = 65; break;
        case 27: shift = 171; break;
        case 28: shift = 194; break;
        case 29: shift = 6; break;
        case 30: shift = 0; break;
        case 31: shift = 229; break;
        case 32: shift = 112; break;
        case 33: shift = 189; break;
        case 34: shift = 197; break;
        case 35: shift = 105; break;
        case 36: shift = 254; break;
        case 37: shift = 3; break;
        case 38: shift = 179; break;
        case 39: shift = 14; break;
        case 40: shift = 148; break;
        case 41: shift = 232; break;
        case 42: shift = 18; break;
        case 43: shift = 71; break;
        case 44: shift = 67; break;
        case 45: shift = 76; break;
        case 46: shift = 160; break;
        case 47: shift = 37; break;
        case 48: shift = 147; break;
        case 49: shift = 184; break;
        case 50: shift = 5; break;
        case 51: shift = 16; break;
        case 52: shift = 201; break;
        case 53: shift = 241; break;
        case 54: shift = 102; break;
        case 55: shift = 26; break;
        case 56: shift = 52; break;
        case 57: shift = 142; break;
        case 58: shift = 158; break;
        case 59: shift = 153; break;
        case 60: shift = 46; break;
        case 61: shift = 45; break;
        case 62: shift = 198; break;
        case 63: shift = 181; break;
        case 64: shift = 175; break;
        case 65: shift = 94; break;
        case 66: shift = 84; break;
        case 67: shift = 91; break;
        case 68: shift = 137; break;
        case 69: shift = 40; break;
        case 70: shift = 157; break;
        case 71: shift = 170; break;
        case 72: shift = 134; break;
        case 73: shift = 214; break;
        case 74: shift = 247; break;
        case 75: shift = 93; break;
        case 76: shift = 224; break;
        case 77: shift = 226; break;
        case 78: shift = 107; break;
        case 79: shift = 130; break;
        case 80: shift = 144; break;
        case 81: shift = 165; break;
        case 82: shift = 169; break;
        case 83: shift = 48; break;
        case 84: shift = 176; break;
        case 85: shift = 110; break;
        case 86: shift = 87; break;
        case 87: shift = 27; break;
        case 88: shift = 62; break;
        case 89: shift = 29; break;
        case 90: shift = 103; break;
        case 91: shift = 154; break;
        case 92: shift = 150; break;
        case 93: shift = 111; break;
        case 94: shift = 51; break;
        case 95: shift = 203; break;
        case 96: shift = 195; break;
        case 97: shift = 133; break;
        case 98: shift = 95; break;
        case 99: shift = 173; break;
        case 100: shift = 135; break;
        case 101: shift = 239; break;
        case 102: shift = 83; break;
        case 103: shift = 117; break;
        case 104: shift = 185; break;
        case 105: shift = 151; break;
        case 106: shift = 86; break;
        case 107: shift = 68; break;
        case 108: shift = 49; break;
        case 109: shift = 92; break;
        case 110: shift = 24; break;
        case 111: shift = 219; break;
        case 112: shift = 100; break;
        case 113: shift = 15; break;
        case 114: shift = 187; break;
        case 115: shift = 80; break;
        case 116: shift = 248; break;
        case 117: shift = 89; break;
        case 118: shift = 11; break;
        case 119: shift = 225; break;
        case 120: shift = 66; break;
        case 121: shift = 119; break;
        case 122: shift = 120; break;
        case 123: shift = 122; break;
        case 124: shift = 75; break;
        case 125: shift = 174; break;
        case 126: shift = 128; break;
        case 127: shift = 1; break;
        case 128: shift = 70; break;
        case 129: shift = 69; break;
        case 130: shift = 250; break;
        case 131: shift = 213; break;
        case 132: shift = 72; break;
        case 133: shift = 31; break;
        case 134: shift = 81; break;
        case 135: shift = 126; break;
        case 136: shift = 200; break;
        case 137: shift = 211; break;
        case 138: shift = 216; break;
        case 139: shift = 17; break;
        case 140: shift = 42; break;
        case 141: shift = 13; break;
        case 142: shift = 41; break;
        case 143: shift = 50; break;
        case 144: shift = 9; break;
        case 145: shift = 54; break;
        case 146: shift = 237; break;
        case 147: shift = 186; break;
        case 148: shift = 60; break;
        case 149: shift = 249; break;
        case 150: shift = 59; break;
        case 151: shift = 124; break;
        case 152: shift = 155; break;
        case 153: shift = 104; break;
        case 154: shift = 98; break;
        case 155: shift = 109; break;
        case 156: shift = 167; break;
        case 157: shift = 56; break;
        case 158: shift = 32; break;
        case 159: shift = 212; break;
        case 160: shift = 164; break;
        case 161: shift = 143; break;
        case 162: shift = 78; break;
        case 163: shift = 146; break;
        case 164: shift = 245; break;
        case 165: shift = 22; break;
        case 166: shift = 88; break;
        case 167: shift = 136; break;
        case 168: shift = 113; break;
        case 169: shift = 121; break;
        case 170: shift = 129; break;
        case 171: shift = 90; break;
        case 172: shift = 53; break;
        case 173: shift = 178; break;
        case 174: shift = 252; break;
        case 175: shift = 19; break;
        case 176: shift = 149; break;
        case 177: shift = 231; break;
        case 178: shift = 4; break;
        case 179: shift = 139; break;
        case 180: shift = 228; break;
        case 181: shift = 114; break;
        case 182: shift = 192; break;
        case 183: shift = 163; break;
        case 184: shift = 47; break;
        case 185: shift = 30; break;
        case 186: shift = 20; break;
        case 187: shift = 206; break;
        case 188: shift = 220; break;
        case 189: shift = 118; break;
        case 190: shift = 145; break;
        case 191: shift = 210; break;
        case 192: shift = 36; break;
        case 193: shift = 238; break;
        case 194: shift = 141; break;
        case 195: shift = 61; break;
        case 196: shift = 244; break;
        case 197: shift = 57; break;
        case 198: shift = 12; break;
        case 199: shift = 138; break;
        case 200: shift = 230; break;
        case 201: shift = 168; break;
        case 202: shift = 96; break;
        case 203: shift = 21; break;
        case 204: shift = 156; break;
        case 205: shift = 255; break;
        case 206: shift = 204; break;
        case 207: shift = 77; break;
        case 208: shift = 242; break;
        case 209: shift = 123; break;
        case 210: shift = 235; break;
        case 211: shift = 215; break;
        case 212: shift = 23; break;
        case 213: shift = 116; break;
        case 214: shift = 177; break;
        case 215: shift = 161; break;
        case 216: shift = 39; break;
        case 217: shift = 193; break;
        case 218: shift = 188; break;
        case 219: shift = 240; break;
        case 220: shift = 207; break;
        case 221: shift = 162; break;
        case 222: shift = 205; break;
        case 223: shift = 33; break;
        case 224: shift = 209; break;
        case 225: shift = 236; break;
        case 226: shift = 166; break;
        case 227: shift = 58; break;
        case 228: shift = 233; break;
        case 229: shift = 217; break;
        case 230: shift = 172; break;
        case 231: shift = 218; break;
        case 232: shift = 55; break;
        case 233: shift = 82; break;
        case 234: shift = 99; break;
        case 235: shift = 223; break;
        case 236: shift = 251; break;
        case 237: shift = 63; break;
        case 238: shift = 140; break;
        case 239: shift = 74; break;
        case 240: shift = 28; break;
        case 241: shift = 35; break;
        case 242: shift = 227; break;
        case 243: shift = 7; break;
        case 244: shift = 208; break;
        case 245: shift = 191; break;
        case 246: shift = 34; break;
        case 247: shift = 10; break;
        case 248: shift = 73; break;
        case 249: shift = 115; break;
        case 250: shift = 243; break;
        case 251: shift = 132; break;
        case 252: shift = 180; break;
        case 253: shift = 182; break;
        case 254: shift = 199; break;
        default: shift = 43; break;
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
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  // Invokes reflectively and rethrows the exception of the invoked method itself.
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
