// Stand-in for the host's file editor: a component that edits or shows one file, disposed when its tab closes.
// (A Java interface, as the host's is, so that Kotlin callers may read its getters as properties, e.g. editor.file.)
package com.intellij.openapi.fileEditor;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;
import java.beans.PropertyChangeListener;
import javax.swing.JComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FileEditor extends UserDataHolder, Disposable {
  @NotNull JComponent getComponent();

  @Nullable JComponent getPreferredFocusedComponent();

  @NotNull String getName();

  void setState(@NotNull FileEditorState state);

  boolean isModified();

  boolean isValid();

  void addPropertyChangeListener(@NotNull PropertyChangeListener listener);

  void removePropertyChangeListener(@NotNull PropertyChangeListener listener);

  default @Nullable VirtualFile getFile() { return null; }

  default @Nullable StructureViewBuilder getStructureViewBuilder() { return null; }

  default void selectNotify() {}

  default void deselectNotify() {}

  default @Nullable FileEditorLocation getCurrentLocation() { return null; }

  default @Nullable BackgroundEditorHighlighter getBackgroundHighlighter() { return null; }
}
