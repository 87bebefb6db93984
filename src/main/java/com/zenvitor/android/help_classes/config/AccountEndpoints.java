/*
 * Holds the account request URLs. Each package-private field is filled by reflection from its
 * RemotePath value: once ServiceEndpoints binds a usable server, a field holds the address, then
 * "/Account", then the annotated path. Before that, every field is null.
 */
package com.zenvitor.android.help_classes.config;

@SuppressWarnings("unused")
class AccountEndpoints extends ConfigSection {

	@RemotePath("/v1/Register")
	String register;

	@RemotePath("/v1/Update")
	String update;

	@RemotePath("/v1/LoginWithExternalAccount")
	String loginExternal;

	@RemotePath("/v1/AttachExternalProfile")
	String attachExternal;

	@RemotePath("/v1/Login")
	String login;

	@RemotePath("/v1/ResetPassword")
	String resetPassword;

	@RemotePath("/v1/ChangePassword")
	String changePassword;

	@RemotePath("/v1/VerifyEmail")
	String verifyEmail;

	@RemotePath("/v1/CheckEmail")
	String checkEmail;

	@RemotePath("/v1/ChangePasswordNew")
	String changePasswordNew;

	@RemotePath("/v1/ChangeEmail")
	String changeEmail;
}
