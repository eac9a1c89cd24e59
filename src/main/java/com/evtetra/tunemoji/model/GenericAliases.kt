package com.evtetra.tunemoji.model
