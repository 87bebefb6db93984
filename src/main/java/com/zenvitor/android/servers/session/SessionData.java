/*
 * Plain in-memory Session whose values are set one by one. Strings default to empty and numbers to
 * 0. The id passed to setSessionId and the global id passed to setGlobalId are kept apart.
 */
package com.zenvitor.android.servers.session;

public class SessionData implements Session{
	
	/**
	 * Written by setSessionId and returned by getId.
	 */
	private int id;
    /**
     * Written only by setGlobalId and returned by getSessionId, so calling setSessionId and then
     * getSessionId does not return the value just set.
     */
    private int globalId;
	/**
	 * The empty defaults mean getData, getMemberA and getMemberB return non-null unless a setter
	 * is given null.
	 */
	private String data = "";
    private int dataType;
	private int version;
	private int channel;
	private int command;
	private String memberA = "";
    private String memberB = "";
    private int targetId;
    private int sequence;

    public SessionData(){
        super();
    }
    @Override
    public int getSessionId() {
        return globalId;
    }
    @Override
    public void setSessionId(int sessionId) {
        this.id = sessionId;
    }
    public void setData(String data) {
        this.data = data;
    }
    @Override
    public String getData() {
        return data;
    }
    public void setGlobalId(int globalId) {
        this.globalId = globalId;
    }
    public void setMemberA(String memberA) {
        this.memberA = memberA;
    }
    @Override
    public int getDataType() {
        return dataType;
    }
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
    public void setMemberB(String memberB) {
        this.memberB = memberB;
    }
    @Override
    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }
    @Override
    public int getChannel() {
        return channel;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }
    @Override
    public int getCommand() {
        return command;
    }
    public void setCommand(int command) {
        this.command = command;
    }
    @Override
    public String getMemberA() {
        return memberA;
    }
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
    @Override
    public int getId() {
        return id;
    }
    @Override
    public String getMemberB() {
        return memberB;
    }
    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    @Override
    public int getTargetId() {
        return targetId;
    }
    @Override
    public int getSequence() {
        return sequence;
    }
}
