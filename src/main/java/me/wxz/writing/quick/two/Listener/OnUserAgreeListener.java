package me.wxz.writing.quick.two.Listener;

/** The sign-in agreement popup (UserAgreeView). */
public interface OnUserAgreeListener {
    void onAgree();

    void onAgreeNo();

    void onProtocol();

    void onPrivacy();
}
