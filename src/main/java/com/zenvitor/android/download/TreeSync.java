package com.zenvitor.android.download;

import android.util.SparseIntArray;

import com.zenvitor.android.database.tables.FoldersDao;
import com.zenvitor.android.database.tables.ProxyFolderDao;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.items.DefaultItem;
import com.zenvitor.android.model.ScoredItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies an installed product's folder tree (TFolders of its item.db) into master's TProxyFolder.
 * Rows get new ids there, so each parent is turned from a folder id into the proxy row id.
 */
public class TreeSync extends Item
{
	private final List<DefaultItem> folders = new ArrayList<DefaultItem>();
	private final SparseIntArray proxyIds = new SparseIntArray();

	public TreeSync(int id, TypedRegistry<Item> owner)
	{
		super(id, owner);
	}

	public void load()
	{
		folders.clear();
		for (ScoredItem folder : new FoldersDao().listAll(id)) {
			DefaultItem row = new DefaultItem();
			row.level = id;
			row.count = folder.getId();
			row.depth = folder.getOrder();
			row.sortKey = folder.getSortKey();
			row.stateCode = folder.getScore();
			row.name = folder.getTitle();
			folders.add(row);
		}
	}

	/**
	 * Inserts the rows, which gives them their proxy ids, then points each parent at its proxy row;
	 * a parent outside the product becomes 0.
	 */
	public void resolveIds() throws DbException
	{
		new ProxyFolderDao().insertAll(folders);
		for (DefaultItem row : folders)
			proxyIds.put(row.count, row.id);
		for (DefaultItem row : folders)
			row.depth = proxyIds.get(row.depth, 0);
	}

	public void save() throws DbException
	{
		new ProxyFolderDao().updateParents(folders);
	}

	/**
	 * The proxy row of a folder of this product, or 0.
	 */
	int getProxyId(int folderId)
	{
		return proxyIds.get(folderId, 0);
	}

	/**
	 * After a failed install: drops the product's proxy folders, logging instead of throwing.
	 */
	public void saveQuietly()
	{
		try {
			new ProxyFolderDao().deleteByParent(id);
		} catch (DbException e) {
			AppLog.log(e);
		}
	}
}
