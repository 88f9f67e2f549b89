/*
 * Inherits everything from ExtrasActivity, showing its launch extras sorted by key.
 */
package com.ralvalix.driver.ui.main.more.setting

import com.ralvalix.driver.ui.ExtrasActivity

class SettingActivity : ExtrasActivity()
