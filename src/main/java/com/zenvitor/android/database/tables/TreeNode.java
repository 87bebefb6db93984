/*
 * Generic tree node tied to an EntityReader owner, holding a value, a parent link, its child nodes
 * and separate lists of added and removed items, all starting empty.
 */
package com.zenvitor.android.database.tables;

import java.util.ArrayList;
import java.util.List;

class TreeNode<T> {
    T value;
    TreeNode<T> parent;
    final EntityReader owner;
    final List<TreeNode<T>> childNodes;
    final List<T> addedItems;
    final List<T> removedItems;

    TreeNode(EntityReader owner) {
        // The only non-private constructor, which leaves value and parent null.
        this(owner, null);
    }

    private TreeNode(EntityReader owner, T value) {
        this.owner = owner;
        this.value = value;
        addedItems = new ArrayList<>();
        removedItems = new ArrayList<>();
        childNodes = new ArrayList<>();
    }
}
