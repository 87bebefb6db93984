package com.zenvitor.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.database.tables.PresetDao;
import com.zenvitor.android.exercise.question.ExtendedQuestionConfig;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.items.ExtendedItem;
import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.model.ContentSource;
import com.zenvitor.android.model.Game;
import com.zenvitor.android.presentation_module.PlayMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The play tab's lessons: the courses and categories of the installed products and their quizzes
 * in a list; the chosen one is played by ActivityPlayForm (PresentationIntent's extras), which
 * reports a course's statistics back through the messenger on exit.
 */
class PlayLessonsClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private final ActivityNavigationPlay activity;
	private final Messenger statistics = new Messenger(new PlayStatisticsHandler());
	private final List<Bundle> lessons = new ArrayList<Bundle>();
	private final List<String> titles = new ArrayList<String>();

	PlayLessonsClickListener(ActivityNavigationPlay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ProxyPresetDao dao = new ProxyPresetDao();
		List<ExtendedItem> installed = new ArrayList<ExtendedItem>(dao.findByType(ContentSource.COURSE.ordinal()));
		installed.addAll(dao.findByType(ContentSource.CATEGORY.ordinal()));
		lessons.clear();
		titles.clear();
		for (ExtendedItem lesson : installed) {
			lessons.add(item(lesson.id, lesson.type == ContentSource.COURSE.ordinal() ? 2 : 0));
			titles.add(lesson.getTitle());
			// a lesson's game, linked to it in its product (as QuizFrameBuilder finds it): flag 4 plays
			// a quiz (QuizBox settings), 1 another game
			List<AbstractSettings> games = new PresetDao().findPresetsByKeyAndType(lesson.level, lesson.count, ContentSource.GAME, 1);
			if (games.size() > 0 && games.get(0) instanceof Game) {
				lessons.add(item(lesson.count, ((Game) games.get(0)).getStateStore() instanceof ExtendedQuestionConfig ? 4 : 1));
				titles.add(games.get(0).getTitle());
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.play_lessons);
		if (titles.isEmpty())
			builder.setMessage(R.string.no_lessons_installed);
		else
			builder.setItems(titles.toArray(new String[titles.size()]), this);
		builder.show();
	}

	/**
	 * A PlayItem's bundle: flag 2 marks a course, 1 a game, 4 a quiz (PlayItem, PlayQueuePresenter).
	 * The id is a lesson's TProxyPreset row, for a game the lesson's preset in its product.
	 */
	private static Bundle item(int id, int flags) {
		Bundle item = new Bundle();
		item.putInt("id", id);
		item.putInt("flags", flags);
		item.putString("locale", LanguageManager.getLanguage());
		return item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList<Bundle> info = new ArrayList<Bundle>();
		info.add(lessons.get(which));
		Intent intent = new Intent(activity, ActivityPlayForm.class).setAction("LPPresentataionAction");
		intent.putParcelableArrayListExtra("info", info);
		intent.putExtra("PlayMode", PlayMode.DEFAULT.code);
		intent.putExtra("PresentationUUID", UUID.randomUUID().toString());
		intent.putExtra("PresentationGameId", -1);
		intent.putExtra("Messenger", statistics);
		activity.startActivity(intent);
	}
}
