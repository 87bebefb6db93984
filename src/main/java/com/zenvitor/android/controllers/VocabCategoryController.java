/*
 * Controls one expandable vocabulary category row: a header with a name and an arrow icon, above a
 * panel of child rows. The expansion state lives in the bound item's muted flag, which bind reads
 * and setExpandedAnimated writes. Child rows are built lazily on the first expand after each bind.
 * Child categories reuse this listener directly, while leaf rows reach it through a
 * CategoryItemListenerAdapter. getView must run before bind, because bind uses the views it looks
 * up.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;

public class VocabCategoryController extends VocabItemController implements View.OnClickListener {
    ImageView expandIcon;
    /**
     * Package-visible so that CategoryItemListenerAdapter can forward leaf events to it. It may be
     * null; onClick and the adapter both test for that.
     */
    final VocabCategoryListener listener;
    /**
     * The level passed to bind, which onCategoryExpanded reports back.
     */
    private int position;
    private Context context;
    private View headerPanel;
    private TextView nameText;
    private LinearLayout subItemsPanel;
    private final int expandDuration = 300;
    private final int arrowDuration = 150;
    private WordAudioItem vocabCategory;
    private View view;

    public VocabCategoryController(Context context, VocabCategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Creates a nested category for parent items and a leaf holder otherwise. Its view is created
     * and attached before bind, since bind needs the looked-up views, and every child is bound at
     * level 0 whatever this row's level is.
     */
    private void addSubItem(final WordAudioItem av) {
        VocabItemController c;
        if (av.isParent()) {
            c = new VocabCategoryController(this.context, this.listener);
        } else {
            c = new VocabItemHolder(this.context, new CategoryItemListenerAdapter(this));
        }
        this.subItemsPanel.addView(c.getView());
        c.bind(av, 0);
    }

    private void findViews() {
        this.expandIcon = (ImageView) this.view.findViewById(R.id.imgExpandCollapse);
        this.nameText = (TextView) this.view.findViewById(R.id.txtName);
        this.headerPanel = this.view.findViewById(R.id.pnlTop);
        this.subItemsPanel = (LinearLayout) this.view.findViewById(R.id.pnlCategorySubItems);
    }

    private void setHeaderClickListener() {
        this.headerPanel.setOnClickListener(this);
    }

    public View getView() {
        // Inflates only once and tags the view with this controller, so setExpanded on an
        // enclosing category can recover it from the child view.
        if (this.view == null) {
            this.view = LayoutInflater.from(this.context).inflate(R.layout.control_vocab_parent, null);
            this.view.setTag(this);
            findViews();
            setHeaderClickListener();
        }
        return this.view;
    }

    public void bind(WordAudioItem av, int level) {
        vocabCategory = av;
        nameText.setText(vocabCategory.getMainText());
        // Clearing the children makes setExpandedAnimated rebuild them from the newly bound item
        // when it expands.
        subItemsPanel.removeAllViews();
        position = level;
        setExpandedAnimated(vocabCategory.isMuted(), false);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Only true is propagated, to every existing child; false changes nothing, and this row's
        // own panel is never touched. Each child view's tag must be a VocabItemController, or the
        // cast throws.
        if (expanded) {
            for (int j = 0; j < subItemsPanel.getChildCount(); j++) {
                ((VocabItemController) subItemsPanel.getChildAt(j).getTag()).setExpanded(expanded);
            }
        }
    }

    public void setExpandedAnimated(boolean expanded, boolean animate) {
        // Stored first so that onClick reports the new state through isMuted.
        vocabCategory.setMuted(expanded);
        AnimatorSet aset;
        if (expanded) {
            // Children are added only while the panel is empty, so collapsing and re-expanding
            // reuses them until the next bind. Only children enabled for the category item's main
            // locale are added.
            if (subItemsPanel.getChildCount() == 0) {
                for (WordAudioItem av : vocabCategory.getChildren()) {
                    if (av.isEnabled(vocabCategory.getItem().getMainLocale())) {
                        addSubItem(av);
                    }
                }
            }
            if (animate) {
                // A 75 ms icon fade with a callback runs alongside a 300 ms slide of the panel.
                aset = TransitionAnimations.loadFadeOut(expandIcon, new VocabExpandAnimationCallback(this));
                aset.setDuration(75);
                aset.start();
                TransitionAnimations.slideOpen(subItemsPanel, expandDuration);
            } else {
                expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_up));
                subItemsPanel.setVisibility(View.VISIBLE);
            }
        } else if (animate) {
            aset = TransitionAnimations.loadFadeOut(expandIcon, new VocabCollapseAnimationCallback(this));
            aset.setDuration(75);
            aset.start();
            TransitionAnimations.collapseView(subItemsPanel, expandDuration);
        } else {
            expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_down));
            subItemsPanel.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == headerPanel.getId()) {
            // The panel's visibility, not the stored flag, decides which way the row toggles.
            if (subItemsPanel.getVisibility() == View.VISIBLE) {
                setExpandedAnimated(false, true);
            } else {
                setExpandedAnimated(true, true);
            }
            if (listener != null) {
                listener.onCategoryExpanded(vocabCategory.isMuted(), position);
            }
        }
    }
}
