package com.heytap.store.entity;

import androidx.annotation.Keep;

/** One entry of a configured advert: where it leads. */
@Keep
public class HomeConfigDetailBean {
    private String link;

    public String getLink() {
        return link;
    }
}
