package com.ralvalix.driver.ui.batch_delivery

import com.gojomalaysia.driver.R
import com.ralvalix.driver.data.model.GroupBooking
import com.ralvalix.driver.ui.TextContentFragment

/**
 * The stops of a group booking's route in order, the one at the activity's "position" marked, and
 * whether the stop can be cancelled ("hideCancel" tells it cannot).
 */
class DeliveryRouteContentFragment : TextContentFragment() {
    override fun describe(): List<String> {
        val intent = requireActivity().intent
        val group = intent.getSerializableExtra("groupBooking") as? GroupBooking ?: return emptyList()
        val position = intent.getSerializableExtra("position") as? Int ?: 0
        val cancel = getString(if (intent.getBooleanExtra("hideCancel", false)) R.string.cancel_not_offered else R.string.cancel_offered)
        return group.getAllStops().mapIndexed { i, stop ->
            val kind = getString(if (stop.sender) R.string.stop_pick_up else R.string.stop_drop_off)
            (if (i == position) "> " else "  ") + "${stop.index}. ${stop.name ?: ""} ($kind)"
        } + cancel
    }
}
