/*
 * Turns a deserialized competition record into a domain Competition for the device's default
 * locale, or into noCompetition when required data is missing. toCompetition first picks one asset
 * block that matches the locale's region and language. It then requires the dates, the tag, a
 * title and at least one usable feed image. Images are mapped through GsonImage.toImage, and dates
 * are parsed with the DateFormat the caller passes in.
 */
package com.evtetra.tunemoji.network.retrofit.firebase.model

import com.evtetra.tunemoji.model.Competition
import com.evtetra.tunemoji.model.TextQuery
import com.evtetra.tunemoji.model.TextTag
import com.evtetra.tunemoji.model.noCompetition
import com.evtetra.tunemoji.model.noImage
import java.text.DateFormat
import java.util.Locale

data class GsonCompetition(
    val local_start_date: String?,
    val local_end_date: String?,
    val color: String?,
    val visual_queries: List<String>?,
    val audio_queries: List<String>?,
    val tag: String?,
    val other_tags: List<String>?,
    val assets: List<GsonAssets>?
) {
    fun toCompetition(dateFormat: DateFormat): Competition {
        // Locale.toString gives e.g. "en_US", which yields language "en" and region "US"; with no
        // region part, regionCodeId is null, so only assets without countries pass the country
        // filter.
        val locale = Locale.getDefault().toString()
        val localeParts = locale.split("_")
        val languageCodeId = localeParts.getOrNull(0)
        val regionCodeId = localeParts.getOrNull(1)

        // Assets without countries or languages apply everywhere
        val suitableAssets = assets
            ?.filter { it.countries.isNullOrEmpty() || it.countries.any { countryCode -> countryCode.equals(regionCodeId, true) } }
            ?.find { it.languages.isNullOrEmpty() || it.languages.any { languageCode -> languageCode.equals(languageCodeId, true) } }

        return if (local_start_date != null &&
                   local_end_date != null &&
                   tag != null &&
            suitableAssets != null &&
            (suitableAssets.big_feed_image != null ||
             suitableAssets.small_feed_image != null) &&
                   suitableAssets.title != null
        ) {
            // An image object can be present yet still map to noImage when its url, width or
            // height is null, so the check below is needed.
            val detailsImage = suitableAssets.big_feed_image?.toImage() ?: noImage
            val feedImage = suitableAssets.small_feed_image?.toImage() ?: noImage
            val explanationImage = suitableAssets.explanation_image?.toImage() ?: noImage

            if (detailsImage != noImage || feedImage != noImage) {
                // Color is read as hex, e.g. "ff8800" becomes 16746496, and is 0 when absent;
                // duplicate queries or tags collapse into sets.
                Competition(
                    dateFormat.parse(local_start_date),
                    dateFormat.parse(local_end_date),
                    suitableAssets.title,
                    color?.toInt(16) ?: 0,
                    visual_queries?.map(::TextQuery)?.toSet() ?: emptySet(),
                    audio_queries?.map(::TextQuery)?.toSet() ?: emptySet(),
                    TextTag(tag),
                    other_tags?.map(::TextTag)?.toSet() ?: emptySet(),
                    detailsImage,
                    feedImage,
                    explanationImage
                )
            } else {
                noCompetition
            }
        } else {
            noCompetition
        }
    }
}
