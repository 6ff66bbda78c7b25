/*
 * Reports onCreate, onStart, onRestart and onStop to LaunchManager page tracing and owns a
 * CompositeDisposable that is disposed in onDestroy. Subclasses supply getPageName.
 */
package com.mm.common.xarch.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.efs.sdk.launch.LaunchManager
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : FragmentActivity(), PageNameProvider {
    private val disposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }

    override fun onStop() {
        super.onStop()
        // Stop is traced after super runs, while the other events are traced before it.
        LaunchManager.onTracePage(this, "page_onStop", true);
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

}
