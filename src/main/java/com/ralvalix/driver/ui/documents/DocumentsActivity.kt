/*
 * Adds nothing to ExtrasActivity, so its screen lists the launch extras sorted by key.
 */
package com.ralvalix.driver.ui.documents

import com.ralvalix.driver.ui.ExtrasActivity

class DocumentsActivity : ExtrasActivity()
