/*
 * Read-only description that a session is built from; subclasses supply the workout snapshot, the
 * starting percent and the shuffle flag.
 */
package session;

import app.model.Snapshot;

/**
 * What a workout session (app.quiz.QuizSession) is built from: the loaded workout, the percent of
 * its exercises already done when it starts, and whether spoken tips are picked at random.
 */
public abstract class SessionParams {

    public abstract Snapshot getChapter();

    public abstract int getPassPercent();

    public abstract boolean isShuffled();
}
