package com.dz.lib.utils.debug;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONObject;

public class DebugConfig {

    /**
     * Process-wide flag, set by startDebug after a config passes both checks; nothing shown resets
     * it.
     */
    public static boolean debugEnabled = false;

    public static void startDebug(Application application, DebugCallback callback) {
        // An empty result covers no provider, no row or a read error; all of these return silently
        // without calling the callback.
        String json = DebugResolverUtil.readConfig(application);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The config is deleted before it is checked, so each published config is used up once
        // whether or not it is accepted.
        DebugResolverUtil.clearConfig(application);
        if (!verifySignature(json)) {
            Log.d("debugJson", "验签失败");
            callback.onConfig(null);
            return;
        }
        // saveTime is read as epoch milliseconds; a missing field or unparsable JSON yields 0 and
        // is rejected.
        long saveTime = getSaveTime(json);
        if (saveTime <= 0) {
            callback.onConfig(null);
            return;
        }
        long time = System.currentTimeMillis();
        // Accepts a config at most 20000 ms old: with saveTime 1000000, a current time of 1020001
        // gives 20001 and is rejected, while 1020000 is accepted.
        boolean over = (time - saveTime) > 1000 * 20;
        if (over) {
            Log.d("debugJson", "超时不可用");
            callback.onConfig(null);
            return;
        }
        debugEnabled = true;
        if (callback != null) {
            callback.onConfig(json);
        }
        // The observer runs on the main looper. Each change passes the decoded param query value
        // to onUpdate, but only if it carries a valid signature.
        DebugResolverUtil.registerObserver(application, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                uri.toString();
                String param = DebugResolverUtil.readParam(uri);
                if (callback != null && !TextUtils.isEmpty(param)) {

                    if (!verifyConfig(param)) {
                        return;
                    }
                    callback.onUpdate(param);
                }
            }
        });

    }

    public static void sendLog(Context context, String tag, String content) {

        DebugResolverUtil.insertLog(context, tag, content);
    }

    /**
     * onConfig receives the accepted config JSON, or null when a config that was read fails
     * validation; onUpdate receives each verified command.
     */
    public interface DebugCallback {

        void onConfig(String config);

        void onUpdate(String config);
    }

    public static long getSaveTime(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.optLong("saveTime", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean verifyConfig(String config) {
        boolean verify = verifySignature(config);
        return verify;
    }

    /**
     * The signature covers the JSON with the sign field removed and re-serialized by JSONObject,
     * so the signer must produce exactly the text that toString gives here. A missing or empty
     * sign, bad JSON or a verification error all return false.
     */
    public static boolean verifySignature(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String sign = object.optString("sign", null);
            if (TextUtils.isEmpty(sign)) {
                return false;
            }
            object.remove("sign");
            return DebugResolverUtil.RsaSignatureVerifier.verifyWithDefaultKey(object.toString(), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static class DebugResolverUtil {
        /**
         * Decodes the param query value as unwrapped Base64 and then as UTF-8; a missing value or
         * any decode error returns an empty string, which the observer ignores.
         */
        public static String readParam(Uri data) {
            try {
                String param = data.getQueryParameter("param");
                if (!TextUtils.isEmpty(param)) {
                    byte[] decode = Base64Codec.decode(param);
                    return new String(decode, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        public static void registerObserver(Context context, ContentObserver observer) {
            Uri uri = Uri.parse("content://dz.android.debug/command");
            // notifyForDescendants is true, so changes to any path below the command URI also
            // trigger the observer.
            context.getContentResolver().registerContentObserver(uri, true, observer);
        }


        public static String readConfig(Application context) {
            try {
                Uri uri = Uri.parse("content://dz.android.debug/config");
                // Rows are sorted by _id descending, so the first row reached by moveToNext is the
                // newest; its config column is returned.
                Cursor c = context.getContentResolver().query(uri, null, null, null, "_id DESC");
                if (c == null) {
                    return "";
                }
                c.moveToNext();
                return c.getString(c.getColumnIndex("config"));
            } catch (Exception ignored) {

            }
            return "";

        }

        public static void clearConfig(Application context) {
            try {
                Uri uri = Uri.parse("content://dz.android.debug/config");
                int selection = context.getContentResolver().delete(uri, null, null);
                if (selection > 0) {
                    Log.d("ResolverUtil", "删除成功！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public static void insertLog(Context context, String tag, String content) {
            try {
                // Drops the entry silently until startDebug has accepted a config.
                if (!debugEnabled) {
                    return;
                }
                ContentValues values = new ContentValues();
                JSONObject object = new JSONObject();
                SimpleDateFormat formatter = new SimpleDateFormat("[MM/dd HH:mm:ss.SSS] ");
                object.put("systemTime", formatter.format(new Date(System.currentTimeMillis())));
                object.put("tag", tag);
                object.put("packageName", context.getPackageName());
                object.put("content", content);
                // The JSON entry is RSA-encrypted with the embedded public key and Base64-encoded
                // before insertion; if encryption fails, the stored value is null.
                String log = RsaSignatureVerifier.encrypt(object.toString());
                values.put("log", log);
                Uri uri = context.getContentResolver().insert(Uri.parse("content://dz.android.debug/log"), values);
                // notifyChange with an int flags argument exists only from API 24, so older
                // releases use the two-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    context.getContentResolver().notifyChange(Uri.parse("content://dz.android.debug/log"), null, 32768);
                } else {
                    context.getContentResolver().notifyChange(Uri.parse("content://dz.android.debug/log"), null);
                }
                // parseId reads the last path segment of the returned URI; a positive id means the
                // provider stored the row.
                long id = ContentUris.parseId(uri);
                if (id > 0) {
                    Log.d("ResolverUtil", "保存成功");
                }
            } catch (Exception ignored) {

            }
        }

        public static class Base64Codec {

            public static String encode(byte[] content) {
                return Base64.encodeToString(content, Base64.NO_WRAP);
            }


            public static byte[] decode(String str) {
                return Base64.decode(str, Base64.NO_WRAP);
            }
        }


        public static class RsaSignatureVerifier {

            /**
             * PKCS#1 v1.5 padding in ECB mode, so each block is encrypted on its own.
             */
            public static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

            public static String ENCRYPT_KEY = "MIGfMA0GCSkAFPt4QGEMWRJYJ8ISNZZEvUQCnBWb7Cppj0Xb/ViN0Y+oa0x5zH/MaHMGb7S0nJLDckou5cois6tN2SR0yR1JKSWM+C2iIl/uczNwDg6/EaJZVHpioACgqKr8kqBz4gRiYPPFdynD9EJPYsWLWheeKsujsdVDGWek2/e/sdw/GfOXZUmKdPuKoFmrSYuHfbB72EgQVYDSUGDJ";

            public static PublicKey parsePublicKey(String publicKey) throws Exception {
                byte[] publicKeyBytes = Base64Codec.decode(publicKey);
                X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                return keyFactory.generatePublic(x509EncodedKeySpec);
            }

            /**
             * Verifies a SHA256withRSA signature over the UTF-8 bytes of data, with both key and
             * signature given as Base64; any decoding, key or crypto error returns false.
             */
            public static boolean verifySignature(String data, String signature, String publicKey) {

                try {
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    byte[] publicKeyBytes = Base64Codec.decode(publicKey);
                    X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
                    PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);

                    Signature sig = Signature.getInstance("SHA256WithRSA");
                    sig.initVerify(pubKey);
                    sig.update(data.getBytes("UTF-8"));

                    byte[] signatureBytes = Base64Codec.decode(signature);
                    return sig.verify(signatureBytes);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return false;
                }
            }

            public static boolean verifyWithDefaultKey(String data, String signature) {
                return verifySignature(data, signature, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm4Y8O8j5KE5eVQA+Uk8fz6/tMVQnYyTPrhLyn59FXBl6nTrd6uY2FLZUPpPevUotbGlr4s2DjBWi0GJSiAEnKfc+SkzghANG0nwkK/ICLXrIfx+idWBMz8YF17FFzC5fTpn9QF26kg1N6JmYKNJFzSdJQzoqe+cMCl2yiUZ9FwwIDAQAB");
            }

            /**
             * Splits the bytes, taken in the platform default encoding, into 117-byte chunks,
             * encrypts each one separately and joins the ciphertexts before a single Base64
             * encoding. For example, 300 bytes become chunks of 117, 117 and 66. Any failure
             * returns null.
             */
            public static String encrypt(String plainText) {
                try {
                    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                    cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(ENCRYPT_KEY));
                    byte[] data = plainText.getBytes();
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // RSA 1024 位 PKCS1 填充每块最多 117 字节
                    byte[] buffer = new byte[117];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byte[] block = null;
                        // A full read reuses the buffer directly; a short final read is copied
                        // into an exact-length array so that stale bytes from the previous chunk
                        // are not encrypted.
                        if (buffer.length == len) {
                            block = buffer;
                        } else {
                            block = new byte[len];
                            for (int i = 0; i < len; i++) {
                                block[i] = buffer[i];
                            }
                        }
                        outputStream.write(cipher.doFinal(block));
                    }
                    return Base64Codec.encode(outputStream.toByteArray());
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }
}
