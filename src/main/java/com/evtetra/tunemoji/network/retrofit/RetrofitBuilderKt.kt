/*
 * Provides the Gson setup used by the Retrofit converter, including a deserializer that maps
 * AudioClipView JSON to the matching subclass.
 */
@file:JvmName("RetrofitBuilderKt")

package com.evtetra.tunemoji.network.retrofit

import com.evtetra.tunemoji.network.api.models.AudioClipView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import retrofit2.Retrofit

private inline fun <reified T> Retrofit.createService(): T = create(T::class.java)

/**
 * Because this is a getter, each read builds a new lenient Gson, and RetrofitBuilder reads it once
 * per build.
 */
val gson: Gson
    get() = GsonBuilder()
        .setLenient()
        .registerAudioClipViewAdapter()
        .create()

// Picks the concrete clip class from the "type" field of the JSON object.
fun GsonBuilder.registerAudioClipViewAdapter(): GsonBuilder =
    registerTypeHierarchyAdapter(AudioClipView::class.java, JsonDeserializer<AudioClipView> { json, _, _ ->
        val type = json.asJsonObject["type"]
        // The inner plain Gson has no adapter registered, so the subclass is read field by field
        // instead of re-entering this deserializer. A missing "type" field fails with a
        // NullPointerException, and any value other than "song" or "effect" throws
        // IllegalArgumentException.
        when (type.asString) {
            "song" -> Gson().fromJson(json, AudioClipView.SongAudioClipView::class.java)
            "effect" -> Gson().fromJson(json, AudioClipView.EffectAudioClipView::class.java)
            else -> throw IllegalArgumentException("")
        }
    })
