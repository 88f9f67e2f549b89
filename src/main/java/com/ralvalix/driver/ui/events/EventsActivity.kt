/*
 * Adds nothing to ExtrasActivity, so its screen lists the launch extras sorted by key.
 */
package com.ralvalix.driver.ui.events

import com.ralvalix.driver.ui.ExtrasActivity

class EventsActivity : ExtrasActivity()
