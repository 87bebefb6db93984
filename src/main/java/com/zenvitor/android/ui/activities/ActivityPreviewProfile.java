/*
 * Shows a single profile preview fragment for the user passed in the launching intent and decides
 * where to go when it closes. onCreate resolves the user from the extras, preferring the stored
 * record from UserDao, and optionally parses supplied dynamic data. Any failure there finishes the
 * activity before a layout is set. Each onResume attaches the fragment with this activity as its
 * listener and the user pair as its selection, then either clears the loading state or starts a
 * background task. Both the back key and message 0 from the fragment lead to finishAndOpenChat,
 * which reads the launching tag.
 */
package com.zenvitor.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Window;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.UserIdsParam;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.ui.settings.ChatFragment;
import com.zenvitor.android.ui.settings.PreviewProfileFragment;
import com.zenvitor.android.ui.settings.TutorialNavigable;

import org.json.JSONObject;

public class ActivityPreviewProfile extends ActivityBase implements ItemChangeListener
{
	/**
	 * Wraps either the stored or the passed user; its name is the id used for loading and for the
	 * blocked check.
	 */
	AuthorizeBase userContext;	
	/**
	 * Profile data supplied through the DynamicData extra; it stays null when the extra is absent
	 * or fails to parse.
	 */
	PalEntry dynamicUserData;	
	/**
	 * The simple class name of the launcher from the Tag extra, or empty when none was given.
	 */
	private String tag;
	private PreviewMode currentScreen = PreviewMode.PREVIEW_PROFILE;

	/**
	 * Only PREVIEW_PROFILE creates a fragment; any other mode yields null.
	 */
	private Fragment createFragment(PreviewMode fragment)
	{
		Fragment result = null;
		switch(fragment)
		{
		case PREVIEW_PROFILE:
			result = new PreviewProfileFragment();
			break;
		}
		
		return result;
	}

	/**
	 * Skips loading when the supplied dynamic data already belongs to this user, comparing its id
	 * with userContext's name. Otherwise it shows loading and starts PreviewProfileTask on the
	 * shared pool with that name.
	 */
	private void loadUserData()
	{
		if (dynamicUserData != null && dynamicUserData.getUserId().compareTo(userContext.getName()) == 0)
		{
			setFragmentLoading(false);
			return;
		}
		
		setFragmentLoading(true);
		PreviewProfileTask task = new PreviewProfileTask(this);
		task.executeOnExecutor(ExecutorPools.pool, new UserIdsParam(userContext.getName()));
	}
	
	/**
	 * Reuses a fragment already registered under the mode's tag, or creates one. The listener is
	 * cleared on the outgoing fragment before it is set on the incoming one; on the first resume
	 * both lookups can return the same fragment, and this order leaves it with the listener set.
	 * The args reach the fragment through setSelection before the replace is committed.
	 */
	private void showFragment(PreviewMode scr, Object args)
	{
		FragmentManager fm = getFragmentManager();
		Fragment toFragment = fm.findFragmentByTag(scr.toString());
		Fragment fromFragment = currentScreen == null ? null :  fm.findFragmentByTag(currentScreen.toString());
		if (toFragment == null)
			toFragment = createFragment(scr);
		
		if (fromFragment != null && fromFragment instanceof TutorialNavigable)
			((TutorialNavigable)fromFragment).setMessageListener(null);
			
		if (toFragment instanceof TutorialNavigable)
		{
			TutorialNavigable fragment = (TutorialNavigable)toFragment;
			fragment.setMessageListener(this);
			fragment.setSelection(args);
		}
		
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.content_frame, toFragment, scr.toString());
		transaction.attach(toFragment);
		transaction.commit();
		currentScreen = scr;
	}	
	
	private void onCancel()
	{	
	}

	/**
	 * Forwards the loading state only when the current fragment is a PreviewProfileFragment;
	 * otherwise nothing happens.
	 */
	final void setFragmentLoading(boolean loading)
    {
		Fragment fragment = currentFragment();
		if (fragment != null && fragment instanceof PreviewProfileFragment)
			((PreviewProfileFragment)fragment).setLoading(loading);
    }	

	private void getServices()
	{		
	}
	
	/**
	 * Finds the fragment by the current mode's tag, returning null if none is registered under it.
	 */
	final Fragment currentFragment()
	{
		return getFragmentManager().findFragmentByTag(currentScreen.toString());
	}
	
	/**
	 * Always finishes. Coming from the chat, chat navigation reopens only if the chat is reported
	 * hidden or blocked, and null counts as not. Coming from the splash, it always opens.
	 */
	private void finishAndOpenChat()
	{
		if (tag != null)
		{
			if (tag.equals(ChatFragment.class.getSimpleName()))
			{
				if (userContext != null)
				{
					Boolean isBlocked = ChatServiceFacade.isUserBlocked(userContext.getName());
					if (isBlocked != null && isBlocked.booleanValue())
					{
						Intent intent = new Intent(this, ActivityNavigationChat.class);
						// NEW_TASK with CLEAR_TASK makes the chat navigation the root of a fresh
						// task and replaces the existing stack.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}
			}
			else if (tag.equals(ActivitySplash.class.getSimpleName()))
			{
				Intent intent = new Intent(this, ActivityNavigationChat.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		}
		
		finish();
	}	
	
	/**
	 * Only message 0 from a PreviewProfileFragment is handled; other owners and messages are
	 * ignored.
	 */
	@Override
	public void onChanged(Object owner, int message, Object args)
	{
		if (owner instanceof PreviewProfileFragment)
		{
			switch(message)
			{
				case 0:
					finishAndOpenChat();
					break;
			}
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, which comes later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try
		{
			// A missing extras bundle or User entry throws here and is caught below, which ends
			// the activity.
			IUser userClient = (IUser)getIntent().getExtras().get("User");
			tag = getIntent().getExtras().getString("Tag", "");
			// A record already stored under this user id takes precedence over the intent's copy.
			IUser history = (new UserDao()).findByKey(userClient.getUserId());
			userContext = new AuthorizeBase(history != null ? history : userClient);

			if (getIntent().getExtras().containsKey("DynamicData"))
			{
				// A parse failure is only logged; the activity continues with null dynamic data,
				// so loadUserData starts the task.
				try
				{
					dynamicUserData = new PalEntry(new JSONObject(getIntent().getExtras().getString("DynamicData")));
				}
				catch (Exception e)
				{
					AppLog.log(e);
				}
			}	
		}
		catch(Exception e)
		{
			AppLog.log(e);
			// Finishes before setContentView, and the return skips the layout and the rest of
			// creation.
			finish();
			return;
		}
		
		setContentView(R.layout.activity_previewprofile);
		onCancel();
		getServices();
	}

	/**
	 * Back is consumed and routed through finishAndOpenChat; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:		
				finishAndOpenChat();
				result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}		
		
		return result;
	}	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilds the fragment wiring on every resume and then loads data, so each return to the
		// activity runs the load again when no matching dynamic data was supplied.
		showFragment(currentScreen, new Pair<AuthorizeBase, PalEntry>(userContext, dynamicUserData));
		loadUserData();
	}
}
