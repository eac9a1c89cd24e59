/*
 * Registers a Shank factory that wraps the context from provideContext in a new ContactsSource.
 */
package com.evtetra.tunemoji.feature.contacts

import com.evtetra.tunemoji.provideContext
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class ContactsModule : ShankModule {
    override fun registerFactories() {
        contactsSource()
    }

    private fun contactsSource() {
        registerFactory { ContactsSource(provideContext()) }
    }
}
