/*
 * Hosts the Flutter UI, registers the ad plugin on its engine, and initializes the SjmSdk and
 * UMConfigure SDKs when the activity is created.
 */
package com.evtaria.zhuijuren

import android.os.Bundle
import com.sjm.plugin.adsjmsdk.AdSjmsdkPlugin
import com.sjm.sjmsdk.SjmSdk
import com.umeng.commonsdk.UMConfigure
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity(){
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        flutterEngine.plugins.add(AdSjmsdkPlugin())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every activity creation, including recreation, after super.onCreate has set up
        // the activity.
        SjmSdk.init(this, "YOUR_SJM_APP_ID");
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "channel")
    }
}
