/*
 * Implements PullToRefreshSettings by resolving each property's name through OverrideSettings and
 * forwarding the call to that AppSettings' pull-to-refresh settings. A property's getter and
 * setter always use the same name string. copyFrom pushes another instance's values in through
 * these setters, one resolved key per value.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.Choice;
import com.zenvitor.android.model.DefaultMode;
import com.zenvitor.android.model.OverrideSettings;
import com.zenvitor.android.model.SizeLevel;
import com.zenvitor.android.settings.ColorValue;
import com.zenvitor.android.settings.PullToRefreshSettings;

public class PointerWrapper extends SettingsWrapper implements PullToRefreshSettings {
	public PointerWrapper(OverrideSettings settings) {
		super(settings);
	}
	
	/**
	 * The name is resolved on every call, and nothing is cached.
	 */
	private PullToRefreshSettings select(String name) {
		return lookup(name).getPtrSettings();
	}

	// Commands
	// ----------------------------------------------------------------------------
	
	@Override
	public void setAutoDelay(int delay) {
		select("PtrAutoDelay").setAutoDelay(delay);
	}

	@Override
	public void setMovement(Choice movement) {
		select("PtrMovement").setMovement(movement);
	}

	@Override
	public void setSize(SizeLevel size) {
		select("PtrSize").setSize(size);
	}

	@Override
	public void setType(DefaultMode type) {
		select("PtrType").setType(type);
	}

	@Override
	public void copyFrom(PullToRefreshSettings other) {
		// A null source leaves every value unchanged.
		if(other == null)
			return;
		
		setOn(other.isOn());
		setType(other.getType());
		setSize(other.getSize());
		// The color has no setter, so the ColorValue resolved under "PtrClr" is updated in place.
		getClr().copyFrom(other.getClr());
		setXtrClck(other.isXtrClck());
		setAutoStart(other.isAutoStart());
		setShowForMedia(other.isShowForMedia());
		setMovement(other.getMovement());
		setAutoDelay(other.getAutoDelay());		
	}

	@Override
	public void setOn(boolean value) {
		select("PtrIsOn").setOn(value);		
	}

	@Override
	public void setXtrClck(boolean value) {
		select("PtrXtrClck").setXtrClck(value);		
	}
	
	@Override
	public void setAutoStart(boolean value) {
		select("PtrAutoStart").setAutoStart(value);
	}
	
	@Override
	public void setShowForMedia(boolean value) {
		select("PtrShowForMedia").setShowForMedia(value);		
	}

	// Properties
	//----------------------------------------------------------------------------
	
	@Override
	public boolean isOn() {
		return select("PtrIsOn").isOn();
	}

	@Override
	public DefaultMode getType() {
		return select("PtrType").getType();
	}
	
	@Override
	public boolean isXtrClck() {
		return select("PtrXtrClck").isXtrClck();
	}

	@Override
	public boolean isAutoStart() {
		return select("PtrAutoStart").isAutoStart();
	}
	
	@Override
	public SizeLevel getSize() {
		return select("PtrSize").getSize();
	}
	
	@Override
	public boolean isShowForMedia() {
		return select("PtrShowForMedia").isShowForMedia();
	}

	@Override
	public ColorValue getClr() {
		// Callers change the color through the returned ColorValue, as copyFrom does.
		return select("PtrClr").getClr();
	}

	@Override
	public Choice getMovement() {
		return select("PtrMovement").getMovement();
	}

	@Override
	public int getAutoDelay() {
		return select("PtrAutoDelay").getAutoDelay();
	}
}
