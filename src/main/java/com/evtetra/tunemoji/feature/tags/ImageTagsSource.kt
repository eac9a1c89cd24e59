/*
 * Builds the tag list from API metadata. Each metadata emission starts a fresh tag request. The
 * resulting stream is held in a MemoryDataSource that data() returns.
 */
package com.evtetra.tunemoji.feature.tags

import com.evtetra.tunemoji.datasource.DataSource
import com.evtetra.tunemoji.model.ApiMetadata
import com.evtetra.tunemoji.model.ImageTag
import com.mvcoding.mvp.data.MemoryDataSource

import io.reactivex.Observable
import io.reactivex.Single

internal class ImageTagsSource(getApiMetadata: () -> Observable<ApiMetadata>,
                               getEmojiTags: (ApiMetadata) -> Single<List<ImageTag>>)
    : DataSource<List<ImageTag>> {

    private val memoryDataSource: MemoryDataSource<List<ImageTag>> =
            MemoryDataSource(
                    dataSource = {
                        getApiMetadata().switchMapSingle { metadata -> getEmojiTags(metadata) }
                    })

    override fun data(): Observable<List<ImageTag>> =
            memoryDataSource.data()
}
