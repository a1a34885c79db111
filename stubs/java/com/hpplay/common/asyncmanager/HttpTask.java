package com.hpplay.common.asyncmanager;

import java.util.Map;

/**
 * Stands in for the casting SDK's HTTP task: one GET of url?params, run by {@link AsyncManager}.
 */
public class HttpTask {
    public final Request request;
    public final Result result = new Result();

    public HttpTask(String url, String params) {
        request = new Request(url, params);
    }

    public static class Request {
        public final String url;
        public final String params;
        /** Extra request headers, may be null. */
        public Map<String, String> headers;

        Request(String url, String params) {
            this.url = url;
            this.params = params;
        }
    }

    public static class Result {
        /** 0 answered with a 2xx status, 1 failed (no answer or another status); 2 (cancelled) is never set here. */
        public volatile int type = 1;
        volatile String data;

        /** The response body, or the failure's text. */
        public String getData() {
            return data;
        }
    }
}
