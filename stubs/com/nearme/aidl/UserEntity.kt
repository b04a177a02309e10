// Stand-in for the account SDK's login result entity, as carried by its login broadcast.
package com.nearme.aidl

import org.json.JSONObject

class UserEntity(private val result: Int) {
    fun getResult(): Int = result

    companion object {
        /** Reads the entity's JSON; null when it is not an entity. */
        @JvmStatic
        fun fromGson(json: String): UserEntity? = try {
            UserEntity(JSONObject(json).getInt("result"))
        } catch (e: Exception) {
            null
        }
    }
}
