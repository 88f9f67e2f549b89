/*
 * Adds nothing to ExtrasActivity, so its screen lists the launch extras sorted by key.
 */
package com.ralvalix.driver.ui.wallets

import com.ralvalix.driver.ui.ExtrasActivity

class ListWalletsActivity : ExtrasActivity()
