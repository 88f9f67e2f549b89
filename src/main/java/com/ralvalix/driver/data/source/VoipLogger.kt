package com.ralvalix.driver.data.source
