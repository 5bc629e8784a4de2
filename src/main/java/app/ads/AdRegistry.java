/*
 * Builds the ordered ad-request lists for each screen group of the app, with one group per public
 * list getter. Each getter fixes a group name and a set of placement ids, wraps them in unit
 * objects and hands them to one of four private builders. The builder decides each unit's role by
 * its position in the argument list, not by its variable name. A builder passes its list to the
 * provider helpers in a fixed order, each unit with a tier tag of "h", "m" or "r". When the caller
 * passed no JSON, the builder empties the list if ResourceExpiry reports expiry, then loads the
 * group's stored config from ConfigStore. AdFilter then receives the JSON and the list, and its
 * result is returned.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import adunit.AdGroup;
import adunit.AdmobFixedBannerUnit;
import adunit.AdmobInterstitialUnit;
import adunit.AdmobRewardUnit;
import adunit.AdmobUnit;
import adunit.AppliftInterstitialUnit;
import adunit.AppliftNativeUnit;
import adunit.AppliftRewardUnit;
import adunit.AudienceBannerUnit;
import adunit.AudienceFixedBannerUnit;
import adunit.AudienceInterstitialUnit;
import adunit.AudienceNativeUnit;
import adunit.AudienceRewardUnit;
import adunit.DfpFixedBannerUnit;
import adunit.DfpInterstitialUnit;
import adunit.DfpRewardUnit;
import adunit.DfpUnit;
import adunit.FrequencyOption;
import adunit.HuaweiInterstitialUnit;
import adunit.HuaweiNativeUnit;
import adunit.MvAdsInterstitialUnit;
import adunit.MvAdsNativeUnit;
import adunit.MvAdsRewardUnit;
import adunit.ScreenExclude;
import adunit.ScreenMedium;

import googleads.AdmobAds;
import googleads.DfpAds;

import audience.AudienceAds;

import extra.ExtraAds;

import ads.AdRequest;
import app.ads2.AdFilter;

import config.ConfigStore;

import app.expiry.ResourceExpiry;

public class AdRegistry {

    public static String getPublisherId(Context activity) {
        return "YOUR_ADMOB_PUBLISHER_ID";
    }

    /**
     * Unweighted form: it passes the int -1 as the medium weight, widened to float, so every
     * unweighted call builds ScreenMedium(-1).
     */
    public static ArrayList<AdRequest> getBannerAds(Context context, int adSize, int adType, String bannerAdsJson) {
        return getBannerAdsWeighted(context, adSize, adType, bannerAdsJson, -1);
    }

    /**
     * Uses the same builder and unit layout as getRestBannerAdsWeighted, differing only in the
     * group name "AD_B" and the ids. Because ConfigStore lookups use the group name, the two
     * groups read separate stored configs.
     */
    public static ArrayList<AdRequest> getBannerAdsWeighted(Context context, int adSize, int adType, String bannerAdsJson, float medium) {
        String admobExitApp = "YOUR_ADMOB_UNIT_ID_AD_B_1";
        String admobExitAppDfp = "YOUR_AD_MANAGER_UNIT_PATH_AD_B_1";
        String admobExitAppAdx = "YOUR_AD_MANAGER_UNIT_PATH_AD_B_2";
        String admobStartApp = "YOUR_ADMOB_UNIT_ID_AD_B_2";
        String audienceStartApp = "YOUR_AUDIENCE_PLACEMENT_ID_AD_B_1";
        String admobAdsPauseHigh = "YOUR_ADMOB_UNIT_ID_AD_B_3";
        String admobAdsPauseMedium = "YOUR_ADMOB_UNIT_ID_AD_B_4";
        String admobAdsResumeLow = "YOUR_ADMOB_UNIT_ID_AD_B_5";
        String audienceBackupBanner = "YOUR_AUDIENCE_PLACEMENT_ID_AD_B_2";
        String admobBackupExitApp = "YOUR_ADMOB_UNIT_ID_AD_B_6";
        // Position decides each unit's role in buildBannerAds: the third unit is a
        // DfpFixedBannerUnit, the sixth to eighth are fixed-size Admob units and the ninth is the
        // fixed Audience unit, whatever the local names say.
        return buildBannerAds(context, adSize, adType, bannerAdsJson, new AdGroup("AD_B"), new ScreenMedium(medium), new AdmobUnit(context, admobExitApp), new DfpUnit(context, admobExitAppDfp), new DfpFixedBannerUnit(context, admobExitAppAdx), new AdmobUnit(context, admobStartApp), new AudienceBannerUnit(context, audienceStartApp), new AdmobFixedBannerUnit(context, admobAdsPauseHigh), new AdmobFixedBannerUnit(context, admobAdsPauseMedium), new AdmobFixedBannerUnit(context, admobAdsResumeLow), new AudienceFixedBannerUnit(context, audienceBackupBanner), new AdmobUnit(context, admobBackupExitApp));
    }

    /**
     * Defaults are -1 for the medium weight and 0 for the exclusion value; getExitAds and
     * getFunnyIndexAds pass the same two defaults.
     */
    public static ArrayList<AdRequest> getRestAds(Context context, int adType, String bannerAdsJson) {
        return getRestAdsWeighted(context, adType, bannerAdsJson, -1, 0);
    }

    /**
     * Native group "AD_R_N". getExitAdsWeighted and getFunnyIndexAdsWeighted build the same unit
     * layout with their own ids and group names, so all three share buildRestAds.
     */
    public static ArrayList<AdRequest> getRestAdsWeighted(Context context, int adType, String bannerAdsJson, float screenMedium, float screenExclude) {
        String AD_GROUP = "AD_R_N";
        String admobMeditation = "YOUR_ADMOB_UNIT_ID_AD_R_N_1";
        String admobMeditationDfp = "YOUR_AD_MANAGER_UNIT_PATH_AD_R_N";
        String admobMeditationAdx = "YOUR_ADMOB_UNIT_ID_AD_R_N_2";
        String audienceMeditation = "YOUR_AUDIENCE_PLACEMENT_ID_AD_R_N";
        String appLiftMeditation = "YOUR_APPLIFT_ID_AD_R_N";
        // The MvAds native id string is identical in all three native groups, so those groups name
        // the same placement.
        String mvAdsMeditation = "YOUR_MVADS_NATIVE_ID";
        String huaweiMeditation = "YOUR_HUAWEI_SLOT_ID_AD_R_N";
        // The shared Huawei id is the second constructor argument next to the per-group slot id;
        // the same string appears in every Huawei unit built in this class.
        String huaweiMeditationSlot = "YOUR_HUAWEI_SHARED_ID";
        String admobMeditationBackup = "YOUR_ADMOB_UNIT_ID_AD_R_N_3";
        // Following buildRestAds' parameter order, the second unit is the DfpUnit built from the
        // Dfp path and the third is a plain AdmobUnit, despite its Adx name.
        return buildRestAds(context, adType, bannerAdsJson, new AdGroup(AD_GROUP), new ScreenMedium(screenMedium), new ScreenExclude(screenExclude), new AdmobUnit(context, admobMeditation), new DfpUnit(context, admobMeditationDfp), new AdmobUnit(context, admobMeditationAdx), new AudienceNativeUnit(context, audienceMeditation), new AppliftNativeUnit(context, appLiftMeditation), new MvAdsNativeUnit(context, mvAdsMeditation), new HuaweiNativeUnit(context, huaweiMeditation, huaweiMeditationSlot), new AdmobUnit(context, admobMeditationBackup));
    }

    public static ArrayList<AdRequest> getExitAds(Context context, int adType, String bannerAdsJson) {
        return getExitAdsWeighted(context, adType, bannerAdsJson, -1, 0);
    }

    /**
     * Exit-screen native group: only the group name and ids differ from getRestAdsWeighted, so
     * stored native config is looked up under "R_N_ExitApp".
     */
    public static ArrayList<AdRequest> getExitAdsWeighted(Context context, int adType, String bannerAdsJson, float screenMedium, float screenExclude) {
        String AD_GROUP = "R_N_ExitApp";
        String admobMeditation = "YOUR_ADMOB_UNIT_ID_R_N_EXITAPP_1";
        String admobMeditationDfp = "YOUR_AD_MANAGER_UNIT_PATH_R_N_EXITAPP";
        String admobMeditationAdx = "YOUR_ADMOB_UNIT_ID_R_N_EXITAPP_2";
        String audienceMeditation = "YOUR_AUDIENCE_PLACEMENT_ID_R_N_EXITAPP";
        String appLiftMeditation = "YOUR_APPLIFT_ID_R_N_EXITAPP";
        String mvAdsMeditation = "YOUR_MVADS_NATIVE_ID";
        String huaweiMeditation = "YOUR_HUAWEI_SLOT_ID_R_N_EXITAPP";
        String huaweiMeditationSlot = "YOUR_HUAWEI_SHARED_ID";
        String admobMeditationBackup = "YOUR_ADMOB_UNIT_ID_R_N_EXITAPP_3";
        return buildRestAds(context, adType, bannerAdsJson, new AdGroup(AD_GROUP), new ScreenMedium(screenMedium), new ScreenExclude(screenExclude), new AdmobUnit(context, admobMeditation), new DfpUnit(context, admobMeditationDfp), new AdmobUnit(context, admobMeditationAdx), new AudienceNativeUnit(context, audienceMeditation), new AppliftNativeUnit(context, appLiftMeditation), new MvAdsNativeUnit(context, mvAdsMeditation), new HuaweiNativeUnit(context, huaweiMeditation, huaweiMeditationSlot), new AdmobUnit(context, admobMeditationBackup));
    }

    public static ArrayList<AdRequest> getFunnyIndexAds(Context context, String bannerAdsJson) {
        return getFunnyIndexAdsWeighted(context, bannerAdsJson, -1, 0);
    }

    /**
     * This group takes no adType from the caller.
     */
    public static ArrayList<AdRequest> getFunnyIndexAdsWeighted(Context context, String bannerAdsJson, float screenMedium, float screenExclude) {
        String AD_GROUP = "R_N_FunnyIndex";
        String admobFunnyIndex = "YOUR_ADMOB_UNIT_ID_R_N_FUNNYINDEX_1";
        String admobFunnyIndexDfp = "YOUR_AD_MANAGER_UNIT_PATH_R_N_FUNNYINDEX";
        String admobFunnyIndexAdx = "YOUR_ADMOB_UNIT_ID_R_N_FUNNYINDEX_2";
        String audienceFunnyIndex = "YOUR_AUDIENCE_PLACEMENT_ID_R_N_FUNNYINDEX";
        String applift = "YOUR_APPLIFT_ID_R_N_FUNNYINDEX";
        String mvAds = "YOUR_MVADS_NATIVE_ID";
        String huawei = "YOUR_HUAWEI_SLOT_ID_R_N_FUNNYINDEX";
        String huaweiSlot = "YOUR_HUAWEI_SHARED_ID";
        String admobBackup = "YOUR_ADMOB_UNIT_ID_R_N_FUNNYINDEX_3";
        // adType is fixed at 0, so every native helper called for this group receives type 0.
        return buildRestAds(context, 0, bannerAdsJson, new AdGroup(AD_GROUP), new ScreenMedium(screenMedium), new ScreenExclude(screenExclude), new AdmobUnit(context, admobFunnyIndex), new DfpUnit(context, admobFunnyIndexDfp), new AdmobUnit(context, admobFunnyIndexAdx), new AudienceNativeUnit(context, audienceFunnyIndex), new AppliftNativeUnit(context, applift), new MvAdsNativeUnit(context, mvAds), new HuaweiNativeUnit(context, huawei, huaweiSlot), new AdmobUnit(context, admobBackup));
    }

    /**
     * Shared by the interstitial and splash groups. Only the three AdmobAds calls receive the
     * group and the frequency option; the Dfp and Audience calls get the group alone.
     */
    private static ArrayList<AdRequest> buildFullScreenAds(
            Context context,
            String bannerAdsJson,
            AdGroup adGroup,
            FrequencyOption useFrequency,
            AdmobInterstitialUnit admobStartApp,
            DfpInterstitialUnit admobAdxStartApp,
            AdmobInterstitialUnit admobBackupStartApp,
            AudienceInterstitialUnit audienceStartApp,
            AppliftInterstitialUnit appliftStartApp,
            MvAdsInterstitialUnit mvAdsStartApp,
            HuaweiInterstitialUnit huaweiStartApp,
            AdmobInterstitialUnit admobSearchEngine) {

        // The helpers fill this one list in call order, so the sequence of add calls below is the
        // sequence AdFilter receives.
        ArrayList<AdRequest> adwrapperList = new ArrayList<>();

        // Tiers for full-screen units: the first Admob unit is "h", the backup "m", the third "r",
        // Dfp "r" and Audience "h".
        AdmobAds.addInterstitial(adwrapperList, admobStartApp, "h", adGroup, useFrequency);

        AdmobAds.addInterstitial(adwrapperList, admobBackupStartApp, "m", adGroup, useFrequency);

        AdmobAds.addInterstitial(adwrapperList, admobSearchEngine, "r", adGroup, useFrequency);

        DfpAds.addInterstitial(adwrapperList, admobAdxStartApp, "r", adGroup);

        AudienceAds.addInterstitial(adwrapperList, audienceStartApp, "h", adGroup);

        // Caller-supplied JSON skips both the expiry check and the stored-config lookup, so the
        // full list is kept even on an expired install.
        if (TextUtils.isEmpty(bannerAdsJson)) {

            // Once expired, the list is emptied before filtering, so the filter gets no candidates
            // from this builder.
            if (ResourceExpiry.isExpired(context)) {
                adwrapperList.clear();
            }

            // Stored interstitial config is keyed by the group name, for example "AD_INTERSTITIAL"
            // or "I_Splash_New".
            bannerAdsJson = ConfigStore.getInterstitialConfig(context, adGroup.getName());
        }

        return AdFilter.filterInterstitialAds(bannerAdsJson, adwrapperList);
    }

    /**
     * Interstitial group with frequency capping fixed off. getSplashAds uses the same builder but
     * lets the caller choose the flag.
     */
    public static ArrayList<AdRequest> getInterstitialAds(Context context, String bannerAdsJson) {
        String AD_GROUP = "AD_INTERSTITIAL";
        String admobStartApp = "YOUR_ADMOB_UNIT_ID_AD_INTERSTITIAL_1";
        String admobStartAppDfp = "YOUR_AD_MANAGER_UNIT_PATH_AD_INTERSTITIAL";
        String admobStartAppAdx = "YOUR_ADMOB_UNIT_ID_AD_INTERSTITIAL_2";
        String audienceStartApp = "YOUR_AUDIENCE_PLACEMENT_ID_AD_INTERSTITIAL";
        String appliftStartApp = "YOUR_APPLIFT_ID_AD_INTERSTITIAL";
        String mvAdsStartApp = "YOUR_MVADS_INTERSTITIAL_ID";
        String huaweiStartApp = "YOUR_HUAWEI_SLOT_ID_AD_INTERSTITIAL";
        String huaweiStartAppSlot = "YOUR_HUAWEI_SHARED_ID";
        String admobSearchEngine = "YOUR_ADMOB_UNIT_ID_AD_INTERSTITIAL_3";
        return buildFullScreenAds(context, bannerAdsJson, new AdGroup(AD_GROUP), new FrequencyOption(false), new AdmobInterstitialUnit(context, admobStartApp), new DfpInterstitialUnit(context, admobStartAppDfp), new AdmobInterstitialUnit(context, admobStartAppAdx), new AudienceInterstitialUnit(context, audienceStartApp), new AppliftInterstitialUnit(context, appliftStartApp), new MvAdsInterstitialUnit(context, mvAdsStartApp), new HuaweiInterstitialUnit(context, huaweiStartApp, huaweiStartAppSlot), new AdmobInterstitialUnit(context, admobSearchEngine));
    }

    /**
     * Reward counterpart of buildFullScreenAds. Its helpers get no group and no frequency option,
     * so adGroup here serves only as the key for the stored reward config.
     */
    private static ArrayList<AdRequest> buildRewardAds(
            Context context,
            String bannerAdsJson,
            AdGroup adGroup,
            AdmobRewardUnit admobVideoRewardStartApp,
            DfpRewardUnit admobAdxVideoRewardStartApp,
            AdmobRewardUnit admobBackupVideoRewardStartApp,
            AudienceRewardUnit audienceVideoRewardStartApp,
            AppliftRewardUnit appLiftVideoRewardStartApp,
            MvAdsRewardUnit mvAdsVideoRewardStartApp,
            AdmobRewardUnit admobSearchStartApp) {

        ArrayList<AdRequest> adwrapperList = new ArrayList<>();

        // Same tier pattern as the full-screen builder: first Admob unit "h", backup "m", third
        // "r", Dfp "r", Audience "h".
        AdmobAds.addReward(adwrapperList, admobVideoRewardStartApp, "h");

        AdmobAds.addReward(adwrapperList, admobBackupVideoRewardStartApp, "m");

        AdmobAds.addReward(adwrapperList, admobSearchStartApp, "r");

        DfpAds.addReward(adwrapperList, admobAdxVideoRewardStartApp, "r");

        AudienceAds.addReward(adwrapperList, audienceVideoRewardStartApp, "h");

        // As in the other builders, a non-empty JSON argument bypasses both the expiry clear and
        // the ConfigStore lookup.
        if (TextUtils.isEmpty(bannerAdsJson)) {

            if (ResourceExpiry.isExpired(context)) {
                adwrapperList.clear();
            }

            // For getRewardAds the key is "R_V_Reward".
            bannerAdsJson = ConfigStore.getRewardConfig(context, adGroup.getName());
        }

        return AdFilter.filterRewardedAds(bannerAdsJson, adwrapperList);
    }

    /**
     * Unlike the interstitial groups, the reward group builds no Huawei unit; buildRewardAds takes
     * no parameter for one.
     */
    public static ArrayList<AdRequest> getRewardAds(Context context, String bannerAdsJson) {
        String AD_GROUP = "R_V_Reward";
        String admobStartAppVideoReward = "YOUR_ADMOB_UNIT_ID_R_V_REWARD_1";
        String admobStartAppVideoRewardDfp = "YOUR_AD_MANAGER_UNIT_PATH_R_V_REWARD";
        String admobStartAppVideoRewardAdx = "YOUR_ADMOB_UNIT_ID_R_V_REWARD_2";
        String audienceStartAppVideoReward = "YOUR_AUDIENCE_PLACEMENT_ID_R_V_REWARD";
        String appliftStartAppVideoReward = "YOUR_APPLIFT_ID_R_V_REWARD";
        String mvAdsStartAppVideoReward = "YOUR_MVADS_REWARD_ID";
        String admobSearchEngine = "YOUR_ADMOB_UNIT_ID_R_V_REWARD_3";
        return buildRewardAds(context, bannerAdsJson, new AdGroup(AD_GROUP), new AdmobRewardUnit(context, admobStartAppVideoReward), new DfpRewardUnit(context, admobStartAppVideoRewardDfp), new AdmobRewardUnit(context, admobStartAppVideoRewardAdx), new AudienceRewardUnit(context, audienceStartAppVideoReward), new AppliftRewardUnit(context, appliftStartAppVideoReward), new MvAdsRewardUnit(context, mvAdsStartAppVideoReward), new AdmobRewardUnit(context, admobSearchEngine));
    }

    /**
     * useFrequencyCapping is wrapped in a FrequencyOption. Only the three AdmobAds interstitial
     * requests of "I_Splash_New" receive it.
     */
    public static ArrayList<AdRequest> getSplashAds(Context context, String bannerAdsJson, boolean useFrequencyCapping) {
        String AD_GROUP = "I_Splash_New";
        String admobAdsResumeHigh = "YOUR_ADMOB_UNIT_ID_I_SPLASH_NEW_1";
        String admobAdsResumeHighDfp = "YOUR_AD_MANAGER_UNIT_PATH_I_SPLASH_NEW";
        String admobAdsResumeLow = "YOUR_ADMOB_UNIT_ID_I_SPLASH_NEW_2";
        String audienceAdsResumeLow = "YOUR_AUDIENCE_PLACEMENT_ID_I_SPLASH_NEW";
        String appliftAdsResumeLow = "YOUR_APPLIFT_ID_I_SPLASH_NEW";
        String mvAdsAdsResumeLow = "YOUR_MVADS_INTERSTITIAL_ID";
        String huaweiAdsResumeLow = "YOUR_HUAWEI_SLOT_ID_I_SPLASH_NEW";
        String huaweiAdsResumeLowSlot = "YOUR_HUAWEI_SHARED_ID";
        String admobAdsResumeLowBackup = "YOUR_ADMOB_UNIT_ID_I_SPLASH_NEW_3";
        return buildFullScreenAds(context, bannerAdsJson, new AdGroup(AD_GROUP), new FrequencyOption(useFrequencyCapping), new AdmobInterstitialUnit(context, admobAdsResumeHigh), new DfpInterstitialUnit(context, admobAdsResumeHighDfp), new AdmobInterstitialUnit(context, admobAdsResumeLow), new AudienceInterstitialUnit(context, audienceAdsResumeLow), new AppliftInterstitialUnit(context, appliftAdsResumeLow), new MvAdsInterstitialUnit(context, mvAdsAdsResumeLow), new HuaweiInterstitialUnit(context, huaweiAdsResumeLow, huaweiAdsResumeLowSlot), new AdmobInterstitialUnit(context, admobAdsResumeLowBackup));
    }

    /**
     * The -1f literal equals the int -1 that getBannerAds passes after widening, so both
     * unweighted banner getters build the same ScreenMedium.
     */
    public static ArrayList<AdRequest> getRestBannerAds(Context context, int adSize, int adType, String bannerAdsJson) {
        return getRestBannerAdsWeighted(context, adSize, adType, bannerAdsJson, -1f);
    }

    /**
     * Banner group "B_N_Rest", with the same unit layout as getBannerAdsWeighted but its own ids
     * and config key.
     */
    public static ArrayList<AdRequest> getRestBannerAdsWeighted(Context context, int adSize, int adType, String bannerAdsJson, float medium) {
        String AD_GROUP = "B_N_Rest";
        String admobExitApp = "YOUR_ADMOB_UNIT_ID_B_N_REST_1";
        String admobExitAppDfp = "YOUR_AD_MANAGER_UNIT_PATH_B_N_REST_1";
        String admobExitAppAdx = "YOUR_AD_MANAGER_UNIT_PATH_B_N_REST_2";
        String admobStartApp = "YOUR_ADMOB_UNIT_ID_B_N_REST_2";
        String audienceStartApp = "YOUR_AUDIENCE_PLACEMENT_ID_B_N_REST_1";
        String admobAdsPauseHigh = "YOUR_ADMOB_UNIT_ID_B_N_REST_3";
        String admobAdsPauseMedium = "YOUR_ADMOB_UNIT_ID_B_N_REST_4";
        String admobAdsResumeLow = "YOUR_ADMOB_UNIT_ID_B_N_REST_5";
        String audienceBackupBanner = "YOUR_AUDIENCE_PLACEMENT_ID_B_N_REST_2";
        String admobBackupExitApp = "YOUR_ADMOB_UNIT_ID_B_N_REST_6";
        return buildBannerAds(context, adSize, adType, bannerAdsJson, new AdGroup(AD_GROUP), new ScreenMedium(medium), new AdmobUnit(context, admobExitApp), new DfpUnit(context, admobExitAppDfp), new DfpFixedBannerUnit(context, admobExitAppAdx), new AdmobUnit(context, admobStartApp), new AudienceBannerUnit(context, audienceStartApp), new AdmobFixedBannerUnit(context, admobAdsPauseHigh), new AdmobFixedBannerUnit(context, admobAdsPauseMedium), new AdmobFixedBannerUnit(context, admobAdsResumeLow), new AudienceFixedBannerUnit(context, audienceBackupBanner), new AdmobUnit(context, admobBackupExitApp));
    }

    /**
     * Each provider gets a sized banner call that takes adSize and a fixed banner call that does
     * not. Only the Audience sized banner also receives the context, group and medium weight.
     */
    private static ArrayList<AdRequest> buildBannerAds(
            Context context,
            int adSize,
            int adType,
            String bannerAdsJson,
            AdGroup adGroup,
            ScreenMedium screenMedium,
            AdmobUnit admobExitApp,
            DfpUnit admobExitAppDfp,
            DfpFixedBannerUnit admobExitAppAdx,
            AdmobUnit admobStartApp,
            AudienceBannerUnit audienceStartApp,
            AdmobFixedBannerUnit admobAdsPauseHigh,
            AdmobFixedBannerUnit admobAdsPauseMedium,
            AdmobFixedBannerUnit admobAdsResumeLow,
            AudienceFixedBannerUnit audienceBackupBanner,
            AdmobUnit admobBackupExitApp) {

        ArrayList<AdRequest> adwrapperList = new ArrayList<>();

        // Sized Admob banners: the first unit is tier "h", the second "m" and the backup "r".
        AdmobAds.addBanner(adwrapperList, admobExitApp, "h", adSize);

        AdmobAds.addBanner(adwrapperList, admobStartApp, "m", adSize);

        AdmobAds.addBanner(adwrapperList, admobBackupExitApp, "r", adSize);

        // The fixed Admob banners run from high to low as "h", "m", "r".
        AdmobAds.addFixedBanner(adwrapperList, admobAdsPauseHigh, "h");

        AdmobAds.addFixedBanner(adwrapperList, admobAdsPauseMedium, "m");

        AdmobAds.addFixedBanner(adwrapperList, admobAdsResumeLow, "r");

        // Both Dfp banners, sized and fixed, are tier "r".
        DfpAds.addBanner(adwrapperList, admobExitAppDfp, "r", adSize);

        DfpAds.addFixedBanner(adwrapperList, admobExitAppAdx, "r");

        // The Audience banner takes adType as its size code unless adType is 0, in which case it
        // uses adSize. For example, adType 0 with adSize 2 gives 2, and adType 4 with adSize 2
        // gives 4.
        AudienceAds.addBanner(context, adwrapperList, audienceStartApp, "h", adGroup, (adType == 0) ? adSize : adType, screenMedium);

        AudienceAds.addFixedBanner(adwrapperList, audienceBackupBanner, "h");

        // ExtraAds is called last and receives only the list and the size.
        ExtraAds.addBanner(adwrapperList, adSize);

        // Without caller JSON the stored banner config is used, and an expired install empties the
        // list first.
        if (TextUtils.isEmpty(bannerAdsJson)) {

            if (ResourceExpiry.isExpired(context)) {
                adwrapperList.clear();
            }

            bannerAdsJson = ConfigStore.getBannerConfig(context, adGroup.getName());
        }

        // The third argument to filterAdsByOrder is null for every banner group.
        return AdFilter.filterAdsByOrder(bannerAdsJson, adwrapperList, null);
    }

    /**
     * Builds the native lists for the rest, exit and funny-index groups; the group, medium and
     * exclusion objects come from the calling getter.
     */
    private static ArrayList<AdRequest> buildRestAds(
            Context context,
            int adType,
            String bannerAdsJson,
            AdGroup adGroup,
            ScreenMedium screenMedium,
            ScreenExclude screenExclude,
            AdmobUnit admobMeditation,
            DfpUnit admobMeditationDfp,
            AdmobUnit admobMeditationAdx,
            AudienceNativeUnit audienceMeditation,
            AppliftNativeUnit appLiftMeditation,
            MvAdsNativeUnit mvAdsMeditation,
            HuaweiNativeUnit huaweiMeditation,
            AdmobUnit admobMeditationBackup) {

        ArrayList<AdRequest> adwrapperList = new ArrayList<>();

        // adType and screenExclude go to every native helper call. Only the Audience call also
        // gets the context, group and screenMedium, and ExtraAds gets adType alone.
        AdmobAds.addNative(adwrapperList, admobMeditation, "h", adType, screenExclude);

        // The unit named Adx is an AdmobUnit and is added at tier "m".
        AdmobAds.addNative(adwrapperList, admobMeditationAdx, "m", adType, screenExclude);

        AdmobAds.addNative(adwrapperList, admobMeditationBackup, "r", adType, screenExclude);

        DfpAds.addNative(adwrapperList, admobMeditationDfp, "r", adType, screenExclude);

        AudienceAds.addNative(context, adwrapperList, audienceMeditation, "h", adGroup, adType, screenExclude, screenMedium);

        ExtraAds.addNative(adwrapperList, adType);

        // A non-empty JSON argument keeps the list even when ResourceExpiry reports expiry.
        if (TextUtils.isEmpty(bannerAdsJson)) {

            if (ResourceExpiry.isExpired(context)) {
                adwrapperList.clear();
            }

            // Stored native config is keyed by the group name, for example "AD_R_N".
            bannerAdsJson = ConfigStore.getNativeConfig(context, adGroup.getName());
        }

        // AdFilter gets the list as built, which is empty after expiry when no JSON was passed.
        return AdFilter.filterNativeAds(bannerAdsJson, adwrapperList);
    }


}
