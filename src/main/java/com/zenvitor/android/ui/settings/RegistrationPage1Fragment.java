/*
 * Shows the first registration page, where the user enters a first name, password, gender and
 * birth date for the account whose email is highlighted in the header. onViewCreated binds the
 * views, then restores values from the saved bundle or from the shared RegistrationProfile, which
 * must be set beforehand through setRegistrationData. Gender taps and picked dates are written
 * straight into that profile by small listener classes. Name and password text are copied in by
 * saveInput only when Next or Back is tapped. Next proceeds only when validation passes, while
 * Back saves without checking.
 */
package com.zenvitor.android.ui.settings;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.InputType;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.CalendarDate;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.SessionReason;
import com.zenvitor.android.help_classes.StatefulViewHolder;
import com.zenvitor.android.help_classes.TouchClickListener;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.help_classes.zodiac.ZodiacHelper;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.ui.activities.FacadeState;
import com.zenvitor.android.ui.custom.ControlLockedScrollView;
import com.zenvitor.android.ui.custom.ProgressCallback;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.Calendar;

public class RegistrationPage1Fragment extends Fragment implements View.OnClickListener, TabKeyEventHandler, ProgressCallback {

	private LayoutInflater inflater;
	/**
	 * Receives onNext and onBack. It may be null, in which case the navigation taps only save the
	 * input.
	 */
	private PageNavigationListener listener;
	
	private View backButton;
	private View nextButton;
	private EditText nameInput;
	private ImageView zodiacImage;
	private TextView birthdayText;
	/**
	 * Tapping this panel opens the date picker, and the keyboard's Next action on the password
	 * field clicks it programmatically.
	 */
	View birthdayPanel;
	private View maleButton;
	private View femaleButton;
	/**
	 * Created in setupGenderButtons and dereferenced by refreshGenderButtons, so gender refreshes
	 * cannot run before setupViews.
	 */
	private StatefulViewHolder maleToggle;
	private StatefulViewHolder femaleToggle;
	/**
	 * Visible only while the password field has focus; each tap flips the field between hidden and
	 * visible text.
	 */
	ImageView eyeButton;
	EditText passwordInput;
	
	private TextView headerText;
	/**
	 * Profile this page reads and mutates in place. setupViews and updateHeader dereference it, so
	 * it must be set before the view is created.
	 */
	RegistrationProfile registrationData;
	private Context context;
	/**
	 * Sizes the buttons panel once layout has produced real heights. adjustButtonsPanel removes
	 * this listener after its first successful run.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			adjustButtonsPanel();
		}
	};
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the IME Next action is consumed, even when the password fails. On success it
			// moves on by opening the date picker. Other actions return false so the default
			// handling runs.
			boolean handled = true;
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				if (validatePassword(true))
					birthdayPanel.performClick();
			} else
				handled = false;
			
			return handled;
		}
	};
	/**
	 * Non-null while the date dialog is open. The dismiss listener resets it, which stops
	 * showDatePicker from opening a second dialog.
	 */
	PopupDialog datePickerHelper;
	private ControlLockedScrollView scrollView;
	private View buttonsPanel;
	private View passwordPanel;

	/**
	 * Looks up every view from the inflated layout. It needs getView() to be non-null, so it runs
	 * from onViewCreated.
	 */
	private void bindViews() {
		backButton = getView().findViewById(R.id.btnBack);
		nextButton = getView().findViewById(R.id.btnNext);
		headerText = (TextView) getView().findViewById(R.id.txtHeaderCreate1);
		nameInput = (EditText) getView().findViewById(R.id.etxtEnterName);
		birthdayText = (TextView) getView().findViewById(R.id.txtData);
		zodiacImage = (ImageView) getView().findViewById(R.id.imgZodiac);
		maleButton = getView().findViewById(R.id.btnMale);
		femaleButton = getView().findViewById(R.id.btnFemale);
		birthdayPanel = getView().findViewById(R.id.pnlBirthday);
		passwordInput = (EditText) getView().findViewById(R.id.password1);
		eyeButton = (ImageView) getView().findViewById(R.id.btnEye);
		passwordPanel = getView().findViewById(R.id.pnlInputPassword);
		buttonsPanel = getView().findViewById(R.id.pnlButtons);
		scrollView = (ControlLockedScrollView) getView().findViewById(R.id.rootScroll);
	}
	
