/*
 * Adds nothing to ExtrasActivity, so its screen lists the launch extras sorted by key.
 */
package com.ralvalix.driver.ui.main.more.stripeconnect

import com.ralvalix.driver.ui.ExtrasActivity

class StripeConnectActivity : ExtrasActivity()
