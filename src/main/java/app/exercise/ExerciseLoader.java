/*
 * Loads exercise definitions from an asset named by a language code, parses its JSON array into
 * Exercise objects keyed by id, and caches the result per code in a process-wide map. getExercises
 * and getTips resolve the code from the current locale through loadExercisesOrDefault.
 * loadExercises then either returns a cached non-empty map or reads the asset through
 * DecoderHelper, parses it with parseExercises, and stores a map ordered by name. The single
 * instance and the static ConcurrentHashMap mean every caller shares one cache.
 */
package app.exercise;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import analytics.Analytics;
import app.decodeutil.DecoderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import locale.LocaleCodes;
import locale.LocaleHolder;
import locale.LocaleStrings;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * 动作SO加载读取
 */
public final class ExerciseLoader {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final ExerciseLoader instance = new ExerciseLoader();
    /**
     * Keyed by language code, holding the name-ordered maps built by loadExercises; nothing shown
     * here removes entries.
     */
    private static final Map<String, Map<Integer, Exercise>> cache = new ConcurrentHashMap<>();

    private ExerciseLoader() {
    }

    /**
     * Ignores both arguments and only refreshes LocaleHolder; maps already cached stay in place.
     */
    public void reset(Context context, String lang) {
        LocaleHolder.refresh();
    }

