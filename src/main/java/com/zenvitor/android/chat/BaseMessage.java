/*
 * Abstract base for chat entries that implement Item, adding no members.
 */
package com.zenvitor.android.chat;

public abstract class BaseMessage implements Item
{

}
