/*
 * Immutable pop-up content made of a title, body text and up to four button labels plus a cancel
 * label.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

/**
 * cancelStr and buttonStr2 to buttonStr4 default to null, so a caller can pass only title, content
 * and buttonStr1.
 */
@Keep
data class CommonPopData(val title: String,
                         val content: String ,
                         val buttonStr1: String,
                         val cancelStr: String? = null,
                         val buttonStr2: String? = null,
                         val buttonStr3: String? = null,
                         val buttonStr4: String? = null)
