/*
 * Loads exercise definitions from app assets for the current language, parses their JSON into
 * Exercise objects, and serves them sorted by localized name from a per-language in-memory cache.
 * loadSupportedLanguages fills two shared language lists from a properties file. getLanguageCode
 * reads those lists to pick the asset folder name, so loadSupportedLanguages should run first;
 * otherwise every lookup falls back to "en". loadActions and getTipsMap resolve that code and then
 * go through loadActionsCached, which gets the asset text from DecoderBridge and hands it to
 * parseActions. All state lives in the singleton and uses concurrent collections.
 */
package app.exercise

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.analytics.Analytics
import app.locale.LocaleHelper
import app.support.DecoderBridge
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.text.Collator
import java.util.Locale
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ActionLoader {
    private val supportedLanguages = CopyOnWriteArrayList<String>()
    private val regionalLanguages = CopyOnWriteArrayList<String>()
    /**
     * Holds parsed, name-sorted exercises keyed by language code alone, so the path argument plays
     * no part in lookup. Once a code is cached, later calls with a different path get the same
     * map.
     */
    private val cache = ConcurrentHashMap<String, Map<Int, Exercise>>()

    private object NameComparator : Comparator<Pair<Int, Exercise>> {
        override fun compare(l: Pair<Int, Exercise>?, r: Pair<Int, Exercise>?): Int {
            // A new Collator is taken for each comparison, so sorting follows whatever locale
            // LocaleHelper reports at that moment.
            val collator: Collator = Collator.getInstance(LocaleHelper.currentLocale())
            return collator.compare(l?.second?.name, r?.second?.name)
        }
    }

    /**
     * Turns escape sequences left in the asset text into real characters. For example, a\nb with a
     * literal backslash and n becomes a, a line break, then b. A null input gives an empty string.
     */
    private fun unescapeText(text: String?): String {
        if (text == null) return ""
        return text.replace("\\n", "\n")
            .replace("\\'", "'")
            .replace("\\\u2019", "\u2019")
            .replace("\\\"", "\"")
    }

    /**
     * Each element must carry an int type and a string text. On the first malformed element the
     * exception is logged, and only the tips read before it are returned.
     */
    private fun parseTips(json: JSONArray): List<Answer> {
        val list = ArrayList<Answer>()
        try {
            for (i in 0 until json.length()) {
                val json = json.getJSONObject(i)
                val type = json.getInt("type")
                val text = json.getString("text")
                list.add(Answer(type, unescapeText(text)))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return list
    }

    fun loadSupportedLanguages(context: Context, baseDir: String?) {
        // Runs only while the plain list is empty. A failed load, or one that finds only regional
        // codes, leaves it empty, so the next call reads the file again.
        if (supportedLanguages.isNotEmpty()) return
        try {
            val properties = Properties()
            val relative = when {
                baseDir.isNullOrEmpty() -> "support_languages.properties"
                else -> "$baseDir${File.separator}support_languages.properties"
            }
            properties.load(context.assets.open(relative))

            val value = properties.getProperty("languages")
            // Only a value containing @ is split, so a single code without @ gives null and adds
            // nothing. Trailing empty pieces are dropped, so en@de@zh_CN@ yields en and de as
            // plain codes and zh_CN as a regional one.
            val supportLanguages = value?.takeIf { it.contains("@") }?.split("@")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            supportedLanguages.clear()
            regionalLanguages.clear()
            supportLanguages?.forEach {
                if (it.contains("_")) regionalLanguages.add(it) else supportedLanguages.add(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps each exercise id to its tips and skips exercises whose tips are null or empty. It
     * shares the cached parse with loadActions.
     */
    fun getTipsMap(context: Context, path: String): Map<Int, List<Answer>> {
        val map = HashMap<Int, List<Answer>>()
        val actions = loadActionsCached(context, path, getLanguageCode(context))
        for (key in actions.keys) {
            val info = actions[key]
            val tips = info!!.tips
            if (tips != null && tips.size > 0) {
                map[key] = tips
            }
        }
        return map
    }

    // Load all actions from the assets (with in-memory cache)
    fun loadActions(context: Context, baseDir: String): Map<Int, Exercise> {
        return loadActionsCached(context, baseDir, getLanguageCode(context))
    }

    fun loadActionsCached(context: Context, path: String, code: String): Map<Int, Exercise> {
        val cached = cache[code]
        // An empty cached map counts as a miss. An empty decode result below is not stored either,
        // so a failed load is retried on the next call.
        if (cached != null && cached.isNotEmpty()) return cached

        // For example, path actions and code en give actions/en on Android.
        val relative = if (path.isEmpty()) code else "$path${File.separator}$code"
        val jsonStr = DecoderBridge.loadAllJson(context.assets, relative)
        if (jsonStr.isNullOrEmpty()) return HashMap()

        val actions = parseActions(context, jsonStr)
        // The cache keeps a copy sorted by name, and that same sorted copy is returned
        val result = actions.toList().sortedWith(NameComparator).toMap()
        cache[code] = result
        return result
    }

    fun parseActions(context: Context, jsonStr: String): Map<Int, Exercise> {
        val actions = HashMap<Int, Exercise>()
        // Empty input is reported to analytics and gives an empty map rather than an exception.
        if (TextUtils.isEmpty(jsonStr)) {
            Analytics.report(context, "SO解析", "解析失败")
            return actions
        }
        // A missing required field (id, name, unit, videoUrl, introduce, imagePath, alternation,
        // speed or tips) or a bad playspeeds entry throws JSONException. That ends the whole loop,
        // but the exercises parsed before it are still returned.
        try {
            val array = JSONArray(jsonStr)
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                val info = Exercise()
                val id = jsonObject.getInt("id")
                val name = jsonObject.getString("name")
                val unit = jsonObject.getString("unit")
                val videoUrl = jsonObject.getString("videoUrl")
                val introduce = jsonObject.getString("introduce")
                val imagePath = jsonObject.getString("imagePath")
                var muscle = ""
                if (jsonObject.has("muscle")) {
                    muscle = jsonObject.getString("muscle")
                }
                // An absent or zero wmspeed becomes 1000, just as a zero speed does below.
                var wmSpeed = 1000
                if (jsonObject.has("wmspeed")) {
                    wmSpeed = jsonObject.getInt("wmspeed")
                    if (wmSpeed == 0) wmSpeed = 1000
                }
                val alternation = jsonObject.getBoolean("alternation")
                var speed = jsonObject.getInt("speed")
                if (speed == 0) speed = 1000
                // hasKaluli records whether the value was present, because kaluli otherwise falls
                // back to 0.0. The man and woman values instead become NaN when missing, as
                // optDouble returns.
                val hasKaluli = jsonObject.has("kaluli")
                val kaluli = if (hasKaluli) jsonObject.optDouble("kaluli") else 0.0
                val manKaluli = jsonObject.optDouble("mankaluli")
                val womanKaluli = jsonObject.optDouble("womankaluli")
                val etype = jsonObject.optInt("etype")

                val qicai = ArrayList<String>()
                if (jsonObject.has("qicai")) {
                    val qicaiArr = jsonObject.optJSONArray("qicai")
                    if (qicaiArr != null) {
                        try {
                            for (j in 0 until qicaiArr.length()) {
                                val qicaiId = qicaiArr.optString(j)
                                qicai.add(qicaiId)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                val manPlaySpeeds = ArrayList<PlaySpeed>()
                val womanPlaySpeeds = ArrayList<PlaySpeed>()
                if (jsonObject.has("playspeeds")) {
                    val playspeeds = jsonObject.optJSONObject("playspeeds")
                    if (playspeeds != null) {
                        val man = playspeeds.optJSONArray("man")
                        val women = playspeeds.optJSONArray("woman")
                        // Play speeds are read only when both the man and woman arrays exist; one
                        // without the other leaves both lists empty.
                        if (man != null && women != null) {
                            for (j in 0 until man.length()) {
                                val json = man.getJSONObject(j)
                                val ps = PlaySpeed()
                                ps.name = json.getString("name")
                                ps.speed = json.getInt("speed")
                                manPlaySpeeds.add(ps)
                            }
                            for (j in 0 until women.length()) {
                                val json = women.getJSONObject(j)
                                val ps = PlaySpeed()
                                ps.name = json.getString("name")
                                ps.speed = json.getInt("speed")
                                womanPlaySpeeds.add(ps)
                            }
                        }
                    }
                }

                val groupActions = ArrayList<Int>()
                try {
                    if (jsonObject.has("groupactions")) {
                        val groupActionsArr = jsonObject.optJSONArray("groupactions")
                        if (groupActionsArr != null) {
                            for (j in 0 until groupActionsArr.length()) {
                                // optInt yields 0 for a non-numeric element, so such entries
                                // appear as id 0.
                                groupActions.add(groupActionsArr.optInt(j))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val replaceActions = ArrayList<Int>()
                try {
                    if (jsonObject.has("replaceaction")) {
                        val replaceActionsArr = jsonObject.optJSONArray("replaceaction")
                        if (replaceActionsArr != null) {
                            for (j in 0 until replaceActionsArr.length()) {
                                replaceActions.add(replaceActionsArr.optInt(j))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                var classId = 0
                if (jsonObject.has("classid")) {
                    classId = jsonObject.optInt("classid")
                }
                val tips = parseTips(jsonObject.getJSONArray("tips"))

                info.id = id
                info.unit = unit
                info.name = unescapeText(name)

                info.videoUrl = videoUrl
                info.introduce = unescapeText(introduce)
                info.imagePath = imagePath
                info.alternation = alternation
                info.speed = speed
                info.tips = tips
                info.muscle = muscle
                info.wmSpeed = wmSpeed
                // Called only after muscle is assigned, so it works from the value parsed here.
                info.parseMuscleIds()

                info.manPlaySpeeds = manPlaySpeeds
                info.womanPlaySpeeds = womanPlaySpeeds
                info.groupActions = groupActions
                info.replaceActions = replaceActions
                info.classId = classId
                info.kaluli = kaluli
                info.hasKaluli = hasKaluli
                info.manKaluli = manKaluli
                info.womanKaluli = womanKaluli
                info.etype = etype
                info.qicai = qicai

                // A repeated id replaces the earlier exercise in the map.
                actions[id] = info
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            Analytics.report(context, "SO解析", "解析失败")
        }
        return actions
    }

    /**
     * Chooses the asset folder code. It uses the language if that is listed as supported,
     * otherwise en, and switches to language_COUNTRY when that pair is listed as regional.
     */
    fun getLanguageCode(context: Context): String {
        val lang = if (LocaleHelper.hasLocale()) {
            LocaleHelper.currentLocale().language.lowercase(Locale.getDefault())
        } else if (Build.VERSION.SDK_INT >= 24) {
            context.resources.configuration.locales[0].language.lowercase(Locale.getDefault())
        } else {
            context.resources.configuration.locale.language.lowercase(Locale.getDefault())
        }
        // Unlike the language, the country falls back to the older single configuration locale on
        // every API level.
        val country = if (LocaleHelper.hasLocale()) {
            LocaleHelper.currentLocale().country.uppercase(Locale.getDefault())
        } else {
            context.resources.configuration.locale.country.uppercase(Locale.getDefault())
        }

        var l = if (supportedLanguages.contains(lang)) lang else "en"
        if (regionalLanguages.contains("${lang}_$country")) {
            l = "${lang}_$country"
        }
        // Any remaining Chinese code other than zh_CN maps to zh_TW. Example: with lang zh,
        // country HK, zh supported and zh_HK not regional, l is zh and then becomes zh_TW. If zh
        // is not supported, l is en and stays en.
        if (l.contains("zh") && l != "zh_CN") {
            l = "zh_TW"
        }
        return l
    }
}
