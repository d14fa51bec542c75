package com.jalvidor.base.common.entity;

/**
 * A topic group as the group list requests return it; the same payload the screens read as
 * TopicGroupEn.
 */
public class TopicGroupSummary extends TopicGroupEn {
}
