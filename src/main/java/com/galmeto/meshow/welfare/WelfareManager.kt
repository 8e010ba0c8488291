/*
 * Declares the single-method click callback that is passed into welfare pops.
 */
package com.galmeto.meshow.welfare

class WelfareManager {
    interface OnClickListener{
        fun onClick()
    }
}
