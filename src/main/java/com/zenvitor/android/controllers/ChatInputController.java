/*
 * Drives the text chat input bar: it inflates its layout once, wires the edit field and the
 * emoticon, send and translate buttons, and reports results to an InputListener. The caret range
 * is kept in selectionStart and selectionEnd whenever the emoticon pager takes over, so
 * onEmoticonSelected can insert a code there and attach its image span. Sending normalizes smile
 * codes through smileConverter and hands the listener either the field text or a prepared
 * pendingMessage with its translation. Drafts are restored per chat session key in onShow and
 * saved in onClose, and field height changes are tracked so the listener can shift the layout.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SmileyCatalog;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.smiles.TextReplacer;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.ui.custom.ControlChatInputText;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.custom.ViewVisibility;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ChatInputController extends BaseInputController implements
        View.OnClickListener, EmoticonPagerListener {
    private TranslatePanel translatePopup;
    private EmoticonPagerController keyboardPanel;
    /**
     * Receives sent text, view readiness, height deltas and mode changes; every call site checks
     * it for null first.
     */
    InputListener listener;
    /**
     * Holds at most one pending PostingTimerTask, because scheduleTimer cancels the old timer
     * before creating a new one.
     */
    Timer timer;
    /**
     * Field height measured at the end of the last resizeInputField call and compared in
     * adjustForKeyboard.
     */
    private int lastInputHeight;
    /**
     * Starts at 1 so that the first resize of a one-line field posts no refresh.
     */
    private int lastLineCount = 1;
    private View rootView;
    /**
     * Set when the translate dialog opens; while it is true, showTranslateDialog does nothing.
     */
    boolean translateShown;
    PopupDialog translateDialog;
    DialogBuilder dialogContent;
    ControlChatInputText inputField;
    private ImageView translateButton;
    /**
     * When non-null, sendMessage sends this message and its translation instead of the field text,
     * and clears it after the send.
     */
    PendingMessage pendingMessage;
    private ImageView smilesButton;
    private ImageView sendButton;
    /**
     * resetHeightOffset acts only while this is non-zero, reporting mode 0 to the listener and
     * clearing it.
     */
    int heightOffset = 0;
    /**
     * SMILES keeps the emoticon pager shown when the controller attaches and SYMBOLS keeps it
     * dismissed; onShow and onDetach reset it to SYMBOLS.
     */
    ChatKeyboardMode inputMode = ChatKeyboardMode.SYMBOLS;
    /**
     * Normalizes each smile code matched by SmileParser's pattern before text leaves the field.
     */
    final TextReplacer smileConverter = new SmileConverter(this);
    /**
     * Caret range saved before the emoticon pager opens; onEmoticonSelected inserts or replaces at
     * it and then moves both ends past the inserted code.
     */
    int selectionStart;
    int selectionEnd;
    private final ChatManager chatSource;

    public ChatInputController(Context context, ViewHudPanel inputPanel,
                               PopupController popupController, ChatManager chatSource) {
        super(context, inputPanel, popupController);
        this.chatSource = chatSource;
    }

    final void focusInput() {
        inputField.requestFocus();
        getHelper().show();
    }

    /**
     * Hides the helper's input and moves focus to the smiles button so the field no longer holds
     * it.
     */
    final void hideKeyboardAndFocus() {
        getHelper().hide();
        if (inputField.isFocused())
            smilesButton.requestFocus();
    }

    /**
     * The icon shows the mode a tap would switch to: a smiley while typing and a keyboard while
     * the pager is open.
     */
    final void updateSmilesIcon() {
        if (inputMode == ChatKeyboardMode.SYMBOLS) {
            smilesButton.setImageBitmap(ImageUtils
                    .loadResourceBitmap(R.drawable.ic_chat_smiley_btn));
        } else if (inputMode == ChatKeyboardMode.SMILES) {
            smilesButton.setImageBitmap(ImageUtils
                    .loadResourceBitmap(R.drawable.ic_chat_keyboard));
        }
    }

    /**
     * createView returns the already inflated root here, because rootView is assigned before this
     * method runs.
     */
    private void bindViews() {
        inputField = (ControlChatInputText) createView().findViewById(
                R.id.editText);
        smilesButton = (ImageView) createView().findViewById(R.id.btnSmiles);
        sendButton = (ImageView) createView().findViewById(R.id.btnSend);
        translateButton = (ImageView) createView().findViewById(
                R.id.btnTranslate);
    }

    /**
     * The field gets its own key, click, focus and text listeners, while the translate and smiles
     * buttons route to onClick; the send button's listener is set in updateSendButton.
     */
    private void setupListeners() {
        translateButton.setOnClickListener(this);
        inputField.setKeyboardListener(new KeyActionListener(this));
        inputField.setOnClickListener(new SymbolsToggleClickListener(this));
        inputField.setOnFocusChangeListener(new SelectionFocusListener(this));
        inputField.addTextChangedListener(new InputTextWatcher(this));
        smilesButton.setOnClickListener(this);
    }

    private void hideKeyboard() {
        inputField.deleteLastChar();
    }

    /**
     * There are three states. Empty text with the helper panel shown gives a close icon handled by
     * SendClickListener, and empty text otherwise gives a light icon with no listener. Any
     * non-blank text makes the button send through onClick. Whitespace-only text counts as empty
     * because of the trim.
     */
    final void updateSendButton() {
        if (TextUtils.isEmpty(inputField.getText().toString().trim())) {
            if (getHelper().getPanel() == ViewVisibility.SHOWN) {
                sendButton.setImageBitmap(ImageUtils
                        .loadResourceBitmap(R.drawable.ic_chat_close_gray));
                sendButton.setOnClickListener(new SendClickListener(this));
            } else {
                sendButton.setImageBitmap(ImageUtils
                        .loadResourceBitmap(R.drawable.ic_chat_send_light_gray));
                sendButton.setOnClickListener(null);
            }
        } else {
            sendButton.setImageBitmap(ImageUtils
                    .loadResourceBitmap(R.drawable.ic_chat_send_gray));
            sendButton.setOnClickListener(this);
        }
    }

    /**
     * Lets the field wrap for up to three lines, then pins it to four line heights plus padding.
     * For example, a line height of 40 with padding of 8 and 8 gives 176 pixels. The refresh
     * runnables are posted with a 1 ms delay so they run after the requested layout.
     */
    final void resizeInputField() {
        int lines = inputField.getLineCount();
        if (lines < 4) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputField
                    .getLayoutParams();
            if (params.height != LinearLayout.LayoutParams.WRAP_CONTENT) {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                inputField.setLayoutParams(params);
                inputField.requestLayout();
            }
            // A refresh is posted only when the line count differs from the previous call.
            if (lastLineCount != lines)
                inputField.postDelayed(new ContentRefreshRunnable(this), 1);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputField
                    .getLayoutParams();
            // Pinning happens once, on the switch from wrapped to fixed height; later calls with
            // four or more lines leave the height alone.
            if (params.height == LinearLayout.LayoutParams.WRAP_CONTENT) {
                int newHeight = inputField.getLineHeight() * 4
                        + inputField.getPaddingTop()
                        + inputField.getPaddingBottom();
                if (params.height != newHeight) {
                    params.height = newHeight;
                    inputField.setLayoutParams(params);
                    inputField.requestLayout();
                    inputField.postDelayed(new DelayedRefreshRunnable(this), 1);
                }
            }
        }
        // Both values are recorded for the next call and for adjustForKeyboard.
        lastLineCount = lines;
        lastInputHeight = inputField.getHeight();
    }

    /**
     * Reports how much the field shrank since the last resize; for example, 120 recorded and 160
     * now gives -40. A zero delta is not reported.
     */
    final void adjustForKeyboard() {
        int delta = lastInputHeight - inputField.getHeight();
        if (delta != 0 && listener != null)
            listener.onIndexChanged(delta);
    }

    /**
     * Starts from the chat manager's context text for the current user and replaces it with the
     * first of the session profile's sorted native languages when there is one.
     */
    private String getCurrentLanguage() {
        int userId = chatSource.findCurrentUser().getId();
        String langFrom = chatSource.getContextText(userId);
        UserSession session = Authorizer.getSession();
        if (session != null) {
            List<HelpEntry> listFrom = session.getPublicProfile().getSortedNativeLanguages();
            if (listFrom != null && listFrom.size() > 0)
                langFrom = listFrom.get(0).getLocale();
        }
        return langFrom;
    }

    /**
     * Opens only one dialog at a time and hides the keyboard first. Each opening logs an analytics
     * event, and an extra one-off event is logged the first time the stored translate-once flag is
     * unset.
     */
    private void showTranslateDialog() {
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (!translateShown && activity != null) {
            translateShown = true;
            hideKeyboardAndFocus();
            
            if (!AppPreferences.instance
                    .getSettings().isTranslateOnce()) {
            	AppPreferences.instance
            	.getSettings().setTranslateOnce(true);
            	Map<String, String> map = new HashMap<String, String>();
                map.put("Action", "Show translate text once");
                AnalyticsTracker.logEventWithParams(
                        "Action Chat", map);
            	
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("Action", "Show translate text");
            AnalyticsTracker.logEventWithParams(
                    "Action Chat", map);
            String message = inputField.getText().toString();
            // Smile codes in the field text are normalized before the text is handed to the
            // translation panel.
            TranslatePanel control = getTranslatePopup();
            control.showTranslation(
                    getHelper(),
                    SpanUtils.replaceAll(SmileParser.getPattern(), message,
                            smileConverter), "", getCurrentLanguage());
            // The dialog wraps the panel's view with a single cancel button that has no click
            // handler of its own.
            dialogContent = new DialogBuilder(getContext());
            dialogContent.setContentView(control.createView());
            dialogContent.setButton(1, getContext()
                    .getString(R.string.cancel), null);
            translateDialog = DialogFactory
                    .showDialog(activity, dialogContent);
            translateDialog
                    .setDismissListener(new PanelDismissListener(this));
        }
    }

    /**
     * Does nothing without a listener, leaving the field untouched. A pendingMessage wins over the
     * field text; otherwise the trimmed text is sent only when it is non-empty. After either path
     * the pending message, the field and the saved caret are reset and the height is recomputed.
     */
    final void sendMessage() {
        if (listener != null) {
            if (pendingMessage != null) {
                listener.onMessageSent(
                        SpanUtils.replaceAll(SmileParser.getPattern(),
                                pendingMessage.getText(), smileConverter),
                        SpanUtils.replaceAll(SmileParser.getPattern(),
                                pendingMessage.getTranslation(), smileConverter),
                        pendingMessage.getSourceLanguage(), pendingMessage.getTargetLanguage(),
                        pendingMessage.getProvider(), pendingMessage.getDirection(),
                        pendingMessage.getMetadata());
            } else {
                String msg = inputField.getText().toString().trim();
                if (!StringUtils.isEmpty(msg)) {
                    msg = SpanUtils.replaceAll(SmileParser.getPattern(), msg,
                            smileConverter);
                    listener.onTextSent(msg);
                }
            }
            pendingMessage = null;
            inputField.setText("");
            selectionEnd = selectionStart = 0;
            resizeInputField();
        }
    }

    private void resetInputMode() {
        inputMode = ChatKeyboardMode.SYMBOLS;
        updateSmilesIcon();
    }

    /**
     * Stores the current text under the chat's session key. A missing chat manager or an empty key
     * skips the save, and storage errors are only logged.
     */
    private void saveDraft() {
        if (chatSource == null)
            return;
        String sessionKey = chatSource.getSessionKey();
        if (!StringUtils.isEmpty(sessionKey)) {
            try {
                Authorizer
                        .getUserStorage()
                        .setChatText(sessionKey,
                                inputField.getText().toString());
            } catch (Exception e) {
                AppLog.log(e);
            }
        }
    }

    /**
     * Reloads the text saved by saveDraft, turns smile tags back into image spans and puts the
     * caret at the end.
     */
    private void restoreDraft() {
        if (chatSource == null)
            return;
        String sessionKey = chatSource.getSessionKey();
        if (!StringUtils.isEmpty(sessionKey)) {
            String msg = Authorizer.getUserStorage().getChatText(sessionKey);
            SpannableStringBuilder span = new SpannableStringBuilder(msg);
            SpanUtils.applySpans(span, SmileParser.SMILE_TAG_PATTERN,
                    new SmileParser());
            inputField.setText(span);
            inputField.setSelection(inputField.getText().toString().length());
        }
    }

    /**
     * Built on first use with the session key current at that moment and reused afterwards; smile
     * picks inside it go to SmileSelectionListener.
     */
    public TranslatePanel getTranslatePopup() {
        if (translatePopup == null) {
            translatePopup = new TranslatePanel(context, chatSource.getSessionKey());
            translatePopup.setListener(new SmileSelectionListener(this));
            translatePopup.createView();
        }
        return translatePopup;
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps the saved caret to the current text, because the text may have shrunk after the caret
     * was saved; an out-of-range end resets to 0. For example, with a 3-character code, text of
     * length 5 and a caret at 2..2, the code goes in at 2, the image span covers 2..5 and the
     * caret moves to 5. Any exception resets the saved caret to 0.
     */
    @Override
    public void onEmoticonSelected(String code) {
        try {
            SpannableStringBuilder span = new SpannableStringBuilder(
                    inputField.getText());
            if (span.length() < selectionStart)
                selectionStart = 0;
            if (span.length() < selectionEnd)
                selectionEnd = 0;
            if (selectionStart == selectionEnd)
                span.insert(selectionStart, code);
            else
                span.replace(selectionStart, selectionEnd, code);
            ImageSpan img = SmileyCatalog.createSpan(code, AppUtils
                    .getContext().getResources()
                    .getDimensionPixelSize(R.dimen.text_18));
            // A code without a catalog image stays as plain text.
            if (img != null) {
                span.setSpan(img, selectionStart, selectionStart + code.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            inputField.setText(span, TextView.BufferType.SPANNABLE);
            selectionStart += code.length();
            selectionEnd = selectionStart;
            inputField.setSelection(selectionStart, selectionEnd);
            inputField.requestFocus();
            updateSendButton();
            resizeInputField();
        } catch (Exception ex) {
            selectionEnd = selectionStart = 0;
        }
    }

    @Override
    public void onShow(boolean reused, Object orientation) {
        // Restores the draft before resizing so the height fits the restored text.
        restoreDraft();
        resizeInputField();
        resetInputMode();
        if (listener != null)
            listener.onViewsReady(rootView, inputField, translateButton);
    }

    @Override
    public View createView() {
        // Inflated once and kept GONE until the panel shows it; rootView must be set before
        // bindViews, which calls createView again.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(
                    R.layout.control_chatinputtext, null);
            rootView.setVisibility(View.GONE);
            bindViews();
            setupListeners();
        }
        return rootView;
    }

    @Override
    public void onHeightDelta(int delta) {
        super.onHeightDelta(delta);
        // The keyboard height change goes to the emoticon pager after the base class has handled
        // it.
        getKeyboardPanel().onHeightChanged(delta);
    }

    @Override
    public ChatInputType getInputType() {
        return ChatInputType.TEXT;
    }

    /**
     * Hides the keyboard and closes the pager, then saves the draft for the next onShow.
     */
    @Override
    public void onClose() {
        hideKeyboardAndFocus();
        getKeyboardPanel().dismiss();
        saveDraft();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        updateSendButton();
        // The pager reopens only when the controller was left in SMILES mode.
        if (inputMode == ChatKeyboardMode.SMILES)
            getKeyboardPanel().show();
        else
            getKeyboardPanel().dismiss();
    }

    @Override
    public void onDetach() {
        // Closes the pager before the base detach, then moves focus off the field and returns to
        // SYMBOLS mode.
        getKeyboardPanel().dismiss();
        super.onDetach();
        updateSendButton();
        if (inputField.isFocused())
            smilesButton.requestFocus();
        resetInputMode();
    }

    public EmoticonPagerController getKeyboardPanel() {
        if (keyboardPanel == null) {
            // Created once over the root view, with this controller as its EmoticonPagerListener.
            keyboardPanel = new EmoticonPagerController(getContext(), getHelper(), createView());
            keyboardPanel.setListener(this);
        }
        return keyboardPanel;
    }

    /**
     * Cancels any earlier timer so that only the latest request fires, 2000 ms after this call.
     */
    public void scheduleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new PostingTimerTask(this), 2000);
    }

    public void resetHeightOffset() {
        if (listener != null && heightOffset != 0) {
            listener.onModeChanged(0);
            heightOffset = 0;
        }
    }

    @Override
    public void onMoreRequested() {
        hideKeyboard();
        // The caret range is read after hideKeyboard has edited the field, so a later emoticon
        // insert uses the updated positions.
        selectionStart = inputField.getSelectionStart();
        selectionEnd = inputField.getSelectionEnd();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == smilesButton.getId()) {
            if (inputMode == ChatKeyboardMode.SMILES) {
                inputMode = ChatKeyboardMode.SYMBOLS;
                getKeyboardPanel().dismiss();
                focusInput();
                inputField.requestFocus();
            } else {
                inputMode = ChatKeyboardMode.SMILES;
                selectionStart = inputField.getSelectionStart();
                selectionEnd = inputField.getSelectionEnd();
                getKeyboardPanel().show();
                focusInput();
            }
            updateSmilesIcon();
        } else if (v.getId() == sendButton.getId())
            sendMessage();
        else if (v.getId() == translateButton.getId()) {
            showTranslateDialog();
        }
    }

}
