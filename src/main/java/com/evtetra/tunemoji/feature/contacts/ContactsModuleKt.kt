/*
 * Returns a new ContactsSource from the factory that ContactsModule registers.
 */
package com.evtetra.tunemoji.feature.contacts

import com.fenbeza.Shank

fun provideContactsSource(): ContactsSource = Shank.provideNew(ContactsSource::class.java)
