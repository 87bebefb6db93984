/*
 * Lists audio phrasebook products from ProductCatalog between an info header and a border footer,
 * and shows a sprite progress view while loading. The first getView builds the layout, wires the
 * adapter and requests a forced catalog load. AudioUsersListener then delivers the products to
 * showItems, which rebuilds every row and hides the progress. onCreateView must run before that
 * first getView, since it stores the inflater and context used there. The listener is passed to
 * load and is also registered with ProductCatalog between onResume and onPause.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterAdvanced;
import com.zenvitor.android.chat.ClonableListItem;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.chat.ItemHolder;
import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.chat.TextStyle;
import com.zenvitor.android.controllers.InfoListItem;
import com.zenvitor.android.controllers.PalsBorderListItem;
import com.zenvitor.android.controllers.ProductItemView;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.FontType;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.model.AppSection;
import com.zenvitor.android.servers.central.ListCallback;
import com.zenvitor.android.servers.central.ProductCatalog;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.ListViewPullToRefresh;

import java.util.ArrayList;
import java.util.List;

public class PhrasebooksAudioFragment extends Fragment implements View.OnClickListener, TutorialNavigable {

    private Context context;
    private LayoutInflater inflater;
    private ItemChangeListener listener;
    private View progressView;
    private AdapterAdvanced adapter;
    private ListViewPullToRefresh listView;
    private ViewStub contentStub;
    private ControlSpriteAnimator progressAnimator;
    private View backButton;
    private View rootView;

    /**
     * Three row templates, each given its own view factory in setupAdapter, so footer, header and
     * product rows each get their own view type.
     */
    private final ClonableListItem footerItems = new ClonableListItem(0);
    private final TextStyle headerItems = new TextStyle(1);
    private final ItemHolder profileItems = new ItemHolder(2);

    /**
     * Kept in a field so the instance passed to load is the same one added in onResume and removed
     * in onPause.
     */
    private final ListCallback userListener = new AudioUsersListener(this);

    private void findViews() {
        backButton = getView().findViewById(R.id.btnBack);
        listView = (ListViewPullToRefresh)getView().findViewById(R.id.listProfiles);
        contentStub = (ViewStub)getView().findViewById(R.id.viewStubProgressInProcess);
    }

    void showItems(List<ItemPresenter> products) {
        // Every delivery replaces all rows: header first, one row per product, footer last. For
        // example, 3 products give 5 rows, and an empty list gives just the header and footer.
        adapter.clearItems();

        List<Indexed> list= new ArrayList<>();
        list.add(headerItems.withText(context.getString(R.string.about_phrasebook_audio)).setMultiline(true).setGravity(Gravity.CENTER_VERTICAL).setFont(FontType.ROBOTO_LIGHT));
        for(ItemPresenter product : products)
            list.add(profileItems.withItem(product));
        // Only the footer is added as a copy of its template; the header and product rows come
        // from withText and withItem on the shared templates.
        list.add(footerItems.copy());

        adapter.setItems(list);
        setLoading(false);
    }

    private void refreshPhrasebooks(boolean refreshForced) {
        // Progress is shown before the request starts and stays up until showItems hides it.
        setLoading(true);
        ProductCatalog.load(userListener, refreshForced);
    }

    private void setLoading(boolean value){
        if(value)
            showProgress();
        else
            hideProgress();
    }

    private void setupViews() {
        getView().findViewById(R.id.line).setBackgroundColor(AppUtils.getContext().getResources().getColor(R.color.lrp_yellow4));
        TextView txtHeader = (TextView)getView().findViewById(R.id.txtHeader);
        txtHeader.setText(AppUtils.getContext().getString(R.string.phrase_books_audio));
        backButton.setOnClickListener(this);
        setupAdapter();
    }

    /**
     * The adapter is created and attached here, inside the first getView and before the catalog
     * load starts, so showItems always finds it.
     */
    private void setupAdapter(){
        adapter = new AdapterAdvanced(getActivity());
        adapter.registerViewFactory(footerItems, new PalsBorderListItem(context));
        adapter.registerViewFactory(headerItems, new InfoListItem(context));
        adapter.registerViewFactory(profileItems, new ProductItemView(context));
        listView.setAdapter(adapter);
    }

    private void showProgress()
    {
        // The stub is inflated only once; later calls reuse that view, make it visible and restart
        // the animator.
        if (progressView == null) {
            progressView = contentStub.inflate();
            progressAnimator = (ControlSpriteAnimator) progressView.findViewById(R.id.progress);
            progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
        }
        progressView.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    private void hideProgress()
    {
        // Before the first showProgress there is no inflated view, so there is nothing to hide.
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    @Override
    public void setMessageListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(Object value) {}

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    // Inflates and sets up the view on first access, then reuses it.
    @Override
    public View getView() {
        // rootView is assigned before findViews and setupViews run, because both call getView()
        // and would otherwise re-enter this branch.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_phrasebooks_audio, null);
            findViews();
            setupViews();
            // The first build forces a fresh catalog load rather than relying on earlier data.
            refreshPhrasebooks(true);
        }
        return rootView;
    }

    @Override
    public int getTabId() {
        return AppSection.PHRASE_BOOK_AUDIO.getId();
    }

    @Override
    public void onClick(View view) {
        // Back sends onChanged with tab id 0 and no value; without a listener the tap does
        // nothing.
        if (view.getId() == backButton.getId()) {
            if (listener != null)
                listener.onChanged(this, 0, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        this.context = inflater.getContext();
        // A later onCreateView returns the same cached view, without repeating setup or the load.
        return getView();
    }

    @Override
    public void onPause() {
        super.onPause();
        ProductCatalog.removeListener(userListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        ProductCatalog.addListener(userListener);
    }

}
