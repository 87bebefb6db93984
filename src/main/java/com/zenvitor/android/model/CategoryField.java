/*
 * Keys under which CategoryNode stores and reads its field values.
 */
package com.zenvitor.android.model;

enum CategoryField {
    Name,
    Image,
    Description,
    Exclude,  // Set<Integer>
    External  // List<KeyValueParams>
}
