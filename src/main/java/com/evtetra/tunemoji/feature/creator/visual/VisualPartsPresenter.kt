package com.evtetra.tunemoji.feature.creator.visual

import com.evtetra.tunemoji.feature.ErrorView
import com.evtetra.tunemoji.feature.LoadingView
import com.evtetra.tunemoji.model.Query
import com.evtetra.tunemoji.model.VisualPart
import com.evtetra.tunemoji.model.VisualPartSource
import com.evtetra.tunemoji.model.noVisualPart
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers

/**
 * Ties three sources to the view while it is attached, and each subscription ends when
 * subscribeUntilDetached stops it.
 */
class VisualPartsPresenter(
    private val visualPartsSource: DataSource<List<VisualPart>>,
    private val selectedVisualPartSource: DataSource<VisualPart>,
    private val visualSearchQuerySource: DataSource<Query>,
    private val schedulers: RxSchedulers
) : Presenter<VisualPartsPresenter.View>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // Each query emission shows loading. Only a later list emission hides it, so loading stays
        // on until results for that query arrive.
        visualSearchQuerySource.data()
                .subscribeOn(schedulers.computation)
                .observeOn(schedulers.main)
                .subscribeUntilDetached { view.showLoading() }

        // The list is fetched on the io scheduler and delivered on main. Attribution depends only
        // on the first part's source, so an empty list hides it.
        visualPartsSource.data()
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .doOnNext { view.hideLoading() }
                .doOnNext { if (it.firstOrNull()?.visualPartSource == VisualPartSource.GIPHY) view.showGiphyAttribution() else view.hideGiphyAttribution() }
                .subscribeUntilDetached(view::showVisualParts, view::showError)

        // Skipping noVisualPart means the view is centered only on a real selection.
        selectedVisualPartSource
                .data()
                .filter { it != noVisualPart }
                .subscribeUntilDetached {
                    view.centerOn(it)
                }
    }

    /**
     * LoadingView and ErrorView supply the loading and error calls used above.
     */
    interface View : Presenter.View, LoadingView, ErrorView {
        fun showVisualParts(visualParts: List<VisualPart>)
        fun centerOn(visualPart: VisualPart)
        fun showGiphyAttribution()
        fun hideGiphyAttribution()
    }
}
