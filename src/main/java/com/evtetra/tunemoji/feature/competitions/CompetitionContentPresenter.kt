/*
 * Drives one competition card: on attach it sends the view the aspect ratio and image of the
 * competition's big feed image. Each tap then logs an analytics event and asks the view to show
 * the creator. The tap subscription lasts only until the view detaches.
 */
package com.evtetra.tunemoji.feature.competitions

import com.evtetra.tunemoji.analytics.Analytics
import com.evtetra.tunemoji.analytics.ContentTapped
import com.evtetra.tunemoji.model.Competition
import com.evtetra.tunemoji.model.CompetitionContent
import com.evtetra.tunemoji.model.Image
import com.mvcoding.mvp.Presenter

import io.reactivex.Observable

class CompetitionContentPresenter(
        private val competitionContent: CompetitionContent,
        private val analytics: Analytics) : Presenter<CompetitionContentPresenter.View>() {

    interface View : Presenter.View {
        fun showImage(image: Image)
        fun selects(): Observable<Unit>
        fun displayCreator(competition: Competition)
        fun showAspectRatio(aspect: Float)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.showAspectRatio(competitionContent.competition.bigFeedImage.dimensions.heightAspect())
        view.showImage(competitionContent.competition.bigFeedImage)
        view.selects()
                .doOnNext { analytics.sendEvent(ContentTapped(competitionContent)) }
                .subscribeUntilDetached {
                    view.displayCreator(competitionContent.competition)
                }
    }

}
