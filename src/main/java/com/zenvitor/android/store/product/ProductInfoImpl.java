/*
 * Store product record built from a server JSON object with capitalized keys and turned back into
 * JSON text by toString. The download status is kept apart from the JSON: each instance starts
 * with its own TaskListeners holder in the NONE state.
 */
package com.zenvitor.android.store.product;

import com.zenvitor.android.download.InstallState;
import com.zenvitor.android.download.TaskListeners;
import com.zenvitor.android.help_classes.AppLog;

import org.json.JSONObject;

public class ProductInfoImpl implements ProductInfo {

    private int id;
    private String productId;
    private String title;
    private String description;
    private int version;
    private String iconUrl;
    private String fileUrl;
    private int state;
    private long size;
    private int type;
    private String data;
    private int sortKey;
    /**
     * Created per instance and never read from or written to JSON, so the status does not survive
     * a round trip through toString.
     */
    private TaskListeners status = new TaskListeners(InstallState.NONE);

    public ProductInfoImpl(){}

    /**
     * Missing keys give "" for strings and 0 for numbers. SortKey defaults to 1 and Id defaults to
     * -1, so an object with no "Id" reports -1 until setId is called.
     */
    public ProductInfoImpl(JSONObject obj){
        setProductId(obj.optString("ProductId"));
        setTitle(obj.optString("Title"));
        setDescription(obj.optString("Description"));
        setVersion(obj.optInt("Version"));
        setIconUrl(obj.optString("RelativeIconUrl"));
        setFileUrl(obj.optString("RelativeFileUrl"));
        setSize(obj.optLong("Size"));
        setSortKey(obj.optInt("SortKey", 1));
        setState(obj.optInt("State", 0));
        setType(obj.optInt("Type", 0));
        setData(obj.optString("Data", ""));
        setId(obj.optInt("Id", -1));
    }

    /**
     * Returns "" if building the object throws. For an instance made by the no-argument
     * constructor, null string fields are left out, because JSONObject.put with a null value
     * removes the key.
     */
    private String toJson() {
        String ret = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("ProductId", getProductId());
            obj.put("Title", getTitle());
            obj.put("Description", getDescription());
            obj.put("Version", getVersion());
            obj.put("RelativeIconUrl", getIconUrl());
            obj.put("RelativeFileUrl", getFileUrl());
            obj.put("Size", getSize());
            obj.put("State", getState());
            obj.put("Type", getType());
            obj.put("Data", getData());
            obj.put("Id", getId());
            ret = obj.toString();
        } catch (Exception e) {
            AppLog.log(e);
        }
        return  ret;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getVersion() {
        return version;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public TaskListeners getStatus() {
        return status;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public int getSortKey() {
        return sortKey;
    }

    @Override
    public String toString()
    {
        return toJson();
    }

}
