/*
 * The two modes of the audio input panel: hold-to-record voice and a typed text field.
 */
package com.zenvitor.android.controllers;

enum InputMode {
    AUDIO,
    TEXT
}
