/*
 * Builds the bottom navigation buttons for the main tabs. Each MainTab maps to a label string, a
 * colour and an icon drawable, and bindNaviButton fills a button view from these. Each icon is
 * tinted with its tab's colour once, then cached per tab and selection state in two maps held by
 * the shared INSTANCE, so repeated binds reuse the same bitmaps.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.model.MainTab;

import java.util.HashMap;
import java.util.Map;

public class NaviButtonRenderer {
    public static final NaviButtonRenderer INSTANCE = new NaviButtonRenderer();
    /**
     * Tinted icons for unselected buttons, keyed by tab; selectedIcons holds the selected
     * variants. Entries are added on first use and never removed.
     */
    private Map<MainTab, Bitmap> normalIcons = new HashMap<>();
    private Map<MainTab, Bitmap> selectedIcons = new HashMap<>();

    /**
     * Returns the untinted source bitmap for a tab; a tab outside the five cases yields null.
     */
    private Bitmap loadNaviIcon(MainTab tab) {
        switch (tab) {
            case HOME:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_menu_home);
            case PLAY:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_navi_play);
            case CHAT:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_menu_chat);
            case PALS:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_menu_discover);
            case SETTINGS:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_menu_settings);
            default:
                return null;
        }
    }

    /**
     * A miss is decided by containsKey rather than a null check, so even a null result is stored
     * and never retried. On a miss the raw icon is tinted with getNaviColor; for example the first
     * selected CHAT request tints ic_menu_chat with lrp_navi_chat, and later selected CHAT calls
     * return that same bitmap.
     */
    private Bitmap getNaviIcon(MainTab tab, boolean selected) {
        Map<MainTab, Bitmap> map = (selected) ? selectedIcons : normalIcons;
        if (!map.containsKey(tab))
            map.put(tab, ImageUtils.tintBitmap(getNaviColor(tab, selected), 255, loadNaviIcon(tab)));
        return map.get(tab);
    }

    /**
     * Unselected tabs all share lrp_gray5, while selected tabs get a colour of their own; a
     * selected tab not matched by the switch keeps 0.
     */
    public int getNaviColor(MainTab tab, boolean selected) {
        int color = 0;

        if (selected) {
            switch (tab) {
                case HOME:
                    color = AppUtils.getContext().getResources().getColor(R.color.lrp_navi_home);
                    break;
                case PLAY:
                    color = AppUtils.getContext().getResources().getColor(R.color.lrp_navi_play);
                    break;
                case CHAT:
                    color = AppUtils.getContext().getResources().getColor(R.color.lrp_navi_chat);
                    break;
                case PALS:
                    color = AppUtils.getContext().getResources().getColor(R.color.lrp_navi_pals);
                    break;
                case SETTINGS:
                    color = AppUtils.getContext().getResources().getColor(R.color.lrp_navi_settings);
                    break;
            }
        } else
            color = AppUtils.getContext().getResources().getColor(R.color.lrp_gray5);

        return color;
    }

    public String getNaviLabel(MainTab tab) {
        switch (tab) {
            case HOME:
                return AppUtils.getContext().getString(R.string.home);
            case PLAY:
                return AppUtils.getContext().getString(R.string.play);
            case CHAT:
                return AppUtils.getContext().getString(R.string.chat);
            case PALS:
                return AppUtils.getContext().getString(R.string.discover);
            case SETTINGS:
                return AppUtils.getContext().getString(R.string.settings);
            default:
                return "";
        }
    }

    /**
     * Shows the count in the txtBadge child when it is positive. Zero or a negative count hides it
     * with INVISIBLE, which keeps its layout space, so the button does not shift.
     */
    public void setBadgeCount(View view, int count) {
        TextView txtBadgeCount = (TextView) view.findViewById(R.id.txtBadge);
        if (count > 0) {
            txtBadgeCount.setVisibility(View.VISIBLE);
            txtBadgeCount.setText(String.valueOf(count));
        } else
            txtBadgeCount.setVisibility(View.INVISIBLE);
    }

    /**
     * The view must contain pnlBtnRoot, txtName and imgAva children. Selection switches the text
     * to white and the panel to the selected background colour. The tab is also stored as the
     * view's tag.
     */
    public void bindNaviButton(View view, MainTab tab, boolean isSelected) {
        view.setTag(tab);
        View pnlBtnRoot = view.findViewById(R.id.pnlBtnRoot);
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        txtName.setText(getNaviLabel(tab));
        txtName.setTextColor(AppUtils.getContext().getResources().getColor((isSelected) ? R.color.lrp_white : R.color.lrp_gray5));
        pnlBtnRoot.setBackgroundColor(AppUtils.getContext().getResources().getColor((isSelected) ? R.color.lrp_navi_backcolor_selected : R.color.lrp_navi_backcolor));
        ImageView imgAva = (ImageView) view.findViewById(R.id.imgAva);
        imgAva.setImageBitmap(getNaviIcon(tab, isSelected));
    }
}
