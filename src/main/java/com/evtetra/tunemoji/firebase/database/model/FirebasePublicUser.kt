/*
 * Public profile fields as stored in the database, with every field nullable and null by default.
 */
package com.evtetra.tunemoji.firebase.database.model

data class FirebasePublicUser(
    val id: String? = null,
    val name: String? = null,
    val photoUrl: String? = null,
    val facebookId: String? = null
) {

    /**
     * The keys match the stored field names, and null values are kept here.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
                "id" to id,
                "name" to name,
                "photoUrl" to photoUrl,
                "facebookId" to facebookId
        )
    }

}
