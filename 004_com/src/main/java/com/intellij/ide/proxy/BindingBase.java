package com.intellij.ide.proxy;

import com.intellij.ide.codewithme.ActionModel;

/**
 * What a session holds for each model: the model it stands for.
 */
public abstract class BindingBase {
  protected final ActionModel model;

  protected BindingBase(ActionModel model) {
    this.model = model;
  }

  public ActionModel providerFingerprint(long key) {
    return model;
  }
}
