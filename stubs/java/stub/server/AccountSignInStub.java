/*
 * Stand-in for the account sign-in service (the account SDK's server), which can't be had. A context of the API
 * stand-in's HTTP server: POST /account/client/<service>, the body framed by the ng_util stand-in's frame
 * (stub.ngutil.M9Frame) holding {id, client, data}; the answer is the same frame around {id, state:{code, msg}, data},
 * code 1 being success. It keeps accounts, sessions, the SMS codes it "sends", the captchas and up-SMS codes it issues,
 * and answers each service with the fields its caller reads; a wrong password, ticket, SMS code or captcha is refused
 * with the code its callers check (101/102 account or password, 139 ticket, 137 SMS code, 13/12 captcha).
 * Passwords arrive as the client's RSA step ("<version>|<base64>" of "<16 chars>||<password>") under the public key this
 * stand-in issues in its system config (its own key pair, made at start).
 * The phone's up-SMS goes to an operator gateway: upSmsReceived(from, text) plays that gateway.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.ngutil.M9Frame;

public final class AccountSignInStub implements HttpHandler {

    /** The up-SMS gateway number the stand-in gives each operator. */
    public static final String GATEWAY = "10690000";
    private static final int TIMEOUT = 3600;

    /** One account the stand-in keeps. */
    public static final class Account {
        public int ucid;
        public String name;
        public String password;
        public String nickName;
        public String mobile;
        public String ticket;
        public String securityToken;
        int failures;
    }

    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    /** mobile -> last SMS code sent to it */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /** user name or captcha id -> captcha text */
    private final Map<String, String> captchas = new HashMap<String, String>();
    /** up-SMS code -> mobile it came from (null until the gateway receives it) */
    private final Map<String, String> upSms = new HashMap<String, String>();
    /** securityToken -> mobile an SMS code was sent to for binding */
    private final Map<String, String> bindMobiles = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keys;
    private int nextUcid = 100001;

    public AccountSignInStub(HttpServer server) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/account/client/", this);
    }

    /** The SMS code last "sent" to this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The captcha last issued for this user name (auth.getCaptcha) or captcha id (auth.getAegisCaptcha). */
    public synchronized String captcha(String key) {
        return captchas.get(key);
    }

    /** The operator gateway received an SMS with this text from this mobile. */
    public synchronized void upSmsReceived(String from, String text) {
        if (upSms.containsKey(text)) {
            upSms.put(text, from);
        }
    }

    /** The account with this name or mobile, or null. */
    public synchronized Account account(String nameOrMobile) {
        for (Account a : accounts) {
            if (nameOrMobile.equals(a.name) || nameOrMobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** Keeps an account, as account.register does. */
    public synchronized Account register(String name, String password, String nickName, String mobile) {
        Account a = new Account();
        a.ucid = nextUcid++;
        a.name = name;
        a.password = password;
        a.nickName = nickName;
        a.mobile = mobile;
        a.securityToken = UUID.randomUUID().toString();
        accounts.add(a);
        return a;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String service = exchange.getRequestURI().getPath().substring("/account/client/".length());
        byte[] body = readAll(exchange.getRequestBody());
        byte[] plain = M9Frame.decode(body);
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = plain == null ? null : new JSONObject(new String(plain, StandardCharsets.UTF_8));
            answer.put("id", request == null ? 0 : request.optLong("id"));
            JSONObject data = request == null ? null : request.optJSONObject("data");
            JSONObject reply = new JSONObject();
            answer.put("data", reply);
            int code;
            synchronized (this) {
                code = request == null ? 10 : answer(service, data == null ? new JSONObject() : data, reply);
            }
            JSONObject state = new JSONObject();
            state.put("code", code);
            state.put("msg", message(code));
            answer.put("state", state);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] out = M9Frame.encode(answer.toString().getBytes(StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private int answer(String service, JSONObject data, JSONObject reply) throws JSONException {
        Account a;
        switch (service) {
            case "config.systemConfig":
                reply.put("si", "stand-in-si");
                JSONObject client = new JSONObject();
                client.put("securityKey", securityKey());
                client.put("phoneLoginSwitch", 1);
                JSONArray operators = new JSONArray();
                operators.put(new JSONObject().put("operator", 0).put("code", new JSONArray().put("46000").put("46002").put("46007")));
                operators.put(new JSONObject().put("operator", 1).put("code", new JSONArray().put("46001").put("46006")));
                operators.put(new JSONObject().put("operator", 2).put("code", new JSONArray().put("46003").put("46005").put("46011")));
                client.put("operatorConfig", operators);
                reply.put("clientConfig", client);
                return 1;
            case "config.getSecurityKey":
                reply.put("securityKey", securityKey());
                return 1;
            case "auth.getCaptcha":
                reply.put("img", captchaImage(data.optString("userName")));
                return 1;
            case "auth.getAegisCaptcha":
                String captchaId = UUID.randomUUID().toString();
                reply.put("captchaId", captchaId);
                reply.put("captchaImage", captchaImage(captchaId));
                return 1;
            case "account.register":
                // a password-only registration gets its ucid as the account name
                String name = data.optString("name");
                if (!name.isEmpty() && account(name) != null) return 10;
                String password = password(data.optString("password"));
                if (password == null) return 102;
                a = register(name, password, data.optString("nickName"), data.optString("mobile").isEmpty() ? null : data.optString("mobile"));
                if (a.name.isEmpty()) a.name = String.valueOf(a.ucid);
                if (a.nickName.isEmpty()) a.nickName = a.name;
                reply.put("isCheckCaptcha", 0);
                return session(a, reply);
            case "account.login":
                a = account(data.optString("name"));
                reply.put("isCheckCaptcha", a != null && a.failures >= 3 ? 1 : 0);
                if (a == null) return 101;
                if (a.failures >= 3) {
                    if (!data.has("captcha")) return 13;
                    if (!data.optString("captcha").equalsIgnoreCase(captchas.remove(a.name))) return 12;
                }
                if (a.password.isEmpty() || !a.password.equals(password(data.optString("password")))) {
                    a.failures++;
                    reply.put("isCheckCaptcha", a.failures >= 3 ? 1 : 0);
                    return 102;
                }
                a.failures = 0;
                reply.put("isCheckCaptcha", 0);
                return session(a, reply);
            case "account.ticketLogin":
                a = account(data.optString("account"));
                if (a == null || a.ticket == null || !a.ticket.equals(data.optString("ticket"))) return 139;
                return session(a, reply);
            case "account.sendSmsCode":
                smsCodes.put(data.optString("mobile"), newCode());
                return 1;
            case "account.smsCodeLogin":
                String mobile = data.optString("mobile");
                if (!checkSmsCode(mobile, data.optString("smsCode"))) return 137;
                return mobileSession(mobile, reply);
            case "account.getUpSmsCode":
            case "account.getUpSmsCodeForBindingSecurityMobile":
                String upCode = "GX" + newCode();
                upSms.put(upCode, null);
                reply.put("upSmsCode", upCode);
                reply.put("uniqueIdentifier", upCode);
                reply.put("cmccIsp", GATEWAY);
                reply.put("unicomIsp", GATEWAY);
                reply.put("telecomIsp", GATEWAY);
                return 1;
            case "account.upSmsCodeLogin":
                String from = upSms.get(data.optString("upSmsCode"));
                if (from == null) return 175;
                upSms.remove(data.optString("upSmsCode"));
                reply.put("mobile", from);
                return mobileSession(from, reply);
            case "account.refreshLogin":
                a = sessions.remove(data.optString("sid"));
                if (a == null) return 101;
                return session(a, reply);
            case "account.isNeedAuthentication":
                a = account(data.optString("loginName"));
                if (a == null) a = byNickName(data.optString("loginName"));
                if (a == null) return 101;
                reply.put("securityToken", a.securityToken);
                // an account that already has a secure mobile authenticates with it first (the web bind page)
                reply.put("needAuthenticate", a.mobile == null ? 0 : 1);
                return 1;
            case "account.sendSmsCodeForBindingSecurityMoible":
                if (byToken(data.optString("securityToken")) == null) return 101;
                bindMobiles.put(data.optString("securityToken"), data.optString("mobile"));
                smsCodes.put(data.optString("mobile"), newCode());
                return 1;
            case "account.bindSecurityMobile":
                a = byToken(data.optString("securityToken"));
                if (a == null) return 101;
                String bindMobile = bindMobiles.get(a.securityToken);
                if (bindMobile == null || !checkSmsCode(bindMobile, data.optString("smsCode"))) return 137;
                a.mobile = bindMobile;
                reply.put("mobile", bindMobile);
                return 1;
            case "account.bindSecurityMobileWithUpSmsCode":
                a = byToken(data.optString("securityToken"));
                if (a == null) return 101;
                String sender = upSms.get(data.optString("upSmsCode"));
                if (sender == null) return 175;
                upSms.remove(data.optString("upSmsCode"));
                a.mobile = sender;
                reply.put("mobile", sender);
                return 1;
            default:
                // account.qqLogin and anything else: no such sign-in here
                return 10;
        }
    }

    private static String message(int code) {
        switch (code) {
            case 1: return "ok";
            case 10: return "请求参数错误";
            case 12: return "验证码输入错误";
            case 13: return "请输入验证码";
            case 101:
            case 102: return "账号或密码错误";
            case 137: return "短信验证码错误";
            case 139: return "登录凭证已失效，请重新登录";
            case 175: return "尚未收到上行短信";
            default: return "error " + code;
        }
    }

    private int session(Account a, JSONObject reply) throws JSONException {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, a);
        reply.put("ucid", a.ucid);
        reply.put("sid", sid);
        reply.put("timeout", TIMEOUT);
        reply.put("nickName", a.nickName);
        reply.put("serviceTicket", UUID.randomUUID().toString());
        return 1;
    }

    /** A mobile signs in (and is registered on its first sign-in) and gets a ticket for the next ticket login. */
    private int mobileSession(String mobile, JSONObject reply) throws JSONException {
        Account a = account(mobile);
        if (a == null) a = register(mobile, "", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), mobile);
        a.ticket = UUID.randomUUID().toString();
        reply.put("ticket", a.ticket);
        return session(a, reply);
    }

    private boolean checkSmsCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private Account byToken(String token) {
        for (Account a : accounts) if (a.securityToken.equals(token)) return a;
        return null;
    }

    private Account byNickName(String nickName) {
        for (Account a : accounts) if (nickName.equals(a.nickName)) return a;
        return null;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private String securityKey() {
        return "1|" + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The password out of the client's RSA step, or null if it isn't one made with this stand-in's key. */
    private String password(String posted) {
        int bar = posted.indexOf('|');
        if (bar < 0) return null;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String text = new String(rsa.doFinal(Base64.getMimeDecoder().decode(posted.substring(bar + 1))), StandardCharsets.UTF_8);
            int sep = text.indexOf("||");
            return sep < 0 ? null : text.substring(sep + 2);
        } catch (Exception e) {
            return null;
        }
    }

    /** Issues a 4-digit captcha for key and answers its picture: each digit drawn in seven segments, as a Base64 PNG. */
    private String captchaImage(String key) {
        String text = String.format("%04d", random.nextInt(10000));
        captchas.put(key, text);
        // segments a b c d e f g of the digits 0-9
        int[] masks = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] rects = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        BufferedImage image = new BufferedImage(72, 30, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 30; y++) for (int x = 0; x < 72; x++) image.setRGB(x, y, 0xffffff);
        for (int i = 0; i < text.length(); i++) {
            int mask = masks[text.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) == 0) continue;
                int[] r = rects[s];
                for (int y = 0; y < r[3]; y++) for (int x = 0; x < r[2]; x++) image.setRGB(6 + i * 17 + r[0] + x, 4 + r[1] + y, 0x202020);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
