// Part of the backend replacement: picture and SMS codes, password recovery (phone, face certification, ID photo) and account save.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Map;

import javax.imageio.ImageIO;

import static backend.Backend.*;

class LoginApi {

    static final SecureRandom RANDOM = new SecureRandom();
    /** An SMS code stays valid this long. */
    static final long CODE_TTL = 10 * 60 * 1000L;
    /** 3x5 pixel digits 0-9, rows top to bottom, 3 bits each. */
    static final int[][] DIGITS = {{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    static void register(Backend b) {
        b.api("appuser/getmphone", p -> {
            Map<String, Object> user = user(b, p.get("idcard"));
            if (user == null) return fail("0001", "该证件号未注册");
            String m = str(user.get("mobile"));
            if (m.isEmpty()) return fail("0002", "该账号未绑定手机号");
            return ok(map("mobile", m, "mphone", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m));
        });

        // A picture code: a PNG served under /img/ whose digits get/code checks.
        b.xp("picture/code", p -> {
            String code = digits(4);
            String id = b.newId();
            String key = "captcha_" + id + ".png";
            b.putFile(key, png(code));
            b.insert("captchas", map("code_id", id, "code", code));
            log("picture code " + id + ": " + code);
            return xpOk(map("open", "1", "code_id", id, "linkurl", IMG + key));
        });

        b.xp("get/code", p -> {
            String mobile = str(p.get("mobile")).trim();
            if (!mobile.matches("1[0-9]{10}")) return xpFail("请输入正确的手机号码");
            Map<String, Object> captcha = b.find("captchas", "code_id", p.get("code_id"));
            b.delete("captchas", "code_id", p.get("code_id"));
            if (captcha == null || !str(captcha.get("code")).equalsIgnoreCase(str(p.get("captcha_code")).trim())) {
                return xpFail("图片验证码错误");
            }
            sendCode(b, mobile, str(p.get("type")));
            return json(map("status", true, "message", "验证码已发送"));
        });

        b.api("appcomm/sendMphoneValidateCode", p -> {
            Map<String, Object> user = user(b, p.get("idcard"));
            if (user == null || str(user.get("mobile")).isEmpty()) return fail("0001", "该证件号未绑定手机号");
            sendCode(b, str(user.get("mobile")), "forget_password");
            return ok();
        });

        b.xp("other/mobile_code", p -> {
            Map<String, Object> row = code(b, p.get("mobile"), p.get("type"), p.get("code"));
            if (row == null) return xpFail("验证码错误或已失效");
            row.put("verified", true);
            return json(map("status", true, "message", "验证成功", "token", digits(16)));
        });

        b.api("appuser/findpwd_reset", p -> {
            Map<String, Object> user = user(b, p.get("idcard"));
            if (user == null) return fail("0001", "该证件号未注册");
            String pwd = str(p.get("password"));
            if (pwd.length() < 8 || pwd.length() > 16 || pwd.matches("[0-9]+")) return fail("0002", "密码格式不正确");
            // The code sent to the bound phone; after a passed face certification, the code of the phone given then.
            Map<String, Object> row = code(b, user.get("mobile"), "forget_password", p.get("code"));
            if (row == null && certified(b, p.get("idcard"))) {
                for (Map<String, Object> r : b.where("smscodes", "code", p.get("code"))) {
                    if (code(b, r.get("mobile"), "forget_password", p.get("code")) != null) row = r;
                }
            }
            if (row == null) return fail("0003", "验证码错误或已失效");
            b.table("smscodes").remove(row);
            user.put("password", pwd);
            return ok(map("message", "密码重置成功"));
        });

        // Face certification (the Alipay verify stand-in answers it; the device marks it passed).
        b.api("activity/initialize", p -> {
            Map<String, Object> user = user(b, p.get("idcard"));
            if (user == null) return fail("0001", "该证件号未注册");
            if (!str(user.get("name")).equals(str(p.get("name")).trim())) return fail("0002", "姓名与证件号不一致");
            String id = "cert" + b.newId() + digits(6);
            b.insert("certifications", map("certifyId", id, "idcard", p.get("idcard"), "name", p.get("name"),
                    "bizCode", p.get("bizCode"), "passed", false));
            return ok(map("certifyId", id, "certifyUrl", "http://localhost:" + PORT + "/face/certify?certifyId=" + id));
        });

        b.api("volunteer/uploadIdPhoto", p -> {
            for (String f : new String[]{"idcard", "name", "mphone", "picpath", "type"}) {
                if (str(p.get(f)).trim().isEmpty()) return fail("0001", "资料不完整");
            }
            String pic = p.get("picpath");
            if (!pic.startsWith(IMG) || b.file(pic.substring(IMG.length())) == null) return fail("0002", "请上传你的手持证件照");
            for (Map<String, Object> r : b.where("idphotos", "idcard", p.get("idcard"))) {
                if (eq(r.get("type"), p.get("type")) && eq(r.get("status"), "0")) return fail("0003", "您已提交过申请，请等待审核");
            }
            b.insert("idphotos", map("idcard", p.get("idcard"), "name", p.get("name"), "mphone", p.get("mphone"),
                    "picpath", pic, "type", p.get("type"), "status", "0", "createtime", System.currentTimeMillis()));
            return ok();
        });

        b.api("appuser/save", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("id"));
            if (user == null) return fail("0001", "用户不存在");
            String mobile = p.get("mobile");
            if (mobile != null) {
                if (!mobile.matches("1[0-9]{10}")) return fail("0002", "请输入正确的手机号码");
                Map<String, Object> other = b.find("users", "mobile", mobile);
                if (other != null && other != user) return fail("0003", "该手机号已被其他账号绑定");
                user.put("mobile", mobile);
            }
            if (p.get("headImage") != null) user.put("headimgUrl", p.get("headImage"));
            return ok();
        });
    }

