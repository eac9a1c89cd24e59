package com.evtetra.tunemoji.feature

import android.view.View
import android.view.ViewGroup
import io.reactivex.subjects.PublishSubject

/**
 * A BaseAdapter whose rows are ClickableViewHolders: every holder it creates reports its clicks to
 * this adapter's one subject.
 */
abstract class BaseClickableAdapter<ITEM, VH : ClickableViewHolder> : BaseAdapter<ITEM, VH>() {

    private val clickSubject = PublishSubject.create<Pair<View, Int>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateViewHolder(parent, viewType, clickSubject)

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int, clickSubject: PublishSubject<Pair<View, Int>>): VH
}
