/*
 * Three environment values, with ordinals in the order development, staging, production.
 */
package com.evtetra.tunemoji.model

enum class Environment {
    DEVELOPMENT, STAGING, PRODUCTION
}
