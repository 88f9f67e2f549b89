package com.ralvalix.driver.ui.notification.detail

import com.ralvalix.driver.ui.ExtrasActivity

class NotificationDetailActivity : ExtrasActivity()
