/*
 * Supplies CountryInfo rows to a list or spinner, by default one per entry of
 * DataRepository.countries() in its order. selectCountry records a code that getView highlights
 * with a gray background while every other row gets white. Drop-down rows use their own layout and
 * are freshly inflated. Lookups compare country codes exactly with compareTo and return the first
 * match.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.CountryInfo;
import com.zenvitor.android.controllers.ValueViewHolder;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.ArrayList;
import java.util.List;

public class AdapterCountries extends BaseAdapter {
	private List<CountryInfo> countries;
    private String selectedCode;
    /**
     * Set only when selectCountry finds the code, so an unknown code highlights nothing.
     */
    private boolean hasSelection;
    private int dropDownLayout = R.layout.control_icontext_spinner;
    private final int itemLayout;
	private final Context context;
	private final LayoutInflater inflater;

	public AdapterCountries(Context context, int itemRes) {
        this(context, itemRes, true);
	}

    /**
     * Passing false leaves the list empty until setCountries fills it.
     */
    public AdapterCountries(Context context, int itemRes, boolean value) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        itemLayout = itemRes;

        if (value) {
            countries = new ArrayList<CountryInfo>();
            Iterable<ServerInfo> items = DataRepository.countries();
            for (ServerInfo item : items)
                countries.add(new CountryInfo(item));
        }
        else
            countries = new ArrayList<CountryInfo>();
    }

    public static View inflateCountryView(String code, LayoutInflater inflater, int layout)
    {
        ServerInfo location = DataRepository.getCountry(code);
        // Returns null for an unknown code; otherwise builds a standalone row bound to that
        // country.
        return location == null ? null : ValueViewHolder.createWithItem(inflater, layout, new CountryInfo(location)).getRootView();
    }

	public CountryInfo getCountryAt(int position) {
		return countries.size() > position ? countries.get(position) : null;
	}

	public void removeCountry(String value) {
		// Removes the first entry with that code only, and notifies even when nothing matched.
		for (int i = 0; i < countries.size(); i++) {
			if (countries.get(i).getCountryCode().compareTo(value) == 0) {
				countries.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void setCountries(List<CountryInfo> countries){
		// Keeps the caller's list itself rather than a copy.
		this.countries = countries;
		notifyDataSetChanged();
	}
    public int selectCountry(String value){
        // Clears the previous highlight first, so a failed lookup leaves no row selected.
        this.hasSelection = false;
        selectedCode = value;
        if (!TextUtils.isEmpty(selectedCode)){
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getCountryCode().compareTo(selectedCode) == 0) {
                    this.hasSelection = true;
                    return i;
                }
            }
        }
        // An empty or missing code also yields 0, the first row, so 0 alone does not show a match.
        return 0;
    }
	public int indexOfCountry(String countryCode){
		if (!TextUtils.isEmpty(countryCode)){
		    for (int i = 0; i < countries.size(); i++) {
		    	if (countries.get(i).getCountryCode().compareTo(countryCode) == 0) {
		    		return i;
		    	}
		    }
		}
		return -1;
	}

    public View createCountryView(String code)
    {
        return inflateCountryView(code, inflater, itemLayout);
    }

    public int indexOfCountryName(String name) {
        // Compares the argument with each country code, skipping entries whose code is empty; null
        // gives -1.
        if (name == null)
            return -1;

        for (int i = 0; i < countries.size(); i++) {
            CountryInfo country = countries.get(i);
            if (TextUtils.isEmpty(country.getCountryCode()))
                continue;
            else if (country.getCountryCode().compareTo(name) == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return getCountryAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryInfo country = getCountryAt(position);
        ValueViewHolder oHolder;
        if (convertView == null){
        	oHolder = ValueViewHolder.create(inflater, itemLayout);
        }else{
        	oHolder = (ValueViewHolder)convertView.getTag();
        }

        // The background is set on every bind because a recycled row keeps the last row's color.
        if (hasSelection && country.getCountryCode().equals(selectedCode))
            oHolder.getRootView().setBackgroundResource(R.color.lrp_gray7_transparency);
        else
            oHolder.getRootView().setBackgroundResource(R.color.lrp_white);

        oHolder.bindItem(country);
        return oHolder.getRootView();
    }

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		CountryInfo country = getCountryAt(position);
		// Inflates a new view on every call; convertView is not used.
		ValueViewHolder oHolder = ValueViewHolder.create(inflater, dropDownLayout);
        oHolder.bindItem(country);
        return oHolder.getRootView();
	}

}
