/*
 * Collects a backend popup's configuration for one client session as mutable fields and turns it
 * into the protocol model the client displays. Most fields start as null or false. requestFocus,
 * focusable, cancelKeyEnabled, cancelOnClickOutside and cancelOnWindowDeactivation start as true.
 * getBeModel is the one method with logic. It converts the content provider's component with popup
 * conversion options, then packs the result with the title and position context. The other fields
 * are stored and returned unchanged.
 */
package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.openapi.client.ClientAppSession;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.util.Processor;
import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.rd.ide.model.BeAbstractPopup;
import com.jetbrains.rd.ide.model.BePopupPositionContext;
import com.jetbrains.rd.util.lifetime.LifetimeDefinition;
import com.jetbrains.rdserver.ui.converters.BeConversionContext;
import com.jetbrains.rdserver.ui.converters.BeModelConversionKt;
import com.jetbrains.rdserver.ui.converters.TrackOptions;
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Icon;
import javax.swing.JComponent;

/** How a backend popup is shown to a client session: what the builder or popup was told, and where the client shows it. */
public class BePopupSettings {
  /** The icons of the popup's title, for the active and the inactive popup. */
  public static final class TitleIcon {
    /**
     * Both icons start as null. The fields are public, so callers can set them directly, and the
     * getters only read them.
     */
    public Icon regular;
    public Icon inactive;

    public Icon getRegular() { return regular; }

    public Icon getInactive() { return inactive; }
  }

  private final ClientAppSession session;
  /**
   * A copy-on-write list lets a listener be added while the list is being iterated without a
   * ConcurrentModificationException. getPopupListeners returns this same list, so callers add to
   * it in place.
   */
  private final List<JBPopupListener> popupListeners = new CopyOnWriteArrayList<>();
  /**
   * Final, and getTitleIcon returns this one instance, so callers change its fields rather than
   * replacing it.
   */
  private final TitleIcon titleIcon = new TitleIcon();
  private String title;
  private String adText;
  private String dimensionServiceKey;
  private boolean requestFocus = true;
  private boolean resizable;
  private boolean movable;
  private boolean modal;
  private boolean focusable = true;
  private boolean ok;
  private boolean cancelKeyEnabled = true;
  private boolean cancelOnClickOutside = true;
  private boolean cancelOnOtherWindowOpen;
  private boolean cancelOnWindowDeactivation = true;
  private boolean useKeyForXYLocation;
  private Dimension minimumSize;
  private Dimension size;
  private Component owner;
  private JComponent footer;
  private Component leftToolbarComponent;
  private ActiveComponent rightToolbarComponent;
  private Processor<? super JBPopup> pinCallback;
  private Computable<Boolean> cancelCallback;
  /**
   * Stays null until setContext is called, and getBeModel passes it along as is, so an unset
   * context reaches the model as null.
   */
  private BePopupPositionContext context;

  /**
   * The session is fixed here, and getBeModel's conversion tracks against it.
   */
  public BePopupSettings(ClientAppSession session) {
    this.session = session;
  }

  public ClientAppSession getSession() { return session; }

  public List<JBPopupListener> getPopupListeners() { return popupListeners; }

  public TitleIcon getTitleIcon() { return titleIcon; }

  public String getTitle() { return title; }

  public void setTitle(String title) { this.title = title; }

  public String getAdText() { return adText; }

  public void setAdText(String adText) { this.adText = adText; }

  public String getDimensionServiceKey() { return dimensionServiceKey; }

  public void setDimensionServiceKey(String dimensionServiceKey) { this.dimensionServiceKey = dimensionServiceKey; }

