// Stand-in for the page transformer of later support-v4 releases (ViewPager.PageTransformer and
// ViewPager.setPageTransformer), which the served support-v4 r7 lacks: a ViewPager that, like those
// releases, hands each page and its position (0 in place, -1 one page to the left, 1 one to the right)
// to the transformer after each layout and whenever the pages scroll, and that makes the new page when a fake
// drag ends on it. The drawing order stays as r7 draws it.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TransformingViewPager extends ViewPager {

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private PageTransformer pageTransformer;

    public TransformingViewPager(Context context) {
        super(context);
    }

    public TransformingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.pageTransformer = transformer;
    }

    /**
     * Like later releases: a fake drag that ends where its page stands makes that page, which r7
     * leaves unmade. While the pager still scrolls to its page, r7's populate waits as before.
     */
    @Override
    public void endFakeDrag() {
        super.endFakeDrag();
        populate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformPages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    private void transformPages() {
        int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (pageTransformer == null || clientWidth <= 0)
            return;
        int scrollX = getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor)
                continue;
            pageTransformer.transformPage(child, (float) (child.getLeft() - scrollX) / clientWidth);
        }
    }
}
