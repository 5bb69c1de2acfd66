package com.dz.tts;

import java.io.IOException;

import l7.Xsi_2;
import l7.Zx_2;
import l7.ty;

/**
 * 请求失败时按斐波那契秒数等待后重试
 */
public class RetryInterceptor implements Zx_2 {

    public final AbstractTtsEngine engine;

    public RetryInterceptor(AbstractTtsEngine engine) {
        this.engine = engine;
    }

    /**
     * n <= 1 gives 1, so n = 1, 2, 3 give 1, 2, 3.
     */
    public static int fibonacci(int n) {
        if (n <= 1) {
            return 1;
        }
        return fibonacci(n - 1) + fibonacci(n - 2);
    }

    @Override
    public Xsi_2 intercept(Zx_2.dzaikan chain) throws IOException {
        ty request = chain.Z();
        Attempt attempt = callOnce(chain, request);
        int retries = 0;

        while (!attempt.isSuccessful()) {
            ++retries;
            int seconds = fibonacci(retries);
            try {
                Thread.sleep(seconds * 1000);
            } catch (Exception ignore) {
            }
            if (chain.call().dR()) {
                break;
            }
            if (engine.getListener() != null) {
                // The listener hears of each retry before it is made, along with a description of
                // the failure.
                engine.getListener().onSynthesizeRetry(retries, seconds, attempt.describe());
            }
            if (retries >= 2) {
                return chain.Y(request);
            }
            attempt = callOnce(chain, request);
        }
        if (attempt.response != null) {
            return attempt.response;
        }
        return chain.Y(request);
    }

    public final Attempt callOnce(Zx_2.dzaikan chain, ty request) {
        try {
            Xsi_2 response = chain.Y(request);
            return new Attempt(response, null);
        } catch (Exception e) {
            return new Attempt(null, e);
        }
    }

    /**
     * 一次调用的结果
     */
    public class Attempt {

        public Xsi_2 response;
        public Exception exception;

        public Attempt(Xsi_2 response, Exception exception) {
            this.response = response;
            this.exception = exception;
        }

        /**
         * Needs a response for which MBH() is true; an attempt that threw never counts.
         */
        public boolean isSuccessful() {
            return response != null && response.MBH();
        }

        /**
         * 描述一次调用的结果，用于回调
         *
         * @return 描述字符串
         */
        public String describe() {
            if (exception != null) {
                return exception.getClass().getName();
            }
            if (response != null) {
                return response.B() + "";
            }
            return "result no msg";
        }
    }

}
