/*
 * Feeds a RecyclerView with one mixed list built from live Realm query results: upcoming
 * reservations first, then trips, with an ad row at positions 1, 6, 11 and so on once promos have
 * loaded, and a progress footer while more trips are being fetched. Each position is turned back
 * into a data index by subtracting the ad slots up to and including it, and that same arithmetic
 * is repeated in getItemViewType, getItemId and onBindViewHolder, so these must stay in step with
 * getItemCount. The Realm change listeners, the ad callback and setInProgress all answer with
 * notifyDataSetChanged. Trip rows pick status, button and date strategies from the trip's
 * relationship and type, and report clicks and tutorial checkpoints through the Callback set with
 * setCallbackListener.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ReservationDetailActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.containers.AdContainer;
import com.qualarel.core.containers.PrivateViewContainer;
import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.containers.strategies.actionButton.FollowedDriverTripButtons;
import com.qualarel.core.containers.strategies.actionButton.OwnerDriverTripButtons;
import com.qualarel.core.containers.strategies.actionButton.OwnerPassengerTripButtons;
import com.qualarel.core.containers.strategies.actionButton.UnrelatedDriverTripButtons;
import com.qualarel.core.containers.strategies.date.AllRecurrentTripDate;
import com.qualarel.core.containers.strategies.date.ExactNextTripDate;
import com.qualarel.core.containers.strategies.tripStatus.OwnerDriverTripStatus;
import com.qualarel.core.containers.strategies.tripStatus.OwnerPassengerTripStatus;
import com.qualarel.core.containers.strategies.tripStatus.UnrelatedDriverTripStatus;
import com.qualarel.core.model.ADAd;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.AdsRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.sura_v3.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered as the change listener of both Realm result lists, so any write to trips or upcoming
 * reservations repaints the whole list.
 */
public class TripsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RealmChangeListener {
    public static final String TAG = TripsAdapter.class.getSimpleName();

    /**
     * Each constant is sent to Callback.onTutorialCheckpointDetected together with the list
     * position of the trip row that met the condition.
     */
    public enum TUTORIAL_TYPE {TUTORIAL_LEAVE_IN,TUTORIAL_BOARD, TUTORIAL_LEAVE, TUTORIAL_CONFIRM, TUTORIAL_FOLLOW};

    /**
     * The ordinal of each constant is the view type number, used both by getItemViewType and
     * onCreateViewHolder; reordering the constants renumbers the types in both places at once.
     */
    public enum ItemType {PROGRESS, ITEM, PRIVATE, CUSTOM};

    /**
     * Ad list
     */
    protected ADAd.ADAdList adsAvailable;
    /**
     * Cast to BaseActivity whenever a Realm instance is needed, so the adapter must be built with
     * a BaseActivity context or those casts throw ClassCastException.
     */
    protected Context mContext;

    /**
     * Realtion for trips and private
     */
    protected RealmResults<ADTrip> mTripsList;
    /**
     * Never null after construction, because both constructor branches assign a query result,
     * which lets the position arithmetic call size() without a check.
     */
    protected RealmResults<ADReservation> mPrivateList;