  public boolean getRequestFocus() { return requestFocus; }

  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }

  public boolean isResizable() { return resizable; }

  public void setResizable(boolean resizable) { this.resizable = resizable; }

  public boolean isMovable() { return movable; }

  public void setMovable(boolean movable) { this.movable = movable; }

  public boolean isModal() { return modal; }

  public void setModal(boolean modal) { this.modal = modal; }

  public boolean getFocusable() { return focusable; }

  public void setFocusable(boolean focusable) { this.focusable = focusable; }

  public boolean getOk() { return ok; }

  public void setOk(boolean ok) { this.ok = ok; }

  public boolean isCancelKeyEnabled() { return cancelKeyEnabled; }

  public void setCancelKeyEnabled(boolean cancelKeyEnabled) { this.cancelKeyEnabled = cancelKeyEnabled; }

  public boolean isCancelOnClickOutside() { return cancelOnClickOutside; }

  /**
   * Reads the same field as isCancelOnClickOutside, so both getters always agree.
   */
  public boolean getCancelOnClickOutside() { return cancelOnClickOutside; }

  public void setCancelOnClickOutside(boolean cancelOnClickOutside) { this.cancelOnClickOutside = cancelOnClickOutside; }

  public boolean isCancelOnOtherWindowOpen() { return cancelOnOtherWindowOpen; }

  /**
   * Reads the same field as isCancelOnOtherWindowOpen.
   */
  public boolean getCancelOnOtherWindowOpen() { return cancelOnOtherWindowOpen; }

  public void setCancelOnOtherWindowOpen(boolean cancelOnOtherWindowOpen) { this.cancelOnOtherWindowOpen = cancelOnOtherWindowOpen; }

  public boolean getCancelOnWindowDeactivation() { return cancelOnWindowDeactivation; }

  public void setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) { this.cancelOnWindowDeactivation = cancelOnWindowDeactivation; }

  public boolean getUseKeyForXYLocation() { return useKeyForXYLocation; }

  public void setUseKeyForXYLocation(boolean useKeyForXYLocation) { this.useKeyForXYLocation = useKeyForXYLocation; }

  public Dimension getMinimumSize() { return minimumSize; }

  public void setMinimumSize(Dimension minimumSize) { this.minimumSize = minimumSize; }

  public Dimension getSize() { return size; }

  public void setSize(Dimension size) { this.size = size; }

  public Component getOwner() { return owner; }

  public void setOwner(Component owner) { this.owner = owner; }

  public JComponent getFooter() { return footer; }

  public void setFooter(JComponent footer) { this.footer = footer; }

  public Component getLeftToolbarComponent() { return leftToolbarComponent; }

  public void setLeftToolbarComponent(Component leftToolbarComponent) { this.leftToolbarComponent = leftToolbarComponent; }

  public ActiveComponent getRightToolbarComponent() { return rightToolbarComponent; }

  public void setRightToolbarComponent(ActiveComponent rightToolbarComponent) { this.rightToolbarComponent = rightToolbarComponent; }

  public Processor<? super JBPopup> getPinCallback() { return pinCallback; }

  public void setPinCallback(Processor<? super JBPopup> pinCallback) { this.pinCallback = pinCallback; }

  public Computable<Boolean> getCancelCallback() { return cancelCallback; }

  public void setCancelCallback(Computable<Boolean> cancelCallback) { this.cancelCallback = cancelCallback; }

  public BePopupPositionContext getContext() { return context; }

  public void setContext(BePopupPositionContext context) { this.context = context; }

  /** The popup as the client is to show it: its content converted to backend controls, its title and place. */
  public BeAbstractPopup getBeModel(LifetimeDefinition lifetime, BackendBeAbstractPopup popup, BePopupContentProvider contentProvider) {
    // The positional arguments set component and model change tracking both to true. They leave
    // the before-change hook, the after-change hook and the override component as null, and they
    // pick the POPUP conversion context.
    TrackOptions options = new TrackOptions(session, true, true, null, null, null, BeConversionContext.POPUP);
    // The converter is chosen by the nearest class of the content that has one registered. For
    // example, a JComboBox subclass uses the combo box converter, and a component with no match
    // becomes a plain BeControl. The lifetime is handed on to that converter.
    BeControl content = BeModelConversionKt.toBeModel(contentProvider.getInitialContent(), options, lifetime);
    // The model carries only the converted content, the title and the position context; sizes,
    // flags, toolbars and callbacks stay in these settings.
    return new BeAbstractPopup(content, title, context);
  }
}
