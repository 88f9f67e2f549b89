/*
 * Inherits everything from ExtrasActivity, showing its launch extras sorted by key.
 */
package com.ralvalix.driver.ui.schedule

import com.ralvalix.driver.ui.ExtrasActivity

class ScheduleActivity : ExtrasActivity()
