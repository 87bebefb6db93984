/*
 * Listener notified with the sender, an integer code and a payload object.
 */
package com.zenvitor.android.help_classes;

  public interface ItemChangeListener {
	  void onChanged(Object sender, int what, Object data);
  }
