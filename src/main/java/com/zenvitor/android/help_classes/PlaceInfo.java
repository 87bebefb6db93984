/*
 * A place made of a location key and a description, read from and written to JSON. The location is
 * looked up in DataRepository both for its display name and for its country bitmap. The bitmap
 * load receives a drawable listener built from the chat cell listeners registered here.
 */
package com.zenvitor.android.help_classes;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.chat.SoftReferenceList;
import com.zenvitor.android.controllers.ChatCellListener;
import com.zenvitor.android.help_classes.tasks.DataRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceInfo {
	private String location = "";
	private String description = "";
	/**
	 * The chat cells added and removed here make up the drawable listener passed to the image
	 * load.
	 */
	private final SoftReferenceList<ChatCellListener> listeners = new SoftReferenceList<ChatCellListener>();
	
	public static PlaceInfo fromJson(JSONObject json) {
		PlaceInfo place = new PlaceInfo();
		// optString returns an empty string for a missing key, so both fields stay non-null after
		// reading JSON.
		place.description = json.optString("description");
		place.location = json.optString("location");
		return place;
	}
	
	public BitmapDrawable loadLocationImage(){
		return DataRepository.getCountryBitmap(location, listeners.getDrawableListener());
	}
	
	public void addListener(ChatCellListener listener){
		listeners.add(listener);
	}
	
	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocationName() {
		// An empty or null location gives an empty name without a repository lookup.
		return !TextUtils.isEmpty(location) ? DataRepository.getCountry(location).getName() : "";
	}
	
	public void removeListener(ChatCellListener listener) {
		listeners.remove(listener);
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
		
	/**
	 * Writes the same two keys fromJson reads, so the two round-trip.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("location", location);
		json.put("description", description);
		return json;
	}
	
	public boolean isLocationEmpty() {
		return TextUtils.isEmpty(getLocation());
	}
	
	public String getLocation() {
		return location;
	}
	
	public String getDescription() {
		return description;
	}
}
