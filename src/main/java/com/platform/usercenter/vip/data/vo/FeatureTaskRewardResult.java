package com.platform.usercenter.vip.data.vo;

/** The answer to claiming a task's reward: the message shown to the member. */
public class FeatureTaskRewardResult {
    public String message;
}
