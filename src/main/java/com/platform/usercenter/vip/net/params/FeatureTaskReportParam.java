package com.platform.usercenter.vip.net.params;

/** Reports that a task was done (a sign-in task, when the member has signed in). */
public class FeatureTaskReportParam {
    public String taskId;
    public String eventId;
    public String taskDataType;
    public String source;

    public FeatureTaskReportParam(String taskId, String eventId, String taskDataType, String source) {
        this.taskId = taskId;
        this.eventId = eventId;
        this.taskDataType = taskDataType;
        this.source = source;
    }
}
