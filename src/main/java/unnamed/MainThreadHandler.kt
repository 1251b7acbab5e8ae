/*
 * Builds an asynchronous main-looper Handler once, when the companion object is initialized, and
 * wraps it in a CoroutineContextHolder.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainThreadHandler{

    companion object{@Volatile private var choreographer:Choreographer? = null

        init {
            // Builds the main-thread holder once; a failure is swallowed and the result is not kept.
            runCatching { CoroutineContextHolder(createMainHandler(Looper.getMainLooper())) }.getOrNull()
        }

        @JvmStatic
        fun createMainHandler(looper:Looper):Handler{
            // On API 28 and above, Handler.createAsync is called reflectively.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            }
            // Below API 28, the three-argument constructor is tried with async set to true; if it
            // is missing, a plain synchronous Handler is returned.
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
            return constructor.newInstance(looper, null, true)
        }
    }
}
