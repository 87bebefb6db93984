/*
 * Holds one group of chat items tied to a fixed set of integer type codes, along with the
 * observers registered for that group and a start flag. tryStart and reset form a compare-and-set
 * latch, so only one load of the group can be claimed at a time.
 */
package com.zenvitor.android.servers.chatupdate;

import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatGroup {
    private List<ChatItem> items;
    private final int[] types;
    /**
     * 0 means idle and 1 means a load has been claimed. Only tryStart moves it from 0 to 1, and
     * only reset moves it back.
     */
    private AtomicInteger startState = new AtomicInteger(0);
    private Set<ChatObserver> listeners = new HashSet<ChatObserver>();
    
    public ChatGroup(int... types) {
        this.types = types;
    }
    public List<ChatItem> getItems() {
        return items;
    }
    public void setItems(List<ChatItem> items) {
        this.items = items;
    }
    public boolean matchesAny(int... types) {
        boolean bExists = false;
        for (int type : types)
            for (int mType : this.types)
                if (mType == type)
                    return true;
        return bExists;
    }
    public boolean tryStart() {
        return startState.compareAndSet(0, 1);
    }
    public boolean matchesExactly(int... types) {
        // Arrays.equals compares element by element in order, so codes {1, 4} do not match {4, 1}.
        return Arrays.equals(this.types, types);
    }
    public void reset(){
    	startState.set(0);
    }
    public Set<ChatObserver> getListeners(){
    	return listeners;
    }
	public List<Integer> getTypeList() {
		List<Integer> types = new ArrayList<Integer>(this.types.length);
		for (int n : this.types)
			types.add(n);
		return types;
	}
}
