/*
 * Builds and manages the floating section header for AdapterTutorials. The view is inflated lazily
 * on the first getHeaderView call and measured once to cache a fallback height. Until that call,
 * setBackgroundColorRes, setTitle and setExpandable do nothing because headerView and nameView are
 * still null. A click on the header collapses the section the scroll listener pinned, using the
 * owner's expandedPosition and viewHolders, and hides the container.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.SectionHolder;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;

class TutorialHeaderHolder implements View.OnClickListener{
	private View headerView;
    private TextView nameView;
    final AdapterTutorials owner;
    private Context context;
    private int headerHeight;

    TutorialHeaderHolder(AdapterTutorials owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    private void bindViews() {
        nameView = (TextView) headerView.findViewById(R.id.txtName);
        // Measuring with UNSPECIFIED gives the natural height before the view is attached;
        // getHeaderHeight uses it while the view has not been laid out.
        headerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        headerHeight = headerView.getMeasuredHeight();
    }
    
    private void bindArrowIcon() {
        ImageView imgArrow = ((ImageView) headerView.findViewById(R.id.imgExpandCollapse));
        imgArrow.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_arrow_up_white));
    }

    public View getHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_tutorial_header, null);
            bindViews();
            bindArrowIcon();
        }
        return headerView;
    }

    @SuppressWarnings("deprecation")
	public void setBackgroundColorRes(int position){
        if (headerView != null)
            headerView.setBackgroundColor(AppUtils.getContext().getResources().getColor(position));
    }
    
    public void setTitle(String name) {
        if (nameView != null && name != null) {
            try {
                // The text is written only when it differs, since onScroll calls this repeatedly
                // for the same section.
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
     * Prefers the live height. The cached value fills in while the view has height 0, and a cached
     * 0 is replaced by the live height: measured 0 and laid out at 96 caches 96.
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
        // Acts only when the pinned position still has a bound holder. The scroll listener sets
        // expandedPosition only where isSectionAt holds, so the cast below expects a
        // SectionHolder.
        if (owner.viewHolders.containsKey(owner.expandedPosition)) {
            if (owner.headerContainer != null){
                // Resets the container to full width and content height and clears its scroll
                // offset before hiding it.
                owner.headerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                owner.headerContainer.requestLayout();
                owner.headerContainer.scrollTo(0, 0);
                owner.headerContainer.setVisibility(View.GONE);
            }
            ((SectionHolder) owner.viewHolders.get(owner.expandedPosition)).setExpanded(false, true);
            // With the position cleared, the next onScroll re-pins whichever section is on top.
            owner.expandedPosition = -1;
        }
	}
}
