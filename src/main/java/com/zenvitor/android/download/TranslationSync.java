package com.zenvitor.android.download;

import com.zenvitor.android.database.tables.PresetDao;
import com.zenvitor.android.database.tables.ProxyGameDao;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.items.TextItem;
import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.model.ContentSource;
import com.zenvitor.android.model.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers an installed product's game presets in master's TProxyGame, under the proxy rows of
 * their folders; the quiz builder looks games up there.
 */
public class TranslationSync extends Item
{
	private final List<AbstractSettings> games = new ArrayList<AbstractSettings>();
	private final List<TextItem> rows = new ArrayList<TextItem>();

	public TranslationSync(int id, TypedRegistry<Item> owner)
	{
		super(id, owner);
	}

	public void load()
	{
		games.clear();
		for (AbstractSettings preset : new PresetDao().findPresetsByParent(id))
			if (preset instanceof Game)
				games.add(preset);
	}

	public void prepare()
	{
		TreeSync tree = owner.get(TreeSync.class);
		rows.clear();
		for (AbstractSettings game : games) {
			TextItem row = new TextItem();
			row.level = id;
			row.count = game.getId();
			row.depth = tree != null ? tree.getProxyId(game.getOrder()) : 0;
			row.sortKey = game.getSortKey();
			row.type = ContentSource.GAME.ordinal();
			row.name = game.getTitle();
			// TProxyGame's caption column takes no null; the preset has no caption of its own
			row.caption = "";
			rows.add(row);
		}
	}

	public void save() throws DbException
	{
		new ProxyGameDao().insertAll(rows);
	}

	/**
	 * After a failed install: drops the product's proxy games, logging instead of throwing.
	 */
	public void revert()
	{
		try {
			new ProxyGameDao().deleteById(id);
		} catch (DbException e) {
			AppLog.log(e);
		}
	}
}
