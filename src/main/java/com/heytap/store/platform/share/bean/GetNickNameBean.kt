package com.heytap.store.platform.share.bean

import com.heytap.store.business.component.data.BaseResponseData

/** The user's nickname: data, with code 200. */
class GetNickNameBean : BaseResponseData<String>()
