/*
 * Zero-argument action that LoginManager2.login installs on the Facebook provider. The progress
 * dialog then appears when signIn starts the Firebase exchange, not when login begins.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowDialogAction extends Lambda<Unit> implements Function0<Unit> {

    public static final ShowDialogAction INSTANCE = new ShowDialogAction();

    ShowDialogAction() {
        super(0);
    }

    public final void run() {
        LoginManager2.showDialogFromListener(LoginManager2.INSTANCE);
    }

    @Override
    public final Unit invoke() {
        run();
        return Unit.INSTANCE;
    }
}
