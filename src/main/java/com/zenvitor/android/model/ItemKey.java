/*
 * Single key for the Item slot of ParamItem's cached table.
 */
package com.zenvitor.android.model;

public enum ItemKey {
    Item
}
