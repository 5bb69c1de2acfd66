/*
 * Synthesizes text with a remote HTTP text-to-speech service for AbstractTtsEngine. The
 * constructor builds the OkHttp client, with 8-second timeouts and RetryInterceptor, and fetches
 * an access token if the config has none. It fails with TtsInitException when no token is
 * obtained. synthesize cleans and URL-encodes the text and posts it as a form with the token,
 * voice and speed. The asynchronous reply is handed to processResponse on the handler thread.
 * There, an MP3 body is saved to a cache file and a JSON or any other body becomes an error, and
 * each outcome goes to dispatchResult. stop also cancels the in-flight call.
 */
package com.dz.tts;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okhttp3.Protocol;

/**
 * 百度TTS实现
 */
public class BaiduTtsEngine extends AbstractTtsEngine {

    public OkHttpClient httpClient;
    public Call pendingCall;

    public BaiduTtsEngine(Context context, TtsConfig config) {
        super(context, config, "dz-tts-bd");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(8, TimeUnit.SECONDS);
        builder.sslSocketFactory(HttpsSupport.socketFactory());
        builder.hostnameVerifier(new HttpsSupport.HostVerifier());
        // OkHttp's own silent retry is off; repeats are left to RetryInterceptor, which wraps
        // every call made with this client.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new RetryInterceptor(this));
        httpClient = builder.build();
        // fetchToken blocks on the network, so the engine must be built off the main thread when
        // the config carries no token.
        if (TextUtils.isEmpty(config.accessToken)) {
            TtsLog.logError("bdtts token is empty,run get token");
            // Written back into the shared config, so later engines built with this config skip
            // the fetch.
            config.accessToken = fetchToken();
        }
        if (TextUtils.isEmpty(config.accessToken)) {
            TtsLog.logError("bdtts get token error");
            throw new TtsInitException("bdtts get token error");
        }
    }

