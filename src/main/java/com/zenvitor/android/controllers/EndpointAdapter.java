/*
 * Backs the connection list with titled items that are replaced all at once. Each item's title is
 * shown in a one-line Android list row. The controller supplies the inflater and reads tapped
 * items back by position.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvitor.android.chat.Titled;

import java.util.ArrayList;
import java.util.List;

class EndpointAdapter extends BaseAdapter {
    private List<Titled> items = new ArrayList<Titled>();
    final ConnectionSettingsController owner;

    EndpointAdapter(ConnectionSettingsController owner)
    {
        this.owner = owner;
    }

    public Titled getEndpointItem(int i)
    {
        return items.get(i);
    }

    /**
     * Replaces the contents rather than appending, then notifies the list so it redraws. Passing
     * an empty list leaves the list empty.
     */
    public <T extends Titled> void setItems(List<T> endpoints)
    {
        items.clear();
        items.addAll(endpoints);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEndpointItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Titled entry = getEndpointItem(i);
        // A new row is inflated on each call, and the recycled view passed in is not reused.
        view = owner.inflater.inflate(android.R.layout.simple_list_item_1, null);
        TextView txt = (TextView)view.findViewById(android.R.id.text1);
        txt.setText(entry.getTitle());
        return txt;
    }
}
