package com.drasara.server;

import com.drasara.fatbird.Constants.UrlPost;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static com.drasara.server.StubServer.reply;

/**
 * The stand-in backend's endpoints of sign-in and the profile. A code that would go out by SMS or e-mail is
 * written to the log ("code N to X"); it is accepted once, for the phone or address it went to. Passwords
 * are the app's MD5 hex, kept per e-mail address.
 */
class LoginRoutes {
    private static final String[] PACT = {"Privacy policy", "Your account, profile and sleep records are kept only to provide this service.",
            "隐私政策", "您的账号、资料和睡眠记录仅用于提供本服务。",
            "プライバシーポリシー", "アカウント、プロフィール、睡眠記録は本サービスの提供にのみ使用します。",
            "개인정보 처리방침", "계정, 프로필 및 수면 기록은 본 서비스 제공에만 사용됩니다.",
            "隱私政策", "您的帳號、資料和睡眠記錄僅用於提供本服務。",
            "Política de privacidad", "Su cuenta, perfil y registros de sueño solo se usan para prestar este servicio."};
    private static final String[] HELP = {"User agreement", "By signing up you agree to these terms of use.",
            "用户协议", "注册即表示您同意本使用条款。",
            "利用規約", "登録することで、本利用規約に同意したものとみなされます。",
            "이용약관", "가입하면 본 이용약관에 동의하는 것으로 간주됩니다.",
            "用戶協議", "註冊即表示您同意本使用條款。",
            "Acuerdo de usuario", "Al registrarse, acepta estas condiciones de uso."};
    private final StubServer s;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Long> thirdParty = new HashMap<>();
    private final Map<Object, Map<String, Object>> living = new HashMap<>();

    LoginRoutes(StubServer server) {
        s = server;
        s.route(UrlPost.URL_SMS_REQUEST2, false, this::smsRequest);
        s.route(UrlPost.URL_SMS_REGIST, false, this::smsRegist);
        s.route(UrlPost.URL_EMAIL_REGISTORLOGIN, false, this::emailRegistOrLogin);
        s.route(UrlPost.URL_EMAIL_REQUEST, false, this::emailRequest);
        s.route(UrlPost.URL_EMAIL_CHANGE, false, this::emailChange);
        s.route(UrlPost.URL_THIRDPARTYLOGIN, false, this::thirdPartyLogin);
        s.route(UrlPost.URL_USERINFOR, true, this::userInfor);
        s.route(UrlPost.URL_UPLOAD_HEAD, true, this::uploadHead);
        s.route(UrlPost.URL_GET_LIVINGINFO, true, req -> living.containsKey(req.user.get("id"))
                ? reply(1, living.get(req.user.get("id"))) : reply(2, null));
        s.route(UrlPost.URL_SAVE_LIVINGINFO, true, this::saveLiving);
        s.route(UrlPost.URL_APP_PACT, false, req -> page(PACT, req.p.get("language")));
        s.route(UrlPost.URL_PERSONALHELP, false, req -> page(HELP, req.p.get("language")));
    }

    /** 7 when the drasara header is not made from the phone, else as send. */
    private String smsRequest(StubServer.Req req) {
        String phone = req.p.get("phone");
        return signed(req, phone) ? send(phone) : reply(7, null);
    }

    /** 2 without a phone, 7 with a header not made from it; the code: 4 when none is pending, 3 when it differs;
     *  then 1 with the phone's account, or 6 with a new one. */
    private String smsRegist(StubServer.Req req) {
        String phone = req.p.get("phone");
        if (phone == null || phone.isEmpty()) {
            return reply(2, null);
        }
        int c = signed(req, phone) ? useCode(phone, req.p.get("smscode"), 4) : 7;
        Map<String, Object> u = s.userBy("phone", phone);
        return c != 1 ? reply(c, null) : u != null ? again(1, u) : reply(6, account("phone", phone));
    }

