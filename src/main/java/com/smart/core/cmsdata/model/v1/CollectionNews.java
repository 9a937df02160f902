/*
 * Generic holder that pairs any value t with a collection_time string. Java serialization of an
 * instance fails at runtime unless the stored T value is itself Serializable.
 */
package com.smart.core.cmsdata.model.v1;

import java.io.Serializable;

public class CollectionNews<T> implements Serializable {

    private String collection_time;
    private T t;

    public String getCollection_time() {
        return collection_time;
    }

    public T getT() {
        return t;
    }

    public void setCollection_time(String collection_time) {
        this.collection_time = collection_time;
    }

    public void setT(T t) {
        this.t = t;
    }
}
