/*
 * Lazily builds the sticky category header view for the sub-item adapter, keeps its title and
 * clickability in sync, and collapses the selected category when the header is tapped. getView
 * must run first, because setTitle, setClickEnabled and getViewHeight all check for the views
 * created there. A click reads and resets the adapter's shared selectedPosition and hides the
 * adapter's emptyContainer.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.CategoryListItem;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.ImageUtils;

class CategoryHeaderHolder implements View.OnClickListener {
    final AdapterCategorySubItems adapter;
    private Context context;
    private View view;
    private TextView nameView;
    private int measuredHeight;

    CategoryHeaderHolder(AdapterCategorySubItems caller, Context context){
        adapter = caller;
        this.context = context;
    }

    private void bindViews(){
        nameView = (TextView)view.findViewById(R.id.txtName);
        // Measures with unspecified specs right after inflation, so a height is known before the
        // view has been laid out; getViewHeight falls back on this value.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        measuredHeight = view.getMeasuredHeight();
    }

    private void loadArrowIcon(){
            ((ImageView)view.findViewById(R.id.imgExpandCollapse))
                    .setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_up));
    }

    public View getView(){
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.layout_categoryheader, null);
            bindViews();
            loadArrowIcon();
        }
        return view;
    }

    public void setTitle(String title) {
        if (nameView != null && title != null) {
            try {
                // Skips setText when the shown title already matches, since this is called on each
                // scroll event.
                if (nameView.getText().toString().equals(title) == false)
                    nameView.setText(title);
            } catch (Exception ex) {
                nameView.setText(title);
                AppLog.log(ex);
            }
        }
    }

    public void setClickEnabled(boolean isEnabled) {
        if (view != null) {
            view.setOnClickListener(!isEnabled ? null : this);
        }
    }

    /**
     * Prefers the live laid-out height and returns the measured height while the view has no
     * height yet (0); if measuring gave 0, the live height is stored as the measured value.
     */
    public int getViewHeight(){
        int height = measuredHeight;
        if (view != null) {
            if (measuredHeight == 0) {
                measuredHeight = view.getHeight();
            }
            if (view.getHeight() != 0) {
                height = view.getHeight();
            }
        }
        return height;
    }

    @Override
    public void onClick(View v) {
        // Acts only when a controller is cached for the selected position. It resets the overlay
        // container to wrap its content, scrolls it to the top and hides it. It then collapses
        // that category with a second argument of true and marks that nothing is selected.
        if (adapter.viewHolders.containsKey(adapter.selectedPosition)) {
            if (adapter.emptyContainer != null) {
                adapter.emptyContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                adapter.emptyContainer.requestLayout();
                adapter.emptyContainer.scrollTo(0, 0);
                adapter.emptyContainer.setVisibility(View.GONE);
            }
            ((CategoryListItem)adapter.viewHolders.get(adapter.selectedPosition)).setExpanded(false, true);
            adapter.selectedPosition = AbsListView.INVALID_POSITION;
        }
    }
}
