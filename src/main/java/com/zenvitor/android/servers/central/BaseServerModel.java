/*
 * Base for server-backed models that report progress: the value and map callbacks created here
 * forward any change to notifyListener, which passes the subclass's type code to the registered
 * ProgressListener. It also holds a lazily created JSON object.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.observable.MapListener;
import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.ProgressListener;

import org.json.JSONObject;

public abstract class BaseServerModel {

	private ProgressListener listener;
	private JSONObject json;
	
	/**
	 * Does nothing until setListener has supplied a listener; the listener learns only the type
	 * code, not what changed.
	 */
	protected void notifyListener() {
		if (listener != null)
			listener.onProgress(getType());
	}
	
	protected <T> ValueListener<T> createCallback() {
		return new ListenerCallbackAdapter(this);
	}
	
	protected <K, V> MapListener<K, V> createMapCallback() {
		return new ProgressCallbackAdapter(this);
	}
	 
	/**
	 * Never returns null: even after setJson(null), a fresh empty object is created on the next
	 * call.
	 */
	protected JSONObject getJson() {
		if (json == null)
			json = new JSONObject();
		
		return json;
	}

	abstract protected int getType();

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

    protected void setJson(JSONObject json) {
        this.json = json;
    }

}
