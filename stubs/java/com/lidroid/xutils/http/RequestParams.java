// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the request's name/value pairs.
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final String charset;
    private final List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        params.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Returns the stub's own list of Map.Entry pairs, whereas xUtils 2 keeps query-string
     * parameters as NameValuePair objects.
     */
    public List<Map.Entry<String, String>> getQueryStringParams() {
        return params;
    }
}
