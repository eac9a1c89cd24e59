/*
 * Lists known phone apps and tags each with an AppType, so code can group them by type; every
 * entry here uses either MESSAGING or SOCIAL. Entries keep their declaration order, so ordinal and
 * values() follow the list as written.
 */
package com.evtetra.tunemoji.model

/**
 * A phone app and its [AppType].
 */
enum class PhoneApp(
    val appType: AppType
) {
    WHATSAPP(
        appType = AppType.MESSAGING
    ),
    INSTAGRAM(
        appType = AppType.SOCIAL
    ),
    SNAPCHAT(
        appType = AppType.SOCIAL
    ),
    FACEBOOK_MESSENGER(
        appType = AppType.MESSAGING
    ),
    TELEGRAM(
        appType = AppType.MESSAGING
    ),
    ALLO(
        appType = AppType.MESSAGING
    ),
    FACEBOOK(
        appType = AppType.SOCIAL
    ),
    FACEBOOK_LITE(
        appType = AppType.SOCIAL
    ),
    HANGOUTS(
        appType = AppType.MESSAGING
    ),
    /**
     * Gmail is grouped with the MESSAGING apps here, as is INBOX at the end of the list.
     */
    GMAIL(
        appType = AppType.MESSAGING
    ),
    ANDROID_MESSAGES(
        appType = AppType.MESSAGING
    ),
    KIK(
        appType = AppType.MESSAGING
    ),
    TWITTER(
        appType = AppType.SOCIAL
    ),
    GOOGLE_PLUS(
        appType = AppType.SOCIAL
    ),
    SLACK(
        appType = AppType.MESSAGING
    ),
    SKYPE(
        appType = AppType.MESSAGING
    ),
    INBOX(
        appType = AppType.MESSAGING
    )
}
