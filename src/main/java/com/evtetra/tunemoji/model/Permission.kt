/*
 * Enumerates app permissions; only READ_CONTACTS is defined here.
 */
package com.evtetra.tunemoji.model

enum class Permission {
    READ_CONTACTS
}
