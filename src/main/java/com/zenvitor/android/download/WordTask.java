/*
 * Copies a product's word games into progress rows: loadWords reads and converts them, and
 * saveWords inserts the result; prepare and finish do nothing.
 */
package com.zenvitor.android.download;

import android.text.TextUtils;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.EntityReader;
import com.zenvitor.android.database.tables.ProgressTable;
import com.zenvitor.android.database.tables.ProgressType;
import com.zenvitor.android.model.WordGame;
import com.zenvitor.android.items.LessonProgress;

import java.util.ArrayList;
import java.util.List;

public class WordTask extends Item
{
	private List<LessonProgress> words;
	
	/**
	 * Games with empty basic extras are skipped; each row stores the product id as score, the game
	 * id as attempts, the WORD type as stars, and the game's extras and sort key.
	 */
	private List<LessonProgress> convert(List<WordGame> list)
	{
		List<LessonProgress> words = new ArrayList<LessonProgress>(list.size());
		for (WordGame wg : list) {
			if (TextUtils.isEmpty(wg.getExtrasBasic()))
				continue;
			LessonProgress lp = new LessonProgress(); 
			lp.setScore(id);
			lp.setAttempts(wg.getId());
			lp.setStars(ProgressType.WORD.value);
			lp.setTitle(wg.getExtrasBasic());
			lp.setSubtitle(wg.getExtras());
			lp.setRank(wg.getSortKey());
			words.add(lp);
		}
		return words;
	}	
	
	public WordTask(int id, TypedRegistry<Item> owner)
	{
		super(id, owner);
	}

	public void prepare() {
		
	}
	
	public void finish() 
	{
		
	}
	
	public void loadWords()
	{
		List<WordGame> list = new EntityReader().findByProductId(id);
		this.words = convert(list);
	}
	
	public void saveWords() throws DbException
	{
		// Nothing is inserted before loadWords has run or when no game qualified.
		if (words != null && words.size() > 0) {
			ProgressTable db = new ProgressTable();
			db.insert(words);
		}
	}
}