    /** 4 for a malformed address; a new one is registered with the password (1), a known one signs in with it (2) or not (3). */
    private String emailRegistOrLogin(StubServer.Req req) {
        String email = req.p.get("loginName");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(4, null);
        }
        Map<String, Object> u = s.userBy("email", email);
        if (u == null) {
            passwords.put(email, req.p.get("passWord"));
            return reply(1, account("email", email));
        }
        return passwordOf(email, req.p.get("passWord")) ? again(2, u) : reply(3, null);
    }

    /** 6 for an address with no account, else as send. */
    private String emailRequest(StubServer.Req req) {
        String email = req.p.get("email");
        return s.userBy("email", email) == null ? reply(6, null) : send(email);
    }

    /** 4 for an address with no account; the code: 6 when none is pending, 3 when it differs; else 1 and the new password. */
    private String emailChange(StubServer.Req req) {
        String email = req.p.get("email");
        if (s.userBy("email", email) == null) {
            return reply(4, null);
        }
        int c = useCode(email, req.p.get("emailcode"), 6);
        if (c == 1) {
            passwords.put(email, req.p.get("passWord"));
        }
        return reply(c, null);
    }

    /** The account of the service's user (type and openId): 1 when known; a new one takes the profile sent and is
     *  answered 2, or 6 to WeChat (type 1), as each caller reads it. */
    private String thirdPartyLogin(StubServer.Req req) {
        String openId = req.p.get("openId"), id = req.p.get("type") + ":" + openId;
        if (openId == null || openId.isEmpty()) {
            return reply(7, null);
        }
        if (thirdParty.containsKey(id)) {
            return again(1, s.users.get(thirdParty.get(id)));
        }
        Map<String, Object> u = account("nickname", req.p.get("nickname"));
        u.put("photoUrl", req.p.get("photoUrl"));
        if ("0".equals(req.p.get("gender")) || "1".equals(req.p.get("gender"))) {
            u.put("gender", Integer.parseInt(req.p.get("gender")));
        }
        if (req.p.get("unionid") != null) {
            u.put("unionid", req.p.get("unionid"));
        }
        thirdParty.put(id, (Long) u.get("id"));
        return reply("1".equals(req.p.get("type")) ? 6 : 2, u);
    }

    /** Keeps the profile sent (birthDate as yyyy-MM); 1. */
    private String userInfor(StubServer.Req req) {
        Map<String, Object> u = req.user;
        u.put("nickname", req.p.get("nickname"));
        u.put("birthDate", req.p.get("birthDate").substring(0, 7));
        u.put("age", Integer.parseInt(req.p.get("age")));
        u.put("height", Integer.parseInt(req.p.get("height")));
        u.put("weight", Float.parseFloat(req.p.get("weight")));
        u.put("gender", Integer.parseInt(req.p.get("gender")));
        return reply(1, null);
    }

    /** Keeps the picture as the user's photo: 1 with its path, 2 without a file. */
    private String uploadHead(StubServer.Req req) throws Exception {
        if (req.file == null) {
            return reply(2, null);
        }
        String path = s.keepFile(req.fileName, req.file);
        req.user.put("photoUrl", path);
        return reply(1, path);
    }

    private String saveLiving(StubServer.Req req) {
        Map<String, Object> l = new LinkedHashMap<>();
        for (String k : new String[]{"isSmoke", "isDrink", "diet", "jobType"}) {
            l.put(k, Integer.parseInt(req.p.get(k)));
        }
        living.put(req.user.get("id"), l);
        return reply(1, l);
    }

    private static String page(String[] text, String language) {
        int i = language != null && language.matches("[1-6]") ? 2 * (Integer.parseInt(language) - 1) : 0;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text[i] + "</title></head><body><h1>"
                + text[i] + "</h1><p>" + text[i + 1] + "</p></body></html>";
    }

    private static boolean signed(StubServer.Req req, String phone) {
        return phone != null && Base64.getEncoder().encodeToString(("drasara:" + phone).getBytes(StandardCharsets.UTF_8))
                .equals(req.headers.getFirst("drasara"));
    }

    /** 2 while a code sent to the phone or address is unused and under a minute old, else 1 and a new code is "sent". */
    private String send(String to) {
        Long at = sentAt.get(to);
        if (codes.containsKey(to) && System.currentTimeMillis() - at < 60_000) {
            return reply(2, null);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(to, code);
        sentAt.put(to, System.currentTimeMillis());
        s.log("code " + code + " to " + to);
        return reply(1, null);
    }

    /** 1 and the code is used up when it is the one pending for the phone or address; none when none is, 3 when it differs. */
    private int useCode(String to, String code, int none) {
        if (!codes.containsKey(to)) {
            return none;
        }
        if (!codes.get(to).equals(code)) {
            return 3;
        }
        codes.remove(to);
        return 1;
    }

    private boolean passwordOf(String email, String pass) {
        return pass != null && pass.equalsIgnoreCase(passwords.get(email));
    }

    private Map<String, Object> account(String field, String value) {
        Map<String, Object> u = s.newUser();
        u.put("phone", "");
        u.put("email", "");
        u.put("nickname", "");
        u.put(field, value == null ? "" : value);
        return u;
    }

    private String again(int recode, Map<String, Object> u) {
        s.newKey(u);
        return reply(recode, u);
    }
}
