/*
 * Hides the play view but keeps its space in the layout.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class PlayHideRunnable implements Runnable {
final PlayHideAnimListener owner;
PlayHideRunnable(PlayHideAnimListener owned) {
	owner = owned;
}

public void run() {
	owner.owner.getPlayView().setVisibility(View.INVISIBLE);
}

}
