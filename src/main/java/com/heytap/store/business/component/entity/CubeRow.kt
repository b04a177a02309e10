package com.heytap.store.business.component.entity

/** One row of a picture cube. */
class CubeRow(var items: MutableList<CubeItem>? = mutableListOf())
