/*
 * Declares the twelve signs out of calendar order, so ordinal() does not follow the zodiac
 * sequence, and ZodiacHelper keeps its own ordered table.
 */
package com.zenvitor.android.help_classes.zodiac;

public enum ZodiacSign {
    ARIES,
    LEO,
    SAGITTARIUS,
    TAURUS,
    VIRGO,
    CAPRICORN,
    GEMINI,
    LIBRA,
    AQUARIUS,
    CANCER,
    SCORPIO,
    PISCES
}
