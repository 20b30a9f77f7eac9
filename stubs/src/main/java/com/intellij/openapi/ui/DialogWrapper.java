// Stand-in for the host's dialog wrapper: a Swing dialog (which needs a display) built by init() from the north, center and south
// panels the subclass creates; cancelling closes it, and closing disposes it.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DialogWrapper implements Disposable {
  public enum IdeModalityType { IDE, PROJECT, MODELESS }

  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final @Nullable Project project;
  private final IdeModalityType modalityType;
  private @Nullable JDialog dialog;
  private String title = "";
  private boolean resizable = true;
  private @Nullable Dimension size;
  private int exitCode = CANCEL_EXIT_CODE;
  private boolean disposed;
  private final JPanel contentPanel = new JPanel(new BorderLayout());
  private String okButtonText = "OK";
  private boolean modal = true;

  protected DialogWrapper(@Nullable Project project, boolean canBeParent, @NotNull IdeModalityType ideModalityType) {
    this.project = project;
    this.modalityType = ideModalityType;
  }

  protected DialogWrapper(boolean canBeParent) {
    this(null, canBeParent);
  }

  protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
    this(project, canBeParent, IdeModalityType.IDE);
  }

  protected abstract @Nullable JComponent createCenterPanel();

  protected @Nullable JComponent createNorthPanel() { return null; }

  /**
   * Returns null, so the dialog shows no buttons, unlike the host's wrapper, whose default south
   * panel holds the OK and Cancel buttons.
   */
  protected @Nullable JComponent createSouthPanel() { return null; }

  /** Builds the dialog; from here on getWindow() is its window. */
  protected void init() {
    // PROJECT blocks the whole application here, just as IDE does, and the dialog has no owner
    // window.
    JDialog d = new JDialog((Window) null, title, modalityType == IdeModalityType.MODELESS ? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);
    d.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    d.addWindowListener(new WindowAdapter() {
      @Override public void windowClosing(WindowEvent e) { doCancelAction(); }
    });
    if (!modal) d.setModalityType(Dialog.ModalityType.MODELESS);
    d.setContentPane(contentPanel);
    contentPanel.setBorder(createDefaultBorder());
    JComponent north = createNorthPanel(), center = createCenterPanel(), south = createSouthPanel();
    if (north != null) contentPanel.add(north, BorderLayout.NORTH);
    if (center != null) contentPanel.add(center, BorderLayout.CENTER);
    if (south != null) contentPanel.add(south, BorderLayout.SOUTH);
    d.setResizable(resizable);
    if (size != null) d.setSize(size); else d.pack();
    dialog = d;
  }

  public @Nullable Project getProject() { return project; }

  public @NotNull Window getWindow() {
    // Throws before init(), whereas the host's wrapper makes its window in its constructor.
    if (dialog == null) throw new IllegalStateException("the dialog is not initialized");
    return dialog;
  }

  public String getTitle() { return title; }

  public void setTitle(String title) {
    this.title = title;
    if (dialog != null) dialog.setTitle(title);
  }

  public boolean isResizable() { return resizable; }

  public void setResizable(boolean resizable) {
    this.resizable = resizable;
    if (dialog != null) dialog.setResizable(resizable);
  }

  public void setSize(int width, int height) {
    size = new Dimension(width, height);
    if (dialog != null) dialog.setSize(size);
  }

  public int getExitCode() { return exitCode; }

  public boolean isDisposed() { return disposed; }

  public void show() { getWindow().setVisible(true); }

  public void close(int exitCode) {
    this.exitCode = exitCode;
    dispose();
  }

  public void doCancelAction() { close(CANCEL_EXIT_CODE); }

  @Override
  public void dispose() {
    if (disposed) return;
    disposed = true;
    if (dialog != null) dialog.dispose();
  }

  /** The panel that holds the dialog's north, center and south parts. */
  public JComponent getContentPanel() { return contentPanel; }

  public java.awt.Container getContentPane() { return contentPanel; }

  public @Nullable javax.swing.JRootPane getRootPane() { return dialog != null ? dialog.getRootPane() : null; }

  public void pack() { if (dialog != null) dialog.pack(); }

  /**
   * Only init() reads this flag, so calling it after init() leaves the built dialog unchanged,
   * unlike the host's wrapper.
   */
  public void setModal(boolean modal) { this.modal = modal; }

  public boolean isModal() { return modal; }

  public String getOKButtonText() { return okButtonText; }

  public void setOKButtonText(String text) { okButtonText = text; okAction.putValue(javax.swing.Action.NAME, text); }

  protected @Nullable JComponent getPreferredFocusedComponent() { return null; }

  protected void doOKAction() { close(OK_EXIT_CODE); }

  private final javax.swing.Action cancelAction = new javax.swing.AbstractAction("Cancel") {
    @Override public void actionPerformed(java.awt.event.ActionEvent e) { doCancelAction(); }
  };
  private final javax.swing.Action okAction = new javax.swing.AbstractAction("OK") {
    @Override public void actionPerformed(java.awt.event.ActionEvent e) { doOKAction(); }
  };
  private final java.util.Map<javax.swing.Action, javax.swing.JButton> buttons = new java.util.HashMap<>();

  public javax.swing.Action getCancelAction() { return cancelAction; }

  public Disposable getDisposable() { return this; }

  protected javax.swing.border.Border createDefaultBorder() { return javax.swing.BorderFactory.createEmptyBorder(8, 12, 8, 12); }

  /** Sets up the dialog's default actions; the stand-in has its two buttons' actions only. */
  protected void createDefaultActions() {
  }

  protected java.awt.event.ActionListener createCancelAction() {
    return e -> doCancelAction();
  }

  protected @Nullable javax.swing.border.Border createContentPaneBorder() {
    return createDefaultBorder();
  }

  public void doCancelAction(java.awt.AWTEvent source) {
    doCancelAction();
  }

  public javax.swing.Action getOKAction() { return okAction; }

  /** The button that shows the action (one per action, made on first request). */
  protected @Nullable javax.swing.JButton getButton(javax.swing.Action action) {
    // Makes a new button for any action on first request, where the host's wrapper gives null for
    // an action that has no button.
    return buttons.computeIfAbsent(action, javax.swing.JButton::new);
  }

  public Dimension getPreferredSize() {
    return dialog != null ? dialog.getPreferredSize() : contentPanel.getPreferredSize();
  }

  /** Whether the dialog resizes itself to its content; the stand-in packs on init either way. */
  public void setAutoAdjustable(boolean autoAdjustable) {
  }
}
