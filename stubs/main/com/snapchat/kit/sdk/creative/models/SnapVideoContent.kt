// Stand-in for Snap Kit's Creative Kit video content (com.snapchat.kit.sdk:creative), written from
// the app's calls.
package com.snapchat.kit.sdk.creative.models

import com.snapchat.kit.sdk.SnapVideoFile

class SnapVideoContent(val videoFile: SnapVideoFile) {

    private var attachment: String? = null

    val attachmentUrl: String? get() = attachment

    fun setAttachmentUrl(url: String) {
        attachment = url
    }
}
