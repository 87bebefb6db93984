/*
 * Holds one row of the native-languages list: it inflates the adapter's chosen layout once and
 * binds a HelpEntry to its language label, flag, experience text and rating. It also handles the
 * delete button and rating edits. A rating change is logged to analytics under one of two event
 * names and written straight into the bound entry. The language and flagImage fields are shared
 * with NativeFlagCallback, which fills in the flag when it loads later. bindItem must follow
 * getView.
 */
package com.zenvitor.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.RatingLabels;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.custom.RatingChangeListener;
import com.zenvitor.android.ui.custom.ViewRating;

import java.util.HashMap;
import java.util.Map;

/* Holds native languages items */

public class NativeLanguageHolder implements View.OnClickListener, RatingChangeListener {
    final AdapterNativeLanguages adapter;
    ImageView flagImage;
    ServerConfig language;
    private View view;
    private TextView textView;
    private TextView experienceText;
    private ViewRating ratingView;
    private View deleteButton;
    private HelpEntry item;

    public NativeLanguageHolder(AdapterNativeLanguages parent) {
        adapter = parent;
    }

    private void bindViews() {
        View leftView = view.findViewById(R.id.valueLanguage);
        flagImage = (ImageView) leftView.findViewById(R.id.imgValue);
        textView = (TextView) leftView.findViewById(R.id.txtValue);
        experienceText = (TextView) view.findViewById(R.id.txtLanguageExperience);
        ratingView = (ViewRating) view.findViewById(R.id.viewRating);
        deleteButton = view.findViewById(R.id.btnDelete);
    }

    private void setupRating() {
        // The rating opens its edit dialog only when the adapter shows flags, and every edit
        // reports back to onRatingChanged on this holder.
        ratingView.setEditModeDialog(adapter.showFlags);
        ratingView.setListener(this);
    }

    public View getView() {
        if (view == null) {
            view = adapter.inflater.inflate(adapter.layoutId, null);
            bindViews();
            setupRating();
        }
        return view;
    }

    @Override
    public void onRatingChanged(int rating) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Change rating for SL");

        // The event name depends on comparing the adapter's selectedPosition with the
        // VIEW_TYPE_ITEM constant: equal logs the profile-edit event, and anything else logs the
        // registration-page event.
        if (adapter.selectedPosition == AdapterNativeLanguages.VIEW_TYPE_ITEM) {
            AnalyticsTracker.logEventWithParams("Action Edit Profile", params);
        } else {
            AnalyticsTracker.logEventWithParams("Optional Reg Page 3", params);
        }

        // Needs a bound item; the new rating is stored on the entry, and the experience label is
        // only refreshed by the next bindItem.
        item.setRating(rating);
    }

    public void bindItem(HelpEntry item) {
        this.item = item;
        // When the locale has no known language, the label and flag keep what the recycled row
        // showed before.
        language = DataRepository.getLanguage(this.item.getLocale());

        if (language != null) {
            textView.setText(LanguageManager.getLocalizedLabelExtended(
                    language, (LanguageManager.getLanguage()), true));
            
			/* load flag */
            flagImage.setImageDrawable(DataRepository
                    .getLanguageBitmap(language.getShortName(),
                            new NativeFlagCallback(this)));
        }

        // The experience label may be absent from the inflated layout, so it is set only when it
        // was found.
        if (experienceText != null)
            experienceText.setText(RatingLabels.getRatingLabel(item.getRating(), adapter.context));

        ratingView.setRating(item.getRating());

        if (adapter.showFlags) {
            // In flag mode, delete is shown when more than one language exists or the adapter is
            // editable. Otherwise the button is hidden and its listener cleared, so a recycled row
            // cannot trigger removal.
            if (adapter.languages.size() > 1 || adapter.editable) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(this);
            } else {
                deleteButton.setVisibility(View.GONE);
                deleteButton.setOnClickListener(null);
            }
        } else {
            deleteButton.setVisibility(View.GONE);
            deleteButton.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == deleteButton.getId()) {
            // An editable adapter may remove even its last language; otherwise the last one is
            // kept and a toast explains why.
            if (adapter.getCount() == 1 && !adapter.editable) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.you_cant_remove_last_item), Toast.LENGTH_SHORT).show();
            } else {
                adapter.removeLanguage(item);
            }
        }
    }
}