    /**
     * Formats reservation pickup dates as full weekday name, day of month, full month name and
     * 24-hour time, using the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE d MMMM HH:mm");

    private boolean mShouldShowReservations = false;

    /**
     * Full refresh rather than item-level notifications, because a single change can shift
     * reservation, trip and ad positions together.
     */
    @Override
    public void onChange() {
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting screen; the adapter calls it from row click listeners, from
     * onBindTripContainer for tutorial checkpoints and from getMoreTrips to build the paging
     * request.
     */
    public interface Callback
    {

        /**
         * Receives the current number of loaded trips as the paging offset and returns the request
         * that getMoreTrips then executes.
         */
        BaseAPIRequest<ADTrip.TripList, Adedo> onGetMoreTrips(int offset);
        void onItemClick(ADTrip trip);
        void onClickOK(ADTrip trip);
        void onClickNO(ADTrip trip);
        void onClickAvatar(ADTrip trip);
        void onClickChatIcon(ADTrip trip);
        /**
         * itemIndex is an adapter position, already including the reservations and the ad rows
         * before the trip.
         */
        void onTutorialCheckpointDetected(int itemIndex, TUTORIAL_TYPE tutorialType);

    }

    /**
     * Every click listener and tutorial report checks for null, but getMoreTrips calls it
     * directly, so it must be set before paging starts.
     */
    protected Callback mCallback;

    protected boolean showDateActions = true;
    protected boolean showActions = true;
    protected boolean showComment = false;
    protected boolean canShowCustom = false;
    /**
     * While true, getItemCount adds one extra row at the end and getItemViewType reports that row
     * as PROGRESS.
     */
    protected boolean isInProgress = false;

    /**
     * Registers this adapter on the trip results and, only when reservations are wanted, on the
     * upcoming reservation results.
     */
    public TripsAdapter(Context context, RealmResults<ADTrip> tripList, boolean shouldShowReservations)
    {
        mContext = context;
        mShouldShowReservations = shouldShowReservations;
        mTripsList = tripList;

        if(mShouldShowReservations) {
            // Keeps only reservations whose pickUpDate is later than the moment the adapter is
            // built, earliest first, so the soonest pickup is the first row.
            mPrivateList = ((BaseActivity) mContext).getRealm().where(ADReservation.class).greaterThan("pickUpDate", DateTime.now().toDate()).findAllSorted("pickUpDate", Sort.ASCENDING);
            Log.d(TAG, "Reservations found > " + mPrivateList.size());
            /**
             * Reservation changes must re-paint the list
             */
            mPrivateList.addChangeListener(this);
        }else{
            /**
             * Just put and empty list
             */
            mPrivateList = ((BaseActivity) mContext).getRealm().where(ADReservation.class).equalTo("id","").findAll();
        }

        /**
         * Trips changes will trigger a change on /refresh in any UI
         */
        mTripsList.addChangeListener(this);
    }

    public boolean isInProgress() {
        return isInProgress;
    }

    /**
     * Notifies because the footer row appears or disappears and the item count changes with it.
     */
    public void setInProgress(boolean inProgress) {
        isInProgress = inProgress;
        notifyDataSetChanged();
    }

    /**
     * All three conditions must hold: ads were received, at least one promo exists and the flag is
     * on; ad positions and counts are zero until the response arrives.
     */
    public boolean canShowCustom() {
        return adsAvailable != null && adsAvailable.getPromos().length > 0 && canShowCustom;
    }

    /**
     * Turning the flag on always starts a fresh ad request; turning it off only clears the flag
     * and sends nothing.
     */
    public void setCanShowCustom(boolean canShowCustom) {
        this.canShowCustom = canShowCustom;
        if(canShowCustom)
        {
            AdsRequest request = new AdsRequest(3);
            request.executeRequest(new AdsCallback());
        }
    }

    /**
     * Stores the promo list for canShowCustom, onBindAdContainer and getItemId, and switches ads
     * off when nothing usable arrives.
     */
    private class AdsCallback extends BaseAPICallback<ADAd.ADAdList>
    {
        @Override
        public void onResponse(Call<ADAd.ADAdList> call, Response<ADAd.ADAdList> response) {
            super.onResponse(call, response);
            if (isResoponseOK()) {
                adsAvailable = response.body();

                // Passing false here only clears the flag, so no second request is started from
                // inside the callback.
                if(adsAvailable == null || adsAvailable.getPromos().length == 0) setCanShowCustom(false);

                // Arrays.sort on objects uses the promos' natural ordering, so each ad ordinal
                // maps to the same promo as long as the server returns the same set.
                if(adsAvailable != null) Arrays.sort(adsAvailable.getPromos());
                // Needed because ad rows change the item count and shift every data row after
                // position 1.
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Call<ADAd.ADAdList> call, Throwable t) {
            super.onFailure(call, t);
            // Clearing the flag hides ads, since canShowCustom also needs it to be true.
            setCanShowCustom(false);

        }
    }

    /**
     * Linear scan comparing original_id, not object identity, so a trip loaded from another query
     * still finds its row; returns -1 when the trip is null or absent.
     */
    public int getTripIndex(ADTrip trip) {
        for(int i = 0; i< mTripsList.size(); i++)
        {
            if(trip != null && trip.getOriginal_id().equals(mTripsList.get(i).getOriginal_id()))
                return i;
        }
        return -1;
    }

    public Context getContext()
    {
        return mContext;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Anything past reservations, trips and ad rows can only be the footer, so this check runs
        // before the ad pattern test.
        if(isInProgress && position >= mTripsList.size() + mPrivateList.size() + getCustomCount())
        {
            return ItemType.PROGRESS.ordinal();
        }
        else if(canShowCustom() && ((position + itemsPerCustom() - 1) % (itemsPerCustom())) == 0)
        {
            // With five as the cycle, (position + 4) % 5 is zero at positions 1, 6, 11 and so on,
            // so the first row is always data and an ad follows every four data rows after it.
            return ItemType.CUSTOM.ordinal();
        }
        else if(mPrivateList.size() > position - customItemsBeforeAbsoluteList(position))
        {
            // Subtracting the ads up to this position gives the data index; reservations fill the
            // lowest data indexes, so for example position 2 with three reservations is data index
            // 1 and still a reservation.
            return ItemType.PRIVATE.ordinal();
        }
        else
        {
            return ItemType.ITEM.ordinal();
        }
    }

    /**
     * Length of one ad cycle: one ad row plus four data rows; the formulas below divide by this
     * value minus one.
     */
    public int itemsPerCustom(){
        return 5;
    }
    /**
     * Counts only ads that have a data row after them; with N data rows it is floor((N + 2) / 4),
     * so 1 row gives 0 ads, 2 to 5 rows give 1 and 6 rows give 2.
     */
    public int getCustomCount()
    {
        return canShowCustom()? (int) Math.floor((mTripsList.size() + mPrivateList.size() + (itemsPerCustom() - 1) - 1) / (double) (itemsPerCustom() - 1)) : 0;
    }

    /**
     * Turns a data index into the number of ad rows ahead of it, which onBindTripContainer adds to
     * build the position passed to the tutorial callback.
     */
    public int customItemsBefore(int index)
    {
        // Same formula as getCustomCount applied to one data index: the ad slots before that data
        // row. Data index 0 gives 0, 1 to 4 give 1, and 5 gives floor(8 / 4) = 2.
        return canShowCustom()? (int) Math.floor((index + (itemsPerCustom() - 1) - 1) / (double) (itemsPerCustom() - 1)) : 0;
    }

    /**
     * Counts ad slots from position 0 up to and including index, so at an ad position the result
     * is that ad's 1-based ordinal, and at a data position subtracting it gives the data index:
     * position 7 gives 2 and data index 5.
     */
    public int customItemsBeforeAbsoluteList(int index)
    {

        int absoluteBefore = 0;

        if(canShowCustom())
        {
            // The loop costs one step per position and is run several times for each bound row, so
            // its cost grows with the scroll position.
            for(int i = 0; i <= index; i++)
            {
                if(((i + itemsPerCustom() - 1) % (itemsPerCustom())) == 0) absoluteBefore++;
            }
        }

        return absoluteBefore;
    }

    /**
     * Total rows are reservations plus trips plus ads plus the optional footer, matching the
     * ranges that getItemViewType tests.
     */
    @Override
    public int getItemCount() {

        if (mTripsList != null)
        {
            Log.d(TAG, "Trip list item count > "+ mTripsList.size());
            return mTripsList.size() +  mPrivateList.size() + getCustomCount() + (isInProgress() ? 1:0);
        }
        else
        {
          // Without a trip list only reservations, ads and the footer are counted.
          return  (mPrivateList != null) ? mPrivateList.size() +  getCustomCount() + (isInProgress() ? 1:0)
                  : 0;
        }

    }

    /**
     * Uses the same branching as getItemViewType; the footer and rows whose Realm object is no
     * longer valid get id 0.
     */
    @Override
    public long getItemId(int position) {
        // The footer always gets id 0.
        if(isInProgress && position >= mTripsList.size() + mPrivateList.size() + getCustomCount())
        {
            return 0;
        }
        else if(canShowCustom() && ((position + itemsPerCustom() - 1) % (itemsPerCustom())) == 0)
        {
            /**
             * Warning: custom may repet, so access to this position might not be accurate!!
             */
            return 100000 * (customItemsBeforeAbsoluteList(position))
                    + Utils.extractShortIdFrom(adsAvailable.getPromos()[customItemsBeforeAbsoluteList(position) % adsAvailable.getPromos().length].get_id());
        }
        else if(mPrivateList.size() > position  - customItemsBeforeAbsoluteList(position))
        {
            /**
             * If the model was removed, then abort as soon as possible, as accessing the variable will crash the app!
             */
            if(mPrivateList != null && mPrivateList.isValid() && mPrivateList.get(position  - customItemsBeforeAbsoluteList(position)).isValid())
                return Utils.extractShortIdFrom(mPrivateList.get(position  - customItemsBeforeAbsoluteList(position)).getId());

            else
            {
                // A reservation that was deleted is no longer valid and reading it would throw, so
                // the Realm is brought up to date instead, letting the change listener repaint.
                if(mTripsList != null && mContext != null)
                {
                    Realm realm = ((BaseActivity) mContext).getRealm();
                    realm.refresh();
                }
                return 0;
            }
        }
        else{
            /**
             * If the model was removed, then abort as soon as possible, as accessing the variable will crash the app!
             */
            if(mTripsList != null && mTripsList.isValid() && mTripsList.get(position - customItemsBeforeAbsoluteList(position) - mPrivateList.size()).isValid())
                return mTripsList.get(position - customItemsBeforeAbsoluteList(position) - mPrivateList.size()).getId();
            else
            {
                // Same recovery as for reservations: refresh the Realm and return 0 instead of
                // reading a deleted trip.
                if(mTripsList != null && mContext != null) {
                    Realm realm = ((BaseActivity) mContext).getRealm();
                    realm.refresh();
                }
                return 0;
            }
        }
    }

    /**
     * Dispatches by the holder's class rather than by view type; progress footer holders match no
     * branch and are left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Trip index is position minus ads up to it minus all reservations, the same mapping
        // getItemViewType used to choose this holder.
        if(holder instanceof TripViewContainer)
            onBindTripContainer((TripViewContainer) holder, mTripsList.get(position - customItemsBeforeAbsoluteList(position) - mPrivateList.size()));
        else if(holder instanceof AdContainer)
            onBindAdContainer((AdContainer) holder, customItemsBeforeAbsoluteList(position));

        else if(holder instanceof PrivateViewContainer)
            onBindPrivateContainer((PrivateViewContainer) holder, mPrivateList.get(position  - customItemsBeforeAbsoluteList(position)));

    }

    /**
     * Fills one reservation row; a null reservation leaves the recycled row as it was.
     */
    private void onBindPrivateContainer(PrivateViewContainer holder, ADReservation adReservation) {

        if(adReservation != null) {
            String serviceCategory = adReservation.getServiceType();

            // getServiceType must not return null here, since a switch on a null String throws
            // NullPointerException; any value other than the three listed leaves the service text
            // view untouched.
            switch (serviceCategory) {
                case "exclusive":
                    holder.mServiceTextView.setText(R.string.exclusive_title);
                    break;
                case "semi-exclusive":
                    holder.mServiceTextView.setText(R.string.semi_exclusive_title);
                    break;
                case "shared":
                    holder.mServiceTextView.setText(R.string.shared_title);
                    break;
                default:
                    break;
            }

            // More than one passenger uses the plural label; one and zero use the singular.
            if (adReservation.getPassengers() > 1) {
                holder.mPassengersTextView.setText(adReservation.getPassengers() + " " + getContext().getString(R.string.pasajeros));
            } else {
                holder.mPassengersTextView.setText(adReservation.getPassengers() + " " + getContext().getString(R.string.passenger));
            }

            holder.mOriginAddressTextView.setText(adReservation.getOriginAddress());
            holder.mDestinationAddressTextView.setText(adReservation.getDestinationAddress());
            holder.mPickupDateTextView.setText(getContext().getString(R.string.pickUpDate) + " " +  dateFormat.format(adReservation.getPickUpDate()));

            // Only the id is captured for the click, so the listener does not hold the Realm
            // object, and the detail screen receives it as the reservation_id extra.
            final String reservationId = adReservation.getId();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getContext() != null) {
                        Intent toReservationDetail = new Intent(getContext(), ReservationDetailActivity.class);
                        toReservationDetail.putExtra("reservation_id", reservationId);
                        getContext().startActivity(toReservationDetail);
                    }
                }
            });
        }

    }

    /**
     * Chooses the layout from the ItemType ordinal; any number other than ITEM, CUSTOM or PRIVATE
     * falls to the progress footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;

        if(viewType == ItemType.ITEM.ordinal())
        {
            View tripRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trip,viewGroup,false);
            holder = new TripViewContainer(tripRow);
            // The holder is stored as the row's tag for trip and ad rows only; reservation rows
            // get no tag.
            tripRow.setTag(holder);
        }
        else if(viewType == ItemType.CUSTOM.ordinal())
        {
            View adRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_item,viewGroup,false);
            holder = new AdContainer(adRow);
            adRow.setTag(holder);
        }
        else if(viewType == ItemType.PRIVATE.ordinal()){
            View reservationRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reservation,viewGroup,false);
            holder = new PrivateViewContainer(reservationRow);
        }
        else
        {
            View footerRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_progress_footer,viewGroup,false);
            holder = new ProgressContainer(footerRow);
        }


        return holder;
    }

    public void setCallbackListener(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Listeners are attached first, then related Realm data is looked up, and the three strategies
     * are chosen before fillTripWithSelectedStrategies applies them in one pass.
     */
    public void onBindTripContainer(final TripViewContainer tripViewContainer, final ADTrip trip) {

        // A trip deleted from Realm is invalid; instead of binding it the Realm is refreshed so
        // the change listener can repaint with current data.
        if(trip!=null && trip.isValid()) {

            // Each listener captures this trip object, so a recycled holder is rebound to the new
            // trip each time it is shown.
            tripViewContainer.okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) mCallback.onClickOK(trip);
                }
            });
            tripViewContainer.noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null)mCallback.onClickNO(trip);
                }
            });
            tripViewContainer.creatorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "creatorAvatar");
                    if (mCallback != null)mCallback.onClickAvatar(trip);
                }
            });
            tripViewContainer.chatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) mCallback.onClickChatIcon(trip);
                }
            });
            tripViewContainer.tripBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Trip clicked");
                    if (mCallback != null) mCallback.onItemClick(trip);
                }
            });


            Realm realm = ((BaseActivity) mContext).getRealm();
            String relationship = trip.getRelationship();
            String type = trip.getType();
            // The instance is looked up only when the trip names a current instance; a null
            // instance changes the tutorial checks and is passed on to every strategy.
            ADTripInstance adMatchingInstance = (trip.getCurrent_instance_id() != null) ? realm.where(ADTripInstance.class).equalTo("original_id", trip.getCurrent_instance_id()).findFirst() : null;
            ADUser adUser = realm.where(ADUser.class).equalTo("original_id", trip.getCreator_id()).findFirst();


            // The tutorial callbacks report the trip's index after the reservations plus the ads
            // before it, so the index matches a row in the list.
            int tripIndexOnList = getTripIndex(trip) + mPrivateList.size();

            // Clears state left by the trip previously shown in this recycled holder before the
            // new data is filled.
            tripViewContainer.resetContainer();
            tripViewContainer.fillMainTripData(trip, adUser, adMatchingInstance, getContext(), false);

            // Relationship decides the branch: owner, requested, followed, and any other value
            // including null counts as an unrelated trip; the first three call type.equals, so
            // type must not be null there.
            if (relationship != null && relationship.equals("owner")) {
                /** USER is OWNER **/

                if (type.equals("driver")) {
                    /** USER is DRIVER **/

                    tripViewContainer.setStatusStrategy(new OwnerDriverTripStatus(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                    tripViewContainer.setButtonStrategy(new OwnerDriverTripButtons(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                    // Instance status picks the checkpoint: confirmed gives LEAVE_IN, published
                    // gives CONFIRM, ready gives LEAVE; other statuses report nothing.
                    if(adMatchingInstance!=null && mCallback !=null) {
                        switch (adMatchingInstance.getStatus()) {
                            case "confirmed":
                                mCallback.onTutorialCheckpointDetected(tripIndexOnList + customItemsBefore(tripIndexOnList), TUTORIAL_TYPE.TUTORIAL_LEAVE_IN);
                                break;
                            case "published":
                                mCallback.onTutorialCheckpointDetected(tripIndexOnList + customItemsBefore(tripIndexOnList), TUTORIAL_TYPE.TUTORIAL_CONFIRM);
                                break;
                            case "ready":
                                mCallback.onTutorialCheckpointDetected(tripIndexOnList + customItemsBefore(tripIndexOnList), TUTORIAL_TYPE.TUTORIAL_LEAVE);
                                break;
                        }
                    } else if (mCallback != null && (Utils.isBasic(trip)   || trip.getStart_datetime()==null || trip.getStart_datetime().getTime() == 0)){
                        // Reached with no instance or no callback; it reports LEAVE_IN when the
                        // trip is basic or has no usable start time, null or epoch zero.
                        mCallback.onTutorialCheckpointDetected(tripIndexOnList + customItemsBefore(tripIndexOnList), TUTORIAL_TYPE.TUTORIAL_LEAVE_IN);
                    }
                } else {
                    /** USER is PASSENGER **/

                    tripViewContainer.setStatusStrategy(new OwnerPassengerTripStatus(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                    tripViewContainer.setButtonStrategy(new OwnerPassengerTripButtons(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                }


                // Date strategy is chosen separately from status and buttons: only a recurring
                // non-basic passenger trip lists all recurrence days.
                if (type.equals("passenger")) {
                      /**
                       * Passengers should display the next trip
                       */
                    if ( trip.isRecurrent() && !Utils.isBasic(trip)) {
                          /**
                           * Recurrent trips are shown as "all recurrence days"
                           */
                        tripViewContainer.setDateStrategy(new AllRecurrentTripDate(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));
                    } else {
                          /**
                           * Non recurrent are shown as "one next occurence"
                           */
                        tripViewContainer.setDateStrategy(new ExactNextTripDate(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));
                    }
                } else {
                    /**
                     * Drivers should display the first trip
                     */
                    tripViewContainer.setDateStrategy(new ExactNextTripDate(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));
                }


            } else if (relationship != null && relationship.equals("requested")) {
                /** OTHERS created a trip for the USER **/

                if (type.equals("driver")) {
                    /** USER is DRIVER **/

                    tripViewContainer.setStatusStrategy(new UnrelatedDriverTripStatus(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                    tripViewContainer.setButtonStrategy(new UnrelatedDriverTripButtons(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                } else {
                    /** USER is PASSENGER **/

                    tripViewContainer.setStatusStrategy(new OwnerPassengerTripStatus(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                    tripViewContainer.setButtonStrategy(new OwnerPassengerTripButtons(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                }

                if (trip.isRecurrent() && !Utils.isBasic(trip)) {

                      /**
                       * Recurrent trips are shown as "all recurrence days"
                       */
                    tripViewContainer.setDateStrategy(new AllRecurrentTripDate(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));
                } else {
                      /**
                       * Non recurrent are shown as "one next occurence"
                       */
                    tripViewContainer.setDateStrategy(new ExactNextTripDate(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));
                }

            } else if (relationship != null && relationship.equals("followed")) {
                /** OTHERS created a trip and the USER follows it (is part of the passnger list) **/
                if (type.equals("driver")) {
                    /** USER is DRIVER **/

                    if(mCallback!= null) {
                        // A followed driver trip reports the BOARD checkpoint only when its
                        // current instance is confirmed.
                        if(adMatchingInstance != null && "confirmed".equals(adMatchingInstance.getStatus()))
                            mCallback.onTutorialCheckpointDetected(tripIndexOnList+ customItemsBefore(tripIndexOnList), TUTORIAL_TYPE.TUTORIAL_BOARD);
                    }

                    // Status reuses the owner driver strategy, while the buttons use the followed
                    // variant.
                    tripViewContainer.setStatusStrategy(new OwnerDriverTripStatus(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                    tripViewContainer.setButtonStrategy(new FollowedDriverTripButtons(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                } else {
                    /** USER is PASSENGER **/

                    tripViewContainer.setStatusStrategy(new OwnerPassengerTripStatus(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                    tripViewContainer.setButtonStrategy(new OwnerPassengerTripButtons(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                }
                // Followed trips always show the single next occurrence, whatever their type.
                tripViewContainer.setDateStrategy(new ExactNextTripDate(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

            } else {
                /** USER is unrelated to the trip **/
                /** USER can only be the DRIVER **/
                String tripTransport = trip.getTransport();

                // The FOLLOW checkpoint needs a recurring trip that has a transport value.
                if(mCallback != null && trip.isRecurrent() && tripTransport != null) {
                    mCallback.onTutorialCheckpointDetected(tripIndexOnList + customItemsBefore(tripIndexOnList), TUTORIAL_TYPE.TUTORIAL_FOLLOW);
                }

                tripViewContainer.setStatusStrategy(new UnrelatedDriverTripStatus(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                tripViewContainer.setButtonStrategy(new UnrelatedDriverTripButtons(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

                /**
                 * DRIVER always shows the first trip instance on a daily basis
                 */
                tripViewContainer.setDateStrategy(new ExactNextTripDate(tripViewContainer, trip, adMatchingInstance, adUser, getContext()));

            }

            // Must run after all three strategies are set, since it fills the row from whatever
            // strategies the holder holds.
            tripViewContainer.fillTripWithSelectedStrategies();
        }
        else
        {
            // Same recovery as in getItemId for a trip that is null or no longer valid.
            Realm realm = ((BaseActivity) mContext).getRealm();
            realm.refresh();
        }
    }

    /**
     * The position argument is the 1-based ad ordinal from customItemsBeforeAbsoluteList.
     * Subtracting 1 and taking the modulo cycles through the sorted promos: ad slots 1, 6 and 11
     * with two promos show promo 0, 1, 0.
     */
    public void onBindAdContainer(AdContainer adcontainer, int position) {
        //@TODO Show first item Gap? or last item gap?
        ADAd adToshow = adsAvailable.getPromos()[(position - 1) % adsAvailable.getPromos().length];
        // adsAvailable must be loaded here, which canShowCustom guarantees whenever
        // getItemViewType returns CUSTOM.
        adcontainer.fillAdData(adToshow, getContext());
    }


    /**
     * Shows the footer, requests the next page starting at the current trip count, and hides the
     * footer when the request ends either way.
     */
    public void getMoreTrips()
    {
        setInProgress(true);
        // mCallback must be set before this call; for example with 20 trips loaded the request is
        // built with offset 20.
        BaseAPIRequest<ADTrip.TripList, Adedo> request =  mCallback.onGetMoreTrips(mTripsList.size());
        request.executeRequest(new BaseAPICallback<ADTrip.TripList>(){
            @Override
            public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {
                super.onResponse(call, response);
                // Only the footer is cleared here; the trip list itself changes through the Realm
                // listener when the results are updated.
                setInProgress(false);
            }

            @Override
            public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
                super.onFailure(call, t);
                setInProgress(false);
            }
        });
    }
}
