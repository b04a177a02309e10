package com.platform.usercenter.shop
