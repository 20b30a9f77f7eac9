/*
 * Builds a banner panel from a RemoteModel: a centered content panel stacks an info component
 * above a buttons component, and each of those starts as an empty panel whose children are rebuilt
 * by a listener registered on the model. Most object creation and calls go through
 * ReflectionHelper, which resolves a Method or Field from a numeric id and a long key; that key is
 * often split into a short, int, int triple and later reassembled. Any Throwable from a reflected
 * call is unwrapped with getTargetException and passed on unchanged by rethrow, while
 * IllegalArgumentException passes through wrap. Text comes from msg, which lazily decodes entries
 * prepared by the static initializer, and reportNull turns a null-argument or null-result code
 * into an exception.
 */
package com.intellij.ide.banner;

import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.welcome.cwm.model.RemoteItem;
import com.intellij.ide.welcome.cwm.model.RemoteModel;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

/**
 * Banner for a RemoteModel; the model reaches BannerPanel only through requireModel, and the long
 * key is mixed with a constant before it is handed to the superclass.
 */
class CodeWithMePanel extends BannerPanel<RemoteModel> {
  CodeWithMePanel(@NotNull RemoteModel model, long rnd) {
    // requireModel is evaluated as a constructor argument, so a null model fails with reportNull's
    // exception before BannerPanel receives it.
    super(requireModel(model), rnd ^ 0x9161ac1aa55L);
  }

  /**
   * Returns the model unchanged; for null, reportNull(0) throws an IllegalArgumentException, so
   * the return is reached only with a non-null model.
   */
  private static RemoteModel requireModel(RemoteModel model) {
    if (model == null) {
      reportNull(0);
    }
    return model;
  }

