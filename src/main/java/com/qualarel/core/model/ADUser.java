package com.qualarel.core.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user as the API answers it: trip creators and instance passengers.
 */
public class ADUser extends RealmObject {
    @PrimaryKey
    private String original_id;
    private String name;
    private String avatar;

    public String getOriginal_id() {
        return original_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
