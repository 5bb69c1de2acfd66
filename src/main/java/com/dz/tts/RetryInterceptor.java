/*
 * An OkHttp interceptor that repeats a request while the attempt threw or got a non-2xx status. It
 * waits a Fibonacci number of seconds before each repeat and tells the engine's listener first. It
 * makes at most three calls, and the third is returned unwrapped. The waits block the thread
 * running the call, including the caller of a synchronous execute.
 */
package com.dz.tts;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 请求失败时按斐波那契秒数等待后重试
 */
public class RetryInterceptor implements Interceptor {

    public final AbstractTtsEngine engine;

    public RetryInterceptor(AbstractTtsEngine engine) {
        this.engine = engine;
    }

    /**
     * n of 0 or 1 gives 1, so n from 0 to 4 gives 1, 1, 2, 3 and 5. Only 1 and 2 are reached here.
     */
    public static int fibonacci(int n) {
        if (n <= 1) {
            return 1;
        }
        return fibonacci(n - 1) + fibonacci(n - 2);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Attempt attempt = callOnce(chain, request);
        int retries = 0;

        while (!attempt.isSuccessful()) {
            ++retries;
            // The first retry waits 1 second and the second waits 2 seconds.
            int seconds = fibonacci(retries);
            try {
                // An interrupted sleep just moves on to the cancel check.
                Thread.sleep(seconds * 1000);
            } catch (Exception ignore) {
            }
            // After a cancel, the last failed response is returned unclosed, or, if that attempt
            // threw, one more proceed is made.
            if (chain.call().isCanceled()) {
                break;
            }
            if (engine.getListener() != null) {
                engine.getListener().onSynthesizeRetry(retries, seconds, attempt.describe());
            }
            // Closed because this response will not be returned.
            if (attempt.response != null) {
                attempt.response.close();
            }
            // The third call is not wrapped by callOnce, so its response or exception goes
            // straight to the caller, for example to onFailure.
            if (retries >= 2) {
                return chain.proceed(request);
            }
            attempt = callOnce(chain, request);
        }
        // After a normal loop exit, this is the successful response.
        if (attempt.response != null) {
            return attempt.response;
        }
        return chain.proceed(request);
    }

    /**
     * Catches every exception so the first two failures become Attempts instead of ending the
     * call.
     */
    public final Attempt callOnce(Interceptor.Chain chain, Request request) {
        try {
            Response response = chain.proceed(request);
            return new Attempt(response, null);
        } catch (Exception e) {
            return new Attempt(null, e);
        }
    }

    /**
     * 一次调用的结果
     */
    public class Attempt {

        public Response response;
        public Exception exception;

        public Attempt(Response response, Exception exception) {
            this.response = response;
            this.exception = exception;
        }

        /**
         * Needs a response for which isSuccessful() is true; an attempt that threw never counts.
         */
        public boolean isSuccessful() {
            return response != null && response.isSuccessful();
        }

        /**
         * 描述一次调用的结果，用于回调
         *
         * @return 描述字符串
         */
        public String describe() {
            // The exception's class name comes first, then the HTTP status code, then a fixed
            // text.
            if (exception != null) {
                return exception.getClass().getName();
            }
            if (response != null) {
                return response.code() + "";
            }
            return "result no msg";
        }
    }

}