  @Override
  protected boolean supportsAnnouncements() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(short hi, int mid, int lo) {
    // Any Throwable from the body, including ones unwrapped from reflected calls, leaves through
    // rethrow, which throws it as is without declaring it.
    try {
      // Reassembles one long from three parts: hi fills bits 48-63, the low 32 bits of mid fill
      // bits 16-47, and the low 16 bits of lo fill bits 0-15; for example hi=1, mid=2, lo=3 gives
      // 0x0001000000020003.
      long rnd = (long) hi << 48 | (long) mid << 32 >>> 16 | (long) lo << 48 >>> 48;
      long panelKey = rnd ^ 0x798a27673a3fL;
      // Inverse of the assembly above: the top 16 bits, the middle 32 bits and the low 16 bits of
      // the mixed key become the short, int and int arguments.
      int panelHi = (int) (panelKey >>> 48);
      int panelMid = (int) (panelKey << 16 >>> 32);
      int panelLo = (int) (panelKey << 48 >>> 48);
      long infoKey = rnd ^ 0xe6693d59c6fL;
      long buttonsKey = rnd ^ 0x6348b18a206fL;
      Object[] panelArgs = ReflectionHelper.args((short) panelHi, panelMid, panelLo);
      // The Method is resolved from a numeric id plus rnd and invoked statically (null receiver)
      // with the triple; an InvocationTargetException is unwrapped so the callee's own exception
      // propagates.
      Method createPanel = ReflectionHelper.method(9081610186772450183L, rnd);
      JBPanel res;
      try {
        res = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The panel gets a GroupLayout whose horizontal and vertical groups are both sequential;
      // they are filled only after both child components exist.
      GroupLayout layout = new GroupLayout(res);
      res.setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      Object[] infoArgs = ReflectionHelper.args(infoKey);
      Method createInfo = ReflectionHelper.method(9123239590704858019L, rnd);
      JComponent infoPanel;
      try {
        // Invoked on this with the single infoKey argument; the result becomes the upper child in
        // the vertical sequence below.
        infoPanel = (JComponent) createInfo.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKey);
      Method createButtons = ReflectionHelper.method(9123225230759503862L, rnd);
      JComponent buttonsPanel;
      try {
        buttonsPanel = (JComponent) createButtons.invoke(this, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Horizontally both children share one centered parallel group between two flexible gaps
        // ranging from 0 to Short.MAX_VALUE, which keeps them centered as the panel widens.
        hGroup
          .addGap(0, 0, Short.MAX_VALUE)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(infoPanel)
                      .addComponent(buttonsPanel))
          .addGap(0, 0, Short.MAX_VALUE);

        // Vertically: flexible gap, info component, 40 scaled pixels, buttons component, 14 scaled
        // pixels, flexible gap; the two flexible gaps split any spare height and so center the
        // block, and JBUI.scale adapts the fixed gaps to the UI scale.
        vGroup
          .addGap(0, 0, Short.MAX_VALUE)
          .addComponent(infoPanel)
          .addGap(JBUI.scale(40))
          .addComponent(buttonsPanel)
          .addGap(JBUI.scale(14))
          .addGap(0, 0, Short.MAX_VALUE);
        // With a positive mid and a null panel, a reflected static call is made with code 1,
        // inside the range 1-3 that reportNull treats as null results.
        if (mid > 0 && res == null) {
          Object[] reportArgs = ReflectionHelper.args(1);
          Method report = ReflectionHelper.method(9123631290075313606L, rnd);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return res;
      } catch (IllegalArgumentException e) {
        // wrap returns its argument, so the same IllegalArgumentException instance is rethrown.
        throw wrap(e);
      }
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  @Override
  int getOffset(short hi, int mid, int lo) {
    // Ignores all three arguments and reports an offset of zero.
    return 0;
  }

  /**
   * A part of the panel which contains the logo, title and subtitle.
   */
  @NotNull
  private JComponent createInfoPanel(long rnd) {
    try {
      // Same bit split as in createContentPanel, applied to this method's own mixed key.
      long panelKey = rnd ^ 0x77ecb4b2a650L;
      int panelHi = (int) (panelKey >>> 48);
      int panelMid = (int) (panelKey << 16 >>> 32);
      int panelLo = (int) (panelKey << 48 >>> 48);
      long listenerKey = rnd ^ 0x2fb1bb7828fbL;
      Object[] panelArgs = ReflectionHelper.args((short) panelHi, panelMid, panelLo);
      Method createPanel = ReflectionHelper.method(-2132645465300035608L, rnd);
      JBPanel res;
      try {
        res = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The model is read through a reflected instance field on this rather than a direct
        // reference, and then receives the title listener built below.
        RemoteModel model = (RemoteModel) ReflectionHelper.field(-2131358612157961943L, rnd).get(this);
        // The listener arguments are a value read from a reflected static field, the
        // Consumer<String> that rebuilds this panel, and listenerKey; the Consumer captures res,
        // so every call refills the same panel this method returns.
        Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-2133351537612104600L, rnd).get(null), (Consumer<String>) title -> {
          try {
            // The seed is fixed inside the lambda, so subtitleKey and the msg lookup are identical
            // on every call, whatever rnd this method received.
            long seed = 103328180403930L;
            long subtitleKey = seed ^ 0x642ecea1d8fL;
            // Old labels are removed and a fresh GroupLayout installed, so a new title replaces
            // the content instead of adding a second copy.
            res.removeAll();
            GroupLayout layout = new GroupLayout(res);
            final boolean isStacked = FeatureFlags.isStacked();

            res.setLayout(layout);
            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            try {
              layout.setHorizontalGroup(hGroup);
              layout.setVerticalGroup(vGroup);

              // When FeatureFlags.isStacked() is false the listener stops here: the panel stays
              // cleared with empty groups, and revalidate and repaint are not called.
              if (!isStacked) {
                return;
              }
            } catch (IllegalArgumentException e) {
              throw wrap(e);
            }

            // A null title leaves the groups empty but still revalidates and repaints, which
            // clears the info area.
            if (title != null) {
              // The application icon is loaded at size 48 for the scale context of res, so it
              // follows that panel's screen scale.
              JLabel logoLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(res), 48));

              JLabel titleLabel = new JLabel(title);
              // The subtitle comes from a reflected static call taking a msg-decoded string,
              // subtitleKey and an empty argument array; its Method is resolved with the fixed
              // seed, not with rnd.
              Object[] subtitleArgs = ReflectionHelper.args(msg(142866300 - (char) -28514, -142866300 - -(char) -22342, (int) seed),
                                                            subtitleKey, new Object[0]);
              Method getMessage = ReflectionHelper.method(-35190847361358820L, seed);
              String subtitle;
              try {
                subtitle = (String) getMessage.invoke(null, subtitleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JLabel subtitleLabel = new JLabel(subtitle);
              // Only the title is enlarged and made bold; the logo and subtitle keep their default
              // look.
              titleLabel.setFont(JBFont.regular().biggerOn(17f).asBold());

              // All three labels sit in one centered parallel group, so each is centered against
              // the widest of them.
              hGroup
                .addComponent(logoLabel)
                .addComponent(titleLabel)
                .addComponent(subtitleLabel);

              // Top to bottom: 8 scaled pixels, logo, 14, title, 6, subtitle.
              vGroup
                .addGap(JBUI.scale(8))
                .addComponent(logoLabel)
                .addGap(JBUI.scale(14))
                .addComponent(titleLabel)
                .addGap(JBUI.scale(6))
                .addComponent(subtitleLabel);
            }

            // revalidate is needed because children changed after the panel may already be shown;
            // repaint then redraws the area.
            res.revalidate();
            res.repaint();
          } catch (Throwable ex) {
            throw rethrow(ex);
          }
        }, listenerKey);
        // The listener is attached by a reflected call on the model; unless that call runs the
        // listener at once, res is returned here still empty and gets its labels only when the
        // listener is invoked.
        Method addListener = ReflectionHelper.method(-2140304886502448596L, rnd);
        try {
          addListener.invoke(model, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null res with non-negative rnd triggers a reflected static call with code 2; the guard
        // differs from the sibling builders, which test mid > 0 and rnd > 0.
        if (rnd >= 0L && res == null) {
          Object[] reportArgs = ReflectionHelper.args(2);
          Method report = ReflectionHelper.method(-2093425921904711255L, rnd);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return res;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * A part of the panel which contains the action buttons.
   */
  @NotNull
  private JComponent createButtonsPanel(long rnd) {
    try {
      // Same bit split again, producing the triple for the reflected panel factory.
      long panelKey = rnd ^ 0x1ac296ed1a50L;
      int panelHi = (int) (panelKey >>> 48);
      int panelMid = (int) (panelKey << 16 >>> 32);
      int panelLo = (int) (panelKey << 48 >>> 48);
      long listenerKey = rnd ^ 0x429f992794fbL;
      Object[] panelArgs = ReflectionHelper.args((short) panelHi, panelMid, panelLo);
      Method createPanel = ReflectionHelper.method(6802475106605870056L, rnd);
      JBPanel res;
      try {
        res = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        RemoteModel model = (RemoteModel) ReflectionHelper.field(6803682897988769065L, rnd).get(this);
        // Registers a Consumer<List> that rebuilds the buttons each time a list of items is
        // delivered; like the title listener it captures res and derives its keys from a fixed
        // seed.
        Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(6805342559728962200L, rnd).get(null), (Consumer<List>) items -> {
          try {
            // Every key below comes from the fixed seed XOR a constant; the button and space keys
            // are split into short, int, int triples with the same bit layout used elsewhere.
            long seed = 13353966778369L;
            long titleKey = seed ^ 0x34036a87c29dL;
            int titleHi = (int) (titleKey >>> 48);
            int titleMid = (int) (titleKey << 16 >>> 32);
            int titleLo = (int) (titleKey << 48 >>> 48);
            long subtitleKey = seed ^ 0x5d0ad68c6eaaL;
            long buttonKey = seed ^ 0x511db6aaa247L;
            int buttonHi = (int) (buttonKey >>> 48);
            int buttonMid = (int) (buttonKey << 16 >>> 32);
            int buttonLo = (int) (buttonKey << 48 >>> 48);
            long firstButtonKey = seed ^ 0x5e345332d636L;
            long firstButtonExtraKey = seed ^ 0x308ee378b878L;
            long spaceKey = seed ^ 0x25c7b7408df8L;
            int spaceHi = (int) (spaceKey >>> 48);
            int spaceMid = (int) (spaceKey << 16 >>> 32);
            int spaceLo = (int) (spaceKey << 48 >>> 48);
            // Clearing res and installing a new GroupLayout means each delivered list fully
            // replaces the previous buttons.
            res.removeAll();
            GroupLayout layout = new GroupLayout(res);
            res.setLayout(layout);
            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            final boolean isSingleColumn = FeatureFlags.isSingleColumn();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            // Collects the item buttons, but not the space button, for the shared-width link at
            // the end.
            ArrayList buttons = new ArrayList<>();
            try {
              // With FeatureFlags.isSingleColumn() true the listener returns here, leaving res
              // cleared with empty groups and without revalidate or repaint.
              if (isSingleColumn) {
                return;
              }
            } catch (IllegalArgumentException e) {
              throw wrap(e);
            }
            // A null list skips both the item buttons and the space button, so buttons stays
            // empty.
            if (items != null) {
              int i = 0;
              // Walks indexes from 0 while i is below the list size: each pass re-reads the size
              // through a reflected call, fetches element i and builds one button; once i reaches
              // the size a 24-pixel gap is added and the loop ends. With three items the vertical
              // run is button, 6, button, 6, button, 24, space button, 8.
              while (true) {
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method sizeMethod = ReflectionHelper.method(4132462573891294526L, seed);
                int size;
                try {
                  // The size arrives boxed from the reflected call and is unboxed through the
                  // Integer cast.
                  size = (Integer) sizeMethod.invoke(items, sizeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (i < size) {
                  Object[] getArgs = ReflectionHelper.args(i);
                  Method getMethod = ReflectionHelper.method(4132798686171702385L, seed);
                  Object element;
                  try {
                    element = getMethod.invoke(items, getArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Each element must be a RemoteItem, otherwise the cast throws
                  // ClassCastException and the listener fails through rethrow.
                  final RemoteItem item = (RemoteItem) element;
                  // Title and subtitle are read from the item through reflected calls, the title
                  // call taking the split title key triple and the subtitle call the single
                  // subtitleKey.
                  Object[] titleArgs = ReflectionHelper.args((short) titleHi, titleMid, titleLo);
                  Method getTitle = ReflectionHelper.method(4246009235688939023L, seed);
                  String itemTitle;
                  try {
                    itemTitle = (String) getTitle.invoke(item, titleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] subtitleArgs = ReflectionHelper.args(subtitleKey);
                  Method getSubtitle = ReflectionHelper.method(4246624677067391684L, seed);
                  String itemSubtitle;
                  try {
                    itemSubtitle = (String) getSubtitle.invoke(item, subtitleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  short buttonHiShort = (short) buttonHi;
                  Object[] itemArgs = ReflectionHelper.args(item);
                  // A reflected static call receives the item before its button is built, so
                  // whatever it does to the item happens before the button call.
                  Method prepareItem = ReflectionHelper.method(4210818592176655815L, seed);
                  try {
                    prepareItem.invoke(null, itemArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  // The button arguments interleave the title, the split button key, the subtitle
                  // and a Supplier; the Supplier defers item.getFuture() until it is called, so
                  // building the button does not fetch the future.
                  Object[] buttonArgs = ReflectionHelper.args(itemTitle, buttonHiShort, buttonMid, itemSubtitle,
                                                              (Supplier<CompletionStage>) () -> item.getFuture(), buttonLo);
                  Method createButton = ReflectionHelper.method(4246712283814656341L, seed);
                  JButton button;
                  try {
                    button = (JButton) createButton.invoke(this, buttonArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (isSingleColumn) {
                    break;
                  }
                  // buttonWidth first holds the index to detect the first button, then is
                  // overwritten with the fixed width of 286 scaled pixels.
                  int buttonWidth = i;
                  if (!isSingleColumn) {
                    // the first button gets an extra setup
                    if (buttonWidth == 0) {
                      // The two reflected instance calls take the same button and a key each, in
                      // opposite argument orders: (button, key) first, then (key, button).
                      Object[] firstArgs = ReflectionHelper.args(button, firstButtonKey);
                      Method setupFirst = ReflectionHelper.method(4238638130711479279L, seed);
                      try {
                        setupFirst.invoke(this, firstArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] firstExtraArgs = ReflectionHelper.args(firstButtonExtraKey, button);
                      Method setupFirstExtra = ReflectionHelper.method(4238555932320926353L, seed);
                      try {
                        setupFirstExtra.invoke(this, firstExtraArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    // The reflected call on buttons adds this item button to the list that later
                    // goes to linkSize.
                    Object[] addArgs = ReflectionHelper.args(button);
                    Method addMethod = ReflectionHelper.method(4198381548903407552L, seed);
                    try {
                      addMethod.invoke(buttons, addArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    buttonWidth = JBUI.scale(286);
                  }
                  // Each item button is held at 46 scaled pixels high and 286 wide: preferred and
                  // maximum size are equal, while the minimum stays the component default.
                  final int buttonHeight = JBUI.scale(46);
                  hGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonWidth, buttonWidth);
                  vGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonHeight, buttonHeight);
                  if (!isSingleColumn) {
                    Object[] lastArgs = ReflectionHelper.noArgs();
                    // Size is read again to test for the last button; with n items, gaps follow
                    // indexes 0 to n-2 only, so the last button is followed directly by the
                    // 24-pixel gap.
                    Method lastSizeMethod = ReflectionHelper.method(4132462573891294526L, seed);
                    int lastSize;
                    try {
                      lastSize = (Integer) lastSizeMethod.invoke(items, lastArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (i < lastSize - 1) {
                      // small gap between consecutive action buttons
                      vGroup.addGap(JBUI.scale(6));
                    }
                    // The increment, then continue, returns control to the size check at the top
                    // of the loop.
                    i++;
                  }
                  if (!isSingleColumn) {
                    continue;
                  }
                }
                // Reached once i is no longer below the size, including for an empty list, where
                // this gap alone precedes the space button.
                vGroup.addGap(JBUI.scale(24));
                break;
              }
              // The space button is created by a reflected static call from the space key triple,
              // placed after the items at its own natural size, and kept out of the width link.
              Object[] spaceArgs = ReflectionHelper.args((short) spaceHi, spaceMid, spaceLo);
              Method createSpaceButton = ReflectionHelper.method(4227956461612958344L, seed);
              JButton spaceButton;
              try {
                spaceButton = (JButton) createSpaceButton.invoke(null, spaceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              hGroup.addComponent(spaceButton);
              vGroup.addComponent(spaceButton);
              vGroup.addGap(JBUI.scale(8));
            }
            // The collected buttons become an array through a reflected call with an empty
            // JButton[] template; the result is cast to Component[] so linkSize can give them one
            // shared horizontal size.
            Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
            Method toArray = ReflectionHelper.method(4246798450840693641L, seed);
            Object linked;
            try {
              linked = toArray.invoke(buttons, toArrayArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linked);
            // The buttons changed after the panel may already be shown, so the layout is
            // recomputed and the panel redrawn.
            res.revalidate();
            res.repaint();
          } catch (Throwable ex) {
            throw rethrow(ex);
          }
        }, listenerKey);
        // Registration mirrors createInfoPanel; res is returned before any buttons exist unless
        // the registration call runs the listener itself.
        Method addListener = ReflectionHelper.method(6794930343848877612L, rnd);
        try {
          addListener.invoke(model, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null res with strictly positive rnd triggers a reflected static call with code 3.
        if (rnd > 0L && res == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method report = ReflectionHelper.method(6841747495280301481L, rnd);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return res;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Throws the error for a null argument (0) or a null result (1-3).
   */
  private static void reportNull(int value) {
    // The fixed seed feeds every msg lookup in this method, so the message depends only on the
    // code and on isStacked.
    final long seed = 4586183222785L;
    final boolean isStacked = FeatureFlags.isStacked();
    String format;
    // Codes 1-3 share one format string; any other code, such as the 0 passed by requireModel,
    // uses another.
    switch (value) {
      case 1:
      case 2:
      case 3:
        format = msg(841862610 + 12341, 841862610 + 8379, (int) seed);
        break;
      default:
        format = msg(841862610 + 12338, 841862610 + 9934, (int) seed);
        break;
    }
    // With isStacked the args array has 2 slots for codes 1-3 and 3 for all others, matching the
    // third argument filled below; without it the length equals the code.
    int arrayLen = value;
    if (isStacked) {
      switch (arrayLen) {
        case 1:
        case 2:
        case 3:
          arrayLen = 2;
          break;
        default:
          arrayLen = 3;
          break;
      }
    }
    Object[] args = new Object[arrayLen];
    // args[0] is set only when isStacked; the break in default keeps that branch from falling
    // through into the 1-3 case.
    if (isStacked) {
      switch (value) {
        default:
          args[0] = msg(841862610 + 12340, -841862610 - -10690, (int) seed);
          if (isStacked) {
            break;
          }
        case 1:
        case 2:
        case 3:
          args[0] = msg(841862610 + 12335, -841862610 - -16754, (int) seed);
          break;
      }
    }
    // With isStacked each case breaks after its own assignment; without it, a case falls through
    // to the later ones, so the case 3 value ends up in args[1].
    switch (value) {
      default:
        args[1] = msg(841862610 + 12334, 841862610 - 10891, (int) seed);
        if (isStacked) {
          break;
        }
      case 1:
        args[1] = msg(841862610 + 12337, 841862610 + 7515, (int) seed);
        if (isStacked) {
          break;
        }
      case 2:
        args[1] = msg(841862610 + 12336, -841862610 - 6216, (int) seed);
        if (isStacked) {
          break;
        }
      case 3:
        args[1] = msg(841862610 + 12347, 841862610 - 9588, (int) seed);
        break;
    }
    // Only codes outside 1-3 receive a third argument, which fits their three-slot array.
    switch (value) {
      case 1:
      case 2:
      case 3:
        break;
      default:
        args[2] = msg(841862610 + 12346, 841862610 - 7250, (int) seed);
        break;
    }
    final String message = String.format(format, args);
    RuntimeException exception;
    // Codes 1-3 become IllegalStateException, any other code IllegalArgumentException; the method
    // never returns normally.
    switch (value) {
      case 1:
      case 2:
      case 3:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  /**
   * Returns its argument untouched, so throw wrap(e) rethrows the same exception.
   */
  private static IllegalArgumentException wrap(IllegalArgumentException ex) { return ex; }
  /**
   * Encoded entries filled by the static initializer; decodedStrings, of equal length, caches each
   * decoded result at the same index.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  /**
   * Maps indexKey to an entry index, decodes that entry on the first request and returns the
   * cached, interned string on every later one.
   */
  private static String msg(int indexKey, int maskKey, int seed) {
    // Only the low 16 bits of indexKey XOR seed XOR a constant are kept, and the result must be a
    // valid index into the ten-slot arrays or an ArrayIndexOutOfBoundsException follows.
    int index = (indexKey ^ seed ^ 0xffff9804) & 0xFFFF;
    // A null slot means the entry has not been decoded yet; later calls go straight to the return.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int base = 0;
      // The low byte of the first encoded char selects a base value from a 256-case switch; that
      // base is subtracted from both key bytes below.
      switch (chars[0] & 0xFF) {
        case 0: base = 0x33; break;
        case 1: base = 0x48; break;
        case 2: base = 0x7e; break;
        case 3: base = 0x6d; break;
        case 4: base = 0x30; break;
        case 5: base = 0x77; break;
        case 6: base = 0x23; break;
        case 7: base = 0xdf; break;
        case 8: base = 0x0c; break;
        case 9: base = 0x29; break;
        case 10: base = 0x7d; break;
        case 11: base = 0x83; break;
        case 12: base = 0xe7; break;
        case 13: base = 0x04; break;
        case 14: base = 0x05; break;
        case 15: base = 0x8b; break;
        case 16: base = 0x69; break;
        case 17: base = 0x8d; break;
        case 18: base = 0x11; break;
        case 19: base = 0x86; break;
        case 20: base = 0x6c; break;
        case 21: base = 0xcc; break;
        case 22: base = 0xb7; break;
        case 23: base = 0xa3; break;
        case 24: base = 0x25; break;
        case 25: base = 0x59; break;
        case 26: base = 0xa7; break;
        case 27: base = 0x8e; break;
        case 28: base = 0x7f; break;
        case 29: base = 0x14; break;
        case 30: base = 0x9a; break;
        case 31: base = 0x85; break;
        case 32: base = 0x80; break;
        case 33: base = 0x01; break;
        case 34: base = 0x7c; break;
        case 35: base = 0x89; break;
        case 36: base = 0x45; break;
        case 37: base = 0x0d; break;
        case 38: base = 0x49; break;
        case 39: base = 0xf7; break;
        case 40: base = 0xd7; break;
        case 41: base = 0xbc; break;
        case 42: base = 0x7b; break;
        case 43: base = 0x41; break;
        case 44: base = 0x81; break;
        case 45: base = 0xa8; break;
        case 46: base = 0xee; break;
        case 47: base = 0x66; break;
        case 48: base = 0x97; break;
        case 49: base = 0xba; break;
        case 50: base = 0x1a; break;
        case 51: base = 0x51; break;
        case 52: base = 0x42; break;
        case 53: base = 0xfe; break;
        case 54: base = 0x0b; break;
        case 55: base = 0x57; break;
        case 56: base = 0xad; break;
        case 57: base = 0xa9; break;
        case 58: base = 0xbf; break;
        case 59: base = 0xc8; break;
        case 60: base = 0x87; break;
        case 61: base = 0x17; break;
        case 62: base = 0xd6; break;
        case 63: base = 0x3a; break;
        case 64: base = 0x3c; break;
        case 65: base = 0x67; break;
        case 66: base = 0x91; break;
        case 67: base = 0xdb; break;
        case 68: base = 0x90; break;
        case 69: base = 0x1d; break;
        case 70: base = 0xe0; break;
        case 71: base = 0x70; break;
        case 72: base = 0xd5; break;
        case 73: base = 0x37; break;
        case 74: base = 0x5c; break;
        case 75: base = 0x61; break;
        case 76: base = 0xcd; break;
        case 77: base = 0x64; break;
        case 78: base = 0xc9; break;
        case 79: base = 0xa0; break;
        case 80: base = 0x12; break;
        case 81: base = 0x35; break;
        case 82: base = 0xf0; break;
        case 83: base = 0xf5; break;
        case 84: base = 0x16; break;
        case 85: base = 0xb2; break;
        case 86: base = 0x1f; break;
        case 87: base = 0x79; break;
        case 88: base = 0x52; break;
        case 89: base = 0xda; break;
        case 90: base = 0xd1; break;
        case 91: base = 0xae; break;
        case 92: base = 0xb3; break;
        case 93: base = 0xdc; break;
        case 94: base = 0xfd; break;
        case 95: base = 0x02; break;
        case 96: base = 0x74; break;
        case 97: base = 0xac; break;
        case 98: base = 0x63; break;
        case 99: base = 0x9d; break;
        case 100: base = 0x4c; break;
        case 101: base = 0xf1; break;
        case 102: base = 0xf8; break;
        case 103: base = 0x65; break;
        case 104: base = 0x1b; break;
        case 105: base = 0x08; break;
        case 106: base = 0x4b; break;
        case 107: base = 0x5e; break;
        case 108: base = 0x44; break;
        case 109: base = 0xd0; break;
        case 110: base = 0x72; break;
        case 111: base = 0x88; break;
        case 112: base = 0xd9; break;
        case 113: base = 0x8c; break;
        case 114: base = 0xeb; break;
        case 115: base = 0x20; break;
        case 116: base = 0x94; break;
        case 117: base = 0x22; break;
        case 118: base = 0x1c; break;
        case 119: base = 0x24; break;
        case 120: base = 0xc1; break;
        case 121: base = 0x47; break;
        case 122: base = 0x50; break;
        case 123: base = 0xfc; break;
        case 124: base = 0xd2; break;
        case 125: base = 0x43; break;
        case 126: base = 0x82; break;
        case 127: base = 0x62; break;
        case 128: base = 0x93; break;
        case 129: base = 0x78; break;
        case 130: base = 0x31; break;
        case 131: base = 0xab; break;
        case 132: base = 0x9b; break;
        case 133: base = 0xd3; break;
        case 134: base = 0x95; break;
        case 135: base = 0xff; break;
        case 136: base = 0x84; break;
        case 137: base = 0xaa; break;
        case 138: base = 0xde; break;
        case 139: base = 0x1e; break;
        case 140: base = 0x5a; break;
        case 141: base = 0x3f; break;
        case 142: base = 0x9f; break;
        case 143: base = 0x26; break;
        case 144: base = 0xc3; break;
        case 145: base = 0x73; break;
        case 146: base = 0xb8; break;
        case 147: base = 0x3b; break;
        case 148: base = 0x4e; break;
        case 149: base = 0x2e; break;
        case 150: base = 0xd4; break;
        case 151: base = 0x2c; break;
        case 152: base = 0x2d; break;
        case 153: base = 0x0e; break;
        case 154: base = 0x07; break;
        case 155: base = 0x0a; break;
        case 156: base = 0x5f; break;
        case 157: base = 0x75; break;
        case 158: base = 0xc2; break;
        case 159: base = 0x9c; break;
        case 160: base = 0xea; break;
        case 161: base = 0x60; break;
        case 162: base = 0xf2; break;
        case 163: base = 0x2f; break;
        case 164: base = 0x10; break;
        case 165: base = 0xa6; break;
        case 166: base = 0xe5; break;
        case 167: base = 0x27; break;
        case 168: base = 0xcf; break;
        case 169: base = 0xec; break;
        case 170: base = 0x19; break;
        case 171: base = 0xf9; break;
        case 172: base = 0xef; break;
        case 173: base = 0x6b; break;
        case 174: base = 0x36; break;
        case 175: base = 0x55; break;
        case 176: base = 0x28; break;
        case 177: base = 0xe4; break;
        case 178: base = 0x0f; break;
        case 179: base = 0x6f; break;
        case 180: base = 0x13; break;
        case 181: base = 0xb5; break;
        case 182: base = 0x6a; break;
        case 183: base = 0x4a; break;
        case 184: base = 0x2a; break;
        case 185: base = 0x21; break;
        case 186: base = 0xcb; break;
        case 187: base = 0x15; break;
        case 188: base = 0xb9; break;
        case 189: base = 0x76; break;
        case 190: base = 0xd8; break;
        case 191: base = 0x32; break;
        case 192: base = 0x92; break;
        case 193: base = 0x2b; break;
        case 194: base = 0xed; break;
        case 195: base = 0xc0; break;
        case 196: base = 0x46; break;
        case 197: base = 0x71; break;
        case 198: base = 0x56; break;
        case 199: base = 0x5d; break;
        case 200: base = 0x18; break;
        case 201: base = 0xa1; break;
        case 202: base = 0x38; break;
        case 203: base = 0x96; break;
        case 204: base = 0x8a; break;
        case 205: base = 0x4d; break;
        case 206: base = 0x5b; break;
        case 207: base = 0x34; break;
        case 208: base = 0xc7; break;
        case 209: base = 0xca; break;
        case 210: base = 0x7a; break;
        case 211: base = 0x68; break;
        case 212: base = 0x98; break;
        case 213: base = 0x39; break;
        case 214: base = 0xc4; break;
        case 215: base = 0x03; break;
        case 216: base = 0xe8; break;
        case 217: base = 0x09; break;
        case 218: base = 0x6e; break;
        case 219: base = 0x8f; break;
        case 220: base = 0xfa; break;
        case 221: base = 0xf6; break;
        case 222: base = 0xbd; break;
        case 223: base = 0xfb; break;
        case 224: base = 0xb6; break;
        case 225: base = 0x06; break;
        case 226: base = 0xe3; break;
        case 227: base = 0xc5; break;
        case 228: base = 0xa5; break;
        case 229: base = 0xa4; break;
        case 230: base = 0xf3; break;
        case 231: base = 0xb4; break;
        case 232: base = 0x00; break;
        case 233: base = 0xdd; break;
        case 234: base = 0xce; break;
        case 235: base = 0xb1; break;
        case 236: base = 0xe6; break;
        case 237: base = 0xe1; break;
        case 238: base = 0x9e; break;
        case 239: base = 0xf4; break;
        case 240: base = 0x54; break;
        case 241: base = 0x53; break;
        case 242: base = 0x40; break;
        case 243: base = 0x4f; break;
        case 244: base = 0xaf; break;
        case 245: base = 0x3e; break;
        case 246: base = 0xa2; break;
        case 247: base = 0xe2; break;
        case 248: base = 0xe9; break;
        case 249: base = 0x3d; break;
        case 250: base = 0xc6; break;
        case 251: base = 0xbe; break;
        case 252: base = 0xb0; break;
        case 253: base = 0x58; break;
        case 254: base = 0xbb; break;
        case 255: base = 0x99; break;
      }
      // The even-position key is the low byte of maskKey XOR seed minus base, wrapped into 0-255;
      // for instance a low byte of 16 minus a base of 40 gives -24, wrapped to 232.
      int keyMix = maskKey ^ seed;
      int evenKey = (keyMix & 0xFF) - base;
      if (evenKey < 0) evenKey += 256;
      // The odd-position key does the same with the second byte of the mixed value.
      int oddKey = ((keyMix & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) oddKey += 256;
      // Even and odd positions use separate keys; after each char is XORed, its key is rotated
      // right by 3 within a byte and XORed with the decoded char, so each char depends on all
      // earlier ones of the same parity. Rotating 1 right by 3 gives 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= evenKey;
          evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] ^= oddKey;
          oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[i]) & 0xFF;
        }
      }
      // Interning lets equal decoded strings share one instance, and storing it fills the cache
      // slot.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  static {
    // Cuts each source string into parts, each preceded by a char holding its length, XORs every
    // char with key XOR a salt that cycles over seven values, and stores the results in a ten-slot
    // array.
    String[] parts = new String[10];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    char partLength = '\u0015';
    int position = -1;
    int key = 109;
    boolean lastSource = false;
    // each part is stored as its length followed by its characters
    while (true) {
      // position starts at -1 so this increment lands on 0 for the first part; after each later
      // part it points at the next length char, which this increment then skips.
      position++;
      char[] chars = source.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt depends on the char's index within its part and repeats every seven chars; the
        // do-while processes at least one char of each part.
        switch (index % 7) {
          case 0: salt = 34; break;
          case 1: salt = 119; break;
          case 2: salt = 117; break;
          case 3: salt = 127; break;
          case 4: salt = 56; break;
          case 5: salt = 115; break;
          default: salt = 16; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      }
      while (index < chars.length);
      parts[count++] = new String(chars).intern();
      // While chars remain, the char at the new position gives the next part's length.
      if ((position += partLength) < sourceLength) {
        partLength = source.charAt(position);
        continue;
      }
      // After the second source is used up the loop ends; after the first, it switches to the
      // second source with its own starting length and key.
      if (lastSource) {
        break;
      }
      source = "";
      sourceLength = ""
        .length();
      partLength = '\u0012';
      position = -1;
      key = 5;
      lastSource = true;
    }
    encodedStrings = parts;
    // decodedStrings starts with every slot null, so msg decodes each entry on its first use.
    decodedStrings = new String[10];
  }

  /**
   * Throws t as an unchecked T; the RuntimeException return type lets callers write throw
   * rethrow(ex), so the compiler treats that branch as ending, while the original Throwable
   * propagates unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
