/*
 * Inspects APK files and APK bundles (.apks, .xapk, .apkm), lists exported broadcast-receiver
 * actions from a decoded manifest, builds display strings for the chosen backup location, flips a
 * two-sided card view, and supplies small string, list, column-lookup and font-weight helpers. The
 * archive functions share one path: isLooseApk decides whether PackageManager can parse the file
 * as it is; otherwise the file is opened as a zip, its base APK is copied into the cache
 * directory, and that copy is parsed. getBackendUri and getPreferredBackend both read the stored
 * backup choice from FeatureFlags and resolve it through BackupProviderRegistry, so they depend on
 * the same stored keys. Several globals here are mutable and shared across threads and callers.
 */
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
import android.util.Xml
import android.view.View
import flar2.appdashboard.R
import flar2.appdashboard.apkUtils.APKDetails
import java.io.File
import java.io.IOException
import java.io.StringReader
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
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * A mutable global that starts as null, so every reader needs a null check.
 */
@JvmField
var executor: ExecutorService? = null

/**
 * One shared monitor object; code that synchronises on it is serialised against every other user
 * of this same object.
 */
@JvmField
val lock = Any()

// HTML tag groups used by the markup tree builder
@JvmField
val HEAD_EMPTY_TAGS = arrayOf("base", "basefont", "bgsound", "link")

/**
 * Every tag array here lists its names in ascending string order, so a name can be found by binary
 * search; `val` fixes only the array reference, and its elements stay writable.
 */
@JvmField
val HEAD_RAW_TEXT_TAGS = arrayOf("noframes", "style")

@JvmField
val HEAD_END_TAGS = arrayOf("body", "br", "html")

/**
 * Holds the same three names as HEAD_END_TAGS, but the two are separate arrays, so changing one
 * leaves the other as it is.
 */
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

/**
 * Holds the same names as HEAD_CONTENT_TAGS, but in a separate array.
 */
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

/**
 * A file counts as a plain APK when its zip root has AndroidManifest.xml and classes.dex but no
 * base.apk. For example, an .apks holding base.apk and split_config.arm64_v8a.apk gives false, and
 * so does a single APK with no classes.dex.
 */
fun isLooseApk(file: File): Boolean {
    return try {
        ZipFile(file).use { z ->
            z.getEntry("base.apk") == null &&
                    z.getEntry("AndroidManifest.xml") != null &&
                    z.getEntry("classes.dex") != null
        }
    } catch (e: Exception) {
        // Any failure to open or read the file as a zip, such as a missing file or a file that is
        // not a zip, is treated as "not a loose APK".
        false
    }
}

/**
 * Returns the package name, trying three sources in turn: a direct parse when the file is a plain
 * APK, then a base.apk copied into the cache directory, then a direct parse of the original path.
 * Null means no source could be parsed.
 */
fun getPackageNameFromArchive(context: Context, filePath: String?): String? {
    val pm = context.applicationContext.packageManager

    if (filePath == null) return null

    // 1. direct manifest reading (fastest)
    if (isLooseApk(File(filePath))) {
        val info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_PERMISSIONS)
        if (info != null) return info.packageName
    }

    val cacheDir = context.cacheDir
    // The cache name is the path's hashCode with any minus sign removed; for example, a hash of
    // -12345 gives the file name "12345".
    val fileCache = File(cacheDir, filePath.hashCode().toString().replace("-", ""))

    // 2. Try to cache base.apk if it exists to speed up subsequent calls
    if (!fileCache.exists()) {
        try {
            ZipFile(filePath).use { zip ->
                val entry = zip.getEntry("base.apk")
                // When the archive has no base.apk, nothing is written, so the parse of fileCache
                // below finds no file and the raw-path fallback decides the result.
                if (entry != null) {
                    val path: Path = Paths.get(fileCache.absolutePath)
                    // Files.copy throws FileAlreadyExistsException when the target exists, so any
                    // file at that path is removed first.
                    Files.deleteIfExists(path)
                    zip.getInputStream(entry).use { Files.copy(it, path) }
                }
            }
        } catch (_: Exception) {}
    }

    var info = pm.getPackageArchiveInfo(fileCache.absolutePath, PackageManager.GET_PERMISSIONS)

    // 3. Fallback to the original raw filePath parsing
    if (info == null) {
        // A null result from parsing the cached copy, including a cache file that was never
        // written, falls back to the original path.
        info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_PERMISSIONS)
    }

    return info?.packageName
}

