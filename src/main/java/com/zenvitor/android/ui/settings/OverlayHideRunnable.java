/*
 * Runs through a post on headerStateText: it clears the owner's hintTimer reference and hides the
 * header state text with GONE.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class OverlayHideRunnable implements Runnable {
   final OverlayHideTask owner;

   OverlayHideRunnable(OverlayHideTask task) {
      this.owner = task;
   }

   @Override
   public void run() {
      this.owner.owner.hintTimer = null;
      this.owner.owner.headerStateText.setVisibility(View.GONE);
   }
}
