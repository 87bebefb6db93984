package com.zenvitor.android.chat.notification;

import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.database.tables.CollectionProvider;
import com.zenvitor.android.servers.messages.JsonConvertible;
import com.zenvitor.android.servers.push.IChatNotification;

/**
 * A chat push notification in a form that can be stored under an id, written to JSON and expanded
 * into string keys. Only getId, getState and the two setters change after parsing.
 */
public interface ChatItem extends Identifiable, CollectionProvider<String>, JsonConvertible, IChatNotification {

    /**
     *
     * @return (int) значение поля id из json
     */
    public int getItemId();

    /**
     *
     * @return (int) тип чата
     */
    public int getType();

    /**
     *
     * @return (int) счетчик на текущет момент
     */
    public int getCount();

    /**
     *
     * @return (int) подтип чата
     */
    public int getSubtype();

    /**
     *
     * @return (int) номер канала
     */
    public int getChannel();

    /**
     *
     * @return (int) id элемента
     */
    @Override
    public int getId();

    @Override
    public String getOrigin();

    /**
     *
     * @return (int) состояния чатаов
     */
    public int getState();

    /**
     * In ChatItemImpl this is true only for channel 1; getChannel keeps the raw number.
     */
    public boolean isPrivate();

    /**
     *
     * @return (String) от чего зависит
     */
    public String getDependsOn();

    /**
     *
     * @return (String) маркер
     */
    public String getMarker();

    /**
     *
     * @return (String) отправитель
     */
    public String getSender();

    /**
     *
     * @return (String) метаданные
     */
    public String getMeta();

    /**
     *
     * @return уникальная метка отправки сообщения
     */
    public String getToken();

    /**
     *
     * @return (int) флаг отображения в нотификации
     */
    public int getNotify();

    /**
     *
     * @return (ChatData) объект чата
     */
    public ChatData getChatData();

    /**
     *
     * @return (boolean) является ли чат групповым
     */
    public boolean isGroupChat();

    /**
     * @return версия зпроса на сервер
     */
    public int getProtocol();

    /**
     * Установка id элемента
     * @param id id элемента
     */
    public void setId(int id);

    /**
     * Установка текущего состояния чата
     * @param state текущее состояния
     */
    public void setState(int state);

}
