/*
 * Turns an AuthResponse into a title and a message and shows them in an alert built by
 * AlertDialogBuilder, with the OK button wired to CancelClickListener. getMessage picks its text
 * by the response code, and getTitle uses a resource string when the response has no title.
 */
package com.zenvitor.android.authorize;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.ui.dialogs.AlertDialogBuilder;

/**
 * Shows an AuthResponse as an alert whose one OK button closes it.
 */
public class AuthErrorDialog {
	private final AuthResponse error;
		
	public AuthErrorDialog(AuthResponse error){
		this.error = error;
	}
	
	private String getResString(int id) { return AppUtils.getProgramController().getString(id); }	
	
	public AuthResponse getError() { return error; }
	
	/**
	 * The message goes into an inflated TextView layout that is set as the dialog's custom view,
	 * not into the alert's own message text.
	 */
	public void show(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		TextView txtMessage = (TextView) inflater.inflate(R.layout.layout_dialoglinkedtextview, null);
		txtMessage.setText(getMessage());
	    
		AlertDialogBuilder dlgBuilder = new AlertDialogBuilder(context);
        dlgBuilder.setTitle(getTitle())        
        .setView(txtMessage)
        .setNegativeButton(R.string.ok, new CancelClickListener(this));         	
        dlgBuilder.showDialog();
	}
		
	public String getMessage(){
		AuthResponse ae = getError();
		String msg = ""; 
		
		// Codes not listed here leave the message empty. For 1 and 2 the server's text is used,
		// and the resource text only replaces it when it is empty.
		switch (ae.getCode()) 
		{
		case -10:
			msg = getResString(R.string.no_internet_connection);				
			break;
			
		case 0:
			msg = ae.getMessage();
			break;
			
		case 1:
		case 2:
			msg = ae.getMessage();
			if (TextUtils.isEmpty(msg))
				msg = getResString(R.string.obsolete_installation_protocol);
			break;
			
		case -11:
			msg = getResString(R.string.session_service_isnt_available);
			break;
		}

		return msg;
	}
	
	public String getTitle(){
		String title = getError().getTitle();
		// TextUtils.isEmpty is true for both null and empty, so either one uses the fallback
		// title.
		if (TextUtils.isEmpty(title))
			title = getResString(R.string.upgrade_required);
		return title;
	}

	public boolean canRetry(){
		return error.canRetry();
	}
}
