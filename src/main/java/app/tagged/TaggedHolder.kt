/*
 * Wraps one value whose role is chosen by an integer tag, so a single class can act as many
 * different callbacks, factories and helpers. Each constructor either fixes the tag and builds the
 * value itself, such as an async main-looper Handler, a stage flow, a byte buffer, a content
 * provider client or a settings file, or takes both tag and value from the caller. Most interface
 * methods cast value to the type their role needs. Calling such a method on a holder built for
 * another role fails with a ClassCastException. Only build(MultiLoaderFactory) branches on the
 * tag. Every other method trusts the caller to pick the right holder.
 */
package app.tagged

import accessibility.ViewCommand
import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.p0_2
import api31.ContentInfoApi31
import appcompat.CompatDelegate
import appcompat.DrawerToggleDelegate
import assembly.Assembly
import assembly.AssemblyPart
import boundary.BoundaryReflection
import collectors.CapturingCollector
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.zabz
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.measurement.internal.zzju
import com.google.android.gms.measurement.internal.zzjx
import com.google.android.gms.measurement.internal.zzlw
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import config.ConfigModule
import config.Configuration
import config.DefaultConfiguration
import config.DefaultModule
import core.Box
import crash.IoUtils
import crash.ReportController
import deps.Dependencies
import di.ContextHolder
import drawable.ArrowDrawable
import events.EventCallback
import flow.Collector
import flow.FlowState
import flow.StateFlows
import flow.Stream
import flow.WrappedStream
import flowcontrol.AbortSignal
import holder.TaggedRef
import inject.ValueProvider
import inputcontent.InputContentApi25
import messaging.Message
import messaging.MessageListener
import model.AssetFetcherFactory
import model.BasicLoader
import model.Loader
import model.LoaderFactory
import model.LocalUriFetcherFactory
import model.ModelCache
import model.MultiLoaderFactory
import model.UriLoader
import options.KeyUpdater
import os.HandlerApi28
import persistence.FileStore
import platform.PlatformContentPayload
import provider.QueryWrapper
import settings.AppSettings
import stage.InitialStage
import stage.LeveledStage
import stage.ResettableStage
import stage.Stage
import stage.TerminalStage
import supply.ValueSupplier
import util.TaggedValue
import view.ContentBuilder
import view.ContentPayload
import view.ViewOperations
import widget.WidgetCallback
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONObject

