package com.evtetra.tunemoji.feature

import android.view.View
import io.reactivex.subjects.PublishSubject

/**
 * A row that reports each click on it to its adapter's subject, as the clicked view and the row's
 * adapter position at the time of the click.
 */
open class ClickableViewHolder(itemView: View, clickSubject: PublishSubject<Pair<View, Int>>) : ViewHolder(itemView) {

    init {
        itemView.setOnClickListener { clickSubject.onNext(it to adapterPosition) }
    }
}
