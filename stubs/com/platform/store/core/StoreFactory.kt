// Stand-in for the maker's store-core SDK factory: it keeps the debug and test-environment switches
// the app starts it with.
package com.platform.store.core

object StoreFactory {
    var debug = false
        private set
    var testEnv = false
        private set

    @JvmStatic fun init(debug: Boolean, testEnv: Boolean) {
        this.debug = debug
        this.testEnv = testEnv
    }
}
