/*
 * Posted by StartScreenPager's auto-advance timer. It hands the owner's pager and the owner itself
 * to TransitionAnimations.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.TransitionAnimations;

class AutoAdvanceRunnable implements Runnable {
    final StartScreenPager owner;

    AutoAdvanceRunnable(StartScreenPager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Keeps onPageSelected from logging the coming page change as a swipe until onFinished
        // clears the flag.
        owner.ignoreScroll = true;
        TransitionAnimations.scheduleTransition(owner.pager,
                225, 1, owner);
    }
}
