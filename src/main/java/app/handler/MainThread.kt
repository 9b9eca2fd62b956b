/*
 * Creates one coroutine dispatcher for the main looper, backed by a Handler whose messages are
 * asynchronous where the platform allows it. The dispatcher is built once, when the object is
 * first used, through createHandler with async set to true. createHandler chooses a path by API
 * level and falls back to a plain Handler when no asynchronous variant can be reached.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThread {
    @JvmField
    val dispatcher: HandlerDispatcher? = runCatching {
       createHandler(Looper.getMainLooper(), async = true).asCoroutineDispatcher()
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    // Creates an asynchronous Handler when requested, falling back to reflection on older API levels
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
           when {
               // createAsync is static, so it is invoked with a null receiver.
               Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                   Handler::class.java
                       .getDeclaredMethod("createAsync", Looper::class.java)
                       .invoke(null, looper) as Handler
               }
               else -> {
                   try {
                       // This three-argument constructor takes the looper, a callback and an async
                       // flag; passing true makes its messages asynchronous.
                       Handler::class.java.getDeclaredConstructor(
                           Looper::class.java,
                           Handler.Callback::class.java,
                           Boolean::class.javaPrimitiveType
                       ).newInstance(looper, null, true)
                   } catch (ignored: NoSuchMethodException) {
                       // When that constructor is absent, the result is an ordinary synchronous
                       // Handler.
                       Handler(looper)
                   }
               }
           }
        } else Handler(looper)
    }
}
