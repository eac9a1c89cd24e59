package com.evtetra.tunemoji.model

import java.io.Serializable

/**
 * Serializable contact bundling its id, display name, photo and phone number.
 */
data class Contact(val id: ContactId, val name: String, val photo: Image, val phone: Phone): Serializable
