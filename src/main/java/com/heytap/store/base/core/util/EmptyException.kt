package com.heytap.store.base.core.util

/** A request answered with nothing to show. */
class EmptyException : Exception("empty")
