/*
 * Lists the names of the passengers of the trip instance whose original id is the
 * original_instance_id extra, one row each, in a plain list view.
 */
package com.qualarel.core.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the passengers of a trip instance. Extras: original_id (the trip) and
 * original_instance_id.
 */
public class TripPassengerListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADTripInstance instance = getRealm().where(ADTripInstance.class)
                .equalTo("original_id", getIntent().getStringExtra("original_instance_id")).findFirst();
        List<String> names = new ArrayList<>();
        // A missing instance or passenger list gives an empty list instead of a null dereference.
        if (instance != null && instance.getPassengers() != null) {
            for (ADUser passenger : instance.getPassengers()) {
                names.add(passenger.getName());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
