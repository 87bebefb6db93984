package com.zenvitor.android.controllers;

/**
 * Chat input modes. The symbols toggle switches SMILES to SYMBOLS.
 */
public enum ChatKeyboardMode {
    SYMBOLS,
    SMILES;

}
