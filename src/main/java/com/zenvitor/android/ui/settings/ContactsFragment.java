/*
 * Inflates a fixed layout and fills its header and info text from string resources once the view
 * exists. The listener, selection and key hooks are empty, so the fragment keeps no state between
 * calls.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.model.AppSection;

/**
 * The Discover section for pals from the phone's contacts. Like the social links page it only
 * says that the feature is coming.
 */
public class ContactsFragment extends Fragment implements TutorialNavigable {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout's root is inflated without parent layout parameters and
		// is not attached here.
		return inflater.inflate(R.layout.fragment_contacts, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.txtHeader)).setText(AppUtils.getContext().getString(R.string.contacts));
		((TextView) view.findViewById(R.id.txtInfo1)).setText(AppUtils.getContext().getString(R.string.coming_soon));
	}

	@Override
	public void setMessageListener(ItemChangeListener listener) {
	}

	@Override
	public void setSelection(Object selection) {
	}

	@Override
	public int getTabId() {
		// Identifies this page through AppSection.CONTACTS.
		return AppSection.CONTACTS.getId();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Reports every key as unhandled.
		return false;
	}
}
