/*
 * Unchecked exception with no fields or message of its own.
 */
package com.zenvitor.android.authorize;

public class AuthorizeException extends RuntimeException
{
}
