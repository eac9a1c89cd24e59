/*
 * Bottom sheet that shows, in a four-column grid, the apps a clip can be sent to. The clip comes
 * from the fragment arguments. onCreate hands the clip to a send-options presenter tied to this
 * fragment's resume cycle. The presenter sends its option list back through showAppSendOptions
 * into the shared adapter.
 */
package com.evtetra.tunemoji.destinations.clip.send

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.autoAttachDetachOnResume
import com.evtetra.tunemoji.extension.getSerializableAs
import com.evtetra.tunemoji.feature.BaseBottomSheetDialogFragment
import com.evtetra.tunemoji.feature.SimpleAdapter
import com.evtetra.tunemoji.feature.send.AppSendOptionItemView
import com.evtetra.tunemoji.feature.send.AppSendOptionsPresenter
import com.evtetra.tunemoji.feature.send.provideAppSendOptionsPresenter
import com.evtetra.tunemoji.model.AppSendOption
import com.evtetra.tunemoji.model.Clip
import com.evtetra.tunemoji.model.noClip

class SendDialogFragment : BaseBottomSheetDialogFragment(), AppSendOptionsPresenter.View {

    /**
     * Each row view must be an AppSendOptionItemView or the cast throws, and every row is given
     * the same clip.
     */
    private val adapter: SimpleAdapter<AppSendOption> by lazy {
        SimpleAdapter<AppSendOption>(R.layout.item_view_app_send_option) { holder, appSendOption ->
            (holder.view as AppSendOptionItemView).initialize(appSendOption, clip)
        }
    }

    /**
     * Read from the arguments on each access, under the key that sendDialogFragment writes, with
     * noClip passed as the default.
     */
    internal val clip: Clip get() = arguments.getSerializableAs("clip", noClip)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        provideAppSendOptionsPresenter(clip).autoAttachDetachOnResume(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.send_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Replaces the adapter's items; because the adapter is lazy, a call that arrives before
     * onViewCreated simply creates it early.
     */
    override fun showAppSendOptions(appSendOptions: List<AppSendOption>) = adapter.setItems(appSendOptions)
}
