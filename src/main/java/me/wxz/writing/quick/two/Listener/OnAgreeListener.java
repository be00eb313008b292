package me.wxz.writing.quick.two.Listener;

/** The choices of the first-start agreement popup (AgreementView). */
public interface OnAgreeListener {
    void onAgreeYes();

    void onAgreeNo();

    void onSeeAgreement();

    void onSeePolicies();

    void onChild();
}