    static Map<String, Object> user(Backend b, String idcard) {
        String s = str(idcard).trim();
        return s.isEmpty() ? null : b.find("users", "idcard", s);
    }

    static boolean certified(Backend b, String idcard) {
        for (Map<String, Object> c : b.where("certifications", "idcard", idcard)) {
            if (Boolean.TRUE.equals(c.get("passed"))) return true;
        }
        return false;
    }

    /** Makes a random code for mobile and type, keeps it (replacing an older one) and sends it by SMS. */
    static void sendCode(Backend b, String mobile, String type) {
        String code = digits(6);
        for (Map<String, Object> r : b.where("smscodes", "mobile", mobile)) {
            if (eq(r.get("type"), type)) b.table("smscodes").remove(r);
        }
        b.insert("smscodes", map("mobile", mobile, "type", type, "code", code, "time", System.currentTimeMillis()));
        sms(mobile, "您的验证码是" + code + "，10分钟内有效。");
    }

    /** The kept, unexpired code row for mobile, type and code, or null. */
    static Map<String, Object> code(Backend b, Object mobile, Object type, Object code) {
        for (Map<String, Object> r : b.where("smscodes", "mobile", mobile)) {
            if (eq(r.get("type"), type) && eq(r.get("code"), code)
                    && System.currentTimeMillis() - (Long) r.get("time") < CODE_TTL) return r;
        }
        return null;
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    /** The code drawn as dark blocky digits with some noise on a light 100x40 PNG. */
    static byte[] png(String code) throws Exception {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) img.setRGB(x, y, RANDOM.nextInt(12) == 0 ? 0xB0B0B0 : 0xF2F2E6);
        }
        for (int i = 0; i < code.length(); i++) {
            int[] rows = DIGITS[code.charAt(i) - '0'];
            int ox = 8 + i * 23, oy = 6 + RANDOM.nextInt(5);
            for (int r = 0; r < 5; r++) {
                for (int c = 0; c < 3; c++) {
                    if ((rows[r] >> (2 - c) & 1) == 0) continue;
                    for (int dx = 0; dx < 5; dx++) {
                        for (int dy = 0; dy < 5; dy++) img.setRGB(ox + c * 5 + dx, oy + r * 5 + dy, 0x1A3C8C);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
