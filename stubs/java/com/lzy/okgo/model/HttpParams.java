// Stand-in for the OkGo library, written for this app: a set of text parameters (key -> value, in order).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, String> {
}
