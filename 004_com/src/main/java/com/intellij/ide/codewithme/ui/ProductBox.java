package com.intellij.ide.codewithme.ui;

/**
 * The box of a consent panel's product buttons.
 */
public class ProductBox extends com.intellij.ui.components.JBBox {
  public ProductBox(int axis) {
    super(axis);
  }

}
