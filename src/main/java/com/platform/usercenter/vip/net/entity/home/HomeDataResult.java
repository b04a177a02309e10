package com.platform.usercenter.vip.net.entity.home;

import com.platform.usercenter.vip.data.vo.VipHomeDto;

import java.util.List;

/** The member home page as the server sends it: its cards, in order. */
public class HomeDataResult {
    public List<VipHomeDto.HomeDto> cards;
}
