/*
 * Package-private class with no fields, methods or behaviour.
 */
package com.zenvitor.android.controllers;

class Placeholder {
}
