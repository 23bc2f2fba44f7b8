/*
 * Shared, replaceable configuration holding a team switch that defaults to true; getInstance
 * creates one lazily with double-checked locking, and setInstance swaps it for later callers.
 */
package com.netease.yunxin.kit.corekit.im.custom

class ConfigCenter {
    var teamEnable = true

    companion object {
        @JvmStatic
        fun getInstance(): ConfigCenter {
            if (sInstance == null) {
                synchronized(ConfigCenter::class.java) {
                    if (sInstance == null) {
                        sInstance = ConfigCenter()
                    }
                }
            }
            return sInstance!!
        }

        @JvmStatic
        fun setInstance(instance: ConfigCenter) {
            sInstance = instance
        }

        /**
         * Volatile so that other threads see a newly set or created instance.
         */
        @Volatile
        private var sInstance: ConfigCenter? = null
    }
}
