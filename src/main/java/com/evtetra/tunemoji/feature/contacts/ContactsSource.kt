/*
 * Reads phone rows from the device contacts provider, limited to raw contacts of a single account
 * type, and emits them as one list of Contact. data defers the query until subscription, so each
 * subscriber runs a fresh query on its own thread. contactsCursor supplies the rows
 * newest-contacted first, then by name. Each phone row becomes its own Contact, so a person with
 * two numbers appears twice.
 */
package com.evtetra.tunemoji.feature.contacts

import android.content.Context
import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import android.database.Cursor

import com.evtetra.tunemoji.datasource.SingleDataSource
import com.evtetra.tunemoji.model.Contact
import com.evtetra.tunemoji.model.ContactId
import com.evtetra.tunemoji.model.Phone
import com.evtetra.tunemoji.model.UriImage
import com.evtetra.tunemoji.model.noImage

import io.reactivex.Single

class ContactsSource(private val context: Context) : SingleDataSource<List<Contact>> {
    override fun data(): Single<List<Contact>> = Single.defer {
        Single.create<List<Contact>> {
            val contacts = ArrayList<Contact>()

            // use closes the cursor even when reading a row throws.
            contactsCursor().use {
                // An empty cursor skips the loop, and an empty list is still emitted.
                if (it.moveToFirst()) {
                    do {
                        val contactId = it.getString(it.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                        val name = it.getString(it.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
                        val phone = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        val image = it.getString(it.getColumnIndex(ContactsContract.Data.PHOTO_ID)).let { id ->
                            if (id.isNullOrBlank()) {
                                noImage
                            } else {
                                val uri = ContentUris
                                        .withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId.toLong())
                                        .let {
                                            Uri.withAppendedPath(it, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
                                        }
                                UriImage(uri.toString())
                            }
                        }
                        contacts.add(Contact(ContactId(contactId), name, image, Phone(phone)))
                    } while (it.moveToNext())
                }
            }

            it.onSuccess(contacts)
        }
    }

    /**
     * The account type is bound through the "?" placeholder, and only the four projected columns
     * are read back above.
     */
    internal fun contactsCursor(): Cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                    ContactsContract.Data.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.PHOTO_ID),
            "${ContactsContract.RawContacts.ACCOUNT_TYPE}=?",
            arrayOf("com.whatsapp"),
            "${ContactsContract.Data.LAST_TIME_CONTACTED} desc, ${ContactsContract.Data.DISPLAY_NAME}")
}
