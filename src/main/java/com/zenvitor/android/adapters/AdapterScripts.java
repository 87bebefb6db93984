/*
 * Lists scripts with a placeholder image, a name-and-id label and a button per row; the adapter
 * itself handles every button click and forwards it to the change listener.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.servers.central.ScriptInfo;

import java.util.List;

public class AdapterScripts extends BaseAdapter implements View.OnClickListener{
	private List<ScriptInfo> scripts;
	private LayoutInflater inflater;
	private Bitmap placeholder;
	private ItemChangeListener clickListener;

	public AdapterScripts(Context context, List<ScriptInfo> scripts, Bitmap placeholder, ItemChangeListener clickListener) {
		this.scripts = scripts;
		inflater = LayoutInflater.from(context);
		this.placeholder = placeholder;
		this.clickListener = clickListener;
	}
	
	public ScriptInfo getScript(int position) {
		return position < scripts.size() ? scripts.get(position) : null;
	}
	
	@Override
	public int getCount() {
		return scripts.size();
	}

	@Override
	public Object getItem(int position) {
		return getScript(position);		
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		boolean newView = view == null;
		
		if(newView)
			view = inflater.inflate(R.layout.control_chat_script, null);

		// Label example: a script named Greeting with id 7 shows as "Greeting (7)".
		ScriptInfo script = getScript(position);
		
		Button btnWithBot = (Button)view.findViewById(R.id.btnWithBot);
		// The listener is attached once, when the view is inflated, since it is always this
		// adapter; the tag is refreshed on every bind.
		if(newView)
			btnWithBot.setOnClickListener(this);
		
		btnWithBot.setTag(script);
		((ImageView)view.findViewById(R.id.img)).setImageBitmap(placeholder);
		((TextView)view.findViewById(R.id.txt)).setText(String.format("%s (%d)", script.getScriptName(), script.getScriptId()));
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Forwards code 100 with the script stored on the clicked button, so the listener gets
		// that row's current script.
		clickListener.onChanged(this, 100, v.getTag());
	}

}
