/*
 * Holds one row of the connections settings list: it inflates the row on the first getView, binds
 * a PlaceInfo to an icon, a name and a description, and handles the row's delete button. The
 * holder registers itself as a listener on the bound PlaceInfo, so images that load later arrive
 * through onBitmap. bindValue must follow getView, because it writes to the views that bindViews
 * looks up.
 */
package com.zenvitor.android.adapters;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.ChatCellListener;
import com.zenvitor.android.help_classes.PlaceInfo;

public class ConnectionItemHolder implements View.OnClickListener, ChatCellListener {
    final AdapterConnections adapter;
    private View view;
    private PlaceInfo value;
    private ImageView imageView;
    private TextView textView;
    private TextView rightTextView;
    private View deleteButton;

    public ConnectionItemHolder(AdapterConnections parent) {
        adapter = parent;
    }

    private void bindViews() {
        View leftView = view.findViewById(R.id.valueLeft);
        imageView = (ImageView) leftView.findViewById(R.id.imgValue);
        textView = (TextView) leftView.findViewById(R.id.txtValue);
        rightTextView = (TextView) view.findViewById(R.id.txtValueRight);
        deleteButton = view.findViewById(R.id.btnDelete);
        // In an adapter that is not selectable, the delete button is hidden and never gets a click
        // listener.
        if (adapter.selectable) {
            deleteButton.setOnClickListener(this);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    public View getView() {
        if (view == null) {
            view = adapter.inflater.inflate(R.layout.layout_settings_value_connection, null);
            bindViews();
        }
        return view;
    }

    /* @implement ChatCellListener */
    @Override
    public void onBitmap(BitmapDrawable bmp) {
        // A null bitmap is ignored, so the current image stays.
        if (bmp != null)
            imageView.setImageDrawable(bmp);
    }

    public void bindValue(PlaceInfo item) {
        // Unregisters from the previously bound item so a recycled holder stops receiving its
        // image updates; the new item must not be null, because addListener is called on it.
        if (value != null)
            value.removeListener(this);
        value = item;
        value.addListener(this);
        // Shows whatever loadLocationImage returns now; onBitmap replaces it when a later image
        // arrives.
        imageView.setImageDrawable(value.loadLocationImage());
        textView.setText(item.getLocationName());
        rightTextView.setText(item.getDescription());
    }

    public PlaceInfo getValue() {
        return value;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == deleteButton.getId()) {
            // Refuses to delete the only remaining connection and shows a short toast instead.
            if (adapter.getCount() == 1) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.you_cant_remove_last_item), Toast.LENGTH_SHORT).show();
            } else {
                adapter.removeConnection(value);
            }
        }
    }

}
