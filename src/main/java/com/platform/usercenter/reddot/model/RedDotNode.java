package com.platform.usercenter.reddot.model;

/** One red-dot node, as the server reports it. */
public class RedDotNode {
    public String nodeId;
    public RedDotState redDotState;
    public RedDotInfo redDotInfo;
}
