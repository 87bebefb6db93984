/*
 * Handles the voice recorder's outcomes for a TranslateSpeakPanel, working directly on its
 * package-visible fields. On cancel, finish or HUD dismissal it re-enables the panel's record
 * button and refreshes the speak button. A finished recording is packed into a TextRequestBuilder
 * together with the input text, the language short names, the target icon URLs and the file path
 * and duration. That builder is handed to the panel's sendCallback.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.imaging.TextRequestBuilder;

import java.util.HashMap;
import java.util.Map;

class SpeakRecordCallback implements VoiceInputCallback {

    final TranslateSpeakPanel owner;

    SpeakRecordCallback(TranslateSpeakPanel owner){
        this.owner = owner;
    }

    @Override
    public void onVoiceCancelled() {
        owner.recordButton.setEnabled(true);
        owner.updateSpeakButton();
    }

    @Override
    public void onVoiceRecorded(String filePath, int duration, String mime, String extension) {
        owner.recordButton.setEnabled(true);
        owner.updateSpeakButton();
        // The Boolean tag on outputText chooses the request form. When false, name and caption are
        // sent empty and an analytics event is logged first. When true, the translated text and
        // its transcription are sent, with no event.
        if (!((Boolean)owner.outputText.getTag())) {
            if (owner. sendCallback != null) {
                Map<String, String> params = new HashMap<>();
                params.put("Action", "Send Record");
                AnalyticsTracker.logEventWithParams("Action Translate Text Audio", params);
                // A missing source or target language becomes an empty short name, and a missing
                // target gives null icon URLs.
                owner. sendCallback.onResult(
                        new TextRequestBuilder(owner.inputText.getText().toString())
                                .setName("")
                                .setCaption("")
                                .setLabel(owner.sourceLanguage != null ? owner.sourceLanguage.getShortName() : "")
                                .setHint(owner.targetLanguage != null ? owner.targetLanguage.getShortName() : "")
                                .setAttachment(filePath, duration)
                                .setUrl(owner.targetLanguage != null ? owner.targetLanguage.getIconUrl() : null)
                                .setLink(owner.targetLanguage != null ? owner.targetLanguage.getIconUrl2x() : null)

                );
            }
        } else if (owner.sendCallback != null) {
            // Built the same way as the other branch except that name and caption carry the output
            // text and the transcription.
            owner.sendCallback.onResult(
                    new TextRequestBuilder(owner.inputText.getText().toString())
                            .setName(owner.outputText.getText().toString())
                            .setCaption(owner.outputTranscription.getText().toString())
                            .setLabel(owner.sourceLanguage != null ? owner.sourceLanguage.getShortName() : "")
                            .setHint(owner.targetLanguage != null ? owner.targetLanguage.getShortName() : "")
                            .setAttachment(filePath, duration)
                            .setUrl(owner.targetLanguage != null ? owner.targetLanguage.getIconUrl() : null)
                            .setLink(owner.targetLanguage != null ? owner.targetLanguage.getIconUrl2x() : null)
            );
        }
    }

    @Override
    public void onHudDismissed() {
        // State 0 tells the panel's listener that recording is over before the button is given its
        // idle look.
        owner.notifyRecordState(0);
        owner.setRecordingState(false);
        owner. recordButton.setEnabled(true);
        owner.updateSpeakButton();
    }
}
