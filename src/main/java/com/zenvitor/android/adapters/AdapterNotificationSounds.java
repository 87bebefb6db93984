/*
 * Lists the sound ids held by the shared SoundPlayer instance, one NotificationSoundControl per
 * row, marking the row whose id equals selectedSound. Count and items read that list on every call
 * instead of keeping a copy.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.controllers.NotificationSoundControl;
import com.zenvitor.android.help_classes.SoundPlayer;

public class AdapterNotificationSounds extends BaseAdapter {
	private Context context;
	private int selectedSound;
	
	public Integer getSound(int position) {
		return SoundPlayer.instance.getSoundIds().size() > position ? SoundPlayer.instance.getSoundIds().get(position) : null;
	}
	
	@Override
	public int getCount() {
		return SoundPlayer.instance.getSoundIds().size();
	}

	@Override
	public Object getItem(int position) {
		return getSound(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		boolean newView = view == null;
		
		NotificationSoundControl notificationView;
		if (newView) {
			notificationView = new NotificationSoundControl(viewgroup.getContext());
			view = notificationView.getView();			
		}
		else
			notificationView = (NotificationSoundControl)view.getTag();
		
		Integer soundId = getSound(position);
		notificationView.setSoundId(soundId);
		// The Integer id is unboxed for the comparison with the int field, so the selection test
		// compares values, not references.
		notificationView.setSelectedState(selectedSound == soundId);		
		return view;
	}
}
