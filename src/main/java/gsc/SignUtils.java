/*
 * Keyed hash used to sign and check answers: HMAC-SHA256 of the text with the app key, in
 * lower-case hex.
 */
package gsc;

import com.base.commonlib.buvid.DigestUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    private final String key;

    private SignUtils(String key) {
        this.key = key;
    }

    public static SignUtils forKey(String key) {
        return new SignUtils(key);
    }

    public String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return DigestUtils.toHexString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
