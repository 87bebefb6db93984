package com.zenvitor.android.download;

/**
 * The owner a profile's merge record (ProfileTask) belongs to; the record only holds it.
 */
public interface ConflictAction
{
}