    /**
     * Turns the backslash sequences for newline and quotes that appear literally in the JSON text
     * into the real characters; for example, a backslash followed by n becomes a line break. Null
     * input becomes an empty string, so callers always get non-null text.
     */
    private String unescapeText(String s) {
        if (s != null) {
            s = s.replace("\\n", "\n");
            s = s.replace("\\'", "'");
            s = s.replace("\\’", "’");
            s = s.replace("\\\"", "\"");
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Default-argument bridge: when bit 4 of the mask is set, the current language is used as code.
     */
    public static Map loadExercisesOrDefault(ExerciseLoader loader, Context context, String path, String code, int mask, Object unused) {
        // With bit 4 set the given code is ignored and getLanguage supplies it; without it a null
        // code makes loadExercises' parameter check throw.
        return loader.loadExercises(context, path, (mask & 4) != 0 ? loader.getLanguage(context) : code);
    }

    /**
     * Maps each exercise id to its tip list, leaving out exercises whose tips are null or empty;
     * the lists are the same instances held by the cached exercises.
     */
    public Map<Integer, List<GuideTip>> getTips(Context context, String path) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");
        Map<Integer, List<GuideTip>> tips = new HashMap<Integer, List<GuideTip>>();
        Map<Integer, Exercise> exercises = loadExercisesOrDefault(this, context, path, null, 4, null);
        for (int id : exercises.keySet()) {
            Exercise exercise = exercises.get(id);
            if (exercise == null) {
                // Ids come from the map's own key set, so this fires only if a null value was
                // stored.
                throw new NullPointerException();
            }
            List<GuideTip> coachTips = exercise.tips;
            if (coachTips != null && coachTips.size() > 0) {
                tips.put(id, coachTips);
            }
        }
        return tips;
    }

    /**
     * A JSONException at any element ends the loop, and the tips parsed before it are still
     * returned; an empty or fully malformed array gives an empty list.
     */
    private List<GuideTip> parseTips(JSONArray tips) {
        List<GuideTip> coachTips = new ArrayList<GuideTip>();
        try {
            int len = tips.length();
            for (int i = 0; i < len; i++) {
                JSONObject tipObject = tips.getJSONObject(i);
                int type = tipObject.getInt("type");
                String tipText = tipObject.getString("text");
                if (tipText != null) {
                    tipText = unescapeText(tipText);
                }
                GuideTip coachTip = new GuideTip(type, tipText);
                coachTips.add(coachTip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coachTips;
    }

    /**
     * Same as loadExercisesOrDefault with bit 4 set, so the language always comes from
     * getLanguage.
     */
    public Map<Integer, Exercise> getExercises(Context context, String path) {
        return loadExercisesOrDefault(this, context, path, null, 4, null);
    }

    /**
     * A cached map is reused only when it is non-empty, so a code whose earlier load came back
     * empty is read and parsed again. With an empty path the code alone is the asset name;
     * otherwise path and code are joined by the file separator, for example "ex" and "en" give
     * "ex/en" where the separator is "/".
     */
    public Map<Integer, Exercise> loadExercises(Context context, String path, String code) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(code, "code");
        if (cache.containsKey(code)) {
            Map<Integer, Exercise> exerciseMap = cache.get(code);
            if (exerciseMap != null && !exerciseMap.isEmpty()) {
                return exerciseMap;
            }
        }
        AssetManager assets;
        assets = context.getAssets();
        boolean emptyPath = path.length() == 0;
        String filename = emptyPath == true ? code : path + File.separator + code;
        String content = DecoderHelper.readAllJson(assets, filename);
        boolean invalid = content == null || content.length() == 0;
        if (invalid) {
            // This empty result is not cached, so the next call tries the asset again.
            return new HashMap<Integer, Exercise>();
        }
        // parseExercises returns an unordered HashMap. Turning it into pairs, sorting them with
        // NameComparator and rebuilding a map gives a map that iterates in name order, because
        // Kotlin's toMap keeps the order of its pairs.
        Map<Integer, Exercise> exercises = parseExercises(context, content);
        // The cache gets a map built with NameComparator, and that same sorted map is returned.
        Map<Integer, Exercise> result = MapsKt.toMap(CollectionsKt.sortedWith(MapsKt.toList(exercises), NameComparator.instance));
        // An empty parse result is also stored, but the isEmpty check above makes later calls read
        // the asset again instead of returning it.
        cache.put(code, result);
        return result;
    }

    /**
     * Keys id, name, unit, levelid, videoUrl, introduce, imagePath, alternation, speed and tips
     * are required. A missing or mistyped one throws a JSONException that ends the whole loop, so
     * exercises parsed before the bad element are returned and an error is logged. When two
     * elements share an id, the later one replaces the earlier one.
     */
    public Map<Integer, Exercise> parseExercises(Context context, String jsonStr) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(jsonStr, "jsonStr");
        Map<Integer, Exercise> exercises = new HashMap<>();
        if (TextUtils.isEmpty(jsonStr)) {
            Analytics.logError(context, "SO解析", "解析失败");
            return exercises;
        }
        try {
            JSONArray array = new JSONArray(jsonStr);
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                JSONObject jsonObject = array.getJSONObject(i);
                int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                String unit = jsonObject.getString("unit");
                String levelId = jsonObject.getString("levelid");
                String videoUrl = jsonObject.getString("videoUrl");
                String introduce = jsonObject.getString("introduce");
                String imgPath = jsonObject.getString("imagePath");
                String muscle = "";
                if (jsonObject.has("muscle")) {
                    muscle = jsonObject.getString("muscle");
                    Intrinsics.checkNotNullExpressionValue(muscle, "jsonObject.getString(\"muscle\")");
                }
                // wmspeed falls back to 1000 when it is absent or zero.
                int wmSpeed = 1000;
                if (jsonObject.has("wmspeed")) {
                    wmSpeed = jsonObject.getInt("wmspeed");
                    if (wmSpeed == 0) {
                        wmSpeed = 1000;
                    }
                }


                boolean alternation = jsonObject.getBoolean("alternation");
                int speed = jsonObject.getInt("speed");


                // A zero speed is replaced by the same 1000 default as wmspeed.
                if (speed == 0) {
                    speed = 1000;
                }

                // hasKcal records whether kaluli is present. optDouble yields NaN for a missing
                // key, so manKcal and womanKcal are NaN when their keys are absent.
                double kcal = 0;
                boolean hasKcal = true;
                if (jsonObject.has("kaluli")) {
                    kcal = jsonObject.optDouble("kaluli");
                } else {
                    hasKcal = false;
                }
                double manKcal = jsonObject.optDouble("mankaluli");
                double womanKcal = jsonObject.optDouble("womankaluli");
                // optInt yields 0 when etype is absent or not numeric.
                int etype = jsonObject.optInt("etype");
                List<String> qiCaiIds = new ArrayList<>();
                // Errors here are caught locally so a bad equipment list does not stop the
                // exercise from loading; optString turns each element into text.
                try {
                    if (jsonObject.has("qicai")) {
                        JSONArray qicaiArray = jsonObject.optJSONArray("qicai");
                        if (qicaiArray != null) {
                            int qlen = qicaiArray.length();
                            for (int qi = 0; qi < qlen; ++qi) {
                                String qicaiId = qicaiArray.optString(qi);
                                qiCaiIds.add(qicaiId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<PlaySpeed> manPlaySpeeds = new ArrayList<>();
                List<PlaySpeed> womanPlaySpeeds = new ArrayList<>();
                // Play speeds are kept only when both the man and woman arrays exist; otherwise
                // both lists stay empty. A malformed entry throws to the outer catch and ends
                // parsing of all remaining exercises.
                if (jsonObject.has("playspeeds")) {
                    JSONObject playSpeedsObject = jsonObject.optJSONObject("playspeeds");
                    if (playSpeedsObject != null) {
                        JSONArray manArray = playSpeedsObject.optJSONArray("man");
                        JSONArray womanArray = playSpeedsObject.optJSONArray("woman");
                        if (manArray != null && womanArray != null) {
                            int manLen = manArray.length();
                            for (int j = 0; j < manLen; j++) {
                                JSONObject manJsonObject = manArray.getJSONObject(j);
                                PlaySpeed palySpeed = new PlaySpeed();
                                palySpeed.name = manJsonObject.getString("name");
                                palySpeed.speed = manJsonObject.getInt("speed");
                                manPlaySpeeds.add(palySpeed);
                            }
                            int womanLen = womanArray.length();
                            for (int j = 0; j < womanLen; j++) {
                                JSONObject womanJsonObject = womanArray.getJSONObject(j);
                                PlaySpeed palySpeed = new PlaySpeed();
                                palySpeed.name = womanJsonObject.getString("name");
                                palySpeed.speed = womanJsonObject.getInt("speed");
                                womanPlaySpeeds.add(palySpeed);
                            }
                        }
                    }
                }
                // optInt turns non-numeric elements into 0 instead of failing.
                List<Integer> groupActions = new ArrayList<>();
                try {
                    if (jsonObject.has("groupactions")) {
                        JSONArray groupActionsArray = jsonObject.optJSONArray("groupactions");
                        if (groupActionsArray != null) {
                            int groupActionsLen = groupActionsArray.length();
                            for (int j = 0; j < groupActionsLen; j++) {
                                int groupActionId = groupActionsArray.optInt(j);
                                groupActions.add(groupActionId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<Integer> replaceActions = new ArrayList<>();
                try {
                    // The key is the singular "replaceaction", unlike "groupactions" above.
                    if (jsonObject.has("replaceaction")) {
                        JSONArray replaceActionsArray = jsonObject.optJSONArray("replaceaction");
                        if (replaceActionsArray != null) {
                            int replaceActionsLen = replaceActionsArray.length();
                            for (int j = 0; j < replaceActionsLen; j++) {
                                int replaceActionId = replaceActionsArray.optInt(j);
                                replaceActions.add(replaceActionId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int classId = 0;
                if (jsonObject.has("classid")) {
                    classId = jsonObject.optInt("classid");
                }
                // tips is required, and getJSONArray throws when it is missing, which stops
                // parsing at this element.
                JSONArray coachTipsArray = jsonObject.getJSONArray("tips");
                List<GuideTip> coachTips = parseTips(coachTipsArray);
                Exercise exercise = new Exercise();
                exercise.id = id;
                exercise.unit = unit;
                exercise.name = unescapeText(name);
                exercise.videoUrl = videoUrl;
                exercise.introduce = unescapeText(introduce);
                exercise.imagePath = imgPath;
                exercise.alternation = alternation;
                exercise.speed = speed;
                exercise.tips = coachTips;
                exercise.muscle = muscle;
                exercise.wmSpeed = wmSpeed;
                // Must follow the muscle assignment, since parseMuscleIds reads that field.
                exercise.parseMuscleIds();
                exercise.manPlaySpeeds = manPlaySpeeds;
                exercise.womanPlaySpeeds = womanPlaySpeeds;
                exercise.groupActions = groupActions;
                exercise.replaceActions = replaceActions;
                exercise.classId = classId;
                exercise.kcal = kcal;
                exercise.hasKcal = hasKcal;
                exercise.manKcal = manKcal;
                exercise.womanKcal = womanKcal;
                exercise.exerciseType = etype;
                exercise.qiCaiIds = qiCaiIds;
                exercise.levelId = levelId;
                exercises.put(exercise.id, exercise);
            }
            // The success path returns here without logging; the log call below runs only after a
            // JSONException.
            return exercises;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.logError(context, "SO解析", "解析失败");
        return exercises;
    }

    /**
     * Uses the app locale from LocaleHolder when one is set, else the first system locale, read
     * through getLocales on API 24 and later or the older locale field before that. A supported
     * code is returned as is. An unsupported code starting with "zh" that is not the primary
     * Chinese code maps to the secondary Chinese code, and any other code maps to the fallback
     * language.
     */
    public String getLanguage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Locale locale;
        if (LocaleHolder.hasAppLocale()) {
            locale = LocaleHolder.getAppLocale();
        } else {
            int version = Build.VERSION.SDK_INT;
            Resources resources = context.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
            Configuration configuration = resources.getConfiguration();
            if (version >= Build.VERSION_CODES.N) {
                Intrinsics.checkNotNullExpressionValue(configuration, "context.resources.configuration");
                locale = configuration.getLocales().get(0);
                Intrinsics.checkNotNullExpressionValue(locale, "context.resources.configuration.locales.get(0)");
            } else {
                locale = configuration.locale;
                Intrinsics.checkNotNullExpressionValue(locale, "context.resources.configuration.locale");
            }
        }
        String value = LocaleCodes.fromLocale(locale);
        if (LocaleStrings.isSupported(value)) {
            return value;
        }
        if (value.startsWith("zh") && !Intrinsics.areEqual(value, LocaleHolder.getPrimaryChinese().getCode())) {
            return LocaleHolder.getSecondaryChinese().getCode();
        }
        return LocaleHolder.getFallbackLanguage().getCode();
    }

}