/**
 * Returns details for either a plain APK or a bundle. A bundle's base APK is copied to a new temp
 * file in the cache directory, and that copy becomes the parsed source. Null means the path was
 * null, no base APK was found, or it could not be parsed.
 */
fun getApkDetails(context: Context, sourceDir: String?): APKDetails? {
    val pm = context.applicationContext.packageManager
    if (sourceDir == null) return null
    var baseApkFile: File? = null

    // 1. Loose APK (Fast path)
    if (isLooseApk(File(sourceDir))) {
        val info = pm.getPackageArchiveInfo(sourceDir, PackageManager.GET_PERMISSIONS)
        if (info != null) {
            // An archive parse leaves sourceDir and publicSourceDir unset, and Android resource
            // loading (label, icon) reads them, so both point at the file itself.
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
            // Only a root-level entry named exactly manifest.json is read. A missing "split_apks"
            // array throws JSONException, which the outer catch handles, so no temp file is made
            // and the function returns null.
            for (manifestEntry in entries.filter { it.name == "manifest.json" }) {
                val json = JSONObject(zipFile.getInputStream(manifestEntry).bufferedReader().use { it.lineSequence().joinToString("") })
                val splitApks = json.getJSONArray("split_apks")
                for (i in 0 until splitApks.length()) {
                    val split = splitApks.getJSONObject(i)
                    if ("base" == split.getString("id")) {
                        // This break leaves only the split loop; the first split whose id is
                        // "base" decides the name.
                        baseApkName = split.getString("file")
                        break
                    }
                }
            }

            // Find the entry matching the base APK name
            val baseApkEntry = entries.find { it.name == baseApkName }
            if (baseApkEntry != null) {
                // createTempFile gives a unique name on each call, so repeated calls each leave
                // their own copy in the cache directory.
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

            // Substring checks run in order, and unmatched names default to APKS; for example,
            // "/sdcard/app.xapk" gives XAPK and "bundle.zip" gives APKS.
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

/**
 * Collects [action, receiverName] pairs for actions inside an intent-filter of a receiver whose
 * android:exported is exactly "true". Only one receiver and one filter are tracked at a time, by
 * their open depth, and -1 means "none open".
 */
fun getExportedComponents(manifestXml: String): ArrayList<Array<String>> {
    val urls = ArrayList<Array<String>>()
    // The decoded manifest is read with the platform pull parser (no namespace processing, so
    // attribute names keep their "android:" prefix). A parse error ends the scan and keeps the
    // pairs found so far, as the lenient markup parser this replaces did.
    val parser = Xml.newPullParser()
    var receiverDepth = -1
    var receiverExported = false
    var cName = ""
    var filterDepth = -1
    try {
        parser.setInput(StringReader(manifestXml))
        var event = parser.next()
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name
                // Each new receiver resets the exported flag, so a receiver with no exported
                // attribute counts as not exported and its actions are skipped.
                if (receiverDepth < 0 && name == "receiver") {
                    receiverDepth = parser.depth
                    receiverExported = false
                    cName = parser.getAttributeValue(null, "android:name") ?: ""
                    for (i in 0 until parser.attributeCount) {
                        // The attribute name is compared case-insensitively, but the value must be
                        // exactly "true"; "TRUE" counts as not exported.
                        if (parser.getAttributeName(i).equals("android:exported", ignoreCase = true)) {
                            receiverExported = (parser.getAttributeValue(i) ?: "") == "true"
                        }
                    }
                } else if (receiverDepth >= 0 && receiverExported && filterDepth < 0 && name == "intent-filter") {
                    // Intent-filters are tracked only inside an exported receiver, so actions of
                    // non-exported receivers, and actions outside any filter, never reach the
                    // action branch.
                    filterDepth = parser.depth
                } else if (filterDepth >= 0 && name == "action") {
                    for (i in 0 until parser.attributeCount) {
                        if (parser.getAttributeName(i).equals("android:name", ignoreCase = true)) {
                            val action = parser.getAttributeValue(i) ?: ""
                            // Drops platform and common library actions. For example,
                            // "android.intent.action.BOOT_COMPLETED" is dropped by the "android."
                            // prefix, while "com.example.SYNC" on receiver ".Sync" is kept as
                            // ["com.example.SYNC", ".Sync"].
                            if (!(action.contains("com.android") || action
                                    .contains("androidx.") || action
                                    .contains("com.google.firebase") || action
                                    .startsWith("android.") || action
                                    .contains("com.facebook") || action.contains("com.google"))
                            ) {
                                urls.add(arrayOf<String>(action, cName))
                            }
                        }
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                // XmlPullParser reports the same depth at an END_TAG as at its START_TAG, so a
                // matching depth means the tracked element has just closed; closing the receiver
                // also clears any open filter.
                if (parser.depth == filterDepth) {
                    filterDepth = -1
                } else if (parser.depth == receiverDepth) {
                    receiverDepth = -1
                    filterDepth = -1
                }
            }
            event = parser.next()
        }
    } catch (e: XmlPullParserException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return urls
}

/**
 * Returns a display string for the stored backup location; the empty string means no choice could
 * be resolved, because a NullPointerException or a URISyntaxException leaves the initial value.
 */
fun getBackendUri(): String? {
    var s: String? = ""
    try {
        // The value stored under "pbl" must be the name of a BackendType constant; the branches
        // below choose by that constant's ordinal.
        val b = BackendType.valueOf(FeatureFlags.getString("pbl"))
        when (b.ordinal) {
            0 -> {
                s = FeatureFlags.getString("pbdsfs")
            }

            // For this ordinal, the location is an intent URI stored under "pbds", and the
            // displayed path is its SMB_HOST extra followed by its SMB_PATH extra.
            2 -> {
                try {
                    val smbIntent = Intent.parseUri(FeatureFlags.getString("pbds"), 0)
                    s = smbIntent.getStringExtra("SMB_HOST") + smbIntent.getStringExtra("SMB_PATH")
                } catch (_: URISyntaxException) {
                }
            }

            else -> {
                // Every other ordinal goes through a registered provider, which names the key
                // holding its intent URI and turns the parsed intent into a path; with no provider
                // registered, the empty string is returned.
                val backupProvider = BackupProviderRegistry.forType(b)
                if (backupProvider != null) {
                    try {
                        val intent = Intent.parseUri(FeatureFlags.getString(backupProvider.getIntentKey()), 0)
                        s = backupProvider.buildDisplayPath(intent)
                    } catch (_: URISyntaxException) {
                    }
                }
            }
        }
    } catch (_: NullPointerException) {
    }
    return s
}

/**
 * The key the backup list is read under: the chosen location as getBackendUri gives it, so a list
 * built for another location no longer matches.
 */
fun getSessionKey(): String? = getBackendUri()

/**
 * Like getBackendUri, but ordinal 0 is described by NetworkUtils, and there is no separate case
 * for ordinal 2, so that type also goes through the provider registry.
 */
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
                    val intent = Intent.parseUri(FeatureFlags.getString(backupProvider.getIntentKey()), 0)
                    s = backupProvider.buildDisplayPath(intent)
                } catch (e: URISyntaxException) {
                    // A stored URI that cannot be parsed, or a NullPointerException while building
                    // the path, shows the not_set string and overwrites the stored choice with
                    // "EMPTY".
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

/**
 * Resolves the Uri to a file path and passes it to parseArchiveInfo. A null uri fails the `!!`,
 * and this catch turns that, like any failure to resolve the path, into a null result.
 */
fun readPackageInfo(context: Context, uri: Uri?): PackageResult? {
    try {
        val fn = NetworkUtils.getPath(context, uri!!)
        val pm = File(fn).absolutePath
        return parseArchiveInfo(context, pm)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Returns the target SDK, package name and archive type. A plain APK is parsed directly; a bundle
 * is scanned entry by entry. Any exception ends the scan and keeps whatever was gathered so far,
 * so fields can be -1 or null.
 */
fun parseArchiveInfo(context: Context, filepath: String?): PackageResult {
    var targetSdk = -1
    var packageName: String? = null
    var result: PackageType? = null
    try {
        val file = File(filepath!!)
        val pm: PackageManager = context.packageManager

        // 1. Try loose APK archive info first
        val isBundle = filepath.lowercase().let { it.endsWith(".apks") || it.endsWith(".apkm") || it.endsWith(".xapk") }
        // The bundle check lowercases the path first, so "App.APKS" skips the direct parse. A file
        // with any other name that PackageManager cannot parse also falls through to the zip scan.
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
            // The version values are kept only to fill gaps between the metadata files and
            // base.apk.
            var versionName: String? = null
            var sawXapk = false
            var sawApkm = false
            var sawApks = false
            val entries = zipFile.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val name = entry.name
                // manifest.json and info.json set the type and their fields unconditionally, so if
                // one comes after base.apk in the zip it overrides what base.apk supplied, and its
                // type replaces APKS.
                if (name.equals("manifest.json", ignoreCase = true)) {
                    // XAPK
                    result = PackageType.XAPK
                    val json = JSONObject(zipFile.getInputStream(entry).bufferedReader().use { it.lineSequence().joinToString("") })
                    // optString with a null fallback gives null when the key is absent, which lets
                    // base.apk fill the name in later.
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
                        // APKS is chosen only when no metadata file has been seen yet. The name
                        // check matches "base.apk" at any depth, such as "splits/base.apk".
                        result = PackageType.APKS
                    }
                    val temp = File.createTempFile("base_apk", ".apk", context.cacheDir)
                    zipFile.getInputStream(entry).use { input ->
                        temp.outputStream().use { output -> input.copyTo(output, 4096) }
                    }
                    val tempInfo = pm.getPackageArchiveInfo(temp.absolutePath, PackageManager.GET_META_DATA)
                    if (tempInfo != null) {
                        // Values from base.apk fill only the fields the metadata left unset,
                        // except targetSdk, which base.apk always overwrites.
                        if (packageName == null) {
                            packageName = tempInfo.packageName
                        }
                        if (versionCode == -1) {
                            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) tempInfo.longVersionCode.toInt() else tempInfo.versionCode
                        }
                        if (versionName == null) {
                            versionName = tempInfo.versionName
                        }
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
                    // Reached when the zip has no manifest.json, info.json or base.apk entry; the
                    // type then stays null.
                    System.err.println("Unknown compressed APK format or missing metadata.")
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return PackageResult(targetSdk, packageName, result)
}

/**
 * Flips a card between its two faces. Any flip still running on cardBack is cancelled first, so a
 * new tap does not start from a half-rotated state.
 */
fun flipCard(context: Context, cardFront: View?, cardBack: View, isFront: Boolean) {
    //prevent interruption
    val imAnim = cardBack.getTag(R.id.item_icon)
    // The running AnimatorSet is stored in cardBack's tag under the item_icon key; this is how a
    // later call finds it and cancels it.
    if (imAnim is AnimatorSet) {
        imAnim.cancel()
    }
    cardBack.clearAnimation()
    cardFront!!.clearAnimation()
    // Rotations go back to zero so each flip starts from a flat card, whatever rotation an
    // interrupted flip left behind.
    cardBack.rotationY = 0f
    cardFront.rotationY = 0f

    val leftIn = AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_in) as AnimatorSet
    val rightOut =
        AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_out) as AnimatorSet
    val leftOut =
        AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_out) as AnimatorSet
    val rightIn =
        AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_in) as AnimatorSet
    // mLeftIn is a var because, when flipping from the back, it is replaced by mRightIn, and then
    // the same variable is stored and started below.
    var mLeftIn = AnimatorSet()
    var mRightIn = AnimatorSet()


    leftIn.setTarget(cardFront)
    rightOut.setTarget(cardBack)
    // The first set turns the front in while the back turns out, and its listener gets cardBack;
    // the second set does the reverse, and its listener gets both views.
    mLeftIn.playTogether(leftIn, rightOut)

    mLeftIn.addListener(VisibilityListener(cardBack))

    leftOut.setTarget(cardFront)
    rightIn.setTarget(cardBack)
    mRightIn.playTogether(rightIn, leftOut)
    mRightIn.addListener(CardFlipListener(cardFront, cardBack))

    // With isFront true, the front is made visible and the first set runs; otherwise the back is
    // made visible and the second set runs.
    if (isFront) {
        cardFront.visibility = View.VISIBLE
    } else {
        cardBack.visibility = View.VISIBLE
        mLeftIn = mRightIn
    }

    // The set is stored before it starts, so a call made during this flip can cancel it.
    cardBack.setTag(R.id.item_icon, mLeftIn)
    mLeftIn.start()
}

/**
 * Returns an immutable one-element list; add or remove on it throw UnsupportedOperationException.
 */
fun <T> singletonList(element: T): List<T> {
    return Collections.singletonList(element)
}

/**
 * Never lets a toString failure escape: null gives "null", and an Exception from toString gives a
 * marker string instead. An Error is not caught.
 */
fun safeToString(obj: Any?): String {
    if (obj == null) {
        return "null"
    }
    return try {
        obj.toString()
    } catch (e: Exception) {
        // Example result: "<com.x.Foo@1b6d3586 threw java.lang.IllegalStateException>", where the
        // hex part is the identity hash, because the object's own toString cannot be used.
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
    // Inside a producer, the coroutine's Job is the ProducerScope itself, so this identity check
    // rejects calls made from any other coroutine.
    check(kotlin.coroutines.coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        // Resumes once the channel closes. If the waiting coroutine is cancelled instead, a
        // CancellationException is thrown, and the finally still runs block. A channel accepts
        // only one invokeOnClose handler.
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        block()
    }
}

/**
 * Replaces each "%s" in order with an argument. Other format specifiers stay as written, and
 * unused "%s" markers stay in place; for example, "%s + %s = %s".lenientFormat(1, 2) gives "1 + 2
 * = %s".
 */
fun String.lenientFormat(vararg args: Any?): String {
    // use a length guess that assumes each argument is about 16 chars.
    val builder = StringBuilder(length + args.size * 16)

    var templateStart = 0
    var i = 0
    // Each pass copies the text up to the next "%s", appends the argument, then resumes after the
    // two-character marker.
    while (i < args.size) {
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
        // Extra arguments are appended in brackets; for example, "x=%s".lenientFormat(1, 2, 3)
        // gives "x=1 [2, 3]".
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

/**
 * Accumulates values in one Any? slot: null becomes next itself, a single value becomes a new
 * two-item list, and an existing ArrayList grows in place. For example, (null, a) gives a, then
 * (a, b) gives [a, b], then ([a, b], c) gives the same list as [a, b, c].
 */
fun <T> appendToList(previous: Any?, next: T): Any? {
    if (previous == null) return next

    // fast path branch, minimum allocations
    if (previous is ArrayList<*>) {
        // The list is changed in place and returned, so every holder of this reference sees the
        // new item.
        @Suppress("UNCHECKED_CAST")
        (previous as ArrayList<Any?>).add(next)
        return previous
    }
    // An initial capacity of 4 leaves room for two more appends before the list has to grow.
    val list = ArrayList<Any?>(4)
    list.add(previous)
    list.add(next)
    return list
}

/**
 * The exact-match pass runs over all columns first, so a column named exactly "id" wins over a
 * backticked "`id`" that comes earlier. Both passes are case-sensitive.
 */
fun SqliteStatement.findColumnIndex(name: String): Int {
    // Try an exact match
    for (idx in 0 until getColumnCount()) {
        if (name == getColumnName(idx)) {
            return idx
        }
    }

    // Adding '`' before and after the requested column name for fallback handling
    val fallbackName = "`$name`"
    // Only the fully backticked form matches; "`id" or "id`" do not.
    for (idx in 0 until getColumnCount()) {
        if (fallbackName == getColumnName(idx)) {
            return idx
        }
    }
    return -1
}

/**
 * Index of the column called name in the statement's result (a backticked "`name`" also
 * matches), or -1 when there is none.
 */
fun columnIndexOf(statement: SqliteStatement, name: String): Int = statement.findColumnIndex(name)

// Merges two strings character by character; the first may be one character longer
fun interleave(first: String, second: String): String {
    // For example, "abc" with "de" gives "adbec", and "ab" with "ab" gives "aabb".
    val sizeDiff = first.length - second.length
    // The first string must be equal in length or exactly one character longer; "a" with "bc"
    // throws IllegalArgumentException.
    require(sizeDiff in 0..1) { "Invalid input received" }

    val builder = StringBuilder(first.length + second.length)
    for (i in first.indices) {
        builder.append(first[i])
        // This check matters only for the last index when first is one character longer.
        if (second.length > i) {
            builder.append(second[i])
        }
    }
    return builder.toString()
}

/** Same as adjustFontWeight (the name TextAppearance calls). */
fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? =
    adjustFontWeight(configuration, typeface)

/**
 * Returns a new typeface with the system font-weight adjustment (for example, the bold-text
 * setting) applied, or null when there is nothing to change, so the caller keeps its own typeface.
 */
fun adjustFontWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null
    // Int.MAX_VALUE is the platform's "undefined" value for fontWeightAdjustment, and zero means
    // no adjustment; both leave the typeface unchanged.
    if (configuration.fontWeightAdjustment == Int.MAX_VALUE) return null
    if (configuration.fontWeightAdjustment == 0) return null
    if (typeface == null) return null

    // The weight is clamped to the 1..1000 range that Typeface accepts; for example, 400 + 300
    // gives 700, while 800 + 300 gives 1100, which is clamped to 1000.
    val weight: Int = (typeface.weight + configuration.fontWeightAdjustment).coerceIn(1, 1000)

    // Keeps the base typeface's family and italic style and changes only the weight.
    return Typeface.create(typeface, weight, typeface.isItalic)
}
