package com.draralor.imk.customviews;

/**
 * Single-method callback, so it can be supplied as a lambda.
 */
public interface UpdateHeaderDelegate {

  /** Llamado cuando se requiere actualizar los valores del headercontenedor */
  public void onUpdateHeader(boolean showToolBar);

}
