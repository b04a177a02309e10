package com.plateform.usercenter.api.entity;

/** The app's ICP filing number and its link. */
public class IcpInfo {
    public String icpNo;
    public String icpLink;
}
