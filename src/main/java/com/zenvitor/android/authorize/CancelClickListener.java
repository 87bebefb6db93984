/*
 * Click handler for the OK button of AuthErrorDialog; it cancels whichever dialog delivered the
 * click.
 */
package com.zenvitor.android.authorize;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	
	final AuthErrorDialog dialog;
	
	CancelClickListener(AuthErrorDialog dialog) { this.dialog = dialog; }
	
	 @Override  
     public void onClick(DialogInterface dialog, int id) {  
         dialog.cancel();         
     } 
}
