/*
 * Base for list entries that are not real messages: kind and rank are fixed at -10, the group is
 * -1, nothing is selectable, locked or editable, and the texts are empty. Each entry binds at most
 * one view through a soft reference, and hide() pushes its new visibility state to that view if it
 * is still alive.
 */
package com.zenvitor.android.chat;

import android.view.View;

import java.lang.ref.SoftReference;
import java.util.Date;

public abstract class AbstractEntry extends BaseMessage {
	/**
	 * Starts at 0, the value of View.VISIBLE; hide() changes it to View.GONE and it never goes
	 * back.
	 */
	private int state = 0;
	private final ItemType type;
	/**
	 * A soft reference, so a bound view can still be reclaimed; callers must expect getView() to
	 * return null.
	 */
	private SoftReference<ProgressListener> viewRef = new SoftReference<>(null);
	private Date date;

	public AbstractEntry(ItemType type, Date date) {
		this.type = type;
		this.date = date;
	}

	@Override
	public int getKind() {
		return -10;
	}

	public void setView(ProgressListener viewObserver) {
		viewRef = new SoftReference<>(viewObserver);
	}

	public int getRank() {
		return -10;
	}

	/**
	 * Clears only when the given observer is the one currently bound, so an old view unbinding
	 * late cannot detach a newer view.
	 */
	public void clearView(ProgressListener viewObserver) {
		if (viewObserver.equals(viewRef.get())) {
			viewRef = new SoftReference<>(null);
		}

	}

    @Override
    public Date getDate() {
        return date;
    }

	public boolean canSelect(int kind) {
        return false;
    }

	@Override
	public boolean isMessage() {
		return false;
	}

	@Override
	public boolean hasFlag(int flags) {
		return false;
	}

	@Override
	public int getGroupId() {
		return -1;
	}

    public String getDescription() {
        return "";
    }

	public boolean isLocked() {
		return false;
	}


	public boolean isEditable()
	{
		return false;
	}


	@Override
	public int getFlags() {
		// The flags are the entry type's value, so a HEADER entry reports -11 and a DEFAULT one
		// -10.
		return type.getValue();
	}

	public String getTitle() {
		return "";
	}

	public String getSubtitle() {
		return "";
	}

	public ProgressListener getView() {
		return viewRef.get();
	}

	public void hide() {
		state = View.GONE;
		ProgressListener view = getView();
		if (view != null) {
			view.onProgress(state);
		}
	}

	public int getState() {
		return state;
	}
}