    public final String fetchToken() {
        // A client-credentials grant with appKey and secretKey as query parameters. The url goes
        // through TtsConfig.url, so the test host applies here too.
        HttpUrl.Builder builder = HttpUrl.get(TtsConfig.url("https://aip.baidubce.com/oauth/2.0/token")).newBuilder();
        builder.addQueryParameter("grant_type", "client_credentials");
        builder.addQueryParameter("client_id", config.appKey);
        builder.addQueryParameter("client_secret", config.secretKey);
        HttpUrl formBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(formBody.toString());
        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        try {
            // A synchronous call on this client, so RetryInterceptor may repeat it, waiting 1 and
            // then 2 seconds.
            Response response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    String resBody = body.string();
                    TokenResponse tokenResponse = new Gson().fromJson(resBody, TokenResponse.class);
                    // The token field comes from the JSON body. A non-2xx reply or any exception
                    // makes the method return an empty string.
                    return tokenResponse.accessToken;
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void synthesize(final SynthesizeTask task) {
        // Text that cleans to empty is dispatched at once with code 3011 and no file, without a
        // request.
        String txt = encodeText(task);
        if (TextUtils.isEmpty(txt)) {
            dispatchResult(task, 3011, "synthesize empty", "synthesize empty", null);
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("lan", "zh");
        builder.add("ctp", "1");
        builder.add("tok", config.accessToken);
        // A fresh UUID is appended on each call, so every request carries a different cuid.
        builder.add("cuid", task.getUniqueUserId());
        builder.add("tex", txt);
        builder.add("per", config.voice);
        // The raw speed string from the config is sent, not getSpeedValue.
        builder.add("spd", config.speed);
        builder.add("aue", "3");
        FormBody params = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(TtsConfig.url("https://tsn.baidu.com/text2audio"));
        requestBuilder.post(params);
        Request request = requestBuilder.build();
        // Only the latest call is kept; it is the one stop() cancels.
        pendingCall = httpClient.newCall(request);
        pendingCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached once RetryInterceptor has given up or the call was cancelled. The short
                // message is the exception's class name.
                dispatchResult(task, 4003, ErrorUtil.getErrorMessage(e), e.getClass().getName(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's callback thread; processResponse moves the work to the handler
                // thread.
                processResponse(task, response);
            }
        });
    }

    public final void processResponse(final SynthesizeTask task, final Response response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A response for a task that is no longer being synthesized (stop() clears it, and
                // a later task may have taken its place) is dropped here.
                if (task != synthesizingTask) {
                    return;
                }
                // A non-2xx status closes the response and is dispatched as 4003, with the HTTP
                // code in the message.
                if (response == null || !response.isSuccessful()) {
                    String msg = response == null ? "null response" : "response error code:" + response.code();
                    TtsLog.logError(msg);
                    if (response != null) {
                        response.close();
                    }
                    dispatchResult(task, 4003, msg, msg, null);
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        TtsLog.logError("synthesize error bd no body");
                        dispatchResult(task, 4010, "synthesize error bd no body", "synthesize error bd no body", null);
                        return;
                    }
                    String contentType = response.header("Content-Type");
                    // The Content-Type must match exactly. A type with parameters, such as a
                    // charset, falls through to the last branch.
                    if (TextUtils.equals(contentType, "application/json")) {
                        String jsonRes = "";
                        String dispatchMsg = "bd error res:";
                        int errorCode = 0;
                        // With an empty body, errorCode stays 0 and the message is just the
                        // prefix. Otherwise the code comes from the JSON errorCode field.
                        if (!TextUtils.isEmpty(jsonRes = body.string())) {
                            ErrorResponse errorResponse = new Gson().fromJson(jsonRes, ErrorResponse.class);
                            errorCode = errorResponse.errorCode;
                            dispatchMsg += jsonRes;
                        }
                        // The long message adds the task text for logging; the short message
                        // carries only the service's body.
                        jsonRes = "body:[" + dispatchMsg + "],txt:[" + task.text + "]";
                        TtsLog.logError("bd tts synthesize error:" + jsonRes);
                        dispatchResult(task, errorCode, jsonRes, dispatchMsg, null);
                    } else if (TextUtils.equals(contentType, "audio/mp3")) {
                        // Both a declared positive length and non-empty bytes are required.
                        // contentLength is -1 when the length is unknown, so such a body counts as
                        // empty.
                        long bodyLen = body.contentLength();
                        byte[] mp3 = body.bytes();
                        if (bodyLen <= 0 || mp3 == null || mp3.length == 0) {
                            TtsLog.logError("audio/mp3 empty");
                            dispatchResult(task, 4009, "synthesize no audio", "synthesize no audio", null);
                            return;
                        }
                        // Named after userId, so it replaces any earlier file for the same id.
                        File file = saveAudio(task.getFileName(), mp3);
                        if (file != null) {
                            dispatchResult(task, 3000, "synthesize success", "synthesize success", file);
                        } else {
                            TtsLog.logError("bd tts synthesize error file null");
                            dispatchResult(task, 4005, "synthesize file null", "synthesize file null", null);
                        }
                    } else {
                        String dispatchMsg = "bd error content type:";
                        if (!TextUtils.isEmpty(contentType)) {
                            dispatchMsg += contentType;
                        }
                        String errorMsg = "content type:[" + dispatchMsg + "],txt:[" + task.text + "]";
                        TtsLog.logError("bd tts synthesize error:" + errorMsg);
                        dispatchResult(task, 4011, errorMsg, dispatchMsg, null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    TtsLog.logError("bd tts synthesize error IOException");
                    dispatchResult(task, 4000, ErrorUtil.getErrorMessage(e), "synthesize io error", null);
                }
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        // Whatever the cancelled call still delivers is for a task that is no longer being
        // synthesized, so it is ignored.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    public final String encodeText(SynthesizeTask task) {
        String txt = task.text;
        TtsLog.logInfo("处理合成文本a: [" + txt + "]");
        try {
            // Runs of two or more ideographic spaces are removed, and runs of ASCII spaces shrink
            // to one. Tabs, no-break spaces, en spaces and em spaces are removed. Every CR becomes
            // LF, so "a\r\n\r\nb" becomes "a\n\n\n\nb", and the newline-run rule turns it into
            // "a\nb".
            txt = txt.replaceAll("\\u3000{2,}", "")
                    .replaceAll("\\u0020{2,}", " ")
                    .replaceAll("\t", "")
                    .replaceAll("\\u00a0", "")
                    .replaceAll("\\u2003", "")
                    .replaceAll("\\u2002", "")
                    .replace("\r", "\n")
                    .replace("\r\n", "\n")
                    .replaceAll("\n{2,}", "\n")
                    .trim();
            TtsLog.logInfo("处理合成文本b: [" + txt + "]");
            if (!TextUtils.isEmpty(txt)) {
                // FormBody.add encodes again, so the service receives the text URL-encoded twice.
                // Empty text is returned unencoded.
                txt = java.net.URLEncoder.encode(txt, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return txt;
    }
}
