package com.heytap.store.platform.share

/** A share channel registered with HTStoreFacade. */
interface IShare
