/*
 * Pairs a single permission with a flag telling whether it was granted.
 */
package com.evtetra.tunemoji.model

data class PermissionResult(val permission: Permission, val granted: Boolean)
