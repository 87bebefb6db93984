/*
 * Asks the owning ChatGameFragment's chat syncer for a hint for one category item when clicked. It
 * passes the pack along with the question count and difficulty from the settings view.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.controllers.DifficultyParamsView;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;

class ItemClickListener implements View.OnClickListener {
	final ChatGameFragment owner;
	final CategoryItem item;
	final Pack options;
	final DifficultyParamsView settings;

	ItemClickListener(ChatGameFragment owner, CategoryItem item, Pack options,
			DifficultyParamsView settings) {
		this.owner = owner;
		this.item = item;
		this.options = options;
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		// The count and difficulty are read at click time, so later edits in the settings view are
		// picked up.
		owner.chat.getSyncer().fetchHint(
				item, options, settings.getQuestionCount(),
				settings.getDifficulty());
	}
}
