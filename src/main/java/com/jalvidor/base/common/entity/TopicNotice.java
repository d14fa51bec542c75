package com.jalvidor.base.common.entity;

/**
 * A like or comment notice as the notice requests return it; the same payload the screens read
 * as TopicGroupMessageEn.
 */
public class TopicNotice extends TopicGroupMessageEn {
}
