package com.heytap.store.platform.location.base

/** A location provider registered with HTStoreFacade. */
interface ILocation
