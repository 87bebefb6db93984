/*
 * Drives a chat input panel that switches between hold-to-record voice input and a text field with
 * a translate action. createView inflates and wires the layout once. onShow restores the saved
 * draft and applies the current mode, and onClose stops any recording, hides the keyboard and
 * saves the draft. Touches on the record button become voice events for a lazily built HUD
 * controller, whose outcomes come back through RecordCallback. Helper classes in this package
 * share the package-private fields to report clicks, focus, height changes and translation results
 * on to the AudioInputListener.
 */
package com.zenvitor.android.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.IntQuad;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.ui.custom.ControlChatInputText;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioInputController extends BaseInputController implements View.OnClickListener, View.OnTouchListener {

    /**
     * Starts in audio mode; onClick toggles it and updateInputMode applies the matching
     * visibility.
     */
    private InputMode mode = InputMode.AUDIO;
    private View panelView;
    View btnRecordAudio;
    private TextView txtRecordAudio;
    private ImageView imgRecordAudio;
    private ImageView btnTranslate;
    ImageView btnChangeInput;
    private View pnlInput;
    ControlChatInputText editText;
    /**
     * Cached slop distance around the record button; zero means not yet computed, see
     * getTouchMargin.
     */
    private float touchMargin;
    /**
     * Created on first touch by getTouchHandler; stopRecording treats null as nothing recording.
     */
    private HudVoiceInputController touchHandler;
    AudioInputListener listener;
    /**
     * Caret range captured by InputClickListener and InputFocusListener just before the field
     * takes focus.
     */
    int selectionStart;
    int selectionEnd;
    /**
     * Keeps showTranslateDialog from opening a second dialog; cleared by
     * TranslateDialogDismissListener.
     */
    boolean isTranslateShowing;
    private TranslateSpeakPanel translatePanel;
    /**
     * Handle of the open translate dialog, nulled on dismiss so TranslateDialogCallback only
     * dismisses a live one.
     */
    PopupDialog dialogHandle;
    DialogBuilder translateDialog;

    /**
     * Forwards a state code to the listener if one is set; this class sends 0 when recording ends
     * or is cancelled and 2 while the button is pressed or dragged.
     */
    void notifyState(int state) {
        if (listener != null)
            listener.onStateChanged(state);
    }

    /**
     * Swaps the record button between its pressed look (white text and icon on red) and its idle
     * look (dark text, red icon on white); the views must already be bound, so createView has to
     * run first.
     */
    void setRecordingState(boolean value) {
        if (value) {
            txtRecordAudio.setTextColor(getContext().getResources().getColor(R.color.lrp_white));
            imgRecordAudio.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_hold_to_record_white));
            btnRecordAudio.setBackgroundResource(R.drawable.btn_chat_red);
        } else {
            txtRecordAudio.setTextColor(getContext().getResources().getColor(R.color.lrp_black1));
            imgRecordAudio.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_hold_to_record_red));
            btnRecordAudio.setBackgroundResource(R.drawable.btn_chat_white);
        }
    }

    public AudioInputController(Context context, ViewHudPanel panel, PopupController helper, ChatManager chatSource) {
        super(context, panel, helper);
        this.chatSource = chatSource;
    }

    /**
     * May be null; draft saving and restoring are skipped in that case.
     */
    private final ChatManager chatSource;

    public void setListener(AudioInputListener value) {
        listener = value;
    }

    @Override
    public void onShow(boolean isTag, Object obj) {
        // The draft is restored before the mode is applied so that updateTranslateButton, reached
        // through updateInputMode, sees the restored text when it decides whether translate is
        // active.
        restoreDraft();
        updateInputMode();
        // The listener gets the panel and its two buttons, which exist only after createView has
        // run.
        if (listener != null)
            listener.onPanelReady(panelView, btnRecordAudio, btnChangeInput);
    }

    @Override
    public View createView() {
        if (panelView == null) {
            panelView = LayoutInflater.from(getContext()).inflate(R.layout.control_chatinputaudio, null);
            panelView.setVisibility(View.GONE);

            // panelView is assigned before bindViews, which calls createView again; that call
            // returns the existing view instead of inflating a second one.
            bindViews();
            bindListeners();
            setRecordingState(false);
        }
        return panelView;
    }

    @Override
    public ChatInputType getInputType() {
        return ChatInputType.AUDIO;
    }

    @Override
    public void onPause() {
        //nothing
    }

    @Override
    public void onClose() {
        // The HUD is closed first, then the keyboard is hidden, and the text is saved as a draft
        // for this chat session.
        stopRecording();
        hideKeyboard();
        saveDraft();
    }

    @Override
    public boolean onBackPressed() {
        // Back first stops a running recording. Only when nothing was recording does text mode
        // switch back to audio, by simulating a click on the change-input button so the switch
        // goes through onClick. Returns true whenever back was consumed.
        super.onBackPressed();
        boolean result = stopRecording();

        if (!result && mode == InputMode.TEXT) {
            btnChangeInput.performClick();
            result = true;
        }
        return result;
    }

    /**
     * Closes the recording HUD only if it is showing, then restores the idle look, re-enables both
     * buttons and hides the helper; returns whether anything was stopped.
     */
    private boolean stopRecording() {
        boolean result = false;
        if (touchHandler != null && touchHandler.isHudShown()) {
            touchHandler.closeHud();
            notifyState(0);
            setRecordingState(false);

            btnRecordAudio.setEnabled(true);
            btnChangeInput.setEnabled(true);
            getHelper().hide();
            result = true;
        }
        return result;
    }

    /**
     * Change-input toggles the mode, and only the switch to text sends onViewsReady with the
     * translate button. Translate opens its dialog only in text mode; with a blank field in that
     * mode updateTranslateButton has detached this listener, so no click arrives.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == btnChangeInput.getId()) {
            if (mode == InputMode.TEXT) {
                mode = InputMode.AUDIO;
                updateInputMode();
            } else {
                mode = InputMode.TEXT;
                updateInputMode();
                if (listener != null)
                    listener.onViewsReady(panelView, btnTranslate);
            }
        } else if (v.getId() == btnTranslate.getId() && mode == InputMode.TEXT)
            showTranslateDialog();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the record button is handled; for other views false is returned and the touch is
        // not consumed.
        return v.getId() == btnRecordAudio.getId() && handleRecordTouch(v, event);
    }

    /**
     * Maps a gesture on the record button to voice events for the HUD controller through an
     * IntQuad. Its first field is 0 on press, 3 on drag, 2 on a release inside the slop area after
     * a long enough recording, and 1 on a release outside, a too-short release or a cancel.
     * Returns false only for a press that the handler does not allow, so the rest of that gesture
     * is not delivered here; every other event is consumed.
     */
    private boolean handleRecordTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press starts only when the handler allows it, and change-input stays
                // locked while the press lasts.
                if (getTouchHandler().isCancelable()) {
                    btnChangeInput.setEnabled(false);
                    notifyState(2);
                    setRecordingState(true);
                    IntQuad obj = new IntQuad();
                    obj.first = 0;
                    getTouchHandler().onVoiceEvent(obj);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                setRecordingState( false );
                getTouchHandler().stopRecorder();

                IntQuad obj = new IntQuad();
                // The inside test uses the button bounds widened by the margin on every side; e.g.
                // with a 200 px wide button and a 192 px margin, x from -192 to 392 counts as
                // inside.
                if (event.getX() >= -getTouchMargin()
                        && event.getY() >= -getTouchMargin()
                        && event.getX() <= view.getWidth() + getTouchMargin()
                        && event.getY() <= view.getHeight() + getTouchMargin()) {
                    boolean isSendable = getTouchHandler().hasMinRecordLength();
                    // A sendable take locks both buttons; RecordCallback re-enables them when the
                    // voice is recorded or cancelled or the HUD is dismissed.
                    if (isSendable) {
                        obj.first = 2;
                        btnRecordAudio.setEnabled(false);
                        btnChangeInput.setEnabled(false);
                    } else {
                        btnChangeInput.setEnabled(true);
                        // The too-short toast appears only when the handler reports the record as
                        // ready.
                        if (getTouchHandler().isRecordReady())
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.very_short_sound), Toast.LENGTH_SHORT).show();
                        obj.first = 1;
                    }
                } else {
                    // A release outside the widened area gets the same code 1 as a cancel.
                    btnChangeInput.setEnabled(true);
                    obj.first = 1;
                }
                getTouchHandler().onVoiceEvent(obj);
                break;
            case MotionEvent.ACTION_MOVE:
                notifyState(2);
                obj = new IntQuad();
                // On drag the second field tells whether the finger is within the widened bounds
                // (0) or outside them (1).
                if (event.getX() >= -getTouchMargin()
                        && event.getY() >= -getTouchMargin()
                        && event.getX() <= view.getWidth() + getTouchMargin()
                        && event.getY() <= view.getHeight() + getTouchMargin()) {
                    obj.first = 3;
                    obj.second = 0;
                } else {
                    obj.first = 3;
                    obj.second = 1;
                }
                getTouchHandler().onVoiceEvent(obj);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A system cancel resets the buttons, state and look, and sends code 1 as for a
                // discarded take.
                btnChangeInput.setEnabled(true);
                notifyState(0);
                setRecordingState(false);
                obj = new IntQuad();
                obj.first = 1;
                getTouchHandler().onVoiceEvent(obj);
                break;
        }
        return true;
    }

    /**
     * Built lazily on first use with the panel, a RecordCallback back to this controller, the chat
     * manager and the helper.
     */
    private HudVoiceInputController getTouchHandler() {
        if (touchHandler == null)
            touchHandler = new HudVoiceInputController(panel, getContext(), new RecordCallback(this), true, chatSource, true, getHelper());
        return touchHandler;
    }

    /**
     * The margin is 10% of the screen height, computed once; e.g. a 1920 px tall screen gives 192
     * px. A result of zero is recomputed on each call.
     */
    private float getTouchMargin() {
        if (touchMargin == 0)
            touchMargin = (DeviceInfo.getScreenHeight() * 0.1F);
        return touchMargin;
    }

    private void bindViews() {
        // Each lookup goes through createView, which by now returns the panel that is already
        // inflated.
        btnRecordAudio = createView().findViewById(R.id.btnRecordAudio);
        txtRecordAudio = (TextView) createView().findViewById(R.id.txtRecordAudio);
        imgRecordAudio = (ImageView) createView().findViewById(R.id.imgRecordAudio);
        btnTranslate = (ImageView) createView().findViewById(R.id.btnTranslate);
        btnChangeInput = (ImageView) createView().findViewById(R.id.btnChangeInput);
        pnlInput = createView().findViewById(R.id.pnlInput);
        editText = (ControlChatInputText) createView().findViewById(R.id.editText);
    }

    private void bindListeners() {
        btnRecordAudio.setOnTouchListener(this);
        btnTranslate.setOnClickListener(this);
        btnChangeInput.setOnClickListener(this);
        // The click, focus and text-change helpers each keep a reference to this controller and
        // call back into its package-private members.
        editText.setOnClickListener(new InputClickListener(this));
        editText.setOnFocusChangeListener(new InputFocusListener(this));
        editText.addTextChangedListener(new AudioInputTextWatcher(this));
    }

    /**
     * Text mode hides the record button while keeping its space (INVISIBLE) and shows the field
     * and translate button. Audio mode shows the record button, removes the field and translate
     * button, keeps the input panel's space and hides the keyboard.
     */
    private void updateInputMode() {
        if (mode == InputMode.TEXT) {
            btnChangeInput.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_hold_to_record));
            btnRecordAudio.setVisibility(View.INVISIBLE);
            btnTranslate.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
            pnlInput.setVisibility(View.VISIBLE);
        } else {
            btnChangeInput.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_translate_textbox_translation));
            btnRecordAudio.setVisibility(View.VISIBLE);
            btnTranslate.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            pnlInput.setVisibility(View.INVISIBLE);
            hideKeyboard();
        }
        updateTranslateButton();
    }

    /**
     * Called by the click and focus helpers after they store the caret; shows the helper alongside
     * the focused field.
     */
    final void focusInput() {
        editText.requestFocus();
        getHelper().show();
    }

    /**
     * Focus moves to the translate button so that the field does not keep focus while the helper
     * is hidden.
     */
    private void hideKeyboard() {
        getHelper().hide();
        if (editText.isFocused())
            btnTranslate.requestFocus();
    }

    /**
     * In text mode a blank field, where whitespace alone counts as blank, greys the translate
     * button and detaches its click listener; every other case shows the active icon and
     * reattaches this controller.
     */
    final void updateTranslateButton() {
        if (mode == InputMode.TEXT) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                btnTranslate.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_translate_textbox_translation_gray));
                btnTranslate.setOnClickListener(null);
            } else {
                btnTranslate.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_translate_textbox_translation));
                btnTranslate.setOnClickListener(this);
            }
        } else {
            btnTranslate.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_translate_textbox_translation));
            btnTranslate.setOnClickListener(this);
        }
    }

    /**
     * Line count and field height recorded at the end of the last adjustInputHeight call; the
     * posted runnables compare against lastHeight.
     */
    private int lastLineCount;
    private int lastHeight;

    /**
     * Text mode only: up to three lines the field wraps its content, and from four lines on it is
     * fixed at four line heights plus vertical padding, e.g. line height 40 with padding 8 + 8
     * gives 176 px. Any height change is reported a moment later through a posted runnable.
     */
    final void adjustInputHeight() {
        if (mode == InputMode.TEXT) {
            int lineCount = editText.getLineCount();
            if (lineCount < 4) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
                if (params.height != LinearLayout.LayoutParams.WRAP_CONTENT) {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    editText.setLayoutParams(params);
                    editText.requestLayout();
                }
                if (lastLineCount != lineCount) {
                    // Posted after the layout request so applyHeightDelta reads the height after
                    // relayout, while lastHeight, set below before the post runs, holds the height
                    // from before.
                    editText.postDelayed(new LineCountRunnable(this), 1);
                }
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
                if (params.height == LinearLayout.LayoutParams.WRAP_CONTENT) {
                    int height = editText.getLineHeight() * 4 + editText.getPaddingTop() + editText.getPaddingBottom();
                    if (params.height != height) {
                        params.height = height;
                        editText.setLayoutParams(params);
                        editText.requestLayout();
                        // The same deferred delta report as in the line-count case, sent only when
                        // the fixed height has just been applied.
                        editText.postDelayed(new HeightAdjustRunnable(this), 1);
                    }
                }
            }
            lastLineCount = lineCount;
            lastHeight = editText.getHeight();
        }
    }

    /**
     * Reports lastHeight minus the current height to the listener when it is non-zero; e.g.
     * growing from 100 to 140 px reports -40.
     */
    final void applyHeightDelta() {
        int delta = lastHeight - editText.getHeight();
        if (delta != 0 && listener != null)
            listener.onHeightChanged(delta);
    }

    /**
     * Stores the current field text under the chat's session key. A missing manager or an empty
     * key skips saving, and storage failures are only logged, so closing carries on.
     */
    private void saveDraft() {
        if (chatSource != null) {
            String sessionKey = chatSource.getSessionKey();
            if (!StringUtils.isEmpty(sessionKey)) {
                try {
                    Authorizer.getUserStorage().setChatText(sessionKey, editText.getText().toString());
                } catch (Exception e) {
                    AppLog.log(e);
                }
            }
        }
    }

    /**
     * Rebuilds the saved draft with smiley spans applied to text matching SMILE_TAG_PATTERN before
     * placing it in the field; a missing or empty draft leaves the field unchanged.
     */
    private void restoreDraft() {
        if (chatSource != null) {
            String sessionKey = chatSource.getSessionKey();
            if (!StringUtils.isEmpty(sessionKey)) {
                String text = Authorizer.getUserStorage().getChatText(sessionKey);
                if (!StringUtils.isEmpty(text)) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(text);
                    SmileParser sp = new SmileParser();
                    SpanUtils.applySpans(sb, SmileParser.SMILE_TAG_PATTERN, sp);
                    editText.setText(sb);
                }
            }
        }
    }

    /**
     * Opens the translation dialog only if none is open and a current activity exists. It logs one
     * analytics event for the first open ever, tracked by a persisted flag, and one for every
     * open. The panel is primed with the field text and target language and shown in a dialog with
     * a single cancel button; the dismiss listener later resets the guard and releases the
     * builder.
     */
    private void showTranslateDialog() {
        Activity act = AppUtils.getProgramController().getCurrentActivity();
        if (!isTranslateShowing && act != null) {
            isTranslateShowing = true;
            hideKeyboard();
            if (!AppPreferences.instance.getSettings().isTranslateAudioOnce()) {
                AppPreferences.instance.getSettings().setTranslateAudioOnce(true);
                Map<String, String> params = new HashMap<>();
                params.put("Action", "Show translate text audio once");
                AnalyticsTracker.logEventWithParams("Action Chat", params);
            }
            Map<String, String> params = new HashMap<>();
            params.put("Action", "Show translate text audio");
            AnalyticsTracker.logEventWithParams("Action Chat", params);

            TranslateSpeakPanel tp = getTranslatePanel();
            tp.showTranslation(editText.getText().toString(), "", getTargetLanguage());
            translateDialog = new DialogBuilder(getContext());
            translateDialog.setContentView(tp.getView());
            translateDialog.addButton(1, getContext().getString(R.string.cancel), null);
            dialogHandle = DialogFactory.show(act, translateDialog);
            dialogHandle.setOnDismissListener(new TranslateDialogDismissListener(this));
        }
    }

    /**
     * Defaults to the context text the chat keeps for the current user, replaced by the locale of
     * the first learning language in the signed-in profile when that list is non-empty.
     */
    private String getTargetLanguage() {
        String code = chatSource.getContextText(chatSource.findCurrentUser().getId());
        UserSession auth = Authorizer.getSession();
        if (auth != null) {
            List<HelpEntry> langList = auth.getPublicProfile().getLearningLanguages();
            if (langList != null && langList.size() > 0)
                code = langList.get(0).getLocale();
        }
        return code;
    }

    /**
     * Built once and reused across dialogs; getView is called right away so the view exists before
     * showTranslation and setContentView use it.
     */
    public TranslateSpeakPanel getTranslatePanel() {
        if (translatePanel == null) {
            translatePanel = new TranslateSpeakPanel(context, chatSource, listener, new TranslateDialogCallback(this));
            translatePanel.getView();//ensure created
        }
        return translatePanel;
    }
}
