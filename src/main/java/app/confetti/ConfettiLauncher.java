/*
 * Declares two ways to start confetti on a view, given parameters and a loop count.
 */
package app.confetti;

import app.effects.ConfettiParams;

import nl.dionsegijn.konfetti.KonfettiView;

public interface ConfettiLauncher {
    void startParticles(KonfettiView v, ConfettiParams p, int loop);
    void startRepeating(KonfettiView v, ConfettiParams p, int loop);
}
