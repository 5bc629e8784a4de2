// Stand-in for the resource class of the maker's TTS library (com.zj.lib.tts.R, not served by any
// registry): the ids of its "engine not found" guide pages, which the app's resources hold.
package com.zj.lib.tts;

public final class R {

    public static final class id {
        public static final int btn_has_problem = stretching.stretch.exercises.back.R.id.btn_has_problem;
        public static final int btn_test = stretching.stretch.exercises.back.R.id.btn_test;
        public static final int tv_download = stretching.stretch.exercises.back.R.id.tv_download;
        public static final int tv_engine_not_found_tip = stretching.stretch.exercises.back.R.id.tv_engine_not_found_tip;
        public static final int tv_finish = stretching.stretch.exercises.back.R.id.tv_finish;
        public static final int tv_language = stretching.stretch.exercises.back.R.id.tv_language;
        public static final int tv_next = stretching.stretch.exercises.back.R.id.tv_next;
        public static final int tv_step = stretching.stretch.exercises.back.R.id.tv_step;
        public static final int tv_sub_title = stretching.stretch.exercises.back.R.id.tv_sub_title;
    }

    public static final class layout {
        public static final int fragment_tts_not_found_step1_waiting = stretching.stretch.exercises.back.R.layout.fragment_tts_not_found_step1_waiting;
        public static final int fragment_tts_not_found_step2 = stretching.stretch.exercises.back.R.layout.fragment_tts_not_found_step2;
        public static final int fragment_tts_not_found_step2_complete = stretching.stretch.exercises.back.R.layout.fragment_tts_not_found_step2_complete;
        public static final int fragment_tts_not_found_step2_waiting = stretching.stretch.exercises.back.R.layout.fragment_tts_not_found_step2_waiting;
    }

    public static final class string {
        public static final int continue_installation_manually = stretching.stretch.exercises.back.R.string.continue_installation_manually;
        public static final int download_voice_data_x = stretching.stretch.exercises.back.R.string.download_voice_data_x;
        public static final int step_x = stretching.stretch.exercises.back.R.string.step_x;
    }
}
