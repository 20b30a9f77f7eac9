package com.intellij.ide.banner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.proxy.LicenseAsset;
import com.intellij.ide.codewithme.proxy.ActionContext;
import com.intellij.ide.codewithme.proxy.InviteModel;
import com.intellij.ide.codewithme.proxy.LicenseDetails;
import com.intellij.ide.rpc.proxy.CardEvent;
import com.intellij.ide.rpc.proxy.ContainerEntry;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicensePanel extends BasePanel<ContainerEntry> {
  private final @NotNull InviteModel controller;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table read by decrypt.
  static {
    String[] strings = new String[38];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u0006';
    int offset = -1;
    int xorKey = 33;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 57;
            break;
          case 1:
            mask = 77;
            break;
          case 2:
            mask = 30;
            break;
          case 3:
            mask = 57;
            break;
          case 4:
            mask = 107;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 120;
            break;
        }
        chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\n';
      offset = -1;
      xorKey = 86;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[38];
  }

  private static int smallGap() {
    return 8;
  }

  LicensePanel(@NotNull long key, @NotNull ActionContext context, @NotNull ContainerEntry model, @NotNull InviteModel controller) {
    super((short) ((key ^ 0x451e227316abL) >>> 48), (int) ((key ^ 0x451e227316abL) << 16 >>> 32),
        (int) ((key ^ 0x451e227316abL) << 48 >>> 48), model);
    if (context == null) {
      reportNull(0);
    }
    if (model == null) {
      reportNull(1);
    }
    if (controller == null) {
      reportNull(2);
    }
    try {
      long borderKey = key ^ 0x3ff7237dcdc9L;
      int borderHigh = (int) (borderKey >>> 48);
      int borderMiddle = (int) (borderKey << 16 >>> 32);
      int borderLow = (int) (borderKey << 48 >>> 48);
      long subscribeKey = key ^ 0x4ef522f96183L;
      int subscribeHigh = (int) (subscribeKey >>> 48);
      int subscribeMiddle = (int) (subscribeKey << 16 >>> 32);
      int subscribeLow = (int) (subscribeKey << 48 >>> 48);
      this.setLayout(new BorderLayout());
      this.controller = controller;
      Object[] borderArgs = ReflectionHelper.args((short) borderHigh, borderMiddle, borderLow);
      Method borderMethod = ReflectionHelper.method(-420538352491145896L, key);
      Border border;
      try {
        border = (Border) borderMethod.invoke(this, borderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.setBorder(border);
      Object[] subscribeArgs = ReflectionHelper.args((short) subscribeHigh,
          ReflectionHelper.field(-380198850451547421L, key).get(null),
          ReflectionHelper.field(-394827283859850628L, key).get(null), subscribeMiddle, subscribeLow,
          (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 123971887669441L;
              long insetKey = lambdaKey ^ 0x371fc02a95efL;
              long loadingKey = lambdaKey ^ 0x2b05f12ebdfL;
              long headerKey = lambdaKey ^ 0x420374cab651L;
              long contentKey = lambdaKey ^ 0x3c74dd07053bL;
              long licensesKey = lambdaKey ^ 0x37fdf26b9f8cL;
              long buttonsKey = lambdaKey ^ 0x3bdab584af12L;
              long rowKey = lambdaKey ^ 0x6cdf0f0c5f38L;
              long listKey = lambdaKey ^ 0x3e3288683aedL;
              Object[] insetArgs = ReflectionHelper.args((short) (insetKey >>> 48), (int) (insetKey << 16 >>> 32),
                  (int) (insetKey << 48 >>> 48));
              Method insetMethod = ReflectionHelper.method(-6768916354528375426L, lambdaKey);
              Border insetBorder;
              try {
                insetBorder = (Border) insetMethod.invoke(this, insetArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              this.setBorder(insetBorder);
              boolean flag = FeatureFlags.isFlagOn();
              CardEvent card = (CardEvent) pair.getFirst();
              ActionModel action = (ActionModel) pair.getSecond();
              if (flag) {
                boolean loading = card == null;
                if (!loading) {
                  Object[] loadingArgs = ReflectionHelper.args((short) (loadingKey >>> 48),
                      (int) (loadingKey << 16 >>> 32), (int) (loadingKey << 48 >>> 48));
                  Method loadingMethod = ReflectionHelper.method(-6729537726641360463L, lambdaKey);
                  try {
                    loading = (Boolean) loadingMethod.invoke(card, loadingArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                }
                if (loading) {
                  Object[] headerArgs = ReflectionHelper.args(headerKey, card);
                  Method headerMethod = ReflectionHelper.method(-6769030370235007311L, lambdaKey);
                  Object header;
                  try {
                    header = headerMethod.invoke(null, headerArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] headerContentArgs = ReflectionHelper.args(header, contentKey);
                  Method headerContentMethod = ReflectionHelper.method(-6769349002026569869L, lambdaKey);
                  try {
                    headerContentMethod.invoke(this, headerContentArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  return;
                }
              }
              Object[] licensesArgs = ReflectionHelper.args(licensesKey);
              Method licensesMethod = ReflectionHelper.method(-6730581763704533134L, lambdaKey);
              List licenses;
              try {
                licenses = (List) licensesMethod.invoke(card, licensesArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (flag && licenses == null) {
                return;
              }
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method isEmptyMethod = ReflectionHelper.method(-6803970131662049646L, lambdaKey);
              int count;
              try {
                count = ((Boolean) isEmptyMethod.invoke(licenses, emptyArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (flag) {
                if (count != 0) {
                  Object[] buttonsArgs = ReflectionHelper.args(buttonsKey);
                  Method buttonsMethod = ReflectionHelper.method(-6769463607848081185L, lambdaKey);
                  Object buttons;
                  try {
                    buttons = buttonsMethod.invoke(this, buttonsArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] buttonsContentArgs = ReflectionHelper.args(buttons, contentKey);
                  Method buttonsContentMethod = ReflectionHelper.method(-6769349002026569869L, lambdaKey);
                  try {
                    buttonsContentMethod.invoke(this, buttonsContentArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  return;
                }
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method sizeMethod = ReflectionHelper.method(-6802396735382319618L, lambdaKey);
                try {
                  count = (Integer) sizeMethod.invoke(licenses, sizeArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              if (count == 1) {
                Object[] firstArgs = ReflectionHelper.args(0);
                Method firstMethod = ReflectionHelper.method(-6801884149338161999L, lambdaKey);
                Object first;
                try {
                  first = firstMethod.invoke(licenses, firstArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] rowArgs = ReflectionHelper.args((LicenseAsset) first, rowKey, action);
                Method rowMethod = ReflectionHelper.method(-6769195972734598430L, lambdaKey);
                Object row;
                try {
                  row = rowMethod.invoke(this, rowArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] rowContentArgs = ReflectionHelper.args(row, contentKey);
                Method rowContentMethod = ReflectionHelper.method(-6769349002026569869L, lambdaKey);
                try {
                  rowContentMethod.invoke(this, rowContentArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (flag) {
                  return;
                }
              }
              Object[] listArgs = ReflectionHelper.args(licenses, listKey, action);
              Method listMethod = ReflectionHelper.method(-6769323972889279674L, lambdaKey);
              Object list;
              try {
                list = listMethod.invoke(this, listArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] listContentArgs = ReflectionHelper.args(list, contentKey);
              Method listContentMethod = ReflectionHelper.method(-6769349002026569869L, lambdaKey);
              try {
                listContentMethod.invoke(this, listContentArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method subscribeMethod = ReflectionHelper.method(-387445341573111956L, key);
      try {
        subscribeMethod.invoke(model, subscribeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull Border buildInsetBorder(short keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long insetsKey = key ^ 0x723d3aa49af3L;
      Object[] insetsArgs = ReflectionHelper.args(insetsKey);
      Method insetsMethod = ReflectionHelper.method(4033166046974904046L, key);
      JBInsets insets;
      try {
        insets = (JBInsets) insetsMethod.invoke(this, insetsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Border border = JBUI.Borders.empty(insets);
      if (keyHigh >= 0 && border == null) {
        Object[] reportArgs = ReflectionHelper.args(3);
        Method reportMethod = ReflectionHelper.method(4034868691293081588L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return border;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JBInsets computeInsets(long key) {
    try {
      long sideKey = key ^ 0x36b6828efceL;
      int sideHigh = (int) (sideKey >>> 48);
      int sideMiddle = (int) (sideKey << 16 >>> 32);
      int sideLow = (int) (sideKey << 48 >>> 48);
      Object[] topArgs = ReflectionHelper.noArgs();
      Method topMethod = ReflectionHelper.method(-5935203838995836412L, key);
      int top;
      try {
        top = (Integer) topMethod.invoke(null, topArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      int scaledTop = JBUI.scale(top);
      Object[] leftArgs = ReflectionHelper.args((short) sideHigh, sideMiddle, sideLow);
      Method leftMethod = ReflectionHelper.method(-5932681570473835153L, key);
      int left;
      try {
        left = (Integer) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] rightArgs = ReflectionHelper.args((short) sideHigh, sideMiddle, sideLow);
      Method rightMethod = ReflectionHelper.method(-5932681570473835153L, key);
      int right;
      try {
        right = (Integer) rightMethod.invoke(this, rightArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new JBInsets(scaledTop, left, 0, right);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull Border buildPaddingBorder(long key) {
    try {
      long widthKey = key ^ 0x38bfd6598b4L;
      Object[] widthArgs = ReflectionHelper.args((short) (int) (widthKey >>> 48), (int) (widthKey << 16 >>> 32),
          (int) (widthKey << 48 >>> 48));
      Method widthMethod = ReflectionHelper.method(-2679393925131931115L, key);
      int width;
      try {
        width = (Integer) widthMethod.invoke(this, widthArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] offsetArgs = ReflectionHelper.noArgs();
      Method offsetMethod = ReflectionHelper.method(-2705578207777969483L, key);
      int horizontal;
      try {
        horizontal = width - ((Integer) offsetMethod.invoke(null, offsetArgs)).intValue();
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBEmptyBorder border = JBUI.Borders.empty(4, horizontal, 8, horizontal);
      if (key > 0L && border == null) {
        Object[] reportArgs = ReflectionHelper.args(4);
        Method reportMethod = ReflectionHelper.method(-2704471568939523459L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return border;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static int largeGap() {
    return 16;
  }

  @Override
  void onLayoutChanged(long key) {
  }

  private void setContent(@NotNull JComponent component, long key) {
    try {
      if (key < 0L) {
        return;
      }
      if (component == null) {
        Object[] reportArgs = ReflectionHelper.args(5);
        Method reportMethod = ReflectionHelper.method(-6401109472437919968L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      this.removeAll();
      this.add(component, decrypt(-1454090580 - -(char) -25785, 1454090580 - (char) -23916, (int) key));
      this.revalidate();
      this.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JComponent createHeaderPanel(long key, CardEvent card) {
    try {
      long panelKey = key ^ 0x336baf7b50dcL;
      int panelHigh = (int) (panelKey >>> 48);
      int panelMiddle = (int) (panelKey << 16 >>> 32);
      int panelLow = (int) (panelKey << 48 >>> 48);
      long borderKey = key ^ 0x1e75759af290L;
      long messageKey = key ^ 0x69781b0ff5c5L;
      long linkKey = key ^ 0x3825f0243420L;
      Object[] panelArgs = ReflectionHelper.args((short) panelHigh, panelMiddle, panelLow);
      Method panelMethod = ReflectionHelper.method(1507323482956390756L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] borderArgs = ReflectionHelper.args(borderKey);
      Method borderMethod = ReflectionHelper.method(1460027161171223100L, key);
      JBEmptyBorder border;
      try {
        border = (JBEmptyBorder) borderMethod.invoke(null, borderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      panel.setBorder(border);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] textArgs = ReflectionHelper.args(decrypt(10092390 - (char) -17202, -10092390 - -(char) -24565,
          (int) key), messageKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(1713783651546401878L, key);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JLabel label = new JLabel(text);
      label.setIcon(AnimatedIcon.Default.INSTANCE);
      Object[] linkTextArgs = ReflectionHelper.args(decrypt(10092390 - (char) -17205, 10092390 - (char) -646,
          (int) key), messageKey, new Object[0]);
      Method linkTextMethod = ReflectionHelper.method(1713783651546401878L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(linkKey, linkText, (ActionListener) event -> {
        try {
          long listenerKey = 98343105551306L;
          Object[] cancelArgs = ReflectionHelper.args(listenerKey ^ 0x3ff8c69b9793L);
          Method cancelMethod = ReflectionHelper.method(6421422763454820094L, listenerKey);
          try {
            cancelMethod.invoke(card, cancelArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method linkMethod = ReflectionHelper.method(1508531054305791262L, key);
      ActionLink link;
      try {
        link = (ActionLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      horizontalGroup.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
      verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
          .addComponent(link)).addGap(0, 0, 32767);
      if (key > 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.args(6);
        Method reportMethod = ReflectionHelper.method(1459393529330445386L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JBEmptyBorder createSectionBorder(long key) {
    try {
      JBEmptyBorder border = JBUI.Borders.empty(15, 0, 18, 0);
      if (key > 0L && border == null) {
        Object[] reportArgs = ReflectionHelper.args(7);
        Method reportMethod = ReflectionHelper.method(-1814721007816778022L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return border;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createButtonRow(long key) {
    try {
      long selectionKey = key ^ 0x187b340af0faL;
      long detailsKey = key ^ 0xc2747ef309eL;
      long detailsTextKey = key ^ 0x5f605ca6ff2L;
      long messageKey = key ^ 0x10a1da41ec86L;
      long buttonKey = key ^ 0x25146cddf5b1L;
      long styleKey = key ^ 0x190ba497e1e4L;
      long decorateKey = key ^ 0x77b114dd8faaL;
      long secondButtonKey = key ^ 0xef1607b5001L;
      long linkKey = key ^ 0x249bab62d154L;
      long rowKey = key ^ 0x49b5eb89bd4dL;
      int rowHigh = (int) (rowKey >>> 48);
      int rowMiddle = (int) (rowKey << 16 >>> 32);
      int rowLow = (int) (rowKey << 48 >>> 48);
      long splitKey = key ^ 0x5789d3e6d4e6L;
      boolean flag = FeatureFlags.isFlagOn();
      ContainerEntry model = (ContainerEntry) ReflectionHelper.field(983150297777768166L, key).get(this);
      Object[] selectionArgs = ReflectionHelper.args(selectionKey,
          ReflectionHelper.field(975826970227167361L, key).get(null));
      Method selectionMethod = ReflectionHelper.method(981014502166683206L, key);
      Object selection;
      try {
        selection = selectionMethod.invoke(model, selectionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      CardEvent card = (CardEvent) selection;
      LicenseDetails details;
      if (!flag) {
        details = (LicenseDetails) (Object) card;
      } else if (card == null) {
        details = null;
      } else {
        Object[] detailsArgs = ReflectionHelper.args(detailsKey);
        Method detailsMethod = ReflectionHelper.method(975610211491373152L, key);
        try {
          details = (LicenseDetails) detailsMethod.invoke(card, detailsArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      String detailsText;
      if (key <= 0L) {
        detailsText = (String) (Object) details;
      } else if (flag && details == null) {
        detailsText = null;
      } else {
        Object[] detailsTextArgs = ReflectionHelper.args(detailsTextKey);
        Method detailsTextMethod = ReflectionHelper.method(1001562840866455983L, key);
        try {
          detailsText = (String) detailsTextMethod.invoke(details, detailsTextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] titleArgs = ReflectionHelper.args(decrypt(-1042792920 + -(char) -7601,
          -1042792920 + -(char) -11261, (int) key), messageKey, new Object[]{});
      Method titleMethod = ReflectionHelper.method(1048191920083670293L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JLabel label = new JLabel(title);
      Object[] buttonTextArgs = ReflectionHelper.args(decrypt(-1042792920 + -(char) -7606,
          -1042923990 - -(char) -1866, (int) key), messageKey, new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(1048191920083670293L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(buttonText, buttonKey);
      Method buttonMethod = ReflectionHelper.method(936915457163224726L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      button.setHorizontalTextPosition(2);
      button.setIcon(AllIcons.Ide.External_link_arrow);
      button.addActionListener(event -> {
        try {
          long listenerKey = 23743841283168L;
          long actionKey = listenerKey ^ 0x708a2b4a6320L;
          ContainerEntry entry = (ContainerEntry) ReflectionHelper.field(-5902099810718866091L, listenerKey).get(this);
          Object[] actionArgs = ReflectionHelper.args(actionKey);
          Method actionMethod = ReflectionHelper.method(-5857975476446278697L, listenerKey);
          try {
            actionMethod.invoke(entry, actionArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] styleArgs = ReflectionHelper.args(button, styleKey);
      Method styleMethod = ReflectionHelper.method(937010216340223037L, key);
      try {
        styleMethod.invoke(this, styleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] decorateArgs = ReflectionHelper.args(decorateKey, button);
      Method decorateMethod = ReflectionHelper.method(936791698291834179L, key);
      try {
        decorateMethod.invoke(this, decorateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JComponent[] components = new JComponent[3];
      components[0] = button;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method secondButtonMethod = ReflectionHelper.method(937704356671567956L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(937433235446822785L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      components[2] = link;
      Object[] rowArgs = ReflectionHelper.args((short) rowHigh, rowMiddle, rowLow, components);
      Method rowMethod = ReflectionHelper.method(937862663793257256L, key);
      Object row;
      try {
        row = rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] splitArgs = ReflectionHelper.args(label, splitKey, row);
      Method splitMethod = ReflectionHelper.method(937346945249433211L, key);
      try {
        return (JComponent) splitMethod.invoke(null, splitArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createLicenseRow(@NotNull LicenseAsset license, @Nullable long key, @Nullable ActionModel action) {
    try {
      long itemKey = key ^ 0x2df2d5cbd7a6L;
      long rowKey = key ^ 0x7e49dd40992L;
      int rowHigh = (int) (rowKey >>> 48);
      int rowMiddle = (int) (rowKey << 16 >>> 32);
      int rowLow = (int) (rowKey << 48 >>> 48);
      long selectKey = key ^ 0x65b99bbca917L;
      long secondButtonKey = key ^ 0x59f4daf3a02bL;
      long linkKey = key ^ 0x739e11ea217eL;
      long buttonsKey = key ^ 0x1eb051014d67L;
      int buttonsHigh = (int) (buttonsKey >>> 48);
      int buttonsMiddle = (int) (buttonsKey << 16 >>> 32);
      int buttonsLow = (int) (buttonsKey << 48 >>> 48);
      long splitKey = key ^ 0x8c696e24ccL;
      if (license == null) {
        Object[] reportArgs = ReflectionHelper.args(8);
        Method reportMethod = ReflectionHelper.method(-204385524667366109L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] itemArgs = ReflectionHelper.args(action, itemKey);
      Method itemMethod = ReflectionHelper.method(-204768657531738992L, key);
      LicenseRowBuilder builder;
      try {
        builder = (LicenseRowBuilder) itemMethod.invoke(this, itemArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBBox box = JBBox.createHorizontalBox();
      Object[] rowArgs = ReflectionHelper.args((short) rowHigh, rowMiddle, license, rowLow);
      Method rowMethod = ReflectionHelper.method(-203597970660525804L, key);
      JComponent row;
      try {
        row = (JComponent) rowMethod.invoke(builder, rowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      box.add(row);
      box.add(Box.createHorizontalGlue());
      JComponent[] components = new JComponent[3];
      Object[] selectArgs = ReflectionHelper.args((Supplier<LicenseAsset>) () -> license, selectKey);
      Method selectMethod = ReflectionHelper.method(-204662623507849645L, key);
      JButton selectButton;
      try {
        selectButton = (JButton) selectMethod.invoke(this, selectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      components[0] = selectButton;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method secondButtonMethod = ReflectionHelper.method(-204577189390825346L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(-204850517405661269L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      components[2] = link;
      Object[] buttonsArgs = ReflectionHelper.args((short) buttonsHigh, buttonsMiddle, buttonsLow, components);
      Method buttonsMethod = ReflectionHelper.method(-204454075214374142L, key);
      Object buttons;
      try {
        buttons = buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] splitArgs = ReflectionHelper.args(box, splitKey, buttons);
      Method splitMethod = ReflectionHelper.method(-204782867401988527L, key);
      try {
        return (JComponent) splitMethod.invoke(null, splitArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private LicenseRowBuilder createItem(@Nullable ActionModel action, long key) {
    try {
      long builderKey = key ^ 0x18e074a204f0L;
      long actionKey = key ^ 0x55c879f48068L;
      long nextKey = key ^ 0x5ad62251c495L;
      long finishKey = key ^ 0x1b9a702b4d3L;
      LicenseRowBuilder builder = new LicenseRowBuilder(
          (InviteModel) ReflectionHelper.field(3065045330125046077L, key).get(this));
      Object[] actionArgs = ReflectionHelper.args(actionKey, action);
      Method actionMethod = ReflectionHelper.method(3065498527197929589L, key);
      Object withAction;
      try {
        withAction = actionMethod.invoke(builder, actionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] nextArgs = ReflectionHelper.args(nextKey);
      Method nextMethod = ReflectionHelper.method(3065109511948610175L, key);
      Object next;
      try {
        next = nextMethod.invoke(withAction, nextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] finishArgs = ReflectionHelper.args(finishKey);
      Method finishMethod = ReflectionHelper.method(3065175707020266344L, key);
      try {
        return (LicenseRowBuilder) finishMethod.invoke(next, finishArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createLicenseList(@NotNull List licenses, @Nullable long key, @Nullable ActionModel action) {
    try {
      long itemKey = key ^ 0x7f1f52afb273L;
      long builderKey = key ^ 0x95e2d4b4164L;
      long panelKey = key ^ 0x4f5a53d9dc60L;
      int panelHigh = (int) (panelKey >>> 48);
      int panelMiddle = (int) (panelKey << 16 >>> 32);
      int panelLow = (int) (panelKey << 48 >>> 48);
      long rowKey = key ^ 0x15348213a72eL;
      int rowHigh = (int) (rowKey >>> 48);
      int rowMiddle = (int) (rowKey << 16 >>> 32);
      int rowLow = (int) (rowKey << 48 >>> 48);
      long selectKey = key ^ 0x37541cd8ccc2L;
      long secondButtonKey = key ^ 0xb195d97c5feL;
      long linkKey = key ^ 0x2173968e44abL;
      long buttonsKey = key ^ 0x4c5dd66528b2L;
      int buttonsHigh = (int) (buttonsKey >>> 48);
      int buttonsMiddle = (int) (buttonsKey << 16 >>> 32);
      int buttonsLow = (int) (buttonsKey << 48 >>> 48);
      long scrollKey = key ^ 0x3e521ceeff0cL;
      long wrapKey = key ^ 0x2ea1925b75d8L;
      int wrapHigh = (int) (wrapKey >>> 48);
      int wrapMiddle = (int) (wrapKey << 16 >>> 32);
      int wrapLow = (int) (wrapKey << 48 >>> 48);
      long splitKey = key ^ 0x5261ee0a4119L;
      boolean flag = FeatureFlags.isOtherFlagOn();
      if (licenses == null) {
        Object[] reportArgs = ReflectionHelper.args(9);
        Method reportMethod = ReflectionHelper.method(-7422861688843788042L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] itemArgs = ReflectionHelper.args(action, itemKey);
      Method itemMethod = ReflectionHelper.method(-7422546743418715835L, key);
      Object item;
      try {
        item = itemMethod.invoke(this, itemArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] builderArgs = ReflectionHelper.args(builderKey);
      Method builderMethod = ReflectionHelper.method(-7422387465351023939L, key);
      LicenseRowBuilder builder;
      try {
        builder = (LicenseRowBuilder) builderMethod.invoke(item, builderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] panelArgs = ReflectionHelper.args((short) panelHigh, panelMiddle, panelLow);
      Method panelMethod = ReflectionHelper.method(-7469384319126278696L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      ButtonGroup buttonGroup = new ButtonGroup();
      AtomicReference<LicenseAsset> selected = new AtomicReference<>();
      int index = 0;
      rows:
      while (true) {
        Object[] sizeArgs = ReflectionHelper.noArgs();
        Method sizeMethod = ReflectionHelper.method(-7245106495796627693L, key);
        int size;
        try {
          size = (Integer) sizeMethod.invoke(licenses, sizeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        boolean finished = index >= size;
        while (true) {
          if (!finished) {
            Object[] getArgs = ReflectionHelper.args(index);
            Method getMethod = ReflectionHelper.method(-7244070417663621540L, key);
            Object element;
            try {
              element = getMethod.invoke(licenses, getArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            LicenseAsset license = (LicenseAsset) element;
            Object[] gapArgs = ReflectionHelper.noArgs();
            Method gapMethod = ReflectionHelper.method(-7422491770035574831L, key);
            int gap;
            try {
              gap = (Integer) gapMethod.invoke(null, gapArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            verticalGroup.addGap(JBUI.scale(gap));
            Object[] rowArgs = ReflectionHelper.args(license, layout, horizontalGroup, (short) rowHigh, verticalGroup,
                rowMiddle, rowLow);
            Method rowMethod = ReflectionHelper.method(-7423004661293685731L, key);
            Object row;
            try {
              row = rowMethod.invoke(builder, rowArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] radioArgs = ReflectionHelper.args(row);
            Method radioMethod = ReflectionHelper.method(-7475245422047039510L, key);
            Object radio;
            try {
              radio = radioMethod.invoke(null, radioArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            JRadioButton button = (JRadioButton) radio;
            buttonGroup.add(button);
            if (key > 0L && !flag) {
              if (index == 0) {
                button.setSelected(true);
                Object[] setArgs = ReflectionHelper.args(license);
                Method setMethod = ReflectionHelper.method(-7217794614622223419L, key);
                try {
                  setMethod.invoke(selected, setArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              button.addActionListener(event -> {
                try {
                  long listenerKey = 18018674793846L;
                  Object[] listenerArgs = ReflectionHelper.args(license);
                  Method listenerMethod = ReflectionHelper.method(-2553716241953373025L, listenerKey);
                  try {
                    listenerMethod.invoke(selected, listenerArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
              Object[] trailingGapArgs = ReflectionHelper.noArgs();
              Method trailingGapMethod = ReflectionHelper.method(-7422491770035574831L, key);
              int trailingGap;
              try {
                trailingGap = (Integer) trailingGapMethod.invoke(null, trailingGapArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              verticalGroup.addGap(JBUI.scale(trailingGap));
              index++;
            }
            if (flag) {
              finished = true;
              continue;
            }
            continue rows;
          }
          if (key < 0L) {
            finished = false;
            continue;
          }
          break rows;
        }
      }
      JComponent[] components = new JComponent[3];
      Object[] checkArgs = ReflectionHelper.args(selected);
      Method checkMethod = ReflectionHelper.method(-7475245422047039510L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] selectArgs = ReflectionHelper.args((Supplier<LicenseAsset>) () -> selected.get(), selectKey);
      Method selectMethod = ReflectionHelper.method(-7422575949353862266L, key);
      JButton selectButton;
      try {
        selectButton = (JButton) selectMethod.invoke(this, selectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      components[0] = selectButton;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method secondButtonMethod = ReflectionHelper.method(-7422951652928115285L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      components[1] = secondButton;
      Object[] linkArgs = ReflectionHelper.args(linkKey);
      Method linkMethod = ReflectionHelper.method(-7422658517848333698L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      components[2] = link;
      Object[] buttonsArgs = ReflectionHelper.args((short) buttonsHigh, buttonsMiddle, buttonsLow, components);
      Method buttonsMethod = ReflectionHelper.method(-7422793139639599401L, key);
      JComponent buttons;
      try {
        buttons = (JComponent) buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] scrollArgs = ReflectionHelper.args(scrollKey, panel);
      Method scrollMethod = ReflectionHelper.method(-7430716296867233353L, key);
      Object scrollPane;
      try {
        scrollPane = scrollMethod.invoke(null, scrollArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args((short) wrapHigh, scrollPane, wrapMiddle, wrapLow, buttons);
      Method wrapMethod = ReflectionHelper.method(-7422246729717169233L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(this, wrapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] splitArgs = ReflectionHelper.args(wrapped, splitKey, buttons);
      Method splitMethod = ReflectionHelper.method(-7422734843704818812L, key);
      try {
        return (JComponent) splitMethod.invoke(null, splitArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent wrapScrollPane(@NotNull short keyHigh, @NotNull JScrollPane pane, int keyMiddle, int keyLow, @NotNull JComponent component) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x61fbc182a9b8L;
      int panelHigh = (int) (panelKey >>> 48);
      int panelMiddle = (int) (panelKey << 16 >>> 32);
      int panelLow = (int) (panelKey << 48 >>> 48);
      long separatorKey = key ^ 0x6d87bdff47a7L;
      long paddingKey = key ^ 0x555175f03753L;
      long insetKey = key ^ 0x278cda19dadaL;
      int insetHigh = (int) (insetKey >>> 48);
      int insetMiddle = (int) (insetKey << 16 >>> 32);
      int insetLow = (int) (insetKey << 48 >>> 48);
      long viewKey = key ^ 0x584b38dd0bafL;
      int viewHigh = (int) (viewKey >>> 48);
      int viewMiddle = (int) (viewKey << 16 >>> 32);
      int viewLow = (int) (viewKey << 48 >>> 48);
      int flag = FeatureFlags.isOtherFlagOn() ? 1 : 0;
      Object target;
      if (flag != 0) {
        target = pane;
      } else {
        if (pane == null) {
          Object[] reportArgs = ReflectionHelper.args(10);
          Method reportMethod = ReflectionHelper.method(-1358789394608728786L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        target = component;
      }
      if (keyLow > 0) {
        if (target == null) {
          Object[] reportArgs = ReflectionHelper.args(11);
          Method reportMethod = ReflectionHelper.method(-1358789394608728786L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.args((short) panelHigh, panelMiddle, panelLow);
        Method panelMethod = ReflectionHelper.method(-1328768422875392000L, key);
        try {
          target = panelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) target;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      JScrollBar verticalScrollBar = pane.getVerticalScrollBar();
      Object[] topArgs = ReflectionHelper.args(separatorKey, verticalScrollBar.isVisible());
      Method topMethod = ReflectionHelper.method(-1359867512787681038L, key);
      JSeparator topSeparator;
      try {
        topSeparator = (JSeparator) topMethod.invoke(null, topArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] bottomArgs = ReflectionHelper.args(separatorKey, verticalScrollBar.isVisible());
      Method bottomMethod = ReflectionHelper.method(-1359867512787681038L, key);
      JSeparator bottomSeparator;
      try {
        bottomSeparator = (JSeparator) bottomMethod.invoke(null, bottomArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      int scale = JBUI.scale(1);
      Object[] outerGapArgs = ReflectionHelper.noArgs();
      Method outerGapMethod = ReflectionHelper.method(-1330604524651212243L, key);
      int outerGap;
      try {
        outerGap = (Integer) outerGapMethod.invoke(null, outerGapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] innerGapArgs = ReflectionHelper.noArgs();
      Method innerGapMethod = ReflectionHelper.method(-1358348011308084727L, key);
      int innerGap;
      try {
        innerGap = (Integer) innerGapMethod.invoke(null, innerGapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBEmptyBorder scrollBorder = JBUI.Borders.emptyTop(outerGap - innerGap);
      Border panelBorder;
      if (keyLow < 0) {
        panelBorder = (Border) (Object) verticalScrollBar;
      } else if (verticalScrollBar.isVisible()) {
        Object[] paddingArgs = ReflectionHelper.args(paddingKey);
        Method paddingMethod = ReflectionHelper.method(-1359728359432549527L, key);
        try {
          panelBorder = (Border) paddingMethod.invoke(this, paddingArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else {
        Object[] insetArgs = ReflectionHelper.args((short) insetHigh, insetMiddle, insetLow);
        Method insetMethod = ReflectionHelper.method(-1352510476114574773L, key);
        try {
          panelBorder = (Border) insetMethod.invoke(this, insetArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      this.setBorder(panelBorder);
      JBEmptyBorder viewBorder = verticalScrollBar.isVisible() ? scrollBorder : null;
      Object[] viewArgs = ReflectionHelper.args((short) viewHigh, viewMiddle, pane, viewBorder, viewLow);
      Method viewMethod = ReflectionHelper.method(-1359742681041322114L, key);
      try {
        viewMethod.invoke(null, viewArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBEmptyBorder paneBorder;
      int paneVertical = verticalScrollBar.isVisible() ? 1 : 0;
      int paneHorizontal = flag;
      if (keyHigh >= 0 && paneHorizontal == 0 && paneVertical == 0) {
        paneBorder = null;
      } else {
        if (keyHigh >= 0) {
          if (paneHorizontal == 0) {
            paneVertical = 0;
          }
          Object[] paneGapArgs = ReflectionHelper.noArgs();
          Method paneGapMethod = ReflectionHelper.method(-1359929148219646490L, key);
          try {
            paneHorizontal = (Integer) paneGapMethod.invoke(null, paneGapArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        paneBorder = JBUI.Borders.empty(paneVertical, paneHorizontal);
      }
      pane.setBorder(paneBorder);
      JBEmptyBorder componentBorder;
      int componentVertical = verticalScrollBar.isVisible() ? 1 : 0;
      int componentHorizontal = flag;
      if (keyHigh >= 0 && componentHorizontal == 0 && componentVertical == 0) {
        componentBorder = null;
      } else {
        if (keyHigh >= 0) {
          if (componentHorizontal == 0) {
            componentVertical = 0;
          }
          Object[] componentGapArgs = ReflectionHelper.noArgs();
          Method componentGapMethod = ReflectionHelper.method(-1359929148219646490L, key);
          try {
            componentHorizontal = (Integer) componentGapMethod.invoke(null, componentGapArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        componentBorder = JBUI.Borders.empty(componentVertical, componentHorizontal);
      }
      component.setBorder(componentBorder);
      verticalScrollBar.addComponentListener(new ScrollSyncListener(this, topSeparator, bottomSeparator, pane, scrollBorder, component));
      horizontalGroup.addComponent(topSeparator).addComponent(pane, -1, -1, 32767).addComponent(bottomSeparator);
      verticalGroup.addComponent(topSeparator, scale, scale, scale).addComponent(pane)
          .addComponent(bottomSeparator, scale, scale, scale);
      if (keyLow > 0 && panel == null) {
        Object[] reportArgs = ReflectionHelper.args(12);
        Method reportMethod = ReflectionHelper.method(-1358789394608728786L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void applyScrollBorder(@NotNull short keyHigh, @Nullable int keyMiddle, @NotNull JScrollPane pane, @Nullable Border border, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      boolean flag = FeatureFlags.isOtherFlagOn();
      Component view;
      if (flag) {
        view = pane;
      } else {
        if (pane == null) {
          Object[] reportArgs = ReflectionHelper.args(13);
          Method reportMethod = ReflectionHelper.method(-1834156413998702975L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        view = pane.getViewport().getView();
      }
      if (!flag && !(view instanceof JComponent)) {
        return;
      }
      ((JComponent) view).setBorder(border);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static @NotNull JSeparator createSeparator(long key, boolean visible) {
    try {
      JSeparator separator = new JSeparator(0);
      separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
      boolean flag = FeatureFlags.isOtherFlagOn();
      separator.setVisible(visible);
      if (key < 0L) {
        return separator;
      }
      int code = 1;
      if (!flag) {
        separator.setOpaque(code != 0);
        if (separator != null) {
          return separator;
        }
        code = 14;
      }
      Object[] reportArgs = ReflectionHelper.args(code);
      Method reportMethod = ReflectionHelper.method(-6159814088102243703L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return separator;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JComponent createSplitPanel(@NotNull JComponent top, @NotNull long key, @NotNull JComponent bottom) {
    try {
      long panelKey = key ^ 0x1d3bbdd39d79L;
      int panelHigh = (int) (panelKey >>> 48);
      int panelMiddle = (int) (panelKey << 16 >>> 32);
      int panelLow = (int) (panelKey << 48 >>> 48);
      boolean flag = FeatureFlags.isFlagOn();
      Object target;
      if (!flag) {
        target = top;
      } else {
        if (top == null) {
          Object[] reportArgs = ReflectionHelper.args(15);
          Method reportMethod = ReflectionHelper.method(-2745541012702731793L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        target = bottom;
      }
      if (key >= 0L) {
        if (target == null) {
          Object[] reportArgs = ReflectionHelper.args(16);
          Method reportMethod = ReflectionHelper.method(-2745541012702731793L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.args((short) panelHigh, panelMiddle, panelLow);
        Method panelMethod = ReflectionHelper.method(-2788228547367359295L, key);
        try {
          target = panelMethod.invoke(null, panelArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) target;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(top).addComponent(bottom);
      if (key >= 0L) {
        verticalGroup.addComponent(top, -1, -1, -2).addGap(JBUI.scale(16)).addComponent(bottom, -1, -1, -2);
      }
      if (flag && key > 0L && !(top instanceof JScrollPane)) {
        verticalGroup.addGap(0, 0, 32767);
      }
      if (key > 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.args(17);
        Method reportMethod = ReflectionHelper.method(-2745541012702731793L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JButton createActionButton(@NotNull Supplier supplier, long key) {
    try {
      long textKey = key ^ 0x221dfb75b5bbL;
      long buttonKey = key ^ 0x4a20d40a5157L;
      long decorateKey = key ^ 0x450d35e9d697L;
      if (supplier == null) {
        Object[] reportArgs = ReflectionHelper.args(18);
        Method reportMethod = ReflectionHelper.method(6070436455325690932L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] textArgs = ReflectionHelper.args(decrypt(-522051810 - -(char) -7228, 521920740 + (char) -23561,
          (int) key), textKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(6320483507683576872L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(text, buttonKey, (Runnable) () -> {
        try {
          long actionKey = 76694651228583L;
          long selectKey = actionKey ^ 0x752fa518588bL;
          ContainerEntry entry = (ContainerEntry) ReflectionHelper.field(6039563661725096082L, actionKey).get(this);
          Object[] getArgs = ReflectionHelper.noArgs();
          Method getMethod = ReflectionHelper.method(5772296056509890293L, actionKey);
          Object value;
          try {
            value = getMethod.invoke(supplier, getArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] selectArgs = ReflectionHelper.args((LicenseAsset) value, selectKey);
          Method selectMethod = ReflectionHelper.method(6013902837134642814L, actionKey);
          try {
            selectMethod.invoke(entry, selectArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method buttonMethod = ReflectionHelper.method(6069287367354379757L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] decorateArgs = ReflectionHelper.args(decorateKey, button);
      Method decorateMethod = ReflectionHelper.method(6070031693527147646L, key);
      try {
        decorateMethod.invoke(this, decorateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (key > 0L && button == null) {
        Object[] reportArgs = ReflectionHelper.args(19);
        Method reportMethod = ReflectionHelper.method(6070436455325690932L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return button;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createLinkPanel(long key) {
    try {
      long textKey = key ^ 0x343a71233dd2L;
      long linkKey = key ^ 0x65679a08fc37L;
      Object[] textArgs = ReflectionHelper.args(decrypt(1790285130 - 2754, -1790285130 - 17501, (int) key),
          textKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(-2314911348294204351L, key);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(linkKey, text, (ActionListener) event -> {
        try {
          long listenerKey = 11878514120443L;
          long openKey = listenerKey ^ 0x68f71eac325fL;
          ContainerEntry entry = (ContainerEntry) ReflectionHelper.field(6092411709808926670L, listenerKey).get(this);
          Object[] openArgs = ReflectionHelper.args(openKey);
          Method openMethod = ReflectionHelper.method(6091970021335278176L, listenerKey);
          try {
            openMethod.invoke(entry, openArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method linkMethod = ReflectionHelper.method(-2524201336125913847L, key);
      ActionLink link;
      try {
        link = (ActionLink) linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (key > 0L && link == null) {
        Object[] reportArgs = ReflectionHelper.args(20);
        Method reportMethod = ReflectionHelper.method(-2569422417666349987L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return link;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the exception for a violated @NotNull contract; return-value checks raise IllegalStateException.
  private static void reportNull(int code) {
    long key = 93121964227670L;
    boolean flag = FeatureFlags.isFlagOn();
    boolean returnValue;
    switch (code) {
      case 3:
      case 4:
      case 6:
      case 7:
      case 12:
      case 14:
      case 17:
      case 19:
      case 20:
        returnValue = true;
        break;
      default:
        returnValue = false;
        break;
    }
    String format = returnValue
        ? decrypt(-1516610970 + -(char) -3569, -1516742040 - -(char) -18020, (int) key)
        : decrypt(-1516610970 + -(char) -3570, 1516742040 - (char) -15538, (int) key);
    int size;
    if (!flag) {
      size = code;
    } else {
      size = returnValue ? 2 : 3;
    }
    Object[] arguments = new Object[size];
    if (flag) {
      switch (code) {
        case 1:
          arguments[0] = decrypt(-1516610970 + -(char) -3567, -1516742040 - -(char) -21396, (int) key);
          break;
        case 2:
          arguments[0] = decrypt(-1516610970 + -(char) -3566, -1516742040 - -(char) -22576, (int) key);
          break;
        case 3:
        case 4:
        case 6:
        case 7:
        case 12:
        case 14:
        case 17:
        case 19:
        case 20:
          arguments[0] = decrypt(-1516610970 + -(char) -3565, -1516742040 - -(char) -15517, (int) key);
          break;
        case 5:
        case 15:
          arguments[0] = decrypt(-1516610970 + -(char) -3564, -1516742040 - -(char) -3296, (int) key);
          break;
        case 8:
          arguments[0] = decrypt(-1516610970 + -(char) -3563, 1516610970 + (char) -5071, (int) key);
          break;
        case 9:
          arguments[0] = decrypt(-1516610970 + -(char) -3562, -1516742040 - -(char) -890, (int) key);
          break;
        case 10:
          arguments[0] = decrypt(-1516610970 + -(char) -3561, 1516610970 + (char) -8999, (int) key);
          break;
        case 11:
        case 16:
          arguments[0] = decrypt(-1516610970 + -(char) -3560, -1516610970 + -(char) -6954, (int) key);
          break;
        case 13:
          arguments[0] = decrypt(-1516610970 + -(char) -3559, -1516742040 - -(char) -13110, (int) key);
          break;
        case 18:
          arguments[0] = decrypt(-1516610970 + -(char) -3558, 1516742040 - (char) -9833, (int) key);
          break;
        default:
          arguments[0] = decrypt(-1516610970 + -(char) -3568, -1516742040 - -(char) -14002, (int) key);
          break;
      }
    }
    // Without the flag the cases fall through to the next one.
    switch (code) {
      default:
        arguments[1] = decrypt(-1516610970 + -(char) -3557, 1516742040 - (char) -2637, (int) key);
        if (flag) {
          break;
        }
      case 3:
        arguments[1] = decrypt(-1516610970 + -(char) -3556, 1516610970 + (char) -5482, (int) key);
        if (flag) {
          break;
        }
      case 4:
        arguments[1] = decrypt(-1516610970 + -(char) -3555, 1516742040 - (char) -15436, (int) key);
        if (flag) {
          break;
        }
      case 6:
        arguments[1] = decrypt(-1516610970 + -(char) -3554, -1516610970 + -(char) -5998, (int) key);
        if (flag) {
          break;
        }
      case 7:
        arguments[1] = decrypt(-1516610970 + -(char) -3553, 1516610970 + (char) -7452, (int) key);
        if (flag) {
          break;
        }
      case 12:
        arguments[1] = decrypt(-1516610970 + -(char) -3552, -1516610970 + -(char) -6169, (int) key);
        if (flag) {
          break;
        }
      case 14:
        arguments[1] = decrypt(-1516610970 + -(char) -3551, 1516742040 - (char) -18733, (int) key);
        if (flag) {
          break;
        }
      case 17:
        arguments[1] = decrypt(-1516610970 + -(char) -3550, 1516742040 - (char) -12148, (int) key);
        if (flag) {
          break;
        }
      case 19:
        arguments[1] = decrypt(-1516610970 + -(char) -3549, -1516742040 - -(char) -6156, (int) key);
        if (flag) {
          break;
        }
      case 20:
        arguments[1] = decrypt(-1516610970 + -(char) -3548, 1516742040 - (char) -12433, (int) key);
    }
    switch (code) {
      default:
        arguments[2] = decrypt(-1516610970 + -(char) -3547, 1516742040 - (char) -22251, (int) key);
        if (flag) {
          break;
        }
      case 3:
      case 4:
      case 6:
      case 7:
      case 12:
      case 14:
      case 17:
      case 19:
      case 20:
        if (flag) {
          break;
        }
      case 5:
        arguments[2] = decrypt(-1516610970 + -(char) -3546, -1516742040 - -(char) -18863, (int) key);
        if (flag) {
          break;
        }
      case 8:
        arguments[2] = decrypt(-1516610970 + -(char) -3609, 1516610970 + (char) -6415, (int) key);
        if (flag) {
          break;
        }
      case 9:
        arguments[2] = decrypt(-1516610970 + -(char) -3608, 1516742040 - (char) -17871, (int) key);
        if (flag) {
          break;
        }
      case 10:
      case 11:
        arguments[2] = decrypt(-1516610970 + -(char) -3607, -1516610970 + -(char) -8073, (int) key);
        if (flag) {
          break;
        }
      case 13:
        arguments[2] = decrypt(-1516610970 + -(char) -3606, -1516742040 - -(char) -10796, (int) key);
        if (flag) {
          break;
        }
      case 15:
      case 16:
        arguments[2] = decrypt(-1516610970 + -(char) -3605, 1516742040 - (char) -11354, (int) key);
        if (flag) {
          break;
        }
      case 18:
        arguments[2] = decrypt(-1516610970 + -(char) -3604, -1516742040 - -(char) -22531, (int) key);
    }
    String message = String.format(format, arguments);
    RuntimeException exception;
    if (returnValue) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  // Decrypts and caches one entry of the string table.
  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x5409) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 227; break;
        case 1: shift = 45; break;
        case 2: shift = 170; break;
        case 3: shift = 101; break;
        case 4: shift = 239; break;
        case 5: shift = 68; break;
        case 6: shift = 137; break;
        case 7: shift = 54; break;
        case 8: shift = 255; break;
        case 9: shift = 74; break;
        case 10: shift = 140; break;
        case 11: shift = 90; break;
        case 12: shift = 228; break;
        case 13: shift = 109; break;
        case 14: shift = 46; break;
        case 15: shift = 32; break;
        case 16: shift = 51; break;
        case 17: shift = 194; break;
        case 18: shift = 166; break;
        case 19: shift = 11; break;
        case 20: shift = 55; break;
        case 21: shift = 110; break;
        case 22: shift = 96; break;
        case 23: shift = 72; break;
        case 24: shift = 252; break;
        case 25: shift = 97; break;
        case 26: shift = 28; break;
        case 27: shift = 179; break;
        case 28: shift = 200; break;
        case 29: shift = 138; break;
        case 30: shift = 73; break;
        case 31: shift = 31; break;
        case 32: shift = 217; break;
        case 33: shift = 65; break;
        case 34: shift = 58; break;
        case 35: shift = 153; break;
        case 36: shift = 253; break;
        case 37: shift = 47; break;
        case 38: shift = 163; break;
        case 39: shift = 149; break;
        case 40: shift = 119; break;
        case 41: shift = 99; break;
        case 42: shift = 176; break;
        case 43: shift = 147; break;
        case 44: shift = 188; break;
        case 45: shift = 233; break;
        case 46: shift = 124; break;
        case 47: shift = 26; break;
        case 48: shift = 249; break;
        case 49: shift = 223; break;
        case 50: shift = 117; break;
        case 51: shift = 154; break;
        case 52: shift = 202; break;
        case 53: shift = 155; break;
        case 54: shift = 240; break;
        case 55: shift = 211; break;
        case 56: shift = 208; break;
        case 57: shift = 89; break;
        case 58: shift = 189; break;
        case 59: shift = 234; break;
        case 60: shift = 24; break;
        case 61: shift = 201; break;
        case 62: shift = 214; break;
        case 63: shift = 123; break;
        case 64: shift = 191; break;
        case 65: shift = 76; break;
        case 66: shift = 7; break;
        case 67: shift = 126; break;
        case 68: shift = 254; break;
        case 69: shift = 207; break;
        case 70: shift = 50; break;
        case 71: shift = 232; break;
        case 72: shift = 44; break;
        case 73: shift = 112; break;
        case 74: shift = 212; break;
        case 75: shift = 61; break;
        case 76: shift = 23; break;
        case 77: shift = 158; break;
        case 78: shift = 14; break;
        case 79: shift = 85; break;
        case 80: shift = 180; break;
        case 81: shift = 230; break;
        case 82: shift = 95; break;
        case 83: shift = 77; break;
        case 84: shift = 210; break;
        case 85: shift = 245; break;
        case 86: shift = 0; break;
        case 87: shift = 18; break;
        case 88: shift = 91; break;
        case 89: shift = 118; break;
        case 90: shift = 243; break;
        case 91: shift = 67; break;
        case 92: shift = 42; break;
        case 93: shift = 133; break;
        case 94: shift = 64; break;
        case 95: shift = 174; break;
        case 96: shift = 113; break;
        case 97: shift = 78; break;
        case 98: shift = 186; break;
        case 99: shift = 105; break;
        case 100: shift = 36; break;
        case 101: shift = 159; break;
        case 102: shift = 160; break;
        case 103: shift = 35; break;
        case 104: shift = 6; break;
        case 105: shift = 197; break;
        case 106: shift = 244; break;
        case 107: shift = 162; break;
        case 108: shift = 98; break;
        case 109: shift = 15; break;
        case 110: shift = 111; break;
        case 111: shift = 82; break;
        case 112: shift = 2; break;
        case 113: shift = 27; break;
        case 114: shift = 71; break;
        case 115: shift = 33; break;
        case 116: shift = 34; break;
        case 117: shift = 129; break;
        case 118: shift = 141; break;
        case 119: shift = 57; break;
        case 120: shift = 4; break;
        case 121: shift = 29; break;
        case 122: shift = 152; break;
        case 123: shift = 199; break;
        case 124: shift = 22; break;
        case 125: shift = 226; break;
        case 126: shift = 25; break;
        case 127: shift = 94; break;
        case 128: shift = 215; break;
        case 129: shift = 156; break;
        case 130: shift = 121; break;
        case 131: shift = 80; break;
        case 132: shift = 75; break;
        case 133: shift = 218; break;
        case 134: shift = 251; break;
        case 135: shift = 206; break;
        case 136: shift = 171; break;
        case 137: shift = 87; break;
        case 138: shift = 20; break;
        case 139: shift = 150; break;
        case 140: shift = 86; break;
        case 141: shift = 114; break;
        case 142: shift = 187; break;
        case 143: shift = 49; break;
        case 144: shift = 134; break;
        case 145: shift = 128; break;
        case 146: shift = 145; break;
        case 147: shift = 229; break;
        case 148: shift = 213; break;
        case 149: shift = 135; break;
        case 150: shift = 164; break;
        case 151: shift = 222; break;
        case 152: shift = 132; break;
        case 153: shift = 185; break;
        case 154: shift = 190; break;
        case 155: shift = 41; break;
        case 156: shift = 60; break;
        case 157: shift = 3; break;
        case 158: shift = 246; break;
        case 159: shift = 198; break;
        case 160: shift = 53; break;
        case 161: shift = 193; break;
        case 162: shift = 93; break;
        case 163: shift = 48; break;
        case 164: shift = 204; break;
        case 165: shift = 107; break;
        case 166: shift = 241; break;
        case 167: shift = 205; break;
        case 168: shift = 209; break;
        case 169: shift = 102; break;
        case 170: shift = 131; break;
        case 171: shift = 182; break;
        case 172: shift = 195; break;
        case 173: shift = 103; break;
        case 174: shift = 184; break;
        case 175: shift = 40; break;
        case 176: shift = 157; break;
        case 177: shift = 1; break;
        case 178: shift = 165; break;
        case 179: shift = 12; break;
        case 180: shift = 220; break;
        case 181: shift = 30; break;
        case 182: shift = 63; break;
        case 183: shift = 13; break;
        case 184: shift = 69; break;
        case 185: shift = 238; break;
        case 186: shift = 38; break;
        case 187: shift = 173; break;
        case 188: shift = 9; break;
        case 189: shift = 231; break;
        case 190: shift = 5; break;
        case 191: shift = 17; break;
        case 192: shift = 183; break;
        case 193: shift = 122; break;
        case 194: shift = 37; break;
        case 195: shift = 43; break;
        case 196: shift = 167; break;
        case 197: shift = 83; break;
        case 198: shift = 143; break;
        case 199: shift = 169; break;
        case 200: shift = 242; break;
        case 201: shift = 116; break;
        case 202: shift = 235; break;
        case 203: shift = 92; break;
        case 204: shift = 178; break;
        case 205: shift = 144; break;
        case 206: shift = 16; break;
        case 207: shift = 146; break;
        case 208: shift = 224; break;
        case 209: shift = 120; break;
        case 210: shift = 136; break;
        case 211: shift = 79; break;
        case 212: shift = 125; break;
        case 213: shift = 106; break;
        case 214: shift = 248; break;
        case 215: shift = 115; break;
        case 216: shift = 81; break;
        case 217: shift = 70; break;
        case 218: shift = 236; break;
        case 219: shift = 225; break;
        case 220: shift = 8; break;
        case 221: shift = 181; break;
        case 222: shift = 250; break;
        case 223: shift = 142; break;
        case 224: shift = 66; break;
        case 225: shift = 216; break;
        case 226: shift = 52; break;
        case 227: shift = 161; break;
        case 228: shift = 192; break;
        case 229: shift = 148; break;
        case 230: shift = 88; break;
        case 231: shift = 175; break;
        case 232: shift = 127; break;
        case 233: shift = 196; break;
        case 234: shift = 59; break;
        case 235: shift = 168; break;
        case 236: shift = 130; break;
        case 237: shift = 84; break;
        case 238: shift = 177; break;
        case 239: shift = 247; break;
        case 240: shift = 104; break;
        case 241: shift = 237; break;
        case 242: shift = 151; break;
        case 243: shift = 203; break;
        case 244: shift = 56; break;
        case 245: shift = 221; break;
        case 246: shift = 172; break;
        case 247: shift = 139; break;
        case 248: shift = 100; break;
        case 249: shift = 108; break;
        case 250: shift = 62; break;
        case 251: shift = 219; break;
        case 252: shift = 21; break;
        case 253: shift = 39; break;
        case 254: shift = 19; break;
        default: shift = 10; break;
      }
      int combined = seed ^ key;
      int evenKey = (combined & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
