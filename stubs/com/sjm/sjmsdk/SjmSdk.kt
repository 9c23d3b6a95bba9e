// Stand-in for the SJM ad SDK (not served): initialising shows no ads.
package com.sjm.sjmsdk

import android.content.Context

object SjmSdk {
    @JvmStatic
    fun init(context: Context, appId: String) {}
}
