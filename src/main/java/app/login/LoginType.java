/*
 * The supported sign-in providers; the name is stored in LoginSp and parsed back by
 * LoginUtils.getLoginType.
 */
package app.login;

public enum LoginType {
    GOOGLE,
    FACEBOOK
}
