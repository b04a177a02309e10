package com.platform.usercenter.vip.net.entity.home;

/** The member's data that the home page's statistics carry: VIP level and the device's activation time. */
public class HomeDataUserInfoDto {
    public int heytapVip;
    public String deviceActiveTime;
}
