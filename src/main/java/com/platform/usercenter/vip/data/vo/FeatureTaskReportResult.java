package com.platform.usercenter.vip.data.vo;

/** The answer to reporting a task's progress. */
public class FeatureTaskReportResult {
    public String message;
}
