package com.intellij.ide.banner;

/**
 * The list of a banner's items, over the model it is given.
 */
public class ItemList extends javax.swing.JList {
  private boolean expandableItemsEnabled = true;

  public ItemList(short keyHigh, int keyMiddle, int keyLow, javax.swing.DefaultListModel model, com.intellij.ide.codewithme.proxy.ModelContext context) {
    super(model);
  }

  public void setExpandableItemsEnabled(boolean enabled) {
    expandableItemsEnabled = enabled;
  }

}
