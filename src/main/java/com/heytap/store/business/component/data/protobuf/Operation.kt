package com.heytap.store.business.component.data.protobuf

/** The goods subscribe answer is the shop's protobuf Operation message. */
typealias Operation = com.heytap.store.protobuf.Operation
