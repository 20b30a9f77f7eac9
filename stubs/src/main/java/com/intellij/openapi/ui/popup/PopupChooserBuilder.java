// Stand-in for the host's popup chooser builder: it keeps what it is told (title, callbacks, components, flags) and creates a popup over
// the list, table or tree it was made for.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent chooserComponent;
  private final List<JBPopupListener> listeners = new ArrayList<>();
  private final List<KeyStroke> additionalChooseKeystrokes = new ArrayList<>();
  private String title;
  private String adText;
  private String accessibleName;
  private String dimensionServiceKey;
  private Runnable itemChosenRunnable;
  private Consumer<? super T> itemChosenCallback;
  private Consumer<? super Set<? extends T>> itemsChosenCallback;
  private Consumer<? super T> itemSelectedCallback;
  private Function<? super T, String> itemsNamer;
  private Computable<Boolean> cancelCallback;
  private Processor<? super JBPopup> pinCallback;
  private JComponent southComponent;
  private JComponent eastComponent;
  private Component settingButton;
  private ActiveComponent commandButton;
  private JBSplitter contentSplitter;
  private Dimension minSize;
  private Component[] focusOwners = new Component[0];
  private boolean requestFocus = true;
  private boolean resizable;
  private boolean movable;
  private boolean modalContext = true;
  private boolean cancelKeyEnabled = true;
  private boolean cancelOnClickOutside = true;
  private boolean cancelOnWindowDeactivation = true;
  private boolean cancelOnOtherWindowOpen;
  private boolean filterAlwaysVisible;
  private boolean autoSelectIfEmpty = true;
  private boolean closeOnEnter = true;
  private boolean mayBeParent;
  private boolean autoselectOnMouseMove = true;
  private boolean autoPackHeightOnFiltering = true;
  private boolean useDimensionServiceForXYLocation;
  private int selectionMode;
  private int visibleRowCount = 15;
  private float alpha;
  private T preselection;

  public PopupChooserBuilder(JTable table) {
    chooserComponent = table;
  }

  public PopupChooserBuilder(JList<T> list) {
    chooserComponent = list;
  }

  public PopupChooserBuilder(JTree tree) {
    chooserComponent = tree;
  }

  public JComponent getChooserComponent() { return chooserComponent; }

  public JComponent getPreferableFocusComponent() { return chooserComponent; }

  public String getTitle() { return title; }

  public Consumer<? super T> getItemChosenCallback() { return itemChosenCallback; }

  public Runnable getItemChosenRunnable() { return itemChosenRunnable; }

  public T getPreselection() { return preselection; }

  public PopupChooserBuilder<T> setTitle(String title) { this.title = title; return this; }

  @Override
  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) { itemChosenCallback = callback; return this; }

  @Override
  public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<? extends T>> callback) { itemsChosenCallback = callback; return this; }

  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) { itemChosenRunnable = runnable; return this; }

  public PopupChooserBuilder<T> setSouthComponent(JComponent cmp) { southComponent = cmp; return this; }

  public PopupChooserBuilder<T> setEastComponent(JComponent cmp) { eastComponent = cmp; return this; }

  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) { pinCallback = callback; return this; }

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; return this; }

  public PopupChooserBuilder<T> setResizable(boolean forceResizable) { resizable = forceResizable; return this; }

  public PopupChooserBuilder<T> setMovable(boolean forceMovable) { movable = forceMovable; return this; }

  public PopupChooserBuilder<T> setDimensionServiceKey(String key) { dimensionServiceKey = key; return this; }

  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { useDimensionServiceForXYLocation = use; return this; }

  public PopupChooserBuilder<T> setCommandButton(ActiveComponent commandButton) { this.commandButton = commandButton; return this; }

  public PopupChooserBuilder<T> setModalContext(boolean modalContext) { this.modalContext = modalContext; return this; }

  public PopupChooserBuilder<T> setMinSize(Dimension dimension) { minSize = dimension; return this; }

  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener actionListener) {
    chooserComponent.registerKeyboardAction(actionListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    return this;
  }

  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) { cancelKeyEnabled = enabled; return this; }

  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) { cancelCallback = callback; return this; }

  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancelOnClickOutside) { this.cancelOnClickOutside = cancelOnClickOutside; return this; }

  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) { this.cancelOnWindowDeactivation = cancelOnWindowDeactivation; return this; }

  @Override
  public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancelOnWindow) { cancelOnOtherWindowOpen = cancelOnWindow; return this; }

  public PopupChooserBuilder<T> setSettingButton(Component button) { settingButton = button; return this; }

  public PopupChooserBuilder<T> addListener(JBPopupListener listener) { listeners.add(listener); return this; }

  @SuppressWarnings("unchecked")
  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) { itemsNamer = (Function<? super T, String>)(Function<?, String>)namer; return this; }

  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) { itemsNamer = namer; return this; }

  public Function<? super T, String> getItemsNamer() { return itemsNamer; }

  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) { filterAlwaysVisible = state; return this; }

  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) { autoSelectIfEmpty = autoSelect; return this; }

  @Override
  public IPopupChooserBuilder<T> setSelectionMode(int selection) { selectionMode = selection; return this; }

  /**
   * shouldScroll is dropped and the value is only stored; the host's builder selects it in the
   * chooser component.
   */
  @Override
  public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) { this.preselection = preselection; return this; }

  @Override
  public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> c) { itemSelectedCallback = c; return this; }

  @Override
  public IPopupChooserBuilder<T> setFont(Font f) { chooserComponent.setFont(f); return this; }

  @Override
  @SuppressWarnings("unchecked")
  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    if (chooserComponent instanceof JList) ((JList<T>)chooserComponent).setCellRenderer((ListCellRenderer<T>)renderer);
    return this;
  }

  public GenericListComponentUpdater<T> getBackgroundUpdater() { return null; }

  /**
   * Returns the builder unchanged; the host's builder installs hint updating that follows the
   * selection.
   */
  @Override
  public IPopupChooserBuilder<T> withHintUpdateSupply() { return this; }

  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) { if (keyStroke != null) additionalChooseKeystrokes.add(keyStroke); return this; }

  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) { contentSplitter = splitter; return this; }

  public PopupChooserBuilder<T> setAdText(String ad) { adText = ad; return this; }

  /**
   * The alignment is dropped; the host's builder keeps it for the ad text.
   */
  public PopupChooserBuilder<T> setAdText(String ad, int alignment) { adText = ad; return this; }

  @Override
  public IPopupChooserBuilder<T> setAccessibleName(String title) { accessibleName = title; return this; }

  public int getVisibleRowCount() { return visibleRowCount; }

  @Override
  public IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) { this.visibleRowCount = visibleRowCount; return this; }

  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) { this.closeOnEnter = closeOnEnter; return this; }

  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) { this.focusOwners = focusOwners; return this; }

  public PopupChooserBuilder<T> setAlpha(float alpha) { this.alpha = alpha; return this; }

  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { this.mayBeParent = mayBeParent; return this; }

  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) { autoselectOnMouseMove = doAutoSelect; return this; }

  public boolean isAutoselectOnMouseMove() { return autoselectOnMouseMove; }

  @Override
  public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering) { this.autoPackHeightOnFiltering = autoPackHeightOnFiltering; return this; }

  public boolean isAutoPackHeightOnFiltering() { return autoPackHeightOnFiltering; }

  protected void addCenterComponentToContentPane(JPanel contentPane, JComponent component) {
    contentPane.add(component, BorderLayout.CENTER);
  }

  /** A popup over the chooser component (and the south and east components), with the listeners added. */
  @Override
  public JBPopup createPopup() {
    // Of the settings kept, only the title, focus request, listeners and south and east components
    // reach the popup; the host's builder also applies the cancel, resize, move, size, alpha and
    // filtering options to the popup it builds.
    JPanel contentPane = new JPanel(new BorderLayout());
    // The component goes in bare, and no click or Enter calls the chosen callbacks; the host's
    // builder puts it in a scroll pane and chooses the item on such input.
    addCenterComponentToContentPane(contentPane, chooserComponent);
    if (southComponent != null) contentPane.add(southComponent, BorderLayout.SOUTH);
    if (eastComponent != null) contentPane.add(eastComponent, BorderLayout.EAST);
    AbstractPopup popup = new AbstractPopup(contentPane);
    popup.setCaption(title);
    popup.setRequestFocus(requestFocus);
    for (JBPopupListener listener : listeners) popup.addListener(listener);
    return popup;
  }
}
