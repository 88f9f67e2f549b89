/*
 * Inherits everything from ExtrasActivity, showing its launch extras sorted by key.
 */
package com.ralvalix.driver.ui.emergency

import com.ralvalix.driver.ui.ExtrasActivity

class EmergencyActivity : ExtrasActivity()
