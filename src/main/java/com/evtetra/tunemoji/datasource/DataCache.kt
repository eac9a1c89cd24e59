/*
 * Joins a readable Observable stream and a writer over one element type.
 */
package com.evtetra.tunemoji.datasource

interface DataCache<INPUT> : DataSource<INPUT>, DataWriter<INPUT> {
}
