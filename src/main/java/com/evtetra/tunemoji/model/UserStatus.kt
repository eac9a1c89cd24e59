/*
 * Status of a user, either none or verified.
 */
package com.evtetra.tunemoji.model

enum class UserStatus {
  NONE,
  VERIFIED
}