// Tag-discriminated holder; the tag decides which role the held value plays.
class TaggedHolder :
    WebMessageListenerBoundaryInterface,
    ValueSupplier,
    ProviderFactory,
    QueryWrapper,
    ContentBuilder,
    ActivityResultCallback<ActivityResult>,
    ValueProvider<Any>,
    SuccessContinuation<AppSettings?, Any?>,
    ViewCommand,
    LoaderFactory<Any, Any>,
    AssetFetcherFactory<Any>,
    LocalUriFetcherFactory<Any>,
    Stream<Any?>,
    zabz,
    EventCallback,
    DrawerToggleDelegate,
    WidgetCallback,
    KeyUpdater<Any?> {

    /**
     * Fixed at construction. It decides what the primary constructor stores in value and which
     * loader build(MultiLoaderFactory) returns.
     */
    @JvmField
    val tag: Int

    /**
     * Left null by the primary constructor for any tag other than 3, 11, 16 and 27. As a public
     * var it can be replaced after construction, and each method rereads it on every call.
     */
    @JvmField
    var value: Any? = null

    /**
     * Builds a value only for tags 3, 11, 16 and 27. For example, tag 27 yields an empty 8-byte
     * buffer that update() later fills with one long.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            3 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // On API 28 and later the handler comes from HandlerApi28.createAsync. Older
                // releases fall back to the reflective constructor lookup below.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerApi28.createAsync(mainLooper)
                } else {
                    // Passes a null callback and true as the third argument. If the constructor
                    // cannot be found, accessed or instantiated, a plain Handler on the main
                    // looper is used instead. An exception thrown from inside the constructor is
                    // rethrown, not swallowed.
                    handler = try {
                        // async Handler constructor is hidden below API 28
                        Handler::class.java
                            .getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java,
                                Boolean::class.javaPrimitiveType
                            )
                            .newInstance(mainLooper, null, true)
                    } catch (e: InvocationTargetException) {
                        // Unwraps the reflective wrapper so callers see the constructor's own
                        // RuntimeException or Error. Any checked cause is wrapped in a new
                        // RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    } catch (e: IllegalAccessException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    }
                }
                value = handler
            }
            // Starts the flow at InitialStage, which updateStage() always replaces and
            // currentStage() reads back.
            11 -> value = StateFlows.mutableStateFlow(InitialStage.INSTANCE)
            16 -> value = ModelCache(500L)
            27 -> value = ByteBuffer.allocate(8)
            else -> {
            }
        }
    }

    /**
     * Tag 5 holds a ContentInfo builder. setLinkUri(), setFlags() and setExtras() fill it, and
     * build() finishes it.
     */
    constructor(data: ClipData, source: Int) {
        tag = 5
        value = ContentInfoApi31.newBuilder(data, source)
    }

    /**
     * Tag 4 holds an unstable client that is null when no provider matches the uri. That is why
     * close() and query() both check for null first.
     */
    constructor(context: Context, uri: Uri) {
        tag = 4
        value = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * Tag 7 uses InputContentApi25 on API 25 and later. Older releases keep the same three values
     * in a TaggedValue with tag 5.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) {
        tag = 7
        if (Build.VERSION.SDK_INT >= 25) {
            value = InputContentApi25(contentUri, description, linkUri)
        } else {
            value = TaggedValue(contentUri, description, linkUri, 5)
        }
    }

    /**
     * Tag 6 wraps the view in ViewOperations on API 30 and later and also assigns it to that
     * object's view field. Earlier releases use a TaggedRef with tag 9.
     */
    constructor(view: View) {
        tag = 6
        if (Build.VERSION.SDK_INT >= 30) {
            val operations = ViewOperations(view, 9)
            operations.view = view
            value = operations
        } else {
            value = TaggedRef(view, 9)
        }
    }

    constructor(text: EditText) {
        tag = 21
        value = p0_2(text)
    }

    constructor(configuration: Configuration, module: ConfigModule) {
        tag = 29
        val defaultConfiguration = DefaultConfiguration.INSTANCE
        val defaultModule = DefaultModule.INSTANCE
        // Tag 29 keeps only the configuration in value.
        value = configuration
    }

    constructor(store: FileStore) {
        tag = 28
        // Tag 28 points at the cached settings file inside the store's files directory;
        // readCachedSettings() reads it later.
        value = File(store.filesDir as File, "com.crashlytics.settings.json")
    }

    /**
     * General form for every role whose value the caller supplies, such as the delegate, drawer,
     * billing activity, flow or client that the methods below cast to.
     */
    constructor(value: Any?, tag: Int) {
        this.tag = tag
        this.value = value
    }

    constructor(ref: TaggedRef) {
        tag = 8
        value = ref.target as zzco
    }

    /**
     * initActionBar() runs before actionBar is read. If actionBar is still null, neither the
     * indicator nor the description is set and no error is raised.
     */
    override fun setActionBarUpIndicator(drawable: ArrowDrawable, contentDescription: Int) {
        val delegate = value as CompatDelegate
        delegate.initActionBar()
        val actionBar = delegate.actionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable)
            actionBar.setHomeActionContentDescription(contentDescription)
        }
    }

    /**
     * Returns true only when DrawerLayout.o(view) holds and drawer.j(view) is not 2, after
     * drawer.c has been called. Otherwise the command reports that it was not handled.
     */
    override fun perform(view: View): Boolean {
        val drawer = value as DrawerLayout
        if (DrawerLayout.o(view) && drawer.j(view) != 2) {
            drawer.c(view, true)
            return true
        }
        return false
    }

    /**
     * Finishes the tag-5 builder and wraps the platform ContentInfo in two layers of app payload
     * types.
     */
    override fun build(): ContentPayload {
        return ContentPayload(PlatformContentPayload((value as ContentInfo.Builder).build()))
    }

    /**
     * The receiver, when present, always gets the response code read from the result intent, plus
     * the intent's extras or null. A message goes to zze.f unless both the result code is -1 and
     * the response code is 0. For example, result code 0 with response code 0 is still reported.
     * The activity is finished on every path.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = value as ProxyBillingActivityV2
        val data = result.data
        val responseCode = zze.c(data, "ProxyBillingActivityV2").a
        val receiver = activity.d
        if (receiver != null) {
            receiver.send(responseCode, if (data == null) null else data.extras)
        }
        val resultCode = result.resultCode
        if (resultCode != -1 || responseCode != 0) {
            zze.f(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode +
                    " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    /**
     * Releases the client acquired by the tag-4 constructor. A null client makes this a no-op.
     */
    override fun close() {
        val client = value as ContentProviderClient?
        if (client != null) {
            client.release()
        }
    }

    /**
     * Collects the wrapped upstream through a CapturingCollector built around the given collector.
     * Upstream items reach that collector only through this wrapper.
     */
    override suspend fun collect(collector: Collector<Any?>) {
        val ref = kotlin.jvm.internal.v_2()
        try {
            val wrapped = value as WrappedStream
            wrapped.upstream.collect(CapturingCollector(ref, collector, 2))
        } catch (e: AbortSignal) {
            // only an abort raised for this collector ends the collection quietly
            if (e.owner !== collector) {
                // Owners are compared by identity, so an abort owned by any other collector
                // object, even an equal one, propagates to the caller.
                throw e
            }
        }
    }

    /**
     * The factory returns a raw object. BoundaryReflection casts it to the support-library
     * provider interface before it is returned.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryReflection.castToSupportClass(
            WebViewProviderBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Tag 15 builds a BasicLoader over the asset manager, with this holder as its factory. Tag 17
     * builds one over the resources, using the Uri-to-InputStream loader from the multi-factory.
     * Every other tag gets a UriLoader backed by this holder.
     */
    override fun build(factory: MultiLoaderFactory): Loader {
        when (tag) {
            15 -> {
                val assets = value as AssetManager
                return BasicLoader(0, assets, this)
            }
            17 -> {
                val loader = factory.build(Uri::class.java, InputStream::class.java)
                val resources = value as Resources
                return BasicLoader(resources, loader)
            }
            else -> return UriLoader(this)
        }
    }

    /**
     * Feeds the key bytes, then the option's 8 bytes in the buffer's default big-endian order. For
     * example, option 1L adds 00 00 00 00 00 00 00 01. The option must be a Long, and value must
     * be the tag-27 buffer.
     */
    override fun update(keyBytes: ByteArray, option: Any?, digest: MessageDigest) {
        val longValue = option as Long
        digest.update(keyBytes)
        // The buffer is shared, so it is locked and rewound before each putLong. Without the
        // rewind, a second call would start at position 8 and overflow; without the lock,
        // concurrent calls could interleave their bytes.
        synchronized(value as ByteBuffer) {
            (value as Buffer).position(0)
            digest.update((value as ByteBuffer).putLong(longValue).array())
        }
    }

    /**
     * Reports false when there is no action bar. Otherwise it tests the display-option bit with
     * value 4.
     */
    override fun isNavigationVisible(): Boolean {
        val delegate = value as CompatDelegate
        delegate.initActionBar()
        val actionBar = delegate.actionBar
        return actionBar != null && (actionBar.getDisplayOptions() and 4) != 0
    }

    /**
     * Builds a new Assembly on each call from the primary and secondary parts of the held
     * Dependencies.
     */
    override fun supply(): Any {
        val dependencies = value as Dependencies
        return Assembly(dependencies.primary as AssemblyPart, dependencies.secondary as TaggedValue)
    }

    /**
     * Returns the held context's package name. It throws instead of returning null, keeping the
     * non-null contract stated in the exception message.
     */
    override fun get(): Any {
        val packageName: String? = ((value as ContextHolder).context as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    /**
     * A constant list that does not read value.
     */
    override fun getSupportedFeatures(): Array<String> = arrayOf("WEB_MESSAGE_LISTENER")

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryReflection.castToSupportClass(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun getActionBarThemedContext(): Context {
        return (value as CompatDelegate).getThemedContext()
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi31.setLinkUri(value as ContentInfo.Builder, uri)
    }

    /**
     * The cast runs before the origin check, so a holder of the wrong type fails even for a
     * non-empty origin. Only an empty or null origin is accepted; it is recorded as an "_err"
     * event with origin "auto" and the current wall-clock time.
     */
    override fun onEvent(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val measurement = value as zzlw
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        measurement.s("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    /**
     * Alternates on the client's m flag. When m is set, it is cleared and a_2.h gets the cause;
     * otherwise it is set and onConnectionSuspended fires on e. Everything runs between lock() and
     * unlock() on n, and unlock() sits in finally so it still runs if a call throws.
     */
    override fun l(cause: Int) {
        val client = value as com.google.android.gms.common.api.internal.a_2
        client.n.lock()
        try {
            if (client.m) {
                client.m = false
                com.google.android.gms.common.api.internal.a_2.h(client, cause)
            } else {
                client.m = true
                client.e.onConnectionSuspended(cause)
            }
        } finally {
            client.n.unlock()
        }
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi31.setFlags(value as ContentInfo.Builder, flags)
    }

    /**
     * Stores ConnectionResult.e in the client's l and then calls a_2.i, under the same n lock used
     * by l() and u().
     */
    override fun n(bundle: Bundle?) {
        val client = value as com.google.android.gms.common.api.internal.a_2
        client.n.lock()
        try {
            client.l = ConnectionResult.e
            com.google.android.gms.common.api.internal.a_2.i(client)
        } finally {
            client.n.unlock()
        }
    }

    /**
     * Always passes "query = ?" as the selection, so selectionArgs needs exactly one value for
     * that placeholder. A null client or a RemoteException yields null instead of a cursor.
     */
    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = value as ContentProviderClient?
        if (client == null) {
            return null
        }
        try {
            return client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler,
    ) {
        val messageBoundary = BoundaryReflection.castToSupportClass(
            WebMessageBoundaryInterface::class.java,
            message
        ) as WebMessageBoundaryInterface
        val ports = messageBoundary.ports
        // Wraps each port in its own Box so the Message can carry them. The array length always
        // equals the port count, so an empty port list gives an empty array.
        val boxes = arrayOfNulls<Box>(ports.size)
        for (i in ports.indices) {
            val portHandler = ports[i]
            val box = Box(4, false)
            box.content = BoundaryReflection.castToSupportClass(
                WebMessagePortBoundaryInterface::class.java,
                portHandler
            ) as WebMessagePortBoundaryInterface
            boxes[i] = box
        }
        val webMessage: Message?
        if (WebFeatures.MESSAGE_PAYLOAD.isSupportedByWebView()) {
            val payload = BoundaryReflection.castToSupportClass(
                WebMessagePayloadBoundaryInterface::class.java,
                messageBoundary.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            // Type 0 is read as a string and type 1 as an array buffer. Any other type leaves
            // webMessage null, so the listener is not called at all.
            val type = payload.type
            if (type != 0) {
                if (type != 1) {
                    webMessage = null
                } else {
                    val asArrayBuffer = payload.asArrayBuffer
                    webMessage = Message(asArrayBuffer, boxes)
                }
            } else {
                val asString = payload.asString
                webMessage = Message(asString, boxes)
            }
        } else {
            // Without payload support, only the message's data field is read and passed on.
            val data = messageBoundary.data
            webMessage = Message(data, boxes)
        }
        if (webMessage != null) {
            val replyBoundary: IsomorphicObjectBoundaryInterface = BoundaryReflection.castToSupportClass(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            // Asks the reply boundary for its peer, passing a PeerFactory to build one if needed,
            // and casts the result to ReplyProxy before delivering the message.
            val peer = replyBoundary.getOrCreatePeer(PeerFactory(replyBoundary, 0)) as ReplyProxy
            (value as MessageListener).onPostMessage(view, webMessage, sourceOrigin, isMainFrame, peer)
        }
    }

    override fun getWebViewFeatures(): Array<String> {
        return (value as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Builds a Glide data fetcher for the uri from the held ContentResolver.
     */
    override fun buildFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(value as ContentResolver, uri, 1)
    }

    override fun getThemeUpIndicator(): Drawable? {
        // 2130969107 is the theme attribute holding the up indicator
        val attributes = TaggedValue.obtainStyledAttributes(
            (value as CompatDelegate).getThemedContext(),
            null,
            intArrayOf(2130969107)
        )
        // The drawable is read before the typed array is recycled. It may be null when the theme
        // leaves the attribute unset.
        val drawable = attributes.getDrawable(0)
        attributes.recycle()
        return drawable
    }

    /**
     * Ignores value; the fetcher depends only on the given manager and path.
     */
    override fun buildFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k_2(manager, path, 1)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi31.setExtras(value as ContentInfo.Builder, bundle)
    }

    override fun setActionBarDescription(contentDescription: Int) {
        val delegate = value as CompatDelegate
        delegate.initActionBar()
        val actionBar = delegate.actionBar
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(contentDescription)
        }
    }

    /**
     * Null settings only log a warning. Otherwise the boxed controller prepares its reports, sends
     * them on its worker's executor and completes reportsHandled. trySetResult does not throw if
     * that result was already set. Both paths return an already finished task with a null result.
     */
    override fun then(settings: AppSettings?): Task<Any?> {
        if (settings == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null
            )
            return Tasks.forResult<Any?>(null)
        }
        val box = value as Box
        ReportController.prepareReports(box.content as ReportController)
        val controller = box.content as ReportController
        controller.reportSender.sendReports(controller.worker.executor, null)
        controller.reportsHandled.trySetResult(null)
        return Tasks.forResult<Any?>(null)
    }

    /**
     * Stores the given result in the client's l and calls a_2.i under the client's n lock, like
     * n(bundle) does with a fixed result.
     */
    override fun u(result: ConnectionResult) {
        val client = value as com.google.android.gms.common.api.internal.a_2
        client.n.lock()
        try {
            client.l = result
            com.google.android.gms.common.api.internal.a_2.i(client)
        } finally {
            client.n.unlock()
        }
    }

    /**
     * Reads the tag-11 flow's current stage without changing it.
     */
    fun currentStage(): Stage {
        return (value as FlowState).value as Stage
    }

    /**
     * Returns null when the file is missing, unreadable or not valid JSON, and logs each failure.
     * closeQuietly receives the stream, which is still null if the file was never opened.
     */
    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var settingsJson: JSONObject? = null
        var fis: FileInputStream? = null
        try {
            val file = value as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            } else {
                fis = FileInputStream(file)
                val settingsData = IoUtils.readStream(fis)
                settingsJson = JSONObject(settingsData)
            }
        } catch (ex: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", ex)
        } finally {
            IoUtils.closeQuietly(fis, "Error while closing settings cache file.")
        }
        return settingsJson
    }

    // Replaces the stage unless the current one is terminal or has at least the new level.
    fun updateStage(newState: Stage) {
        // A compare-and-set loop. The flow's current stage is reread on each pass, so a concurrent
        // change makes compareAndSet fail and the decision is retried against the fresh stage.
        var flow: FlowState
        var current: Any?
        var next: Stage
        do {
            flow = value as FlowState
            current = flow.value
            next = current as Stage
            // Resettable and initial stages are always replaced. For a leveled stage at level 2, a
            // new level of 3 replaces it, while a new level of 2 or 1 keeps it.
            if (next !is ResettableStage && next != InitialStage.INSTANCE) {
                if (next !is LeveledStage) {
                    if (next !is TerminalStage) {
                        throw NoWhenBranchMatchedException()
                    }
                    // continue jumps to the loop condition, where compareAndSet(current, current)
                    // ends the loop with no change unless another thread raced. Any stage type not
                    // handled above throws.
                    continue
                }
                if (newState.level <= next.level) {
                    continue
                }
            }
            next = newState
        } while (!flow.compareAndSet(current, next))
    }

    companion object {
        @JvmStatic
        fun fromString(s: String?): TaggedHolder {
            // Only a one-character string is mapped through zzjx.c. Null, "" or "ab" all give
            // UNINITIALIZED, and the result is held with tag 22.
            val status = if (!TextUtils.isEmpty(s) && s!!.length <= 1) zzjx.c(s[0]) else zzju.UNINITIALIZED
            return TaggedHolder(status, 22)
        }
    }
}
