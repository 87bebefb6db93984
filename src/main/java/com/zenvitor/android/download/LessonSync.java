package com.zenvitor.android.download;

import com.zenvitor.android.database.tables.PresetDao;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.items.ExtendedItem;
import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.model.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers an installed product's presets (TPresets of its item.db, games left to
 * TranslationSync) in master's TProxyPreset, under the proxy rows of their folders; the player
 * finds a preset through its proxy id.
 */
public class LessonSync extends Item
{
	private final List<AbstractSettings> presets = new ArrayList<AbstractSettings>();
	private final List<ExtendedItem> rows = new ArrayList<ExtendedItem>();

	public LessonSync(int id, TypedRegistry<Item> owner)
	{
		super(id, owner);
	}

	public void load()
	{
		presets.clear();
		for (AbstractSettings preset : new PresetDao().findPresetsByParent(id))
			if (preset != null && !(preset instanceof Game))
				presets.add(preset);
	}

	public void prepare()
	{
		TreeSync tree = owner.get(TreeSync.class);
		rows.clear();
		for (AbstractSettings preset : presets) {
			ExtendedItem row = new ExtendedItem();
			row.level = id;
			row.count = preset.getId();
			row.depth = tree != null ? tree.getProxyId(preset.getOrder()) : 0;
			row.sortKey = preset.getSortKey();
			row.type = preset.getRevision();
			row.name = preset.getTitle();
			rows.add(row);
		}
	}

	public void save() throws DbException
	{
		new ProxyPresetDao().insertAll(rows);
	}

	/**
	 * After a failed install: drops the product's proxy presets, logging instead of throwing.
	 */
	public void finish()
	{
		try {
			new ProxyPresetDao().deleteByProductId(id);
		} catch (DbException e) {
			AppLog.log(e);
		}
	}
}
