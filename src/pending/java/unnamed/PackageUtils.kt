@file:JvmName("PackageUtils")

package unnamed

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.View
import flar2.appdashboard.R
import flar2.appdashboard.apkUtils.APKDetails
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.ZipFile
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

@JvmField
var executor: ExecutorService? = null

@JvmField
val lock = Any()

// HTML tag groups used by the markup tree builder
@JvmField
val HEAD_EMPTY_TAGS = arrayOf("base", "basefont", "bgsound", "link")

@JvmField
val HEAD_RAW_TEXT_TAGS = arrayOf("noframes", "style")

@JvmField
val HEAD_END_TAGS = arrayOf("body", "br", "html")

@JvmField
val AFTER_HEAD_END_TAGS = arrayOf("body", "br", "html")

@JvmField
val NOSCRIPT_END_TAGS = arrayOf("body", "br", "head", "html")

@JvmField
val HEAD_CONTENT_TAGS = arrayOf(
    "base", "basefont", "bgsound", "link", "meta", "noframes", "script", "style",
    "template", "title"
)

@JvmField
val BLOCK_START_TAGS = arrayOf(
    "address", "article", "aside", "blockquote", "center", "details", "dialog", "dir",
    "div", "dl", "fieldset", "figcaption", "figure", "footer", "header", "hgroup", "main", "menu", "nav", "ol",
    "p", "search", "section", "summary", "ul"
)

@JvmField
val HEADING_TAGS = arrayOf("h1", "h2", "h3", "h4", "h5", "h6")

@JvmField
val LIST_ITEM_BREAK_TAGS = arrayOf("address", "div", "p")

@JvmField
val DEFINITION_TAGS = arrayOf("dd", "dt")

@JvmField
val APPLET_TAGS = arrayOf("applet", "marquee", "object")

@JvmField
val MEDIA_TAGS = arrayOf("param", "source", "track")

@JvmField
val TABLE_PART_TAGS = arrayOf(
    "caption", "col", "colgroup", "frame", "head", "tbody", "td", "tfoot", "th",
    "thead", "tr"
)

@JvmField
val BLOCK_END_TAGS = arrayOf(
    "address", "article", "aside", "blockquote", "button", "center", "details",
    "dialog", "dir", "div", "dl", "fieldset", "figcaption", "figure", "footer", "header", "hgroup", "listing",
    "main", "menu", "nav", "ol", "pre", "search", "section", "select", "summary", "ul"
)

@JvmField
val BODY_END_TAGS = arrayOf(
    "body", "dd", "dt", "html", "li", "optgroup", "option", "p", "rb", "rp", "rt",
    "rtc", "tbody", "td", "tfoot", "th", "thead", "tr"
)

@JvmField
val FORMATTING_TAGS = arrayOf(
    "a", "b", "big", "code", "em", "font", "i", "nobr", "s", "small", "strike",
    "strong", "tt", "u"
)

@JvmField
val TABLE_SECTION_TAGS = arrayOf("tbody", "tfoot", "thead")

@JvmField
val TABLE_ROW_CELL_TAGS = arrayOf("td", "th", "tr")

@JvmField
val TABLE_HEAD_TAGS = arrayOf("script", "style", "template")

@JvmField
val TABLE_CELL_TAGS = arrayOf("td", "th")

@JvmField
val TABLE_END_IGNORED_TAGS = arrayOf("body", "caption", "col", "colgroup", "html")

@JvmField
val TABLE_MIX_TAGS = arrayOf("table", "tbody", "tfoot", "thead", "tr")

@JvmField
val CAPTION_EXIT_TAGS = arrayOf("caption", "col", "colgroup", "tbody", "td", "tfoot", "th", "thead", "tr")

@JvmField
val CAPTION_IGNORED_TAGS = arrayOf(
    "body", "caption", "col", "colgroup", "html", "tbody", "td", "tfoot", "th",
    "thead", "tr"
)

@JvmField
val TABLE_SCOPE_TAGS = arrayOf("table", "tbody", "tfoot", "thead", "tr")

@JvmField
val TABLE_BODY_EXIT_TAGS = arrayOf("caption", "col", "colgroup", "tbody", "tfoot", "thead")

@JvmField
val TABLE_BODY_IGNORED_TAGS = arrayOf("body", "caption", "col", "colgroup", "html", "td", "th", "tr")

