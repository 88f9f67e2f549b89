/*
 * Adds nothing to ExtrasActivity, so its screen lists the launch extras sorted by key.
 */
package com.ralvalix.driver.ui.main.more.profile

import com.ralvalix.driver.ui.ExtrasActivity

class ProfileActivity : ExtrasActivity()
