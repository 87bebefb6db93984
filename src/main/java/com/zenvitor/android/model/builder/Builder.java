/*
 * Empty abstract base tying each builder's input type T to an output V that is a subtype of T.
 */
package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.Entity;

public abstract class Builder<T extends Entity, V extends T> {}
