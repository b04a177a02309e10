package com.platform.usercenter.vip.net.params;

/** Claims a done task's reward: the task (eventId), its record (taskId) and where it came from. */
public class FeatureTaskRewardParam {
    public String eventId;
    public String taskId;
    public String source;

    public FeatureTaskRewardParam(String eventId, String taskId, String source) {
        this.eventId = eventId;
        this.taskId = taskId;
        this.source = source;
    }
}
