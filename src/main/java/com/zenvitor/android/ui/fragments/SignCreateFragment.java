/*
 * Builds the sign-up screen and routes its taps: the social buttons, the region button, the
 * sign-in button and the create button each lead to a PalsViewCallback call or a popup, while logo
 * taps are counted toward the service code dialog. Region data arrives through setRegistrationData
 * or setRegions, and refresh, run from setRegions and onResume, decides which social buttons and
 * whether the region button show. The create button needs a profile set beforehand and the region
 * popup needs regions; without them those taps do nothing.
 */
package com.zenvitor.android.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.HashUtils;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.intents.BrowserIntent;
import com.zenvitor.android.spans.ClickSpanInfo;
import com.zenvitor.android.spans.SpanClickListener;
import com.zenvitor.android.ui.activities.ActivityFacade;
import com.zenvitor.android.ui.activities.FacadeState;
import com.zenvitor.android.ui.custom.ProgressCallback;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;
import com.zenvitor.android.ui.settings.PalsViewCallback;
import com.zenvitor.android.ui.settings.PopupDismissListener;
import com.zenvitor.android.ui.settings.PrivacyPolicyClickListener;
import com.zenvitor.android.ui.settings.ResetCounterTask;
import com.zenvitor.android.ui.settings.ScrollToFocusTask;
import com.zenvitor.android.ui.settings.TabKeyEventHandler;
import com.zenvitor.android.ui.settings.TermsOfUseClickListener;

import java.util.Arrays;

/**
 * Sign up or sign in: with Facebook or Google (Weibo or QQ in the China region), by email, or on
 * to the sign-in screen. With servers in both regions, the region is chosen from a popup. Five
 * quick taps on the logo ask for the service code.
 */
public class SignCreateFragment extends Fragment implements TabKeyEventHandler, ProgressCallback, View.OnClickListener {
	/** Taps on the logo that open the service code dialog. */
	private static final int SECRET_TAPS = 5;
	/** The tap count starts over this long after the first tap. */
	private static final long SECRET_TAPS_WINDOW_MS = 3000L;

	/**
	 * Receives every button action except logo taps; while it is null, those taps are ignored.
	 */
	private PalsViewCallback listener;
	private RegistrationProfile profile;
	/**
	 * Region whose sign-in choices are shown; in refresh anything other than CHINA, including
	 * null, counts as outside China.
	 */
	private ChinaRegion currentRegion;
	/**
	 * Regions offered in the popup; the region button shows only when there are two or more.
	 */
	private ChinaRegion[] regions;

	public EditText inputField;
	public ScrollView scrollView;
	public View anchorView;
	/**
	 * Logo taps counted in the current window; set back to 0 on the fifth tap.
	 */
	public int counter;
	public DialogBuilder popupController;
	public PopupDialog popupView;
	/**
	 * Set when the region popup is built; while true, further region button taps open nothing.
	 * Nothing in this class sets it back to false.
	 */
	public boolean popupShown;

	private View logoView;
	private View facebookButton;
	private View googleButton;
	private View weiboButton;
	private View qqButton;
	private Button regionButton;
	private View signInButton;

	public void setRegistrationData(RegistrationProfile profile) {
		// Only non-null values from the profile replace the region fields, so a profile without
		// them keeps regions set earlier by setRegions. The view is not refreshed here; onResume
		// does that.
		this.profile = profile;
		if (profile != null && profile.getCurrentLocation() != null)
			currentRegion = profile.getCurrentLocation();
		// the facade hands the regions of the chosen server over in the profile (applyRegions)
		if (profile != null && profile.getChosenLocations() != null)
			regions = profile.getChosenLocations();
	}

	public void setListener(PalsViewCallback listener) {
		this.listener = listener;
	}

