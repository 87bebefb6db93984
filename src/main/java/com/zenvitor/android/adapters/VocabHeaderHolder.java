/*
 * Builds and manages the floating category header for AdapterVocabs, like the tutorial header but
 * without a background colour. The view is inflated and measured on the first getHeaderView call,
 * and until then setTitle and setExpandable do nothing. Clicking the header resets and hides the
 * container and collapses the category row pinned at the owner's expandedPosition.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.VocabCategoryController;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.ImageUtils;

class VocabHeaderHolder implements View.OnClickListener{
	private View headerView;
    private TextView nameView;
    final AdapterVocabs owner;
    private Context context;
    private int headerHeight;

    VocabHeaderHolder(AdapterVocabs owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    private void bindViews() {
        nameView = (TextView) headerView.findViewById(R.id.txtName);
        // The natural height is measured before the view is attached and kept as a fallback for
        // getHeaderHeight.
        headerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        headerHeight = headerView.getMeasuredHeight();
    }
    
    private void bindArrowIcon() {
        ImageView imgArrow = ((ImageView) headerView.findViewById(R.id.imgExpandCollapse));
        imgArrow.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_up));
    }

    public View getHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_vocabheader, null);
            bindViews();
            bindArrowIcon();
        }
        return headerView;
    }
    
    public void setTitle(String name) {
        if (nameView != null && name != null) {
            try {
                // The text is written only when it differs, since onScroll calls this repeatedly.
                if (!nameView.getText().toString().equals(name))
                    nameView.setText(name);
            } catch (Exception e) {
                // If reading the current text throws, the text is set anyway and the exception is
                // logged.
                nameView.setText(name);
                AppLog.log(e);
            }
        }
    }

    public void setExpandable(boolean visible){
        if(headerView != null){
            // The header accepts taps only while expandable; the scroll listener turns this off
            // when the header fades to alpha 0.
            headerView.setOnClickListener(visible ? this : null);
        }
    }

    /**
     * The live height wins; while it is 0 the cached measured height is used, and a cached 0 is
     * filled in from the live height.
     */
    public int getHeaderHeight() {
        int headerHeight = 0;
        if(headerView != null){
            if(this.headerHeight == 0)
                this.headerHeight = headerView.getHeight();
            headerHeight = headerView.getHeight() == 0 ? this.headerHeight : headerView.getHeight();
        }else{
            headerHeight = this.headerHeight;
        }
        return headerHeight;
    }

    @Override
	public void onClick(View v) {
        // Needs a bound holder at the pinned position. That position is only set to a category for
        // which isSectionAt is true, so the entry is cast to VocabCategoryController.
        if (owner.viewHolders.containsKey(owner.expandedPosition)) {
            if (owner.headerContainer != null){
                // The container's size and scroll offset are reset before it is hidden.
                owner.headerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                owner.headerContainer.requestLayout();
                owner.headerContainer.scrollTo(0, 0);
                owner.headerContainer.setVisibility(View.GONE);
            }
            ((VocabCategoryController) owner.viewHolders.get(owner.expandedPosition)).setExpandedAnimated(false, true);
            // With -1, the next scroll event re-pins whatever category is on top.
            owner.expandedPosition = -1;
        }
	}
}
