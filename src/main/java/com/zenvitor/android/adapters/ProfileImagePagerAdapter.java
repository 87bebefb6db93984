/*
 * Presents a short list of start-screen items as a pager that seems endless. It reports a count
 * 100000 times the item count and maps each page back onto the list with a modulo. startPosition
 * is half the loop count, so the pager can open in the middle and be swiped either way. Each page
 * is a new GetStartedItemController view tagged with its real index.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitor.android.chat.StartScreenItem;
import com.zenvitor.android.controllers.GetStartedItemController;

import java.util.List;

public class ProfileImagePagerAdapter extends PagerAdapter {
    private final int loopFactor = 100000;
    private final Context context;
    private final List<StartScreenItem> items;
    private final int loopCount;
    public final int startPosition;

    public ProfileImagePagerAdapter(Context context, List<StartScreenItem> items) {
        this.context = context;
        this.items = items;
        this.loopCount = this.items.size() * loopFactor;
        // With 4 items, loopCount is 400000 and startPosition is 200000, which maps to item 0; the
        // start always maps to item 0 because it is a multiple of the item count.
        this.startPosition = this.loopCount / 2;
    }

    @Override
    public int getCount() {
        return loopCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position = toRealPosition(position);
        GetStartedItemController controller = new GetStartedItemController(context, this.items.get(position));
        controller.getView().setTag(position);
        container.addView(controller.getView());
        return controller.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Takes a real list index, not a pager position; convert with toRealPosition first.
     */
    public StartScreenItem getItem(int position) {
        return this.items.get(position);
    }

    public int toRealPosition(int position) {
        return position % this.items.size();
    }

    public int getRealCount() {
        return this.items.size();
    }
}
