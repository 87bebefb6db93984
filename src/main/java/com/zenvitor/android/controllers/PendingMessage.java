package com.zenvitor.android.controllers;

/**
 * A translation the user accepted into the input field, held until the field is sent (and dropped
 * on any edit), so the message goes out with its original text and translation details.
 */
class PendingMessage {
    private final String text;
    private final String translation;
    private final String sourceLanguage;
    private final String targetLanguage;
    private final String provider;
    private final String direction;
    private final String metadata;

    PendingMessage(String text, String translation, String sourceLanguage, String targetLanguage,
                   String provider, String direction, String metadata) {
        this.text = text;
        this.translation = translation;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.provider = provider;
        this.direction = direction;
        this.metadata = metadata;
    }

    String getText() {
        return text;
    }

    String getTranslation() {
        return translation;
    }

    String getSourceLanguage() {
        return sourceLanguage;
    }

    String getTargetLanguage() {
        return targetLanguage;
    }

    String getProvider() {
        return provider;
    }

    String getDirection() {
        return direction;
    }

    String getMetadata() {
        return metadata;
    }
}
