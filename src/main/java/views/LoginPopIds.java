/*
 * Keeps the login pop's view ids as constants in one place, so code outside the resource package,
 * such as the pop's test, can look its views up by name.
 */
package views;

import stretching.stretch.exercises.back.R;

/**
 * Ids of the views of layout_login_pop that LoginPopFragment looks up.
 */
public final class LoginPopIds {
    public static final int ivClose = R.id.ivClose;
    public static final int ivDismiss = R.id.ivDismiss;
    public static final int btnLoginGoogle = R.id.btnLoginGoogle;
    public static final int tvCancel = R.id.tvCancel;
    public static final int tvLogout = R.id.tvLogout;
    public static final int layoutLogin = R.id.layoutLogin;
    public static final int layoutBackup = R.id.layoutBackup;
    public static final int ivAvatar = R.id.ivAvatar;
    public static final int tvUserName = R.id.tvUserName;
    public static final int ivLoginType = R.id.ivLoginType;
    public static final int tvEmail = R.id.tvEmail;
    public static final int viewMask = R.id.viewMask;

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private LoginPopIds() {
    }
}
