/*
 * Builds four labelled rows once the view exists and turns a tap on any of them into a numeric
 * code for the host listener. The fragment is the click listener for every row, and onClick finds
 * the row by comparing view ids. bindViews must run after onCreateView, because it reads
 * getView().
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.ValueCellHolder;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.model.AppSection;

/**
 * The Discover start page: one row per section. A click reports the row's code to the message
 * listener: 0 find pals, 1 phrasebook audio, 2 tutorials, 3 language learning.
 */
public class FacadeFragment extends Fragment implements View.OnClickListener, TutorialNavigable {

	/**
	 * Stays null until setMessageListener is called, and taps before then are dropped.
	 */
	private ItemChangeListener listener;
	private ValueCellHolder findPalsRow;
	private ValueCellHolder phrasebookAudioRow;
	private ValueCellHolder tutorialsRow;
	private ValueCellHolder languageLearningRow;

	/**
	 * Called from onViewCreated, when getView() already returns the inflated layout.
	 */
	private void bindViews() {
		((TextView) getView().findViewById(R.id.txtHeader)).setText(AppUtils.getContext().getString(R.string.pals));
		findPalsRow = new ValueCellHolder(getView().findViewById(R.id.viewFindPals));
		phrasebookAudioRow = new ValueCellHolder(getView().findViewById(R.id.viewPhrasebookAudio));
		tutorialsRow = new ValueCellHolder(getView().findViewById(R.id.viewTutorials));
		languageLearningRow = new ValueCellHolder(getView().findViewById(R.id.viewLanguageLearning));

		findPalsRow.setText(AppUtils.getContext().getString(R.string.find_a_pal));
		phrasebookAudioRow.setText(AppUtils.getContext().getString(R.string.phrase_books_audio));
		tutorialsRow.setText(AppUtils.getContext().getString(R.string.tutorials));
		languageLearningRow.setText(AppUtils.getContext().getString(R.string.language_learning));

		// Every row shares this one listener, so onClick must tell the rows apart by id.
		findPalsRow.setClickListener(this);
		phrasebookAudioRow.setClickListener(this);
		tutorialsRow.setClickListener(this);
		languageLearningRow.setClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// -1 marks a view that matches no row. Such a tap leaves the code at -1 and reports
		// nothing.
		int code = -1;
		if (v.getId() == findPalsRow.getId())
			code = 0;
		else if (v.getId() == phrasebookAudioRow.getId())
			code = 1;
		else if (v.getId() == tutorialsRow.getId())
			code = 2;
		else if (v.getId() == languageLearningRow.getId())
			code = 3;
		// The third argument is always null, so the code alone tells the listener which row was
		// tapped. For example, tapping the tutorials row sends 2.
		if (code >= 0 && listener != null)
			listener.onChanged(this, code, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, as in the contacts page.
		return inflater.inflate(R.layout.fragment_facade, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	@Override
	public void setMessageListener(ItemChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setSelection(Object selection) {
	}

	@Override
	public int getTabId() {
		return AppSection.FACADE.getId();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
}
