/*
 * Two ways to send content: as a URL or as a file.
 */
package com.evtetra.tunemoji.model

enum class SendType {
    URL,
    FILE,
}
