package com.jalvidor.base.common.entity;

/**
 * The topic group detail as the group request returns it; the same payload the screens read as
 * TopicGroupDetailEn and TopicAdminInfo.
 */
public class TopicGroupDetail extends TopicGroupDetailEn {
}
