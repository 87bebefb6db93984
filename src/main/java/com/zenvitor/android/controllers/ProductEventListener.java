/*
 * Empty type; ProductItemView only stores an instance and passes it to the copies it creates.
 */
package com.zenvitor.android.controllers;

public interface ProductEventListener {

}
