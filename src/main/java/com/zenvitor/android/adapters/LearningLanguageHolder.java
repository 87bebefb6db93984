/*
 * Holds one row of the learning-languages settings list: it inflates the row once, binds a
 * HelpEntry by looking up its language, label and flag, and handles removal through the delete
 * button. Flag images may arrive later through a LearningFlagCallback, which reads the language
 * and flagImage fields this holder keeps package-visible. bindItem must follow getView, because it
 * writes to the views found there.
 */
package com.zenvitor.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerConfig;

public class LearningLanguageHolder implements View.OnClickListener {
    final AdapterLearningLanguages adapter;
    ImageView flagImage;
    ServerConfig language;
    private View view;
    private TextView textView;
    private View deleteButton;
    private HelpEntry item;

    public LearningLanguageHolder(AdapterLearningLanguages parent) {
        adapter = parent;
    }

    private void bindViews() {
        View leftView = view.findViewById(R.id.valueLanguage);
        flagImage = (ImageView) leftView.findViewById(R.id.imgValue);
        textView = (TextView) leftView.findViewById(R.id.txtValue);
        deleteButton = view.findViewById(R.id.btnDelete);
    }

    public View getView() {
        if (view == null) {
            view = adapter.inflater.inflate(R.layout.layout_settings_value_learning_language, null);
            bindViews();
        }
        return view;
    }

    public void bindItem(HelpEntry item) {
        this.item = item;
        // When the locale has no known language, the label and flag are not updated and keep what
        // the row showed before.
        language = DataRepository.getLanguage(item.getLocale());

        if (language != null) {
            textView.setText(LanguageManager.getLocalizedLabelExtended(
                    language, (LanguageManager.getLanguage()), true));
			/* load flag */
            flagImage.setImageDrawable(DataRepository
                    .getLanguageBitmap(language.getShortName(),
                            new LearningFlagCallback(this)));
        }

        // Delete is offered only in multi-select mode with more than one language. In every other
        // case the button is hidden and its listener cleared, so a recycled row cannot remove
        // anything.
        if (adapter.multiSelect) {
            if (adapter.languages.size() > 1) {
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
            // Checks again at click time and refuses to remove the last row, showing a toast
            // instead.
            if (adapter.getCount() == 1) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.you_cant_remove_last_item), Toast.LENGTH_SHORT).show();
            } else {
                adapter.removeLanguage(item);
            }
        }
    }
}
