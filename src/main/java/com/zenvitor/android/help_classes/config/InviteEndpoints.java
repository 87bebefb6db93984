/*
 * Invite URLs, which ServiceEndpoints fills as the server address plus "/UserProfile" plus each
 * annotated path.
 */
package com.zenvitor.android.help_classes.config;

@SuppressWarnings("unused")
class InviteEndpoints extends ConfigSection {

    @RemotePath("/v1/Invite/Cancel")
    String cancel;

    @RemotePath("/v1/Invite/Discard")
    String discard;

    @RemotePath("/v1/Invite/Apply")
    String apply;

    @RemotePath("/v1/Invite/Invite")
    String invite;
}
