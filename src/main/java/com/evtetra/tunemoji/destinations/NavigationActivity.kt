package com.evtetra.tunemoji.destinations

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.destinations.main.MainFragmentDirections
import com.evtetra.tunemoji.extension.getSerializableExtraAs
import com.evtetra.tunemoji.feature.BaseActivity

/**
 * Receives activity results and opens the clip screen when a clip was chosen.
 */
class NavigationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must contain the mainFragment view that onActivityResult looks up.
        setContentView(R.layout.new_navigation_activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request code 1 is handled; other codes, and results that aren't RESULT_OK, are
            // left to the base class.
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A null intent or a missing clipId extra gives null, so no navigation
                    // happens.
                    val clipId = data?.getSerializableExtraAs<String>("clipId")
                    clipId?.let {
                        findNavController(R.id.mainFragment).navigate(MainFragmentDirections.showClip(it))
                    }
                }
            }
        }
    }
}
