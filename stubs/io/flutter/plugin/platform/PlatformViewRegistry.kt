// Stand-in for the Flutter engine (not served): platform views, made from factories registered by type.
package io.flutter.plugin.platform

import android.content.Context
import android.view.View

interface PlatformView {
    fun getView(): View?
    fun dispose()
}

abstract class PlatformViewFactory {
    abstract fun create(context: Context, viewId: Int, args: Any?): PlatformView
}

class PlatformViewRegistry(private val context: Context) {
    private val factories = HashMap<String, PlatformViewFactory>()
    private var nextId = 0

    fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory) {
        factories[viewTypeId] = factory
    }

    /** Dart asks for a view: the type's factory makes it; an unknown type makes none. */
    fun create(viewTypeId: String, args: Any?) = factories[viewTypeId]?.create(context, nextId++, args)
}
