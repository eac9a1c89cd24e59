/*
 * Gives an activity a CreatorPresenter singleton held in that activity's own scope.
 */
package com.evtetra.tunemoji.feature.creator

import com.evtetra.tunemoji.feature.BaseActivity
import fenbeza.com.shankandroid.getWithThisScope

internal fun BaseActivity.provideCreatorPresenter(): CreatorPresenter {
    return getWithThisScope(this).provideSingleton(CreatorPresenter::class.java, scope)
}
