/*
 * Rebuilds a ControlSpinner's displayed content whenever its adapter reports a data change. The
 * spinner is cleared, and if its selection is not -1 and still indexes into the adapter, the
 * selected row's drop-down view is added to fill the spinner.
 */
package com.zenvitor.android.ui.custom;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.RelativeLayout;

class SpinnerDataObserver extends DataSetObserver{
	
	final ControlSpinner spinner;
	
	SpinnerDataObserver(ControlSpinner spinner){
		this.spinner = spinner;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		spinner.showProgressIfEmpty();
		spinner.removeAllViews();
		if (spinner.selection != -1 && spinner.selection < spinner.adapter.getCount()){
			View view = spinner.adapter.getDropDownView(spinner.selection, null, null);
			spinner.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}
}
