package com.https.url.result;

import java.util.List;

/**
 * A list reply: {"list":[...]}.
 */
public class ResultList<T> {

    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
