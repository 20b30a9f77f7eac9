// Stand-in for the host's XAML split editor: the file's text editor beside the preview that the first accepting preview extension creates.
// (Java, as the host's is, so that Kotlin callers read its getters as properties.)
package com.jetbrains.rider.xaml.splitEditor;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.rider.model.PreviewPlatformKind;
import com.jetbrains.rider.xaml.core.XamlPreviewEditorExtension;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.UUID;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class XamlSplitEditor extends UserDataHolderBase implements FileEditor {
  private final VirtualFile file;
  private final TextEditor codeEditor;
  private final FileEditor previewEditor;
  private final JSplitPane component = new JSplitPane();
  private final UUID uniqueId = UUID.randomUUID();
  private XamlSplitEditorOrientation orientation = XamlSplitEditorOrientation.VERTICAL;

  public XamlSplitEditor(Project project, VirtualFile file, PreviewPlatformKind platform, List<? extends XamlPreviewEditorExtension> extensions) {
    this.file = file;
    codeEditor = new TextEditorImpl(project, file);
    Disposer.register(this, codeEditor);
    XamlPreviewEditorExtension extension = extensions.stream().filter(e -> e.accepts(file, platform)).findFirst().orElse(null);
    previewEditor = extension == null ? null : extension.createEditor(project, file, this, platform);
    if (previewEditor != null) Disposer.register(this, previewEditor);
    component.setLeftComponent(codeEditor.getComponent());
    if (previewEditor != null) component.setRightComponent(previewEditor.getComponent());
  }

  public TextEditor getCodeEditor() { return codeEditor; }

  /** The preview, or null when no extension previews the file on its platform. */
  public FileEditor getPreviewEditor() { return previewEditor; }

  public XamlSplitEditorOrientation getOrientation() { return orientation; }

  public void setOrientation(XamlSplitEditorOrientation orientation) {
    this.orientation = orientation;
    component.setOrientation(orientation == XamlSplitEditorOrientation.VERTICAL ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
  }

  public UUID getUniqueId() { return uniqueId; }

  public void requestFocus() { component.requestFocusInWindow(); }

  @Override public JComponent getComponent() { return component; }
  @Override public JComponent getPreferredFocusedComponent() { return codeEditor.getPreferredFocusedComponent(); }
  @Override public String getName() { return "XAML"; }
  @Override public void setState(FileEditorState state) {}
  @Override public boolean isModified() { return false; }
  @Override public boolean isValid() { return file.isValid(); }
  @Override public void addPropertyChangeListener(PropertyChangeListener listener) {}
  @Override public void removePropertyChangeListener(PropertyChangeListener listener) {}
  @Override public VirtualFile getFile() { return file; }
  @Override public void dispose() {}
}
