package com.platform.usercenter.configcenter.data.enums

/** The config lists the member centre serves, by their key. */
enum class ConfigTypeEnum(val key: String) {
    DOMAIN_WHITE_LIST("domainWhiteList")
}
