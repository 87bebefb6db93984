/*
 * Tells GenderButtonGroup which background, left, center or right, a gender button gets.
 */
package com.zenvitor.android.controllers;

enum ButtonPosition {
    LEFT,
    RIGHT,
    CENTER
}
