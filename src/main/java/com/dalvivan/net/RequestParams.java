package com.dalvivan.net;

import java.util.LinkedHashMap;

/**
 * The form fields of a request, in the order they are put.
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
