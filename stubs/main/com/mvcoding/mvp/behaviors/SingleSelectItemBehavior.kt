// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
package com.mvcoding.mvp.behaviors

import com.mvcoding.mvp.Behavior
import com.mvcoding.mvp.DataSource
import com.mvcoding.mvp.DataWriter
import com.mvcoding.mvp.Presenter
import com.mvcoding.mvp.RxSchedulers
import com.mvcoding.mvp.observableFunction
import com.mvcoding.mvp.writeFunction
import io.reactivex.Observable

/**
 * One item of a list in which at most one item is selected at a time; noItem stands for none.
 * Selecting the view selects its item. With deselectOnDetach, an item that is selected when its
 * view goes away is deselected.
 */
class SingleSelectItemBehavior<ITEM, VIEW : SingleSelectItemBehavior.View<ITEM>>(
    private val item: ITEM,
    private val noItem: ITEM,
    private val getSelectedItem: () -> Observable<ITEM>,
    private val setSelectedItem: (ITEM) -> Unit,
    private val schedulers: RxSchedulers,
    private val deselectOnDetach: Boolean = false
) : Behavior<VIEW>() {

    constructor(
        item: ITEM,
        noItem: ITEM,
        source: DataSource<ITEM>,
        writer: DataWriter<ITEM>,
        schedulers: RxSchedulers,
        deselectOnDetach: Boolean = false
    ) : this(item, noItem, source.observableFunction(), writer.writeFunction(), schedulers, deselectOnDetach)

    interface View<in ITEM> : Presenter.View {
        fun selects(): Observable<Unit>
        fun showThisSelected(item: ITEM)
        fun showNothingSelected(item: ITEM)
        fun showOtherSelected(item: ITEM, other: ITEM)
    }

    private var selectedItem: ITEM = noItem

    override fun onViewAttached(view: VIEW) {
        super.onViewAttached(view)
        subscribeUntilDetached(getSelectedItem().observeOn(schedulers.main)) { selected ->
            selectedItem = selected
            when (selected) {
                item -> view.showThisSelected(item)
                noItem -> view.showNothingSelected(item)
                else -> view.showOtherSelected(item, selected)
            }
        }
        subscribeUntilDetached(view.selects()) { setSelectedItem(item) }
    }

    override fun onViewDetached(view: VIEW) {
        super.onViewDetached(view)
        if (deselectOnDetach && selectedItem == item) setSelectedItem(noItem)
    }
}
