/*
 * Shows server-pushed one-time messages as popup dialogs, one at a time. Local "ChatStateChanged"
 * broadcasts with the 256 bit set in What carry a JSON array in Tag, which is parsed and sorted.
 * Each guid that is not already in the map or in the user storage's OTF guid set is queued along
 * with its header. showNextMessage pops the next guid only when no dialog is shown, no sound is
 * playing and there is a current activity, and it hands the shown header to a DismissHandler. The
 * single instance must be registered, and reset drops everything held.
 */
package com.zenvitor.android.help_classes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.audio.SoundRecordPlayer;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.loaders.messages.WhatFlags;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.messages.MessageHeader;
import com.zenvitor.android.servers.messages.StringSettings;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.DialogRegistry;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class OTFMessageReceiver extends BroadcastReceiver {
	private static final ServerItemFactory deserializer = new ServerItemFactory();
	public static final OTFMessageReceiver instance = new OTFMessageReceiver();
	private static final Comparator<MessageHeader> comparator = new ItemComparator();
	//Members
	private Queue<String> pendingTags = new ArrayDeque<String>();
	/**
	 * Keyed by guid; it also filters duplicates, so a guid stays blocked here after being shown
	 * until reset.
	 */
	Map<String, MessageHeader> messagesByTag = new HashMap<String, MessageHeader>();
	
	private OTFMessageReceiver(){}
	
	private String textOf(StringSettings settings)
	{
		if (settings == null)
			return null;
		// Uses the text for the current language, else the default value; null settings give null
		// text.
		String text = settings.get(LanguageManager.getLanguage());
		if (TextUtils.isEmpty(text))
				text = settings.getValue();
		return text;
	}
	
	private void enqueueTags(String tags)
	{
		if (TextUtils.isEmpty(tags))
			return;
		
		try {
			List<MessageHeader> list = parseMessages(tags);
			
			if (list != null && list.size() > 0) {
				
				Set<String> messages = Authorizer.getUserStorage().getOtfGuids();
				for (MessageHeader header : list) {
					// Skips empty guids, guids already in the map and guids in the stored OTF set;
					// a payload listing one guid twice queues it once.
					if (!TextUtils.isEmpty(header.getGuid()) && !messagesByTag.containsKey(header.getGuid()) && !messages.contains(header.getGuid())) {
						AppLog.logMessage("Added = " + header.getGuid());
						pendingTags.add(header.getGuid());
						messagesByTag.put(header.getGuid(), header);
					}
				}
			}
			
		} catch (Exception e) {
			AppLog.log(e);
		}
		
		// Runs even when parsing fails or nothing new was added, so a message still waiting gets
		// another chance to show.
		showNextMessage();
	}
	
	private List<MessageHeader> parseMessages(String jsonStr) throws JSONException
	{
		JSONArray dataArray = new JSONArray(jsonStr);
		List<MessageHeader> list = JsonUtils.parseList(dataArray, deserializer);
		
		// Sorting before queueing orders the queue by ItemComparator within one payload; across
		// payloads the order is arrival order.
		Collections.sort(list, comparator);
		
		return list;
	}
	
	final void showNextMessage(){
		
		// Any blocking condition leaves the queue untouched until the next call.
		if (pendingTags.size() == 0 || DialogRegistry.instance.getShownCount() != 0 || SoundRecordPlayer.isPlaying)
			return;
		
		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		if (activity == null)
			return;

		MessageHeader otf = messagesByTag.get(pendingTags.poll());
		
		Map<String, String> eventValue = new HashMap<String, String>();
		eventValue.put("RefName", otf.getGuid());
		AnalyticsTracker.logEventWithParams("Show OTF", eventValue);
		
		PopupDialog dialog = DialogFactory.show(activity,
						textOf(otf.getHeaderData()), 
						textOf(otf.getMessageData()),
						activity.getString(R.string.ok), null, null, null, null, null);

		dialog.setCancelable(false);
		dialog.setListener(new DismissHandler(this, otf));
	}
	
	public void register()
	{
		// Registers with the local broadcast manager only, so broadcasts sent through the system
		// never reach onReceive.
		LocalBroadcastManager.getInstance(AppUtils.getProgramController()).registerReceiver(this, new IntentFilter("ChatStateChanged"));
	}
	
	public void reset(){
		// Clears both the queue and the duplicate filter, so the same guids can be queued again
		// unless they are in the stored set.
		pendingTags.clear();
		messagesByTag.clear();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null)
			return;
		// A missing What defaults to 0, which fails the 256 check.
		WhatFlags flags = new WhatFlags(extras.getInt("What", 0));
		if (!flags.hasFlags(256))
			return;
		
		enqueueTags(extras.getString("Tag"));
	}
	
}
