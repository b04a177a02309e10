package com.platform.usercenter.reddot.model;

/** Whether a red-dot node is shown. */
public enum RedDotState {
    SHOWED
}
