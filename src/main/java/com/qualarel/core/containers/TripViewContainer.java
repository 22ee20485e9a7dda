/*
 * Holds the views of a trip row and fills them in two steps. fillMainTripData writes the creator
 * name, route and optional comment. Up to three strategies, for status, buttons and date, fill the
 * rest when fillTripWithSelectedStrategies runs. resetContainer must come first on each bind,
 * because it clears status and date, hides the comment and buttons, and drops the previous row's
 * strategies.
 */
package com.qualarel.core.containers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.core.containers.strategies.TripContainerStrategy;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.sura_v3.R;

/**
 * A trip row of the trip list. The trip's own data is filled directly, its status, buttons and
 * date by the strategies chosen for the user's relationship to the trip.
 */
public class TripViewContainer extends RecyclerView.ViewHolder {
    public final View tripBackground;
    public final ImageView creatorAvatar;
    public final ImageView chatIcon;
    public final TextView creatorName;
    public final TextView route;
    public final TextView comment;
    public final TextView status;
    public final TextView date;
    public final Button okBtn;
    public final Button noBtn;

    /**
     * Any of these may stay null; a null strategy is skipped when filling.
     */
    private TripContainerStrategy mStatusStrategy;
    private TripContainerStrategy mButtonStrategy;
    private TripContainerStrategy mDateStrategy;

    public TripViewContainer(View itemView) {
        super(itemView);
        tripBackground = itemView.findViewById(R.id.trip_background);
        creatorAvatar = (ImageView) itemView.findViewById(R.id.trip_creator_avatar);
        chatIcon = (ImageView) itemView.findViewById(R.id.trip_chat_icon);
        creatorName = (TextView) itemView.findViewById(R.id.trip_creator_name);
        route = (TextView) itemView.findViewById(R.id.trip_route);
        comment = (TextView) itemView.findViewById(R.id.trip_comment);
        status = (TextView) itemView.findViewById(R.id.trip_status);
        date = (TextView) itemView.findViewById(R.id.trip_date);
        okBtn = (Button) itemView.findViewById(R.id.trip_ok);
        noBtn = (Button) itemView.findViewById(R.id.trip_no);
    }

    public void resetContainer() {
        status.setText("");
        date.setText("");
        comment.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
        noBtn.setVisibility(View.GONE);
        // Without clearing, a reused row would run the strategies chosen for its previous row.
        mStatusStrategy = null;
        mButtonStrategy = null;
        mDateStrategy = null;
    }

    public void fillMainTripData(ADTrip trip, ADUser creator, ADTripInstance instance, Context context, boolean showComment) {
        // A null creator shows an empty name.
        creatorName.setText(creator != null ? creator.getName() : "");
        route.setText(context.getString(R.string.route, trip.getOrigin(), trip.getDestination()));
        // The comment shows only when it is requested and present; otherwise it stays hidden as
        // resetContainer left it.
        if (showComment && trip.getComment() != null) {
            comment.setText(trip.getComment());
            comment.setVisibility(View.VISIBLE);
        }
    }

    public void setStatusStrategy(TripContainerStrategy strategy) {
        mStatusStrategy = strategy;
    }

    public void setButtonStrategy(TripContainerStrategy strategy) {
        mButtonStrategy = strategy;
    }

    public void setDateStrategy(TripContainerStrategy strategy) {
        mDateStrategy = strategy;
    }

    public void fillTripWithSelectedStrategies() {
        // Fills in a fixed order, status, then buttons, then date, so a later strategy can
        // overwrite views an earlier one set.
        for (TripContainerStrategy strategy : new TripContainerStrategy[]{mStatusStrategy, mButtonStrategy, mDateStrategy}) {
            if (strategy != null) {
                strategy.fill();
            }
        }
    }
}
