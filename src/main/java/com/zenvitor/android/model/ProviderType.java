/*
 * Two provider types, told apart by name and ordinal only.
 */
package com.zenvitor.android.model;

public enum ProviderType
{
    BRILLKIDS, OTHER
}
