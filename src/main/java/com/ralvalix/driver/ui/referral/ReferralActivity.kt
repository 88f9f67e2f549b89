/*
 * Adds nothing to ExtrasActivity, so its screen lists the launch extras sorted by key.
 */
package com.ralvalix.driver.ui.referral

import com.ralvalix.driver.ui.ExtrasActivity

class ReferralActivity : ExtrasActivity()
