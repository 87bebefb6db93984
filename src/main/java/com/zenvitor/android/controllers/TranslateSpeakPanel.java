/*
 * Runs a translate-and-speak panel: it shows a source text, translates it into a chosen language,
 * plays the result as speech, and records a voice reply by hold-to-record. getView must be called
 * first, because it inflates the layout and assigns the view fields that nearly every other method
 * uses. showTranslation resolves the two languages, fills the input, and starts translation
 * through a TranslateUpdater created on first use. Touches on the record button become IntQuad
 * commands for a HudVoiceInputController, also created on first use, whose results come back
 * through SpeakRecordCallback. The play, record and progress views are switched between idle,
 * speaking and recording states by small helper methods.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterLanguage;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.IntQuad;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.media.SourceType;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.speech.SpeechTranslationService;
import com.zenvitor.android.servers.speech.TranslationCaller;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateSpeakPanel implements View.OnClickListener, View.OnTouchListener {

    View rootView;
    private Context  context;
    /**
     * Used only by sendText to submit media-file requests, each with its own callback.
     */
    private com.zenvitor.android.servers.central.files.PendingFileRequests sender = new com.zenvitor.android.servers.central.files.PendingFileRequests();
    private ViewHudPanel hudPanel;
    private TranslationCaller translator;
    private HudVoiceInputController speechRecorder;
    private ListView toLanguageList;
    private ListView fromLanguageList;
    View recordButton;
    private ImageView recordIcon;
    private TextView recordLabel;
    private AdapterLanguage toLanguageAdapter;
    private AdapterLanguage fromLanguageAdapter;
    private ControlSpriteAnimator progressAnimator;
    private View progressPanel;
    /**
     * 0 means not yet computed; getTouchSlop fills it on first use.
     */
    private float touchSlop;
    private AnimatorSet buttonAnimator;

    com.zenvitor.android.servers.messages.ChatManager session;
    private AudioInputListener listener;
    com.zenvitor.android.ui.dialogs.PopupDialog languageDialog;
    com.zenvitor.android.ui.dialogs.DialogBuilder languageDialogBuilder;
    EditText outputText;
    EditText inputText;
    EditText outputTranscription;
    ImageView playButton;
    LinearLayout topValueLayout;
    LinearLayout bottomValueLayout;
    ProgressBar speakProgress;
    /**
     * This and targetLanguageName are set by startTranslation to the short names of the last
     * request, or "" when a language is unknown.
     */
    String sourceLanguageName;
    String targetLanguageName;
    /**
     * true while the play button shows the speaking state. It gates animateSpeakButton, and it
     * turns a play-button click into a stop.
     */
    boolean speaking;
    com.zenvitor.android.servers.web.config.ServerConfig sourceLanguage;
    com.zenvitor.android.servers.web.config.ServerConfig targetLanguage;

    /**
     * Also read by SpeakRecordCallback, which passes finished recordings to it when it is
     * non-null.
     */
    TranslateResultCallback sendCallback;

    public TranslateSpeakPanel(Context context, com.zenvitor.android.servers.messages.ChatManager session, AudioInputListener listener, TranslateResultCallback sendCallback) {
        this.context = context;
        this.session = session;
        this.listener = listener;
        this.sendCallback = sendCallback;
    }

    /**
     * listener may be null. This class sends 2 while the record button is pressed or moved, and 0
     * when recording ends or is cancelled.
     */
    void notifyRecordState(int state) {
        if (listener != null)
            listener.onStateChanged(state);
    }

    /**
     * The dialog is built only once, with the content view given on that first call. Later calls,
     * including those with the other language list, pass a view that is not used here. If there is
     * no current activity, nothing is built and a later call tries again.
     */
    private void showLanguageDialog(View contentView) {
        if (languageDialog == null) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null) {
                languageDialogBuilder = new DialogBuilder(context);
                languageDialogBuilder.setContentView(contentView);
                languageDialogBuilder.addButton(1, context.getString(R.string.cancel), null);
                languageDialogBuilder.setTitle(context.getResources().getString(R.string.choose_language));
                languageDialog = DialogFactory.create(activity, languageDialogBuilder);
                languageDialog.setDismissListener(new DismissListener(this));
            }
        }
    }

    /**
     * Uses the adapter's view for shortName when it can make one. Otherwise it inflates a plain
     * text view showing defaultValue. Either way the old content of valueLayout is removed first.
     */
    void showLanguageValue(LinearLayout valueLayout, String shortName, String defaultValue, AdapterLanguage languageAdapter) {
        View view = languageAdapter.createDefaultView(shortName, false);
        if (view != null) {
            valueLayout.removeAllViews();
            valueLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            TextView txtValue = (TextView)LayoutInflater.from(rootView.getContext()).inflate(R.layout.control_settings_txtvalue, null);
            valueLayout.removeAllViews();
            valueLayout.addView(txtValue, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            txtValue.setText(defaultValue);
        }
    }

    /**
     * Plays only an existing file. Completion is handled by a PlaybackCallback given this panel.
     */
    void playAudioFile(File audioFile) {
        if ((audioFile != null) && (audioFile.exists()))
            session.getMediaLoader().play(audioFile.getAbsolutePath(), new PlaybackCallback(this), null);
    }

    /**
     * The source comes straight from fromLanguage. The target prefers the language saved for this
     * session and falls back to toLanguage, which is then saved for next time. If nothing is
     * saved, targetLanguage is not cleared first, so a target left over from an earlier call is
     * kept instead of taking toLanguage.
     */
    private void resolveLanguages(String fromLanguage, String toLanguage) {
        sourceLanguage = DataRepository.getLanguage(fromLanguage);

        String lastLang = AppPreferences.instance.getSettings().getTranslateLocaleTo(session.getSessionKey());
        if (lastLang != null) {
            targetLanguage = DataRepository.getLanguage(lastLang);
        }
        if (targetLanguage == null) {
            targetLanguage = DataRepository.getLanguage(toLanguage);
            if (targetLanguage != null)
                AppPreferences.instance.getSettings().setTranslateLocaleTo(session.getSessionKey(),  targetLanguage.getShortName());
        }
    }

    /**
     * true gives the recording look (red button, white icon and label). false gives the idle look
     * (white bordered button, red icon, dark label).
     */
    void setRecordingState(boolean val) {
        if (val) {
            recordLabel.setTextColor(AppUtils.getProgramController().getResources().getColor(R.color.lrp_white));
            recordIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_hold_to_record_white));
            recordButton.setBackgroundResource(R.drawable.btn_chat_red);
        } else {
            recordLabel.setTextColor(AppUtils.getProgramController().getResources().getColor(R.color.lrp_black1));
            recordIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_hold_to_record_red));
            recordButton.setBackgroundResource(R.drawable.btn_bordered_white);
        }
    }

    /**
     * Returns false only when ACTION_DOWN arrives while the recorder is not cancelable. The view
     * then stops receiving the rest of that gesture. IntQuad.first is set to 0 on press, 1 on
     * cancel or a discarded release, 2 on a release long enough to keep, and 3 on move.
     */
    private boolean handleRecordTouch(View view, MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                updateSpeakButton();
                notifyRecordState(0);
                setRecordingState(false);
                IntQuad cancelCommand = new IntQuad();
                cancelCommand.first = 1;
                getRecorder().onVoiceEvent(cancelCommand);
                break;

            case MotionEvent.ACTION_DOWN:
                // Only a cancelable recorder starts a new recording. The play button is disabled
                // so playback cannot start while recording.
                if (getRecorder().isCancelable()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("Action", "Record");
                    AnalyticsTracker.logEventWithParams("Action Translate Text Audio", params);
                    playButton.setEnabled(false);
                    notifyRecordState(2);
                    setRecordingState(true);
                    IntQuad startCommand = new IntQuad();
                    startCommand.first = 0;
                    getRecorder().onVoiceEvent(startCommand);
                } else {
                    result = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                setRecordingState(false);
                // The recorder is stopped before the release command is chosen, whichever branch
                // follows.
                getRecorder().stopRecorder();
                IntQuad releaseCommand = new IntQuad();
                // The hit area is the button grown by the slop on every side. For example, on a
                // 1920-pixel-high screen the slop is 192, so releasing at y = -150 counts as
                // inside while y = -200 counts as outside and cancels.
                if ((event.getX() < 0 - getTouchSlop())
                        || (event.getY() < 0 - getTouchSlop())
                        || (event.getX() > view.getWidth() + getTouchSlop())
                        || (event.getY() > (view.getHeight() + getTouchSlop()))) {
                    updateSpeakButton();
                    releaseCommand.first = 1;
                    getRecorder().onVoiceEvent(releaseCommand);
                    // Both branches end with break, so ACTION_UP never falls into ACTION_MOVE.
                    break;
                } else {
                    // A long enough recording keeps both buttons disabled until the recorder's
                    // callback re-enables the record button. A short one is discarded, and the
                    // toast appears only if the recorder reports it was ready.
                    if (getRecorder().hasMinRecordLength()) {
                        releaseCommand.first = 2;
                        recordButton.setEnabled(false);
                        playButton.setEnabled(false);
                    } else {
                        updateSpeakButton();
                        if (getRecorder().isRecordReady()) {
                            Toast.makeText(context, context.getString(R.string.very_short_sound), Toast.LENGTH_SHORT).show();
                        }
                        releaseCommand.first = 1;
                    }
                    getRecorder().onVoiceEvent(releaseCommand);
                    break;
                }

            case MotionEvent.ACTION_MOVE:
                // State 2 is reported on every move, inside or outside the area. second carries
                // the difference: 1 for outside and 0 for inside.
                notifyRecordState(2);
                IntQuad moveCommand = new IntQuad();
                if ((event.getX() < 0 - getTouchSlop())
                        || (event.getY() < 0 - getTouchSlop())
                        || (event.getX() > view.getWidth() + getTouchSlop())
                        || (event.getY() > view.getHeight() + getTouchSlop())) {
                    moveCommand.first = 3;
                    moveCommand.second = 1;
                    getRecorder().onVoiceEvent(moveCommand);
                } else {
                    moveCommand.first = 3;
                    moveCommand.second = 0;
                    getRecorder().onVoiceEvent(moveCommand);
                }
                break;
        }
        return result;
    }

    /**
     * Same pattern as the comment cell's animation: it runs only while speaking is true, and
     * buttonAnimator keeps the set so cancelButtonAnimation can stop it.
     */
    final void animateSpeakButton(boolean second) {
        if (speaking) {
            if (second) {
                buttonAnimator = TransitionAnimations.loadFadeOutProgress(playButton, new ToggleAlphaAction(this, second));
            } else {
                buttonAnimator = TransitionAnimations.loadFadeInProgress(playButton, new ToggleAlphaSecondAction(this, second));
            }
            buttonAnimator.setDuration(400L);
            buttonAnimator.start();
        }
    }

    /**
     * Built on first use with hudPanel, so it needs findViews to have run. The flags and session
     * passed here are fixed for the life of the recorder.
     */
    private HudVoiceInputController getRecorder() {
        if (speechRecorder == null) {
            speechRecorder = new HudVoiceInputController(
                hudPanel,
                AppUtils.getContext(),
                new SpeakRecordCallback(this),
                false,
                true,
                true,
                session,
                false,
                null);
        }
        return speechRecorder;
    }

    /**
     * The slop is 10% of the screen height, computed once. For example, a height of 1280 gives 128
     * pixels.
     */
    private float getTouchSlop() {
        if (touchSlop == 0.0F) {
            touchSlop = DeviceInfo.getScreenHeight() * 0.1F;
        }
        return touchSlop;
    }

    /**
     * The updater gets this panel and a new SpeechTranslationService, and is reused for both
     * translate and speak calls.
     */
    private TranslationCaller getTranslator() {
        if (translator == null) {
            translator = new TranslateUpdater(this, new SpeechTranslationService());
        }
        return translator;
    }

    final void resetSpeakButton() {
        recordButton.setEnabled(true);
        speakProgress.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Missing languages become "" in the request. Analytics records them as "Auto Detect" and
     * "Unknown" instead. Any playback is stopped and both buttons are disabled, and the output
     * fields are cleared and progress shown before the translator is called.
     */
    final void startTranslation() {
        String fromLanguage = "";
        String toLanguage = "";
        if (sourceLanguage != null) {
            fromLanguage = sourceLanguage.getShortName();
        }
        if (targetLanguage != null) {
            toLanguage = targetLanguage.getShortName();
        }
        sourceLanguageName = fromLanguage;
        targetLanguageName = toLanguage;
        session.getMediaLoader().stop();
        resetListeningState();
        playButton.setEnabled(false);
        recordButton.setEnabled(false);
        outputText.setText("");
        outputTranscription.setText("");
        showProgress();
        Map<String, String> languageTranslationParams = new HashMap<>();
        languageTranslationParams.put("From", TextUtils.isEmpty(fromLanguage) ? "Auto Detect" : fromLanguage);
        languageTranslationParams.put("To", TextUtils.isEmpty(toLanguage) ? "Unknown" : toLanguage);
        AnalyticsTracker.logEventWithParams("Action Translate", languageTranslationParams);
        getTranslator().translateDetailed(inputText.getText().toString(), fromLanguage, (targetLanguage != null) ? targetLanguage.getShortName() : "");
    }

    /**
     * The cast needs outputText's tag to hold a Boolean, which showTranslation sets. When the tag
     * is true, the button is enabled in both cases and only the icon shows whether the target
     * language supports speech. When it is false, the button is disabled and gray.
     */
    final void updateSpeakButton() {
        if ((Boolean)outputText.getTag()) {
            if ((targetLanguage != null) && (targetLanguage.getConfig().isSpeakEnabled())) {
                playButton.setEnabled(true);
                playButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_playback));
            } else {
                playButton.setEnabled(true);
                playButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_playback_gray));
            }
        } else {
            playButton.setEnabled(false);
            playButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_playback_gray));
        }
    }

    /**
     * getView() returns rootView, which is already assigned when getView calls this method.
     */
    private void findViews() {
        topValueLayout = (LinearLayout)getView().findViewById(R.id.pnlTopValue);
        bottomValueLayout = (LinearLayout)getView().findViewById(R.id.pnlBottomValue);
        inputText = (EditText)getView().findViewById(R.id.txtInText);
        outputText = (EditText)getView().findViewById(R.id.txtOutText);
        outputTranscription = (EditText)getView().findViewById(R.id.txtOutTranscription);
        progressPanel = getView().findViewById(R.id.pnlProgress);
        progressAnimator = (ControlSpriteAnimator)getView().findViewById(R.id.progress);
        playButton = (ImageView)getView().findViewById(R.id.btnListenSpeak);
        recordButton = getView().findViewById(R.id.btnRecordAudio);
        recordLabel = (TextView)getView().findViewById(R.id.txtRecordAudio);
        recordIcon = (ImageView)getView().findViewById(R.id.imgRecordAudio);
        hudPanel = (ViewHudPanel)getView().findViewById(R.id.viewHud);
        speakProgress = (ProgressBar)getView().findViewById(R.id.progressSpeak);
    }

    /**
     * The progress animator is styled and started, then hideProgress right away hides the panel
     * and stops it. The panel starts hidden until startTranslation shows it.
     */
    private void bindListeners() {
        playButton.setOnClickListener(this);
        recordButton.setOnTouchListener(this);
        topValueLayout.setOnClickListener(this);
        bottomValueLayout.setOnClickListener(this);
        progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
        progressAnimator.start();
        outputText.addTextChangedListener(new OutputTextWatcher(this));
        hideProgress();
    }

    /**
     * Disables playback when the trimmed output is empty or equals the no-translation message.
     * Otherwise the Boolean tag decides through updateSpeakButton.
     */
    final void refreshSpeakButton() {
        String text = outputText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            playButton.setEnabled(false);
            playButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_playback_gray));
        } else if (text.compareTo(AppUtils.getContext().getString(R.string.msg_no_translation_tire)) == 0) {
            playButton.setEnabled(false);
            playButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_playback_gray));
        } else {
            updateSpeakButton();
        }
    }

    private void showProgress() {
        progressPanel.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    final void hideProgress() {
        progressPanel.setVisibility(View.GONE);
        progressAnimator.stop();
    }

    /**
     * The list is created once, stored in toLanguageList, and backed by the source adapter, which
     * includes the auto-detect entry.
     */
    private ListView getSourceLanguageList() {
        if (toLanguageList == null) {
            toLanguageList = new ListView(AppUtils.getProgramController());
            toLanguageList.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
            toLanguageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            toLanguageList.setAdapter(getSourceAdapter());
            toLanguageList.setOnItemClickListener(new SourceLanguageClickListener(this));
        }
        return toLanguageList;
    }

    /**
     * Stored in fromLanguageList and backed by the target adapter. Item clicks go to
     * TargetLanguageClickListener.
     */
    private ListView getTargetLanguageList() {
        if (fromLanguageList == null) {
            fromLanguageList = new ListView(AppUtils.getProgramController());
            fromLanguageList.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
            fromLanguageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            fromLanguageList.setAdapter(getTargetAdapter());
            fromLanguageList.setOnItemClickListener(new TargetLanguageClickListener(this));
        }
        return fromLanguageList;
    }

    /**
     * Returns true only when a recorder exists and its HUD was showing and has now been closed. It
     * then also restores the idle record state.
     */
    private boolean cancelRecording() {
        boolean result = true;
        if ((speechRecorder != null) && (speechRecorder.isHudShown())) {
            speechRecorder.closeHud();
            notifyRecordState(0);
            setRecordingState(false);
            recordButton.setEnabled(true);
            updateSpeakButton();
        } else {result = false;}
        return result;
    }

    /**
     * speaking is set before animateSpeakButton, which does nothing while it is false.
     */
    final void showListeningState() {
        recordButton.setEnabled(false);
        speakProgress.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_audio_big));
        speaking = true;
        animateSpeakButton(true);
    }

    /**
     * Returns the panel to idle: the record button is enabled, the play icon is chosen from the
     * tag, and any fade is cancelled with alpha back at 1.
     */
    final void resetListeningState() {
        recordButton.setEnabled(true);
        speakProgress.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        updateSpeakButton();
        cancelButtonAnimation();
    }

    /**
     * speaking is cleared first so that no new fade set can start after this cancel.
     */
    private void cancelButtonAnimation() {
        speaking = false;
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
            buttonAnimator = null;
        }
        playButton.setAlpha(1.0F);
    }

    /**
     * setRecordingState(false) runs after the views are found so the record button starts with its
     * idle look.
     */
    public View getView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_translate_speak, null);
            findViews();
            bindListeners();
            setRecordingState(false);
        }
        return rootView;
    }

    /**
     * The tag is set to false before anything can call updateSpeakButton. resolveLanguages runs
     * before the language labels and startTranslation, both of which read sourceLanguage and
     * targetLanguage.
     */
    public void showTranslation(String text, String primaryLanguage, String secondaryLanguage) {
        speakProgress.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        outputText.setTag(false);
        resolveLanguages(primaryLanguage, secondaryLanguage);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        SpanUtils.applySpans(spannable, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
        inputText.setText(spannable);
        outputText.setText("");
        outputText.setGravity(Gravity.TOP);
        outputText.setTypeface(outputText.getTypeface(), Typeface.NORMAL);
        showLanguageValue(topValueLayout, sourceLanguage != null ? sourceLanguage.getShortName() : "", AppUtils.getContext().getString(R.string.autodetect), getSourceAdapter());
        showLanguageValue(bottomValueLayout,
                targetLanguage != null ? targetLanguage.getShortName() : "",
                AppUtils.getContext().getString(R.string.unknown), getTargetAdapter());
        startTranslation();
    }

    /**
     * Turns filePath into a URL with getLowerCasePathUrl and wraps it with both texts in a
     * MediaFile. The result is reported to callback by the sender.
     */
    public void sendText(String filePath, String speakText, String outText, Callback callback) {
        String url = MediaEndpoint.getLowerCasePathUrl(filePath, false);
        com.zenvitor.android.servers.central.files.MediaFile requestFile = new com.zenvitor.android.servers.central.files.MediaFile(new com.zenvitor.android.servers.central.files.NamedEncodedFile(url, speakText, outText));
        sender.request(requestFile, callback);
    }

    /**
     * Stops playback, closes the recording HUD if it is showing, then resets the speak and record
     * buttons to idle.
     */
    public void cancelSpeaking() {
        session.getMediaLoader().stop();
        cancelRecording();
        resetListeningState();
    }

    /**
     * Built once: an auto-detect entry with empty fields and the translation icon comes first. It
     * is followed by every language enabled for both translation and speech. Languages added to
     * DataRepository later do not appear.
     */
    public AdapterLanguage getSourceAdapter() {
        if (fromLanguageAdapter == null) {
            List<LanguageItem> langs = new ArrayList<>();
            langs.add(new LanguageItem(new com.zenvitor.android.servers.web.config.ServerConfig(AppUtils.getContext().getString(R.string.autodetect), "", ""), false).setFlagResId(R.drawable.ic_chat_translation));
            for (com.zenvitor.android.servers.web.config.ServerConfig language : DataRepository.languages()) {
                if (language.getConfig().isTranslationEnabled()) {
                    if (language.getConfig().isSpeakEnabled()) {
                        langs.add(new LanguageItem(language, false));
                    }
                }
            }
            fromLanguageAdapter = new AdapterLanguage(context, R.layout.layout_settings_value_imagewithtext, langs);
        }
        return fromLanguageAdapter;
    }

    /**
     * Same filter as the source list but without the auto-detect entry, so a target is always a
     * real language. The repeated isSpeakEnabled check does not change the result.
     */
    public AdapterLanguage getTargetAdapter() {
        if (toLanguageAdapter == null) {
            List<LanguageItem> langs = new ArrayList<>();
            for (com.zenvitor.android.servers.web.config.ServerConfig language : DataRepository.languages()) {
                if (language.getConfig().isTranslationEnabled()) {
                    if (language.getConfig().isSpeakEnabled()) {
                        if (language.getConfig().isSpeakEnabled()) {
                            langs.add(new LanguageItem(language, false));
                        }
                    }
                }
            }

            toLanguageAdapter = new AdapterLanguage(context, R.layout.layout_settings_value_imagewithtext, langs);
        }
        return toLanguageAdapter;
    }

    @Override
    public void onClick(View view) {
        // While speaking, a click stops playback. Otherwise speech needs a target that supports
        // it: the record button is disabled and the spinner replaces the play button until the
        // translator reports back. Without such a target, a toast is shown.
        if (playButton.getId() == view.getId()) {
            if (speaking) {
                session.getMediaLoader().stop();
                resetListeningState();
            } else if ((targetLanguage != null) && (targetLanguage.getConfig().isSpeakEnabled())) {
                Map<String, String> languageTranslationParams = new HashMap<>();
                languageTranslationParams.put("To", targetLanguage.getShortName());
                AnalyticsTracker.logEventWithParams("Action Speak Text", languageTranslationParams);
                recordButton.setEnabled(false);
                speakProgress.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                // The media loader's sourceType and title are set before speak is called.
                session.getMediaLoader().sourceType = SourceType.AUDIO_TRANSLATE;
                session.getMediaLoader().title = outputText.getText().toString();
                getTranslator().speak(outputText.getText().toString(), targetLanguage.getShortName());
            } else {
                Toast.makeText(context, context.getString(R.string.audio_not_available_for_this_language), Toast.LENGTH_SHORT).show();
            }
        } else if (topValueLayout.getId() == view.getId()) {
            showLanguageDialog(getSourceLanguageList());
        } else if (bottomValueLayout.getId() == view.getId()) {
            showLanguageDialog(getTargetLanguageList());
        }
    }

    /**
     * Only the record button is handled; any other view gets false, so its touch is not consumed
     * here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == recordButton.getId())
            return handleRecordTouch(view, event);
        return false;
    }

}
