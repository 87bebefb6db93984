/*
 * Empty package-private class with no fields or methods.
 */
package com.zenvitor.android.net.response;

class Placeholder {
}
