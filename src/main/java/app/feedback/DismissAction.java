/*
 * Shared zero-argument callback whose invoke does nothing and returns t_2.a; FeedbackHelper passes
 * it to the feedback dialog.
 */
package app.feedback;

import ld.t_2;

import yd.k_2;

final class DismissAction extends k_2 implements xd.a_2 {

    public static final DismissAction instance = new DismissAction();

    DismissAction() {
        super(0);
    }

    public final void noOp() {
    }

    @Override
    public Object invoke() {
        noOp();
        return t_2.a;
    }
}
