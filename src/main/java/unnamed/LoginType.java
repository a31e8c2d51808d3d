/*
 * The constant names themselves are the values that get sent, so renaming a constant changes the
 * request.
 */
package unnamed;

/**
 * The account action a captcha is fetched for; the server gets the lower-cased name.
 */
public enum LoginType {
    Login, Reg, SendSmsCode, SmsCodeLogin, TicketLogin
}
