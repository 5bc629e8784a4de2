/*
 * Gives the single shared ChallengeBase instance for the 14-day challenge, so every caller uses
 * the same loadExercises cache.
 */
package app.exercise2;

public class Challenge14Manager extends ChallengeBase {

    public static Challenge14Manager getInstance() {
        return ChallengeHolder.obtain();
    }

    private Challenge14Manager() {}

    private static class ChallengeHolder {

        /**
         * Created when ChallengeHolder is first initialized, which happens on the first
         * getInstance call; the JVM runs that initialization once, so each later call returns this
         * object.
         */
        private static final Challenge14Manager instance = new Challenge14Manager();

        static Challenge14Manager obtain() {
            return instance;
        }
    }
}