	public void setRegions(ChinaRegion current, ChinaRegion... regions) {
		this.currentRegion = current;
		this.regions = regions;
		// Before onCreateView has run, refresh returns at once and onResume applies these values
		// later.
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sign_create, container, false);
		scrollView = (ScrollView) view.findViewById(R.id.rootScroll);
		logoView = view.findViewById(R.id.imgLogo);
		facebookButton = view.findViewById(R.id.btnFacebook);
		googleButton = view.findViewById(R.id.btnGoogle);
		weiboButton = view.findViewById(R.id.btnWeibo);
		qqButton = view.findViewById(R.id.btnQQ);
		regionButton = (Button) view.findViewById(R.id.btnRegion);
		inputField = (EditText) view.findViewById(R.id.etxtEnterEmail);
		anchorView = view.findViewById(R.id.btnCreate);
		signInButton = view.findViewById(R.id.btnSignIn);
		// All eight views share this fragment as click listener, and onClick tells them apart by
		// identity. Each id must be in the layout, since findViewById returns null for a missing
		// one and this call would then throw.
		for (View button : new View[] { logoView, facebookButton, googleButton, weiboButton, qqButton, regionButton, anchorView, signInButton })
			button.setOnClickListener(this);
		bindLegalText((TextView) view.findViewById(R.id.txtLegal));
		return view;
	}

	/** "Terms of Use" and "Privacy Policy" in the legal line open their pages. */
	private void bindLegalText(TextView legalView) {
		SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.by_signing_up_you_agree));
		text.append(' ');
		appendLink(text, getString(R.string.terms_of_use), getString(R.string.url_terms_of_use), new TermsOfUseClickListener(this));
		text.append(' ').append(getString(R.string.and)).append(' ');
		appendLink(text, getString(R.string.privacy_policy), getString(R.string.url_privacy_policy), new PrivacyPolicyClickListener(this));
		legalView.setText(text);
		// Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
		legalView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private static void appendLink(SpannableStringBuilder text, String label, final String url, final SpanClickListener clickListener) {
		// The start is taken before appending so the span covers only the label: with 30
		// characters already present and a 12-character label, the span runs from 30 to 42.
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of it.
		int start = text.length();
		text.append(label);
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				clickListener.onSpanClick(new ClickSpanInfo(url), widget);
			}
		}, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** Opens a legal page of the sign-up screen in the app's browser. */
	public static void accessOpenUrl(SignCreateFragment fragment, String url) {
		Activity activity = fragment.getActivity();
		// A detached fragment has no activity to start the browser from, so the request is
		// dropped.
		if (activity == null)
			return;
		BrowserIntent intent = new BrowserIntent(activity);
		intent.setUrl(url);
		intent.setShowBackButton(true);
		activity.startActivity(intent.buildIntent());
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/** Shows the sign-in choices of the current region. */
	public void refresh() {
		if (getView() == null)
			return;
		boolean china = currentRegion == ChinaRegion.CHINA;
		facebookButton.setVisibility(china ? View.GONE : View.VISIBLE);
		googleButton.setVisibility(china ? View.GONE : View.VISIBLE);
		weiboButton.setVisibility(china ? View.VISIBLE : View.GONE);
		qqButton.setVisibility(china ? View.VISIBLE : View.GONE);
		// Example: regions {CHINA} hides the button; two regions show it, labelled with the
		// current one.
		regionButton.setVisibility(regions != null && regions.length > 1 ? View.VISIBLE : View.GONE);
		regionButton.setText(china ? R.string.region_china : R.string.region_outside_china);
	}

	private void showRegionPopup() {
		if (popupShown || regions == null)
			return;
		// The array is captured so list positions still match the labels if the regions field is
		// replaced while the popup is open.
		final ChinaRegion[] choices = regions;
		String[] labels = new String[choices.length];
		for (int i = 0; i < choices.length; i++)
			labels[i] = getString(choices[i] == ChinaRegion.CHINA ? R.string.region_china : R.string.region_outside_china);
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseRegion(choices[position]);
				if (popupView != null)
					popupView.dismiss();
			}
		});
		popupController = new DialogBuilder(getActivity());
		popupController.setTitle(getString(R.string.choose_region));
		popupController.setContentView(list);
		// Button slot 1 gets the Cancel label with no listener of its own.
		popupController.setButton(1, getString(R.string.cancel), null);
		popupView = DialogFactory.create(getActivity(), popupController);
		// The dismiss listener is given this fragment, which holds popupShown and popupView.
		popupView.setOnDismissListener(new PopupDismissListener(this));
		popupShown = true;
	}

	private void chooseRegion(ChinaRegion region) {
		// A tap on the region already current, or on one no longer in regions, changes nothing and
		// does not notify the listener.
		if (region == currentRegion || !Arrays.asList(regions).contains(region))
			return;
		currentRegion = region;
		// The listener hears of the new region before the buttons are redrawn.
		listener.showItems(region);
		refresh();
	}

	private void countSecretTap() {
		// Only the first tap of a window schedules the ResetCounterTask, 3000 ms later. Example:
		// five taps take the counter from 1 to 5; the fifth resets it to 0 and shows the password
		// dialog, but only when the host activity is an ActivityFacade.
		if (counter == 0)
			logoView.postDelayed(new ResetCounterTask(this), SECRET_TAPS_WINDOW_MS);
		if (++counter >= SECRET_TAPS) {
			counter = 0;
			if (getActivity() instanceof ActivityFacade)
				((ActivityFacade) getActivity()).showPasswordDialog();
		}
	}

	@Override
	public void onClick(View v) {
		// Logo taps are handled before the listener check, so the code dialog works even with no
		// listener set.
		if (v == logoView) {
			countSecretTap();
			return;
		}
		if (listener == null)
			return;
		// Each button calls a different listener method; buttons that refresh set to GONE cannot
		// be tapped.
		if (v == facebookButton)
			listener.showLoading();
		else if (v == googleButton)
			listener.hideLoading();
		else if (v == weiboButton)
			listener.showEmpty();
		else if (v == qqButton)
			listener.showError();
		else if (v == regionButton)
			showRegionPopup();
		else if (v == signInButton)
			listener.clearItems();
		else if (v == anchorView && profile != null) {
			String email = inputField.getText().toString().trim();
			if (!HashUtils.isValidEmail(email)) {
				Toast.makeText(getActivity(), R.string.email_is_not_valid, Toast.LENGTH_SHORT).show();
				return;
			}
			// The profile gets the temporary email and is handed to the listener only after the
			// check passes.
			profile.setTmpEmail(email);
			listener.showItem(profile);
		}
	}

	/** With the keyboard up, the email field and its button are scrolled into view. */
	@Override
	public void onKeyboardShown() {
		if (scrollView != null)
			scrollView.post(new ScrollToFocusTask(this));
	}

	@Override
	public void onKeyboardHidden() {
	}

	@Override
	public void onHeightChanged(int height) {
	}

	@Override
	public int getTabId() {
		// Tab id of the sign-up screen in FacadeState.
		return FacadeState.SIGN_CREATE.value;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Key events are never consumed here.
		return false;
	}
}
