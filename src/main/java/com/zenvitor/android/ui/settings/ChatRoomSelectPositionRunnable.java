package com.zenvitor.android.ui.settings;

class ChatRoomSelectPositionRunnable implements Runnable{

    ChatRoomSelectPositionRunnable(ChatFragment owner, Integer position){
        m_owner = owner;
        m_position = position;
    }

    @Override
    public void run(){
        // Applies the list selection when run, not when constructed.
        m_owner.chatList.setSelection(m_position);
    }

    final ChatFragment m_owner;
    final Integer m_position;

}
