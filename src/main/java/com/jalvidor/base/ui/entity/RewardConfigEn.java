/*
 * Groups the reward for each rewarded event, one RewardEn per event: sign-in, birthday, questions,
 * anniversary, course evaluation, blog activity, upgrade and course pass.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

import java.io.Serializable;

/**
 * Serializable works here because every field's type, RewardEn, is Serializable as well.
 */
public class RewardConfigEn extends BaseEntity implements Serializable {
    //登录奖励
    public RewardEn signin;
    public RewardEn signin_all;
    //生日奖励
    public RewardEn birthday_welfare;
    public RewardEn birthday_bless;

    //题库的奖励
    public RewardEn question_first;
    public RewardEn question_first_every_day;
    public RewardEn question_answer_first;
    public RewardEn question_answer_first_every_day;
    public RewardEn question_like_first;
    public RewardEn question_like_first_every_day;
    //积分相关奖励
    public RewardEn entry_anniversary;
    public RewardEn course_evaluation;
    //广播相关奖励
    public RewardEn blog_first_every_day;
    public RewardEn blog_comment_first_every_day;
    public RewardEn blog_like_first_every_day;
    //升级奖励
    public RewardEn upgrade;
    //课程通过奖励
    public RewardEn course_pass;
}
