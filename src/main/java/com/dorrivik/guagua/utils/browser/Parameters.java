package com.dorrivik.guagua.utils.browser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A link's parameter list. A name added twice keeps the later value.
 */
public class Parameters {

    public final Map<String, String> params = new LinkedHashMap<>();

    public void addParameter(String name, String value) {
        params.put(name, value);
    }

    /**
     * @return the value, or null when the name is absent
     */
    public String getParameter(String name) {
        return params.get(name);
    }
}