@JvmField
val ROW_EXIT_TAGS = arrayOf("caption", "col", "colgroup", "tbody", "tfoot", "thead", "tr")

@JvmField
val ROW_IGNORED_TAGS = arrayOf("body", "caption", "col", "colgroup", "html", "td", "th")

@JvmField
val ROW_SECTION_TAGS = arrayOf("tbody", "tfoot", "thead")

@JvmField
val CELL_IGNORED_TAGS = arrayOf("body", "col", "colgroup", "html", "tbody", "td", "tfoot", "th", "thead", "tr")

@JvmField
val TEMPLATE_HEAD_TAGS = arrayOf(
    "base", "basefont", "bgsound", "link", "meta", "noframes", "script", "style",
    "template", "title"
)

@JvmField
val TEMPLATE_TABLE_TAGS = arrayOf("caption", "colgroup", "tbody", "tfoot", "thead")

@JvmField
val FOREIGN_BREAKOUT_TAGS = arrayOf(
    "b", "big", "blockquote", "body", "br", "center", "code", "dd", "div", "dl",
    "dt", "em", "embed", "h1", "h2", "h3", "h4", "h5", "h6", "head", "hr", "i", "img", "li", "listing", "menu",
    "meta", "nobr", "ol", "p", "pre", "ruby", "s", "small", "span", "strike", "strong", "sub", "sup", "table",
    "tt", "u", "ul", "var"
)

// Modulus p = 2^256 - 2^32 - 977 as little-endian 32-bit words
@JvmField
val FIELD_MODULUS = intArrayOf(-977, -2, -1, -1, -1, -1, -1, -1)

// Double-width constants for the same modulus
@JvmField
val FIELD_MODULUS_EXT = intArrayOf(954529, 1954, 1, 0, 0, 0, 0, 0, -1954, -3, -1, -1, -1, -1, -1, -1)

@JvmField
val FIELD_MODULUS_EXT_INV = intArrayOf(-954529, -1955, -2, -1, -1, -1, -1, -1, 1953, 2)

fun isLooseApk(file: File): Boolean {
    return try {
        // An archive containing base.apk is treated as a bundle even if it also has a root
        // manifest. An APK without classes.dex, or any file that is not a readable zip, returns
        // false.
        ZipFile(file).use { z ->
            z.getEntry("base.apk") == null &&
                    z.getEntry("AndroidManifest.xml") != null &&
                    z.getEntry("classes.dex") != null
        }
    } catch (e: Exception) {
        false
    }
}

fun getPackageNameFromArchive(context: Context, filePath: String?): String? {
    val pm = context.applicationContext.packageManager

    if (filePath == null) return null

    // 1. direct manifest reading (fastest)
    if (isLooseApk(File(filePath))) {
        val info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_PERMISSIONS)
        if (info != null) return info.packageName
    }

    val cacheDir = context.cacheDir
    // The cache file is keyed only on the path's hashCode with the minus removed, so the hashes n
    // and -n share one name. Once the file exists it is reused and not re-extracted, even if the
    // archive at that path changes.
    val fileCache = File(cacheDir, filePath.hashCode().toString().replace("-", ""))

    // 2. Try to cache base.apk if it exists to speed up subsequent calls
    if (!fileCache.exists()) {
        try {
            ZipFile(filePath).use { zip ->
                val entry = zip.getEntry("base.apk")
                if (entry != null) {
                    val path: Path = Paths.get(fileCache.absolutePath)
                    Files.deleteIfExists(path)
                    zip.getInputStream(entry).use { Files.copy(it, path) }
                }
            }
        } catch (_: Exception) {}
    }

    // When no base.apk was cached, this path does not exist, the parse yields null, and the raw
    // path below is tried.
    var info = pm.getPackageArchiveInfo(fileCache.absolutePath, PackageManager.GET_PERMISSIONS)

    // 3. Fallback to the original raw filePath parsing
    if (info == null) {
        info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_PERMISSIONS)
    }

    return info?.packageName
}

