/*
 * Removes an installed product: its rows in the progress and proxy tables by product id and,
 * through deleteFile, its directories on disk.
 */
package com.zenvitor.android.download;

import com.zenvitor.android.database.tables.ProductDao;
import com.zenvitor.android.database.tables.ProgressTable;
import com.zenvitor.android.database.tables.ProxyFolderDao;
import com.zenvitor.android.database.tables.ProxyGameDao;
import com.zenvitor.android.database.tables.ProxyOverriderDao;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.store.product.ProductInfo;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class TaskRemover 
{
	private final ProductInfo item;
	
	public TaskRemover(ProductInfo item)
	{
		this.item = item;
	}
	
	/**
	 * Null is ignored; FileUtils.forceDelete removes files and whole directories, and any failure
	 * is only logged.
	 */
	public static void deleteFile(File file) 
	{
		if (file == null)
			return;
		try {
			FileUtils.forceDelete(file);
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
	
	/**
	 * Returns false if any step throws, and rows deleted before the failure stay deleted; the
	 * product row is written again with insert after the deletions.
	 */
	public boolean removeAll()
	{
		ProductDao  profile = new ProductDao();
		try {
			int id = item.getId();
			new ProgressTable().deleteByProductId(id);
			new ProxyPresetDao().deleteByProductId(id);
			new ProxyFolderDao().deleteByParent(id);
			new ProxyGameDao().deleteById(id);
			new ProxyOverriderDao().deleteById(id);
			profile.insert(item);
			return true;	
		} catch (Exception e) {
			AppLog.log(e);
		}
		return false;
	}
}
