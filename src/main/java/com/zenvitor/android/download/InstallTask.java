/*
 * Holds one install job's persisted data and progress: a numeric status, the stream position
 * reached, the index of the last written entry, the product size, the raw header and the scheme
 * JSON listing package entries. The product's TaskListeners is kept in step with status and
 * position. Several interface getters return fields under other names; for example, getCount gives
 * the status and getKind the state.
 */
package com.zenvitor.android.download;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.store.product.ProductInfo;
import com.zenvitor.android.store.product.ProductInfoImpl;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallTask implements ItemInfo, DownloadParams
{
	private int taskId;
	private int status;
	/**
	 * These fields are volatile, so values written by the install thread are visible to other
	 * readers; state is the stream position after the last written entry, progress that entry's
	 * index, and total comes from the product size.
	 */
	private volatile int state;
	private volatile int progress;
	private volatile int total;
	private long timestamp;
	private File filesDir;
	private File dbFile;
	
	private ProductInfo item;
	private String schemeJson = "";
	private String header = "";
	/**
	 * Empty until a header is read; parseHeader treats anything but exactly 60 bytes as no header.
	 */
	private byte[] headerBytes = new byte[] {};
	private List<FileInfo> scheme;
	private Future<?> future;
	
	/**
	 * Returns null for text that is not a JSON array, including the empty default.
	 */
	private static List<FileInfo> parseScheme(String json)
	{
		JSONArray ja = null;
		try {
			ja = new JSONArray(json);
			AppLog.logMessage("scheme is parsed");
		} catch (JSONException e) {
			return null;
		}
		return JsonUtils.parseList(ja, FileInfo.factory);
	}
	
	/**
	 * Status codes are 3 pause, 5 or 6 wait, 1 installing and 4 uninstalling; any other value,
	 * such as 2 after a finished run, maps to NONE.
	 */
	private static InstallState stateFromCode(int code)
	{
		final InstallState state;
		switch(code) {
		case 3:
			state = InstallState.PAUSE;
			break;
		case 5:
		case 6:
			state = InstallState.WAIT;
			break;
		case 1:
			state = InstallState.INSTALLATION;
			break;
		case 4:
			state = InstallState.UNINSTALLING;
			break;
		default:
			state = InstallState.NONE;
			break;
		}
		return state;
	}
	
	private void reset()
	{
		setState(0);
		setProgress(0);
		setTotal(0);
		setHeader("");
		setHeaderBytes(new byte[] {});
		setSchemeJson("");
	}
	
	public InstallTask()
	{
		
	}
	
	public InstallTask(ProductInfo item, int status)
	{
		setItem(item);
		setStatus(status);
	}
	
	@Override
	public int getCount()
	{
		return status;
	}
	
	public InstallState installState()
	{
		return stateFromCode(getCount());
	}
	
	public void setFuture(Future<?> future)
	{
		this.future = future;
	}
	
	public void setHeaderBytes(byte[] value)
	{
		this.headerBytes = value;
	}
	
	public void setState(int state)
	{
		this.state = state;
	}
	
	public void setProgress(int value)
	{
		this.progress = value;
	}
	
	@Override
	public int getKind()
	{
		return state;
	}
	
	@Override
	public int getParentId()
	{
		return progress;
	}
	
	public void setTotal(int value)
	{
		this.total = value;
	}
	
	@Override
	public int getState()
	{
		return total;
	}
	
	public void setHeader(String value)
	{
		this.header = value;
	}
	
	@Override
	public void setCount(int value) 
	{
		this.taskId = value;
	}
	
	@Override
	public int getId()
	{
		return taskId;
	}
	
	@Override
	public String getMimeType()
	{
		return schemeJson;
	}
	
	@Override
	public String getToken()
	{
		return header;
	}
	
	public String getName() 
	{
		return getItem().getProductId();
	}
	
	@Override
	public String getPath()
	{
		return item.toString();
	}
	
	@Override
	public long getModified()
	{
		return timestamp;
	}
	
	public void setTimestamp(long ts)
	{
		this.timestamp = ts;
	}
	
	public File getFile()
	{
		if (filesDir == null)
			filesDir = new File(Authorizer.getMediaLibraryDir(),
					getName());
		return filesDir;
	}
	
	public File getDbFile()
	{
		if (dbFile == null)
			dbFile = new File(AppUtils.getProgramController().getDatabasePath(
					Authorizer.getCurrentDatabaseName()),
					getName());
		return dbFile;
	}
	
	/**
	 * Stream position to resume from is the sizes of entries 0 through progress plus duration and
	 * flags: progress 2, sizes 10, 20 and 30, duration 60 and flags 100 give 220; with no stored
	 * header it is 0.
	 */
	@Override
	public int getOffset() 
	{
		FileHeader fh = parseHeader();
		if (fh == null)
			return 0;
		return computeSize() + fh.duration + fh.flags;
	}
	
	/**
	 * A recorded position without the files directory means the partial install is gone, so all
	 * progress data is cleared.
	 */
	public void validateFile()
	{
		if (getKind() > 0 && !getFile().exists())
			reset();
	}
	
	public Future<?> getFuture()
	{
		return future;
	}
	
	/**
	 * A state change set since the last call is broadcast once, while progress is pushed every
	 * time.
	 */
	public void commitState()
	{
		TaskListeners tl = getItem().getStatus();
		InstallState s = tl.takeState();
		if (s != null) {
			tl.notifyState(s);
		}
		tl.updateProgress(effectiveState(), total);
	}
	
	/**
	 * Status 2 reports -1 in place of the stream position.
	 */
	private int effectiveState()
	{
		switch(getCount()) {
		case 2:
			return -1;
		default:
		}
		return state;
	}
	
	/**
	 * Parsed once and cached; a null result is retried on the next call.
	 */
	public List<FileInfo> getScheme() 
	{
		if (scheme == null)
			scheme = parseScheme(getMimeType());
		return scheme;
	}

	public void setItemFromJson(String json)
	{
		try {
			JSONObject jo = new JSONObject(json);
			setItem(new ProductInfoImpl(jo));
		} catch (JSONException e) {
			AppLog.log(e);
		}
	}
	
	/**
	 * value must not be null; its TaskListeners gets the current install state and position, and
	 * total becomes its size cast to int.
	 */
	public void setItem(ProductInfo value)
	{
		this.item = value;
		TaskListeners tl = this.item.getStatus();
		tl.setState(installState());
		tl.setProgress(getKind());
		setTotal((int) value.getSize());
	}

	public void setStatus(int value)
	{	
		status = value;
		if (item != null) {
			InstallState state = installState();
			getItem().getStatus().setState(state);
		}
	}
	
	/**
	 * Drops the cached list so getScheme reparses the new text.
	 */
	public void setSchemeJson(String value)
	{
		schemeJson = value;
		scheme = null;
	}

	public ProductInfo getItem() 
	{
		return item;
	}
	
	@Override
	public byte[] getHash()
	{
		return headerBytes;
	}
	
	public int computeSize()
	{
		int size = 0;
		int fileCount = getParentId();
		if (fileCount > 0) {
			List<FileInfo> scheme = getScheme();
			if (scheme != null && scheme.size() >= fileCount) {
				for (int i = fileCount; i >= 0; --i) {
					FileInfo  entry = scheme.get(i);
					size += entry.getSize();
				}
			}
		}
		return size;
	}
	
	public FileHeader parseHeader()
	{
		FileHeader header = null;
		byte[] hash = getHash();
		if (hash != null && hash.length == 60) {
			header = new FileHeader(hash);
		}
		return header;
	}

	@Override
	public String getUrl() 
	{
		return getItem().getFileUrl();
	}
}
