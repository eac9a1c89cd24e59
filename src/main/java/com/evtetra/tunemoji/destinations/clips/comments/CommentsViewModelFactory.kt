/*
 * Creates a CommentsViewModel tied to one clip id by passing that id to its constructor, which the
 * default no-argument factory cannot do.
 */
package com.evtetra.tunemoji.destinations.clips.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CommentsViewModelFactory(
    private val clipId: String
) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CommentsViewModel(clipId) as T
    }

}
