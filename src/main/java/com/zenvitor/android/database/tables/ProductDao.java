/*
 * Keeps product records in the TProducts table of a master database and fetches product lists from
 * a remote service. Reads build ProductInfoImpl through readProduct, reached via
 * ProductCursorMapper. Writes go through the inherited saveAll and writeAll, with
 * ProductInsertStatement binding the fields. Every local call uses connection id -1, which
 * getConnection looks up in DatabaseRegistry and, when absent, obtains with a
 * MasterDatabaseFactory.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.MasterDatabaseFactory;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.schemas.ProductSchema;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.store.product.ProductInfo;
import com.zenvitor.android.store.product.ProductInfoImpl;
import com.zenvitor.android.store.product.ScreenSizes;
import com.zenvitor.android.net.request.ProductRequest;
import com.zenvitor.android.network.json.JsonArrayResponse;

import java.util.ArrayList;
import java.util.List;

public class ProductDao extends BaseDao {
	/**
	 * Package-visible because ProductInsertStatement takes its insert SQL from here, and
	 * readProduct uses its column indices.
	 */
	final static ProductSchema table = ProductSchema.create("TProducts", "tprod");
	private final static ProductCursorMapper mapper = new ProductCursorMapper();
	
    /**
     * Indices come from ProductSchema, so the cursor must select its column list in order;
     * findByCode, findAll and findById all do.
     */
    static ProductInfoImpl readProduct(Cursor cursor) {
        ProductInfoImpl product = new ProductInfoImpl();
        product.setId(cursor.getInt(table.idColumn.index));
		product.setProductId(cursor.getString(table.productId.index));
		product.setTitle(cursor.getString(table.title.index));
		product.setDescription(cursor.getString(table.description.index));
		product.setIconUrl(cursor.getString(table.image.index));
		product.setFileUrl(cursor.getString(table.location.index));
		product.setVersion(cursor.getInt(table.version.index));
		product.setState(cursor.getInt(table.state.index));
		product.setType(cursor.getInt(table.type.index));
		product.setSize(cursor.getInt(table.size.index));
		product.setData(cursor.getString(table.data.index));
        return product;
    }
	
    @Override
    protected TableDefinition getTable() {
        return table;
    }
	
	/**
	 * The code is bound as a parameter, and LIMIT 1 keeps only the first match.
	 */
	public ProductInfoImpl findByCode(String product_id) {
		String sql = String.format("SELECT %s FROM %s WHERE %s=? LIMIT 1",
				table.getColumnList(),
				table.getTableName(),
				table.productId);
        return queryFirst(sql, 
							new String[] { product_id }, 
							-1,
							mapper);
    }
	
    /**
     * Wraps the product in a one-element list so a single insert takes the same saveAll path as a
     * batch.
     */
    public void insert(ProductInfo product) throws DbException {
		List<ProductInfo> list = new ArrayList<ProductInfo>(1);
		list.add(product);
        insertAll(list);
    }
	
	public void insertAll(List<ProductInfo> list) throws DbException {
		saveAll(-1, list);
    }
	
	@Override
    protected DatabaseConnection getConnection(int id) {
		// getOrCreate with a new MasterDatabaseFactory is called only when the registry has no
		// connection for this id.
		DatabaseConnection con = DatabaseRegistry.get(id);
		if (con == null)
			con = DatabaseRegistry.getOrCreate(id, new MasterDatabaseFactory());
		return con;
    }
	
	public  List<ProductInfoImpl> findAll() {
		// Largest size first; rows of equal size have no set order.
		String sql = String.format("SELECT %s FROM %s ORDER BY %s DESC",
				table.getColumnList(),
				table.getTableName(),
				table.size
			);
		return queryList(sql,
							-1,
							mapper);
	}
	
	public void update(ProductInfo item) throws DbException {
		List<ProductInfo> list = new ArrayList<ProductInfo>(1);
		list.add(item);
        updateAll(list);
    }

    /**
     * Writes through ProductInsertStatement, so the SQL run is the table's insert SQL. The cast
     * selects the writeAll overload that calls accessor.insert, which gives the product its row id.
     */
    public void updateAll(List<ProductInfo> items) throws DbException {
        writeAll((Iterable<ProductInfo>) items, new ProductInsertStatement<ProductInfo>(), -1);
    }
	
	public ProductInfoImpl findById(int product_id) {
		// Unlike findByCode, the id is formatted into the SQL text rather than bound. For example,
		// 42 gives "WHERE <id column>=42 LIMIT 1".
		String sql = String.format("SELECT %s FROM %s WHERE %s=%s LIMIT 1",
				table.getColumnList(),
				table.getTableName(),
				table.idColumn,
				String.valueOf(product_id)
			);
        return queryFirst(sql,
							-1,
							mapper);
	}

	/**
	 * Failures yield an empty list instead of an exception: a missing or unsuccessful response
	 * gives an empty list, and so does any exception, which is also logged.
	 */
	public List<ProductInfo> fetchRemote(int type) {
		List<ProductInfo> result = null;
		try {
			// The request carries the current profile, language, a screen value derived from the
			// device type, and the product type asked for.
			ProductRequest request = new ProductRequest(Authorizer.getProfile());
			request.setLanguage(LanguageManager.getLanguage());
			request.setDevice(ScreenSizes.getScreenDpi(DeviceInfo.getDeviceType()));
			request.setProductType(type);
			JsonArrayResponse response = request.execute();
			if (response == null || !response.isSuccess())
			{
				result = new ArrayList<ProductInfo>();
			} else {
				result = response.<ProductInfo>parseItems();
			}		
		} catch (Exception ex) {
			result = new ArrayList<ProductInfo>();
			AppLog.log(ex);
		}
		return result;
	}
}
