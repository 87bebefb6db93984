/*
 * Single key for the Params slot of ParamsRecord's cached table.
 */
package com.zenvitor.android.model;

public enum  ParamsKey {
    Params
}
