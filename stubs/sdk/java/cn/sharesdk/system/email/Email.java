/*
 * Stand-in for ShareSDK's cn.sharesdk.system.email.Email (ShareSDK is not served by any registry here).
 * Only the name of the e-mail platform, as passed to ShareSDK.getPlatform.
 */
package cn.sharesdk.system.email;

public final class Email {
    public static final String NAME = "Email";

    private Email() {
    }
}
