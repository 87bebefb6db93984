/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenvitor.android;

public final class ProgramConstants {
}
