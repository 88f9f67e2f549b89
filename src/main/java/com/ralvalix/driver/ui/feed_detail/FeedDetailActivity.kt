/*
 * Inherits everything from ExtrasActivity, showing its launch extras sorted by key.
 */
package com.ralvalix.driver.ui.feed_detail

import com.ralvalix.driver.ui.ExtrasActivity

class FeedDetailActivity : ExtrasActivity()
