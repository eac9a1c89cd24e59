/*
 * Nests a GsonPostUpload one level down, under a data field.
 */
package com.evtetra.tunemoji.network.retrofit.model

data class GsonPostUploadData(val data: GsonPostUpload)