	private void setupViews(Bundle savedInstanceState) {
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		birthdayPanel.setOnClickListener(this);
		eyeButton.setOnClickListener(this);
		// Registered here and removed by adjustButtonsPanel once the panel and page have nonzero
		// heights.
		buttonsPanel.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		updateHeader();
		setupGenderButtons();
		
		// Fields that already hold text are left alone. For an empty field, the saved bundle value
		// takes precedence over the profile value and is also written back into the profile.
		if (TextUtils.isEmpty(nameInput.getText())) {
			if (savedInstanceState != null && savedInstanceState.containsKey("name")) {
				registrationData.setFirstName(savedInstanceState.getString("name"));
				nameInput.setText(registrationData.getFirstName());
			} else if (registrationData.getFirstName() != null)
				nameInput.setText(registrationData.getFirstName());
		}
		if (TextUtils.isEmpty(passwordInput.getText())) {
			if (savedInstanceState != null && savedInstanceState.containsKey("pass1")) {
				registrationData.setPass1(savedInstanceState.getString("pass1"));
				passwordInput.setText(registrationData.getPass1());
			} else if (registrationData.getPass1() != null)
				passwordInput.setText(registrationData.getPass1());
		}
		// Gender and birth date live only in the profile, so restoring them means overwriting the
		// profile before the toggles and date text are refreshed below.
		if (savedInstanceState != null && savedInstanceState.containsKey("gender"))
			registrationData.setGender(Gender.fromCode(savedInstanceState.getInt("gender")));
		if (savedInstanceState != null && savedInstanceState.containsKey("birthDate"))
			registrationData.setBirthDate(CalendarDate.fromJson(savedInstanceState.getString("birthDate")));
		
		passwordInput.setOnEditorActionListener(editorActionListener);
		// Silent check that paints the panel background for any restored password, without toasts.
		validatePassword(false);
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The true tag marks that the field has been visited. validatePassword paints an
				// empty field invalid only after that, so a fresh empty field is not shown red on
				// first focus. Leaving the field validates with toasts.
				if (hasFocus) {
					eyeButton.setVisibility(View.VISIBLE);
					validatePassword(false);
					passwordInput.setTag(true);
				} else {
					eyeButton.setVisibility(View.GONE);
					validatePassword(true);
				}
			}
		});
		// Runs after the bundle restore so the toggles, date text and zodiac icon show the
		// restored values.
		refreshGenderButtons();
		refreshBirthDate();
	}
	
	/**
	 * Returns true only for a password of at least six characters. When empty, it toasts if
	 * showErrors is set and paints the panel red only once the field has been focused. With one to
	 * five characters it always paints red and toasts if showErrors is set; otherwise the panel
	 * turns gray. For example, "abc12" (5) fails and "abc123" passes.
	 */
	private boolean validatePassword(boolean showErrors) {
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(passwordInput.getText())) {
			if (showErrors) {
				Toast.makeText(context, context.getString(R.string.password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			}
			// The tag is null until the field first gains focus, so the null check guards the
			// Boolean cast.
			if (passwordInput.getTag() != null && (Boolean)passwordInput.getTag())
				passwordPanel.setBackgroundResource(R.drawable.skin_password_invalid);
			return false;
		} else if (password.length() < 6) {
			passwordPanel.setBackgroundResource(R.drawable.skin_password_invalid);
			if (showErrors) {
				Toast.makeText(context, String.format(context.getString(R.string.password_length_to_short), String.valueOf(6)), Toast.LENGTH_SHORT).show();
			}
			return false;
		} else {
			passwordPanel.setBackgroundColor(getResources().getColor(R.color.lrp_gray4));
			return true;
		}
	}
	
	public void onPageSelected(int pageIndex) {
		
	}
	
	/**
	 * Makes the buttons panel reach down to the page bottom minus a padding, or drops its bottom
	 * padding when it already reaches past that point.
	 */
	final void adjustButtonsPanel() {
		// Before layout the heights are zero. Returning early keeps the layout listener
		// registered, so a later pass retries.
		if (getView() == null || buttonsPanel.getHeight() <= 0 || getView().getHeight() <= 0)
			return;
		buttonsPanel.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		Resources res = AppUtils.getProgramController().getResources();
		final int padSize = res.getDimensionPixelSize(R.dimen.indent_20);
		// bottomDiff is how far the panel bottom plus padding passes the page bottom, in pixels.
		// For example, with padding 20, panel top 400, bottom 500 and page height 800, it is -280.
		// The height then becomes 800 - 400 - 20 = 380, ending the panel 20 above the page bottom.
		int bottomDiff = buttonsPanel.getBottom() + padSize - getView().getHeight();
		if (bottomDiff < 0) {
			int newMinHeight = getView().getHeight() - buttonsPanel.getTop() - padSize;
			buttonsPanel.getLayoutParams().height = newMinHeight;
			buttonsPanel.requestLayout();
		} else {
			// The panel already reaches past the padded bottom, so its bottom padding is removed
			// instead of its height being changed.
			buttonsPanel.setPadding(
					buttonsPanel.getPaddingLeft(), 
					buttonsPanel.getPaddingTop(), 
					buttonsPanel.getPaddingRight(), 
					0);
		}
	}
	
	/**
	 * Formats the header with the profile email and colors the first occurrence of that email in
	 * the sentence. The span covers exactly the email's length, and a non-null email is required.
	 */
	private void updateHeader() {
		String msg = String.format(AppUtils.getContext().getResources().getString(R.string.you_are_about_to_create_an_account_for, registrationData.getEmail()));
		
		int start = msg.indexOf(registrationData.getEmail());
		int end = start + registrationData.getEmail().length();
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
		ssb.setSpan(new ForegroundColorSpan(AppUtils.getContext().getResources().getColor(R.color.lrp_orange1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		headerText.setText(ssb);
	}
	
	/**
	 * Builds one toggle holder per gender button, each with a normal style set and a selected
	 * style set of four color resources and two icon bitmaps. Selected colors are blue for male
	 * and pink for female. Each holder gets the click listener that writes its gender into the
	 * profile.
	 */
	private void setupGenderButtons() {
		maleToggle = new StatefulViewHolder(context, 
				maleButton, 
				new MaleClickListener(this));
		maleToggle.setStyles(
				R.color.lrp_gray4,
				R.color.lrp_gray3,
				R.color.lrp_gray5,
				R.color.lrp_gray2,
				ImageUtils.tintBitmap(AppUtils.getContext().getResources().getColor(R.color.lrp_gray5), 255, ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_male_pressed)),
				ImageUtils.tintBitmap(getResources().getColor(R.color.lrp_gray2), 255, ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_male_pressed))
				);
		maleToggle.setSelectedStyles(
				R.color.lrp_blue2, 
				R.color.lrp_blue3, 
				R.color.lrp_white, 
				R.color.lrp_white1, 
				ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_male_pressed), 
				ImageUtils.tintBitmap(AppUtils.getContext().getResources().getColor(R.color.lrp_white1), 255, ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_male_pressed))
				);
		new TouchClickListener(maleButton, maleToggle);
		
		femaleToggle =  new StatefulViewHolder(context, 
				femaleButton, 
				new FemaleClickListener(this));
		femaleToggle.setStyles(
				R.color.lrp_gray4, 
				R.color.lrp_gray3,
				R.color.lrp_gray5, 
				R.color.lrp_gray2, 
				ImageUtils.tintBitmap(AppUtils.getContext().getResources().getColor(R.color.lrp_gray5), 255, ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_female_pressed)),
				ImageUtils.tintBitmap(getResources().getColor(R.color.lrp_gray2), 255, ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_female_pressed))
				);
		femaleToggle.setSelectedStyles(
				R.color.lrp_pink1, 
				R.color.lrp_pink2, 
				R.color.lrp_white, 
				R.color.lrp_white1, 
				ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_female_pressed), 
				ImageUtils.tintBitmap(AppUtils.getContext().getResources().getColor(R.color.lrp_white1), 255, ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_female_pressed)));
		new TouchClickListener(femaleButton, femaleToggle);
	}

	/**
	 * Selects the toggle that matches the profile gender. With a null gender, both show
	 * unselected.
	 */
	final void refreshGenderButtons() {
		maleToggle.setSelected(registrationData.getGender() == Gender.MALE);
		femaleToggle.setSelected(registrationData.getGender() == Gender.FEMALE);
	}
	
	/**
	 * Goes through getBirthDate so a missing date is defaulted and stored before the text and
	 * zodiac icon are drawn.
	 */
	final void refreshBirthDate() {
		birthdayText.setText(getBirthDate().toString());
		// CalendarDate months are 0-based like DatePicker's, so 1 is added for the zodiac lookup. For
		// example, month 0, day 1 becomes January 1.
		zodiacImage.setImageBitmap(ImageUtils.loadResourceBitmap(ZodiacHelper.signIconRes(ZodiacHelper.signForMonthDay(getBirthDate().getMonth() + 1, getBirthDate().getDay()))));
	}
	
	/**
	 * Never returns null. When the profile has no date, it stores and returns year 1990, month
	 * index 0, day 1, so later reads and saves see the same default.
	 */
	final CalendarDate getBirthDate() {
		if (registrationData.getBirthDate() == null)
			registrationData.setBirthDate(new CalendarDate(1990, 0, 1));
		return registrationData.getBirthDate();
	}
	
	/**
	 * Checks the name, then the gender, then the password, stopping at the first failure with a
	 * single toast. A name of only spaces counts as empty. The birth date needs no check because
	 * getBirthDate always supplies one.
	 */
	private boolean validateInput() {
		if (nameInput.getText().toString().trim().isEmpty()) {
			Toast.makeText(context, context.getString(R.string.name_invalid), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (registrationData.getGender() == null) {
			Toast.makeText(context, context.getString(R.string.please_select_your_gender), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!validatePassword(true))
			return false;
		
		return true;
	}
	
	/**
	 * Copies the name (untrimmed) and password text into the profile. The birth date call stores
	 * the 1990 default if none was chosen.
	 */
	private void saveInput() {
		registrationData.setFirstName(nameInput.getText().toString());
		registrationData.setBirthDate(getBirthDate());
		registrationData.setPass1(passwordInput.getText().toString());
	}
	
	/**
	 * Opens the dialog at the current birth date only when none is showing. It is made
	 * non-cancelable, and the chosen date is handled by BirthDateSetListener.
	 */
	private void showDatePicker() {
		if (datePickerHelper == null) {
			CalendarDate date = getBirthDate();
			DatePickerDialog dlg = new DatePickerDialog(
					getActivity(),
					new BirthDateSetListener(this), 
					date.getYear(), 
					date.getMonth(), 
					date.getDay());
			datePickerHelper = new PopupDialog(dlg);
			datePickerHelper.setCancelable(false);
			datePickerHelper.show();
			datePickerHelper.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					datePickerHelper = null;
				}
			});
			// Limits the picker to dates up to the current moment, so future birth dates cannot be
			// chosen.
			dlg.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
		}
	}
	
	/**
	 * Must be called before the view is created. The fragment keeps this reference and changes its
	 * fields directly.
	 */
	public void setRegistrationData(RegistrationProfile data) {
		registrationData = data;
	}
	
	public void setListener(PageNavigationListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Consumes no key events.
	 */
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public int getTabId() {
		return FacadeState.CREATE1.value;
	}

	/**
	 * Scrolling is locked while the keyboard is hidden and enabled while it is shown.
	 */
	@Override
	public void onKeyboardHidden() {
		scrollView.setScrollingEnabled(false);
	}

	@Override
	public void onKeyboardShown() {
		scrollView.setScrollingEnabled(true);
	}

	/**
	 * Re-runs the panel sizing on every height change. After the first successful sizing, this
	 * callback is the only trigger, because the layout listener has been removed.
	 */
	@Override
	public void onHeightChanged(int height) {
		adjustButtonsPanel();
	}
	
	//----------------------------------
	//  OnClickListener
	//----------------------------------
	
	@Override
	public void onClick(View view) {
		
		// Taps are told apart by view id, so each of the four views needs a distinct id in the
		// layout.
		if (view.getId() == nextButton.getId()) {
			
			if (!validateInput())
				return;
			
			saveInput();
			
			if (listener != null)
				listener.onNext(registrationData);
			
		} else if (view.getId() == backButton.getId()) {
			
			saveInput();
			
			if (listener != null)
				listener.onBack(registrationData);
			
		} else if (view.getId() == birthdayPanel.getId()) {
			
			showDatePicker();
			
		} else if (view.getId() == eyeButton.getId()) {
			
			// 129 = text password, 145 = visible text password
			int curIT = passwordInput.getInputType();
			// The selection is captured before the input type changes and put back afterwards, so
			// the cursor stays where the user left it.
			int selectionStart = passwordInput.getSelectionStart();
			int selectionEnd = passwordInput.getSelectionEnd();
			// Only the exact hidden-password type switches to visible; any other type switches
			// back to hidden. The IME Next option is reapplied on both branches so the keyboard
			// action still reaches editorActionListener.
			if (curIT == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				eyeButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.eye_blocked));
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				eyeButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.eye));
			}
			passwordInput.setSelection(selectionStart, selectionEnd);
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater's context is kept for toasts and the toggle holders, and the layout is
		// inflated without a parent.
		this.inflater = inflater;
		context = this.inflater.getContext();
		return this.inflater.inflate(R.layout.fragment_facadecreate1, null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the timed page event that onResume starts, so each visible stretch of the page is
		// timed separately.
		AnalyticsTracker.endTimedEvent("Show Reg Page 1");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts the timed page event and logs registration as the session reason.
		AnalyticsTracker.logEventFlag("Show Reg Page 1", true);
		AnalyticsTracker.logEvent(SessionReason.Registration);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the raw name and password text, the gender code only when a gender is chosen, and
		// the birth date as JSON. setupViews reads these same keys back.
		outState.putString("name", nameInput.getText().toString());
		if (registrationData.getGender() != null)
			outState.putInt("gender", registrationData.getGender().getCode());
		outState.putString("birthDate", CalendarDate.toJson(getBirthDate()));
		outState.putString("pass1", passwordInput.getText().toString());
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come first, because setupViews uses every field that bindViews fills.
		bindViews();
		setupViews(savedInstanceState);
	}
}
