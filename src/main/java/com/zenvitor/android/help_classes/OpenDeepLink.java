/*
 * Immutable result of DeepLinkParser, holding the target screen and the id and owner taken from
 * the link's query. Its action is always HELLO_PAL_OPEN. When the parser builds it, owner is
 * non-empty but id may be null.
 */
package com.zenvitor.android.help_classes;

public class OpenDeepLink extends DeepLink {

    private final DeepLinkTarget target;

    private final String id;

    private final String owner;

    public OpenDeepLink(DeepLinkTarget target, String topicId, String userId) {
        this.target = target;
        this.id = topicId;
        this.owner = userId;
    }

    @Override
    public DeepLinkAction getAction() {
        return DeepLinkAction.HELLO_PAL_OPEN;
    }

    public DeepLinkTarget getTarget() {
        return target;
    }

    public String getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }
}