fun getApkDetails(context: Context, sourceDir: String?): APKDetails? {
    val pm = context.applicationContext.packageManager
    if (sourceDir == null) return null
    var baseApkFile: File? = null

    // 1. Loose APK (Fast path)
    if (isLooseApk(File(sourceDir))) {
        val info = pm.getPackageArchiveInfo(sourceDir, PackageManager.GET_PERMISSIONS)
        if (info != null) {
            // Throws if the archive carries no application info. Pointing sourceDir and
            // publicSourceDir at the archive lets label and icon loading read resources from a
            // package that is not installed.
            val appInfo = info.applicationInfo!!
            appInfo.sourceDir = sourceDir
            appInfo.publicSourceDir = sourceDir
            return APKDetails(sourceDir, null, appInfo, info, PackageType.APK)
        }
    }

    // 2. find base.apk in bundle
    try {
        ZipFile(sourceDir).use { zipFile ->
            var baseApkName = "base.apk"

            // A manifest.json may name a different base APK
            val entries = zipFile.entries().toList()
            for (manifestEntry in entries.filter { it.name == "manifest.json" }) {
                val json = JSONObject(zipFile.getInputStream(manifestEntry).bufferedReader().use { it.lineSequence().joinToString("") })
                // A manifest.json without "split_apks" throws here. The outer catch then leaves
                // baseApkFile null, and the function returns null. If several manifest.json
                // entries exist, the last base id found wins.
                val splitApks = json.getJSONArray("split_apks")
                for (i in 0 until splitApks.length()) {
                    val split = splitApks.getJSONObject(i)
                    if ("base" == split.getString("id")) {
                        baseApkName = split.getString("file")
                        break
                    }
                }
            }

            // Find the entry matching the base APK name
            val baseApkEntry = entries.find { it.name == baseApkName }
            if (baseApkEntry != null) {
                // The extracted APK is not deleted here; its path is returned in APKDetails. If
                // the copy fails part way, the partial file still gets parsed below.
                val tempFile = File.createTempFile("base_apk", ".apk", context.cacheDir)
                baseApkFile = tempFile
                zipFile.getInputStream(baseApkEntry).use { input ->
                    Files.newOutputStream(tempFile.toPath()).use { output ->
                        input.copyTo(output, 2048)
                    }
                }
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }

    // 3. Final Metadata Parsing
    return baseApkFile?.let { extractedApk ->
        val packageInfo = pm.getPackageArchiveInfo(extractedApk.absolutePath, PackageManager.GET_PERMISSIONS)
        if (packageInfo != null) {
            val applicationInfo = packageInfo.applicationInfo!!
            applicationInfo.sourceDir = extractedApk.absolutePath
            applicationInfo.publicSourceDir = extractedApk.absolutePath

            // Collect split and OBB names
            val splitNames = try {
                val names = mutableListOf<String>()
                ZipFile(sourceDir).use { zip ->
                    zip.entries().asSequence().forEach { entry ->
                        when {
                            // "split_config.arm64_v8a.apk" becomes "config.arm64_v8a", and
                            // "config.en.apk" becomes "config.en". Every ".apk" in a name is
                            // removed, not just the suffix. OBB entries keep only their file name,
                            // without folders.
                            entry.name.startsWith("split_config.") ->
                                names.add(entry.name.replace(".apk", "").replace("split_", ""))
                            entry.name.startsWith("config.") ->
                                names.add(entry.name.replace(".apk", ""))
                            entry.name.endsWith(".obb") ->
                                names.add(Paths.get(entry.name).fileName.toString())
                        }
                    }
                }
                names.toTypedArray()
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            applicationInfo.splitNames = splitNames

            // Substring tests in this order: a path containing ".apks" anywhere wins over the
            // later checks. Anything unmatched counts as APKS.
            val type = when {
                sourceDir.contains(".apks") -> PackageType.APKS
                sourceDir.contains(".xapk") -> PackageType.XAPK
                sourceDir.contains(".apkm") -> PackageType.APKM
                else -> PackageType.APKS
            }

            APKDetails(sourceDir, extractedApk.absolutePath, applicationInfo, packageInfo, type)
        } else null
    }
}

fun getExportedComponents(manifestXml: String): ArrayList<Array<String>> {
    val urls = ArrayList<Array<String>>()
    val document = jz2(q55()).a(manifestXml)
    val settings = document.w2
    settings.c = false
    settings.d = 4
    settings.x = 2
    settings.a = o21.xhtml
    val rec = mw3.S(document, "receiver")
    // Each result is a two-element array: the action name, then the receiver's android:name. Only
    // receivers with an android:exported attribute are examined.
    for (r in rec) {
        val receiver = r as sz0
        val attributes = jm(receiver.e())
        while (attributes.hasNext()) {
            val a = attributes.next() as hm
            if (a.a.equals("android:exported", ignoreCase = true)) {
                val cName = receiver.e().i("android:name")

                if (km.d(a.b) == "true") {
                    val inc = mw3.S(receiver, "intent-filter")
                    for (i in inc) {
                        val ac = mw3.S(i as sz0, "action")
                        for (k in ac) {
                            val f = jm((k as sz0).e())
                            while (f.hasNext()) {
                                val e = f.next() as hm
                                if (e.a.equals("android:name", ignoreCase = true)) {
                                    // Actions under the listed framework and library namespaces
                                    // are dropped. "com.google" also covers "com.google.firebase".
                                    if (!(km.d(e.b).contains("com.android") || km.d(e.b)
                                            .contains("androidx.") || km.d(e.b)
                                            .contains("com.google.firebase") || km.d(e.b)
                                            .startsWith("android.") || km.d(e.b)
                                            .contains("com.facebook") || km.d(e.b).contains("com.google"))
                                    ) {
                                        urls.add(arrayOf<String>(km.d(e.b), cName))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    return urls
}

fun getBackendUri(): String? {
    var s: String? = ""
    try {
        val b = BackendType.valueOf(FeatureFlags.getString("pbl"))
        // Branches by ordinal, so reordering BackendType constants changes which branch a stored
        // name takes. A missing "pbl" value throws the caught NullPointerException and returns "".
        when (b.ordinal) {
            0 -> {
                s = FeatureFlags.getString("pbdsfs")
            }

            2 -> {
                try {
                    val smbIntent = Intent.parseUri(FeatureFlags.getString("pbds"), 0)
                    s = smbIntent.getStringExtra("SMB_HOST") + smbIntent.getStringExtra("SMB_PATH")
                } catch (_: URISyntaxException) {
                }
            }

            else -> {
                val backupProvider = BackupProviderRegistry.forType(b)
                if (backupProvider != null) {
                    try {
                        val intent = Intent.parseUri(FeatureFlags.getString(backupProvider.uriPreferenceKey()), 0)
                        s = backupProvider.describe(intent)
                    } catch (_: URISyntaxException) {
                    }
                }
            }
        }
    } catch (_: NullPointerException) {
    }
    return s
}

fun getPreferredBackend(context: Context): String? {
    var s: String? = ""
    try {
        val b = BackendType.valueOf(FeatureFlags.getString("pbl"))
        if (b.ordinal == 0) {
            s = NetworkUtils.describeDefaultLocation(context)
        } else {
            val backupProvider = BackupProviderRegistry.forType(b)
            if (backupProvider != null) {
                try {
                    val intent = Intent.parseUri(FeatureFlags.getString(backupProvider.uriPreferenceKey()), 0)
                    s = backupProvider.describe(intent)
                } catch (e: URISyntaxException) {
                    // An unparsable or missing URI shows not_set and overwrites the stored
                    // selection with "EMPTY".
                    s = context.getString(R.string.not_set)
                    FeatureFlags.putString("pbl", "EMPTY")
                } catch (e: NullPointerException) {
                    s = context.getString(R.string.not_set)
                    FeatureFlags.putString("pbl", "EMPTY")
                }
            }
        }
    } catch (_: NullPointerException) {
    }
    return s
}

fun readPackageInfo(context: Context, uri: Uri?): PackageResult? {
    try {
        // A null uri throws here; it is caught, and null is returned, as for any other failure.
        val fn = NetworkUtils.getPath(context, uri!!)
        val pm = File(fn).absolutePath
        return parseArchiveInfo(context, pm)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun parseArchiveInfo(context: Context, filepath: String?): PackageResult {
    var targetSdk = -1
    var packageName: String? = null
    var result: PackageType? = null
    try {
        val file = File(filepath!!)
        val pm: PackageManager = context.packageManager

        // 1. Try loose APK archive info first
        val isBundle = filepath.lowercase().let { it.endsWith(".apks") || it.endsWith(".apkm") || it.endsWith(".xapk") }
        // Bundle extensions skip the archive parse. A non-bundle file that fails to parse falls
        // through to the zip scan below.
        val info = if (!isBundle) pm.getPackageArchiveInfo(filepath, PackageManager.GET_META_DATA) else null

        if (info != null) {
            packageName = info.packageName
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
                targetSdk = info.applicationInfo!!.targetSdkVersion
                return PackageResult(targetSdk, packageName, PackageType.APK)
            } catch (e: Exception) {
                e.printStackTrace()
                return PackageResult(targetSdk, packageName, null)
            }
        }

        // 2. Scan the bundle entries for metadata and base.apk
        ZipFile(file).use { zipFile ->
            var versionCode = -1
            var versionName: String? = null
            var sawXapk = false
            var sawApkm = false
            var sawApks = false
            val entries = zipFile.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val name = entry.name
                // The type from a metadata file overwrites an earlier APKS guess, whatever the
                // entry order. If both manifest.json and info.json exist, the one read last
                // decides.
                if (name.equals("manifest.json", ignoreCase = true)) {
                    // XAPK
                    result = PackageType.XAPK
                    val json = JSONObject(zipFile.getInputStream(entry).bufferedReader().use { it.lineSequence().joinToString("") })
                    // A metadata file read after base.apk overwrites the name taken from base.apk.
                    // A missing key then leaves null, because null is the fallback.
                    packageName = json.optString("package_name", null)
                    versionCode = json.optInt("version_code", -1)
                    versionName = json.optString("version_name", null)
                    targetSdk = json.optInt("target_sdk_version", -1)
                    sawXapk = true
                } else if (name.equals("info.json", ignoreCase = true)) {
                    // APKM
                    result = PackageType.APKM
                    val json = JSONObject(zipFile.getInputStream(entry).bufferedReader().use { it.lineSequence().joinToString("") })
                    packageName = json.optString("pname", null)
                    versionCode = json.optInt("versioncode", -1)
                    versionName = json.optString("release_version", null)
                    sawApkm = true
                } else if (name.endsWith("base.apk")) {
                    // APKS
                    if (result == null) {
                        result = PackageType.APKS
                    }
                    val temp = File.createTempFile("base_apk", ".apk", context.cacheDir)
                    zipFile.getInputStream(entry).use { input ->
                        temp.outputStream().use { output -> input.copyTo(output, 4096) }
                    }
                    val tempInfo = pm.getPackageArchiveInfo(temp.absolutePath, PackageManager.GET_META_DATA)
                    if (tempInfo != null) {
                        if (packageName == null) {
                            packageName = tempInfo.packageName
                        }
                        if (versionCode == -1) {
                            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) tempInfo.longVersionCode.toInt() else tempInfo.versionCode
                        }
                        if (versionName == null) {
                            versionName = tempInfo.versionName
                        }
                        // targetSdk from base.apk always replaces the value from manifest.json,
                        // unlike the name and version fields, which it only fills when empty.
                        targetSdk = tempInfo.applicationInfo!!.targetSdkVersion
                    }
                    temp.delete()
                    sawApks = true
                }
            }
            if (result == null) {
                if (sawXapk) {
                    result = PackageType.XAPK
                } else if (sawApkm) {
                    result = PackageType.APKM
                } else if (sawApks) {
                    result = PackageType.APKS
                } else {
                    System.err.println("Unknown compressed APK format or missing metadata.")
                }
            }
        }
    } catch (e: Exception) {
        // Any failure returns whatever was gathered so far. This function never returns null;
        // unknown fields stay -1 or null.
        e.printStackTrace()
    }
    return PackageResult(targetSdk, packageName, result)
}

fun m25.toSnapshot(): x15 = x15(a, t)

fun flipCard(context: Context, cardFront: View?, cardBack: View, isFront: Boolean) {
    //prevent interruption
    val imAnim = cardBack.getTag(R.id.item_icon)
    if (imAnim is AnimatorSet) {
        imAnim.cancel()
    }
    cardBack.clearAnimation()
    // Throws if cardFront is null.
    cardFront!!.clearAnimation()
    cardBack.rotationY = 0f
    cardFront.rotationY = 0f

    val leftIn = AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_in) as AnimatorSet
    val rightOut =
        AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_out) as AnimatorSet
    val leftOut =
        AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_out) as AnimatorSet
    val rightIn =
        AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_in) as AnimatorSet
    var mLeftIn = AnimatorSet()
    var mRightIn = AnimatorSet()


    leftIn.setTarget(cardFront)
    rightOut.setTarget(cardBack)
    mLeftIn.playTogether(leftIn, rightOut)

    mLeftIn.addListener(VisibilityListener(cardBack))

    leftOut.setTarget(cardFront)
    rightIn.setTarget(cardBack)
    mRightIn.playTogether(rightIn, leftOut)
    mRightIn.addListener(CardFlipListener(cardFront, cardBack))

    if (isFront) {
        cardFront.visibility = View.VISIBLE
    } else {
        cardBack.visibility = View.VISIBLE
        // When flipping from the back, the started set becomes rightIn plus leftOut. The tag below
        // then stores that set for cancelling.
        mLeftIn = mRightIn
    }

    cardBack.setTag(R.id.item_icon, mLeftIn)
    mLeftIn.start()
}

fun <T> singletonList(element: T): List<T> {
    return Collections.singletonList(element)
}

fun safeToString(obj: Any?): String {
    if (obj == null) {
        return "null"
    }
    return try {
        obj.toString()
    } catch (e: Exception) {
        // Fallback text looks like "<Foo@1b6d3586 threw java.lang.IllegalStateException>". The
        // hash is the identity hash, because calling hashCode could throw as well.
        val objectToString = (obj.javaClass.name + '@'
                + Integer.toHexString(System.identityHashCode(obj)))
        // If we're having trouble toString obj, that means something is pretty messed up.
        // Give a best effort report of what we're working with
        Logger.getLogger("com.google.common.base.Strings").logp(
            Level.WARNING, "com.google.common.base.Strings", "lenientToString",
            "Exception during lenientFormat for $objectToString", e
        )
        "<" + objectToString + " threw " + e.javaClass.name + ">"
    }
}

/**
 * Suspends until the producer's channel is closed, then runs [block],
 * also when the wait is cancelled.
 */
suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // The current coroutine's Job must be the producer scope itself, so calling this from a nested
    // coroutine fails with IllegalStateException.
    check(kotlin.coroutines.coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // Runs on normal close and also when the wait is cancelled or fails.
        block()
    }
}

fun String.lenientFormat(vararg args: Any?): String {
    // use a length guess that assumes each argument is about 16 chars.
    val builder = StringBuilder(length + args.size * 16)

    var templateStart = 0
    var i = 0
    while (i < args.size) {
        // Only "%s" is a placeholder; other % sequences are copied as they are. For example, "%s
        // is %s" with "a" gives "a is %s".
        val placeholderStart = indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }

        builder.append(this, templateStart, placeholderStart)
        builder.append(safeToString(args[i++]))
        templateStart = placeholderStart + 2
    }
    builder.append(this, templateStart, length)

    // if we run out of placeholders, append the extra args in square braces
    if (i < args.size) {
        builder.append(" [")
        builder.append(safeToString(args[i++]))
        while (i < args.size) {
            builder.append(", ")
            builder.append(safeToString(args[i++]))
        }
        builder.append(']')
    }

    return builder.toString()
}

fun <T> appendToList(previous: Any?, next: T): Any? {
    // The slot holds null, then a single element, then an ArrayList. Elements must not themselves
    // be ArrayLists, because one would be taken as the accumulated list and appended to.
    if (previous == null) return next

    // fast path branch, minimum allocations
    if (previous is ArrayList<*>) {
        @Suppress("UNCHECKED_CAST")
        (previous as ArrayList<Any?>).add(next)
        return previous
    }
    val list = ArrayList<Any?>(4)
    list.add(previous)
    list.add(next)
    return list
}

fun mq3.findColumnIndex(name: String): Int {
    // Try an exact match
    for (idx in 0 until getColumnCount()) {
        if (name == getColumnName(idx)) {
            return idx
        }
    }

    // Adding '`' before and after the requested column name for fallback handling
    val fallbackName = "`$name`"
    // Only tried after no exact match. For example, "id" then matches a column named "`id`".
    // Returns -1 when neither matches.
    for (idx in 0 until getColumnCount()) {
        if (fallbackName == getColumnName(idx)) {
            return idx
        }
    }
    return -1
}

// Merges two strings character by character; the first may be one character longer
fun interleave(first: String, second: String): String {
    val sizeDiff = first.length - second.length
    // For example, "ace" and "bd" give "abcde". A longer second string, or a first string two or
    // more characters longer, throws IllegalArgumentException.
    require(sizeDiff in 0..1) { "Invalid input received" }

    val builder = StringBuilder(first.length + second.length)
    for (i in first.indices) {
        builder.append(first[i])
        if (second.length > i) {
            builder.append(second[i])
        }
    }
    return builder.toString()
}

fun adjustFontWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null
    // Int.MAX_VALUE marks an undefined adjustment. Null means the typeface needs no change.
    if (configuration.fontWeightAdjustment == Int.MAX_VALUE) return null
    if (configuration.fontWeightAdjustment == 0) return null
    if (typeface == null) return null

    // Clamped to the valid 1..1000 range: 400 + 300 gives 700, and 900 + 300 gives 1000.
    val weight: Int = (typeface.weight + configuration.fontWeightAdjustment).coerceIn(1, 1000)

    return Typeface.create(typeface, weight, typeface.isItalic)
}

fun newBuilder(): p82 = p82(10)

// Marks the builder read-only and returns it, or the shared empty instance when it holds nothing
fun sealBuilder(builder: p82): p82 {
    builder.h()
    builder.c_2 = true
    if (builder.b > 0) {
        return builder
    }
    return p82.d
}

fun enableGroupDividers(menu: mh2?) {
    if (menu != null) {
        menu.setGroupDividerEnabled(true)
        return
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        f6.s(menu)
    }
}

// Delivers the task's outcome to the delegate, restoring the thread context when resuming undispatched
fun dispatchResult(task: b50, delegate: of0, undispatched: Boolean) {
    val state = task.l()
    val exception = task.g(state)
    val result: Any? = if (exception != null) {
        mg3(exception)
    } else {
        task.j(state)
    }
    if (undispatched) {
        val dispatched = delegate as yt0
        val continuation = dispatched.x
        val countOrElement = dispatched.X
        val context = continuation.d()
        val oldValue = ta3.B(context, countOrElement)
        val completion: xq4? = if (oldValue !== ta3.d) {
            zf2.k0(continuation, context, oldValue)
        } else {
            null
        }
        try {
            continuation.f(result)
        } catch (e: Throwable) {
            // On a throw, the saved context is restored before rethrowing, under the same
            // condition as on the normal path.
            if (completion == null || completion.g0()) {
                ta3.x(context, oldValue)
            }
            throw e
        }
        if (completion != null && !completion.g0()) {
            return
        }
        ta3.x(context, oldValue)
        return
    }
    delegate.f(result)
}

// Reduces a 16-word value modulo FIELD_MODULUS into 8 words
fun reduce(xx: IntArray, z: IntArray) {
    val xx08 = xx[8].toLong() and 0xffffffffL
    // Since p = 2^256 - 2^32 - 977, 2^256 ≡ 2^32 + 977 (mod p). High word xx[8+i] therefore adds
    // 977·xx[8+i] into word i and xx[8+i] into word i+1. Each sum stays below 2^43, so the Long
    // never overflows.
    val cc0 = 977L * xx08 + (xx[0].toLong() and 0xffffffffL)
    val z0 = cc0.toInt()
    z[0] = z0
    val xx09 = xx[9].toLong() and 0xffffffffL
    val cc1 = 977L * xx09 + xx08 + (xx[1].toLong() and 0xffffffffL) + (cc0 ushr 32)
    val z1 = cc1.toInt()
    z[1] = z1
    val xx10 = xx[10].toLong() and 0xffffffffL
    val cc2 = 977L * xx10 + xx09 + (xx[2].toLong() and 0xffffffffL) + (cc1 ushr 32)
    val z2 = cc2.toInt()
    z[2] = z2
    val xx11 = xx[11].toLong() and 0xffffffffL
    val cc3 = 977L * xx11 + xx10 + (xx[3].toLong() and 0xffffffffL) + (cc2 ushr 32)
    val z3 = cc3.toInt()
    z[3] = z3
    val xx12 = xx[12].toLong() and 0xffffffffL
    val cc4 = 977L * xx12 + xx11 + (xx[4].toLong() and 0xffffffffL) + (cc3 ushr 32)
    z[4] = cc4.toInt()
    val xx13 = xx[13].toLong() and 0xffffffffL
    val cc5 = 977L * xx13 + xx12 + (xx[5].toLong() and 0xffffffffL) + (cc4 ushr 32)
    z[5] = cc5.toInt()
    val xx14 = xx[14].toLong() and 0xffffffffL
    val cc6 = 977L * xx14 + xx13 + (xx[6].toLong() and 0xffffffffL) + (cc5 ushr 32)
    z[6] = cc6.toInt()
    val xx15 = xx[15].toLong() and 0xffffffffL
    val cc7 = 977L * xx15 + xx14 + (xx[7].toLong() and 0xffffffffL) + (cc6 ushr 32)
    z[7] = cc7.toInt()
    // The carry out of word 7 plus xx15 is the part still weighted 2^256. It may exceed 32 bits,
    // so it is folded again as two words: 977·highLow goes into word 0, and highLow plus
    // 977·highHigh go into word 1.
    val high = (cc7 ushr 32) + xx15
    val highLow = high and 0xffffffffL
    val dd0 = 977L * highLow + (z0.toLong() and 0xffffffffL)
    z[0] = dd0.toInt()
    val highHigh = high ushr 32
    val dd1 = 977L * highHigh + highLow + (z1.toLong() and 0xffffffffL) + (dd0 ushr 32)
    z[1] = dd1.toInt()
    val dd2 = highHigh + (z2.toLong() and 0xffffffffL) + (dd1 ushr 32)
    z[2] = dd2.toInt()
    val dd3 = (dd2 ushr 32) + (z3.toLong() and 0xffffffffL)
    z[3] = dd3.toInt()
    // p's top word is all ones, so any value with z[7] != -1 is already below p. The final step
    // runs only when a carry left word 3 or the value may still be at least p.
    if ((if (dd3 ushr 32 == 0L) 0 else mw3.A(8, 4, z)) == 0 && (z[7] != -1 || !zf2.w(z, FIELD_MODULUS))) {
        return
    }
    mw3.b(8, 977, z)
}

// Folds a carry word back into an 8-word value modulo FIELD_MODULUS
fun reduceCarry(z: IntArray, carry: Int) {
    if (carry != 0) {
        val c = carry.toLong() and 0xffffffffL
        // A carry c above word 7 weighs c·2^256 ≡ c·(2^32 + 977), so it adds 977·c into word 0 and
        // c into word 1.
        val cc0 = 977L * c + (z[0].toLong() and 0xffffffffL)
        z[0] = cc0.toInt()
        val cc1 = c + (z[1].toLong() and 0xffffffffL) + (cc0 ushr 32)
        z[1] = cc1.toInt()
        val cc2 = (cc1 ushr 32) + (0xffffffffL and z[2].toLong())
        z[2] = cc2.toInt()
        if ((if (cc2 ushr 32 != 0L) mw3.A(8, 3, z) else 0) != 0) {
            mw3.b(8, 977, z)
            return
        }
    }
    // The result is below p whenever the top word is not all ones, so the full comparison is
    // skipped.
    if (z[7] != -1 || !zf2.w(z, FIELD_MODULUS)) {
        return
    }
    mw3.b(8, 977, z)
}

// Squares x the given number of times modulo FIELD_MODULUS, using scratch for the wide products
fun squareRepeated(count: Int, x: IntArray, z: IntArray, scratch: IntArray) {
    // At least one squaring always happens, even for count <= 0. For example, count = 3 gives x^8.
    // After the first pass z is both input and output, so x is read only once. scratch must hold
    // 16 words, because reduce reads up to xx[15].
    var remaining = count
    zf2.X(x, scratch)
    while (true) {
        reduce(scratch, z)
        if (--remaining <= 0) {
            return
        }
        zf2.X(z, scratch)
    }
}

fun subtractModulo(x: IntArray, y: IntArray, z: IntArray) {
    // A nonzero result from the word-wise subtraction triggers a correction step with the constant
    // 977.
    if (zf2.a0(x, y, z) != 0) {
        mw3.a0(8, 977, z)
    }
}
