package com.heytap.store.business.component.listener

/** Handed to a banner's video manager by hosts that follow its video playing. */
interface IOStoreBannerVideoAction
