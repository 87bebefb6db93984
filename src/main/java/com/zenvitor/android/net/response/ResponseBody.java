/*
 * Marker interface with no methods, used as the return type of getAuthorizeError.
 */
package com.zenvitor.android.net.response;

public interface ResponseBody {
}
