package com.zenvitor.android.ui.arc_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The arc opens and closes from the hint, reports only real changes, and an item tap runs the
 * item's listener and closes the arc; items show only while open, laid out towards the direction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArcMenuTest {
    private ArcMenu menu;
    private final List<Boolean> toggles = new ArrayList<Boolean>();
    private final List<Object> clicked = new ArrayList<Object>();
    private ImageView first;
    private ImageView second;

    @Before
    public void setUp() {
        menu = new ArcMenu(RuntimeEnvironment.getApplication());
        menu.setListener(new ArcMenuListener() {
            @Override
            public void onToggle(boolean isOpen) {
                toggles.add(isOpen);
            }
        });
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v.getTag());
            }
        };
        first = item(1);
        second = item(2);
        menu.addItem(first, itemListener);
        menu.addItem(second, itemListener);
    }

    private ImageView item(int tag) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(tag);
        return view;
    }

    @Test
    public void openAndCloseReportOnlyRealChanges() {
        assertEquals(View.GONE, first.getVisibility());
        menu.setMenuEnabled(true, false);
        menu.setMenuEnabled(true, false);
        assertTrue(menu.isOpen());
        assertEquals(View.VISIBLE, second.getVisibility());
        menu.setMenuEnabled(false, false);
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(2, toggles.size());
        assertTrue(toggles.get(0));
        assertFalse(toggles.get(1));
    }

    @Test
    public void itemTapRunsItsListenerAndCloses() {
        menu.setMenuEnabled(true, false);
        second.performClick();
        assertEquals(1, clicked.size());
        assertEquals(2, clicked.get(0));
        assertFalse(menu.isOpen());
    }

    @Test
    public void itemsOpenTowardsTheDirectionAndMirrorSwapsThem() {
        menu.setDirection(ArcDirection.TOP);
        menu.setMenuEnabled(true, false);
        // Upwards: no item below the hint (the ends of the half arc lie level with it); the first
        // item starts on the right end of the arc.
        assertTrue(first.getTranslationY() < 0.01f && second.getTranslationY() < 0.01f);
        assertTrue(first.getTranslationX() > second.getTranslationX());
        menu.setMirrored(true);
        assertTrue(first.getTranslationX() < second.getTranslationX());
        menu.setDirection(ArcDirection.BOTTOM);
        assertTrue(first.getTranslationY() > -0.01f && second.getTranslationY() > -0.01f);
    }
}
