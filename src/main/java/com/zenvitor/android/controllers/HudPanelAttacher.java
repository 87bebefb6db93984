/*
 * Shows a feedback arc menu for a chat item inside a ViewHudPanel overlay and removes it again.
 * show makes the overlay visible and posts ShowPanelRunnable, which builds the ArcFeedbackMenu,
 * stores it in panel, adds it and calls positionPanel to centre it on the anchor view.
 * positionPanel also installs OutsideTouchListener, so a touch-down anywhere on the overlay
 * dismisses the menu. Selections come back through ShowPanelCallback, which reports them and then
 * calls dismiss. The panel field is the shared state: it is non-null while a menu is attached and
 * is cleared when the menu is removed.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitor.android.chat.ItemBase;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.ViewBounds;
import com.zenvitor.android.ui.arc_menu.ArcDirection;
import com.zenvitor.android.ui.custom.ArcFeedbackMenu;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class HudPanelAttacher implements View.OnAttachStateChangeListener, View.OnLayoutChangeListener {
    final ViewHudPanel hudPanel;
    private final View anchor;
    /**
     * May be null; every use checks it first.
     */
    final PanelListener callback;
    /**
     * The menu currently attached to hudPanel, or null. ShowPanelRunnable writes it, and dismiss
     * or HidePanelRunnable clear it when the view is removed.
     */
    ArcFeedbackMenu panel;
    /**
     * The item that gets the chosen feedback value; it may be null, which ShowPanelCallback
     * checks.
     */
    ItemBase host;

    public HudPanelAttacher(ViewHudPanel hudPanel, ItemBase itemBase, View anchor, PanelListener callback) {
        this.hudPanel = hudPanel;
        host = itemBase;
        this.anchor = anchor;
        this.callback = callback;
    }

    /**
     * Centres the menu on the anchor by setting left and top margins relative to the overlay. It
     * then marks any overflow (1 means past the right or bottom edge, -1 past the left or top
     * edge, 0 means it fits) and, when adjustDirection is set, turns the arc away from that edge.
     */
    final void positionPanel(ArcFeedbackMenu menu, boolean adjustDirection) {
        int vertical = 1;
        View menuView = menu.getView();
        Rect panelRect = ViewBounds.getBounds(this.hudPanel);
        Rect anchorRect = ViewBounds.getBounds(this.anchor);
        // A MeasureSpec of 0 is UNSPECIFIED for both axes, which gives the size the menu wants
        // regardless of the overlay's size.
        menuView.measure(0, 0);
        int width = menuView.getMeasuredWidth();
        int height = menuView.getMeasuredHeight();
        int centerY = anchorRect.top + anchorRect.height() / 2;
        int anchorLeft = anchorRect.left;
        // Example: with the anchor left at 100 and width 40, menu width 120 and overlay left 0, 20
        // + 100 - 60 - 0 = 60, so the menu's centre lines up with the anchor's centre.
        int marginLeft = anchorRect.width() / 2 + anchorLeft - width / 2 - panelRect.left;
        int marginTop = centerY - height / 2 - panelRect.top;
        int scrollX;
        int horizontal;
        // Right overflow is tested before left overflow. Example: overlay width 300, marginLeft
        // 220, width 120 gives 80 < 120, so scrollX = (300 - 120 - 220) / 2 = -20, which is half
        // of the overflow.
        if (panelRect.width() - marginLeft < width) {
            scrollX = (panelRect.width() - width - marginLeft) / 2;
            horizontal = 1;
        } else if (marginLeft < 0) {
            horizontal = -1;
            scrollX = 0;
        } else {
            horizontal = 0;
            scrollX = 0;
        }
        int scrollY;
        // Bottom overflow keeps vertical at its starting value of 1 and scrolls by half the
        // overflow, the same way as the horizontal case.
        if (panelRect.height() - marginTop < height) {
            scrollY = (panelRect.height() - height - marginTop) / 2;
        } else if (marginTop < 0) {
            vertical = -1;
            scrollY = 0;
        } else {
            vertical = 0;
            scrollY = 0;
        }

        // Turn the menu away from the edges it would overflow; corner cases are laid out again.
        if (adjustDirection && (vertical != 0 || horizontal != 0)) {
            // Single-edge cases: overflowing right turns the arc LEFT, overflowing left turns it
            // RIGHT, and overflowing the bottom turns it TOP. Top-only overflow (horizontal 0,
            // vertical -1) reaches the else branch, matches no corner, and keeps its direction.
            if (horizontal > 0 && vertical == 0) {
                menu.setDirection(ArcDirection.LEFT);
            } else if (horizontal < 0 && vertical == 0) {
                menu.setDirection(ArcDirection.RIGHT);
            } else if (horizontal == 0 && vertical > 0) {
                menu.setDirection(ArcDirection.TOP);
            } else {
                if (horizontal > 0 && vertical > 0) {
                    menu.setDirection(ArcDirection.TOP_LEFT);
                    // Recursing with adjustDirection false recomputes the layout for the new
                    // direction and cannot recurse again. That call already applies scroll,
                    // margins and the touch listener, hence the return.
                    this.positionPanel(menu, false);
                    return;
                }
                if (horizontal < 0 && vertical < 0) {
                    menu.setDirection(ArcDirection.BOTTOM_RIGHT);
                    this.positionPanel(menu, false);
                    return;
                }
                if (horizontal > 0 && vertical < 0) {
                    menu.setDirection(ArcDirection.BOTTOM_LEFT);
                    this.positionPanel(menu, false);
                    return;
                }
                if (horizontal < 0 && vertical > 0) {
                    menu.setDirection(ArcDirection.TOP_RIGHT);
                    this.positionPanel(menu, false);
                    return;
                }
            }
        }

        // The cast below requires that the menu view was added to hudPanel with
        // RelativeLayout.LayoutParams, as ShowPanelRunnable does before it calls this method.
        menuView.scrollTo(scrollX, scrollY);
        ((RelativeLayout.LayoutParams) menuView.getLayoutParams()).setMargins(marginLeft, marginTop, 0, 0);
        // A new OutsideTouchListener is installed on each positioning; dismiss removes it.
        this.hudPanel.setTouchListener(new OutsideTouchListener(this));
    }

    /**
     * Removes the attached menu either at once or after a fade-out. It does nothing when no menu
     * is attached or the menu view has no parent.
     */
    final void dismiss(boolean animated) {
        if (this.panel != null && this.panel.getView().getParent() != null) {
            // The attach listener is detached first, so removing the view later does not call back
            // into dismiss through onViewDetachedFromWindow.
            this.panel.getView().removeOnAttachStateChangeListener(this);
            if (animated) {
                AnimatorSet animator = TransitionAnimations.loadFadeOut(this.hudPanel, null);
                animator.setDuration(150L);
                animator.start();
                // The 200 ms delay is longer than the 150 ms fade, so the view goes only after the
                // fade ends. panel stays set until then, and HidePanelRunnable's re-check turns
                // any duplicate run into a no-op.
                this.hudPanel.postDelayed(new HidePanelRunnable(this), 200L);
            } else {
                View panelView = this.panel.getView();
                this.panel = null;
                this.hudPanel.setBackgroundColor(AppUtils.getContext().getResources().getColor(android.R.color.transparent));
                this.hudPanel.removeView(panelView);
                this.hudPanel.setVisibility(View.GONE);
                if (this.callback != null) {
                    this.callback.onPanelClosed();
                }
            }

            // The outside-touch listener is dropped at once, also while the fade is still running.
            this.hudPanel.setTouchListener(null);
        }

    }

    /**
     * No-op: the menu is positioned only once, when it is shown.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // If the menu view leaves the window without going through dismiss, it is closed with no
        // animation so that panel and the overlay are reset.
        this.dismiss(false);
    }

    public void show() {
        this.hudPanel.setVisibility(View.VISIBLE);
        // Building the menu is deferred to a later message on the UI thread, after hudPanel has
        // been made visible.
        this.hudPanel.postDelayed(new ShowPanelRunnable(this), 1L);
    }
}
