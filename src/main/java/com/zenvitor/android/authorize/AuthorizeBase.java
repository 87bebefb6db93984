/*
 * Wraps an IUser as a set of editable observable values plus four settings objects parsed lazily
 * from the user's JSON strings. The constructor seeds the values from the user and records its two
 * version counters, which isUpToDate later compares with the user's current ones. Each profile
 * getter builds its object once through a protected factory method and keeps it until
 * resetProfiles clears it. copyFrom pulls another instance's values and profile contents into this
 * one, in place.
 */
package com.zenvitor.android.authorize;

import com.zenvitor.android.help_classes.AccountProfile;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.observable.IntValue;
import com.zenvitor.android.observable.StringValue;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.UserProfile;

public class AuthorizeBase {
	private final StringValue secret;
	private final StringValue login;
	private final IntValue gender;
	private final StringValue email;
	private final StringValue password;
	private final int privateVersion;
	private AccountProfile accountProfile;
	private UserPublicSettings publicProfile;
	private CentralSettings settings;
	private UserProfile userProfile;
	private final int version;
	private IUser user;

	/**
	 * The values are seeded crosswise: secret from the avatar URL, login from the birthday, email
	 * from the first name and password from the last name. Both version counters are captured here
	 * for isUpToDate.
	 */
	public AuthorizeBase(IUser user){
		this.user = user;
		secret = new StringValue(user.getAvatarUrl());
		gender = new IntValue(user.getGender());
		login = new StringValue(user.getBirthday());
		email = new StringValue(user.getFirstName());
		password = new StringValue(user.getLastName());
		version = user.getVersion();
		privateVersion = user.getPrivateVersion();
	}

	/**
	 * A null source is ignored. Values go through setValue on the existing observable objects, so
	 * no field is replaced. The profiles are fetched through the getters, which parses them on
	 * both sides first if needed.
	 */
	public void copyFrom(AuthorizeBase other){
		if (other == null)
			return;
		getGenderValue().setValue(other.getGender());
		getLoginValue().setValue(other.getLogin());
		getEmailValue().setValue(other.getEmail());
		getPasswordValue().setValue(other.getPassword());
		getSecretValue().setValue(other.getSecret());

		// The user id is copied only when cacheable; UserSession returns false.
		if (isCacheable())
			user.setUserId(other.getUser().getUserId());

		getPublicProfile().copyFrom(other.getPublicProfile());
		getAccountProfile().copyFrom(other.getAccountProfile());
		getUserProfile().copyFrom(other.getUserProfile());
		getSettings().copyFrom(other.getSettings());
	}

	/**
	 * Controls whether copyFrom also takes over the other instance's user id; a subclass returning
	 * false keeps its own.
	 */
	protected boolean isCacheable(){
		return true;
	}

	/**
	 * The four create methods are the factories behind the lazy getters. Each one parses one JSON
	 * string of the user, and overriding one changes only the object its getter returns.
	 */
	protected AccountProfile createSession(){
		return AccountProfile.fromJson(user.getPrivateSettings());
	}

	protected UserProfile createUserStore(){
		return UserProfile.fromJson(user.getPublicData());
	}

	protected CentralSettings createConnection(){
		return CentralSettings.fromJson(user.getPrivateData());
	}

	protected UserPublicSettings createChat(){
		return UserPublicSettings.fromJson(user.getPublicSettings());
	}

	public IUser getUser() {
		return user;
	}

	/**
	 * Both counters must still match the values captured at construction. For example, built at
	 * version 4 and private version 2, a user now at 5 and 2 gives false.
	 */
	public boolean isUpToDate(){
		return version == user.getVersion() && privateVersion == user.getPrivateVersion();
	}

	public String getSecret() {
		return secret.getValue();
	}

	public String getLogin() {
		return login.getValue();
	}

	public int getGender() {
		return gender.getValue();
	}

	public String getEmail() {
		return email.getValue();
	}

	public String getPassword() {
		return password.getValue();
	}

	/**
	 * Unlike the value getters, id and name are read from the live user on each call, and getName
	 * returns the user id string.
	 */
	public int getId(){
		return user.getId();
	}

	public String getName(){
		return user.getUserId();
	}

	/**
	 * This accessor is protected while the other value accessors are public, so outside code
	 * changes the secret only through setSecret.
	 */
	protected StringValue getSecretValue() {
		return secret;
	}

	public StringValue getLoginValue() {
		return login;
	}

	public IntValue getGenderValue() {
		return gender;
	}

	public StringValue getEmailValue() {
		return email;
	}

	public StringValue getPasswordValue() {
		return password;
	}

	public void setSecret(String secret) {
		getSecretValue().setValue(secret);
	}

	public void setLogin(String login) {
		getLoginValue().setValue(login);
	}

	public void setEmail(String email) {
		getEmailValue().setValue(email);
	}

	public void setPassword(String password) {
		getPasswordValue().setValue(password);
	}

	/** Drops the settings objects, so that the next access builds them again from the user's JSON. */
	protected void resetProfiles() {
		accountProfile = null;
		publicProfile = null;
		settings = null;
		userProfile = null;
	}

	/**
	 * Built on first access and then reused, so edits made to the returned object persist until
	 * resetProfiles drops it.
	 */
	public AccountProfile getAccountProfile() {
		if (accountProfile == null)
			accountProfile = createSession();
		return accountProfile;
	}

	public UserPublicSettings getPublicProfile() {
		if (publicProfile == null)
			publicProfile = createChat();
		return publicProfile;
	}

	public CentralSettings getSettings() {
		if (settings == null)
			settings = createConnection();
		return settings;
	}

	public UserProfile getUserProfile() {
		if (userProfile == null)
			userProfile = createUserStore();
		return userProfile;
	}
}
