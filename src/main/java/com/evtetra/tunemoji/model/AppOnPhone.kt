/*
 * Lists phone apps and tags each one with an AppType. The static imports let each constant pass
 * MESSAGING or SOCIAL unqualified.
 */
package com.evtetra.tunemoji.model

import com.evtetra.tunemoji.model.AppType.MESSAGING
import com.evtetra.tunemoji.model.AppType.SOCIAL

/**
 * There are sixteen constants: eleven MESSAGING and five SOCIAL.
 */
enum class AppOnPhone(val appType: AppType) {
    WHATSAPP(MESSAGING),
    FACEBOOK_MESSENGER(MESSAGING),
    INSTAGRAM(SOCIAL),
    TELEGRAM(MESSAGING),
    ALLO(MESSAGING),
    FACEBOOK(SOCIAL),
    FACEBOOK_LITE(SOCIAL),
    HANGOUTS(MESSAGING),
    GMAIL(MESSAGING),
    ANDROID_MESSAGES(MESSAGING),
    KIK(MESSAGING),
    TWITTER(SOCIAL),
    GOOGLE_PLUS(SOCIAL),
    SLACK(MESSAGING),
    SKYPE(MESSAGING),
    INBOX(MESSAGING)
}
