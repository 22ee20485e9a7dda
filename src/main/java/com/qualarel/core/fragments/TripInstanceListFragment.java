/*
 * Shows the instances of one trip in a RecyclerView and turns taps on each row into trip-instance
 * commands. newInstance puts the trip id in the arguments and onCreate reads it back. onCreateView
 * then builds the adapter from the host BaseActivity's Realm and that id, registers this fragment
 * as the adapter's callback, and creates the TripInstancesActions that run the commands. Each
 * button tap maps the instance's relationship and status to a command tag passed to
 * executeCommand. Command start and end show and hide a loading snackbar on the host, so the host
 * must be a BaseActivity.
 */
package com.qualarel.core.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.activities.TripPassengerListActivity;
import com.qualarel.core.adapters.TripInstanceAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.commands.BaseCommandListener;
import com.qualarel.core.commands.instances.TripInstancesActions;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.request.TripInstanceCancelRetrofitSpiceRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.sura_v3.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the instances of a trip and dispatches the user's actions on them.
 * Use the {@link TripInstanceListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TripInstanceListFragment extends Fragment implements TripInstanceAdapter.Callback, BaseCommandListener {

    private final String TAG = TripInstanceListFragment.class.getSimpleName();

    private TripInstanceAdapter mTripInstanceAdapter;
    private RecyclerView mTripInstanceList;
    private TripInstancesActions mInstanceActions;
    /**
     * Trip id from the arguments. onClickOK and onClickNO overwrite it with the tapped instance's
     * trip id, and TripInstanceRequestListener reads it to open the real-time screen.
     */
    private String originalTripId;

    // the fragment initialization parameters
    public static final String TRIP_ID = "TRIP_ID";

    private OnFragmentInteractionListener mListener;

    public TripInstanceListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TripInstanceListFragment.
     */
    public static TripInstanceListFragment newInstance(String tripId) {
        TripInstanceListFragment fragment = new TripInstanceListFragment();

        Bundle args = new Bundle();
        // The id goes into the arguments Bundle rather than a field because Android restores
        // fragment arguments when it recreates the fragment.
        args.putString(TRIP_ID, tripId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Arguments are null when the fragment is made with the empty constructor instead of
        // newInstance; originalTripId then stays null and the adapter gets a null trip id.
        if (getArguments() != null) {
            originalTripId = getArguments().getString(TRIP_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trip_instance_list, container, false);

        mTripInstanceList = (RecyclerView) v.findViewById(R.id.instance_list);
        // The cast needs the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        mTripInstanceAdapter = new TripInstanceAdapter(((BaseActivity) getActivity()).getRealm(), originalTripId, getActivity());
        mTripInstanceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTripInstanceList.setAdapter(mTripInstanceAdapter);

        mTripInstanceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A one-pixel bottom offset on every row leaves a thin gap, so the background
                // shows between rows as a divider.
                outRect.bottom = 1;
            }
        });
        mTripInstanceList.setItemAnimator(new DefaultItemAnimator());

        if (mTripInstanceAdapter != null) {
            mTripInstanceAdapter.setCallbackListener(this);
        }

        mInstanceActions = new TripInstancesActions(getContext());
        // This fragment listens so that onCommandStart and onCommandEnd can toggle the loading
        // snackbar while a command runs.
        mInstanceActions.addCommandListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClickOnConfirm(ADTripInstance instance) {
        // Confirm needs only the instance id, while leave-in and leave below also pass the trip
        // id.
        mInstanceActions.executeCommand("TRIP_INSTANCE_CONFIRM", instance.getOriginal_id());
    }

    @Override
    public void onCLickOnLeaveIn(ADTripInstance instance) {
        mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE_IN", instance.getOriginal_id(), instance.getTrip_original_id());
    }

    @Override
    public void onClickOnLeave(ADTripInstance instance) {
        mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE", instance.getOriginal_id(), instance.getTrip_original_id());
    }

    @Override
    public void onClickOK(ADTripInstance instance) {

        Log.d(TAG, "onClickOK");

        if (instance != null) {

            String original_id = instance.getOriginal_id();
            originalTripId = instance.getTrip_original_id();
            String relationship = instance.getRelationship();
            String status = instance.getStatus();

            // Owners move the instance forward one step per OK tap: published sends confirm,
            // confirmed sends leave-in, ready sends leave, and leave sends end. For example, an
            // owner tapping OK on a "ready" instance sends TRIP_INSTANCE_LEAVE with both the
            // instance id and the trip id.
            if (relationship != null && relationship.equals("owner")) {
                switch (status) {
                    case "published":
                        mInstanceActions.executeCommand("TRIP_INSTANCE_CONFIRM", original_id);
                        break;
                    case "confirmed":
                        mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE_IN", original_id, originalTripId);
                        break;
                    case "ready":
                        mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE", original_id, originalTripId);
                        break;
                    case "leave":
                        mInstanceActions.executeCommand("TRIP_INSTANCE_END", original_id);
                        break;
                    default:
                        Log.d(TAG, "No Action");
                        break;
                }
            } else if (relationship == null || relationship.isEmpty()) {

                // A missing or empty relationship means the user neither owns nor has boarded this
                // instance, so OK means boarding. Boarding is refused with a warning dialog once
                // the status is "leave". Any other relationship, such as "boarded", gets no action
                // from OK.
                Log.d(TAG, "Don't let the user board this trip!" + " > Status : " + status);
                if (status != null && status.equals("leave")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.trip_leave_warning)
                            .setTitle(R.string.trip_leave_warning_title);
                    // The OK button only dismisses the warning; no command is sent.
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    mInstanceActions.executeCommand("TRIP_INSTANCE_BOARD", original_id);
                }
            }
        }
    }

    @Override
    public void onClickNO(ADTripInstance instance) {

        Log.d(TAG, "onClickNO");

        if (instance != null) {
            String original_id = instance.getOriginal_id();
            originalTripId = instance.getTrip_original_id();
            String relationship = instance.getRelationship();

            // NO cancels the instance for its owner and unboards a boarded user; any other
            // relationship does nothing.
            if (relationship != null && relationship.equals("owner")) {
                mInstanceActions.executeCommand("TRIP_INSTANCE_CANCEL", original_id);
            } else if (relationship != null && relationship.equals("boarded")) {
                mInstanceActions.executeCommand("TRIP_INSTANCE_UNBOARD", original_id);
            }
        }
    }

    @Override
    public void onClickPassengers(ADTripInstance instance) {

        Log.d(TAG, "onClickPassengers");

        if (instance != null) {
            // The passenger screen gets the trip id under "original_id" and the instance id under
            // "original_instance_id".
            final String original_trip_id = instance.getTrip_original_id();
            final String original_instance_id = instance.getOriginal_id();
            final Intent intent = new Intent(getActivity(), TripPassengerListActivity.class);

            intent.putExtra("original_id", original_trip_id);
            intent.putExtra("original_instance_id", original_instance_id);

            startActivity(intent);

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String data);
    }

    @Override
    public void onCommandStart(String commandTag) {
        // Command callbacks can arrive after the fragment has detached, when getActivity is null,
        // so the snackbar is touched only while attached.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showStandardSnackBar(getResources().getString(R.string.loading_trip));
        }
    }

    @Override
    public void onCommandEnd(String commandTag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideStandardSnackBar();
        }
    }

    @Override
    public void onCommandError(String commandTag) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the actions object from calling back into a destroyed fragment.
        mInstanceActions.removeCommandListener(this);
    }

    // Sends the cancel request for the given trip instance when the user confirms
    private final class CancelConfirmClickListener implements DialogInterface.OnClickListener {

        /**
         * Instance id fixed when the listener is built, so the dialog button always cancels the
         * instance the dialog was opened for.
         */
        private final String originalId;

        CancelConfirmClickListener(String originalId) {
            this.originalId = originalId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.d(TAG, "POST /api/v1/resources/trip_instance/" + originalId + "/cancel/");
            // The action progress bar is shown before the request is sent;
            // TripInstanceRequestListener hides it when a successful response with a body comes
            // back.
            TripInstanceCancelRetrofitSpiceRequest request = new TripInstanceCancelRetrofitSpiceRequest(originalId);
            ((BaseActivity) getActivity()).setActionProgressBarPresence(true);
            request.executeRequest(new TripInstanceRequestListener());
        }
    }

    private final class CancelAbortClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Choosing abort only logs; the dialog closes and nothing is sent.
            Log.d(TAG, "Operation canceled by the user");
        }
    }
    
    /**
     * Handles a trip-instance response after the base callback has processed it. A successful
     * response with a body hides the progress bar. If the returned instance's status is "leave",
     * it also opens RealTimeActivity for the trip.
     */
    protected final class TripInstanceRequestListener extends BaseAPICallback<ADTripInstance> {

        private final String TAG = TripInstanceRequestListener.class.getSimpleName();

        public TripInstanceRequestListener() {
            super();
        }

        public TripInstanceRequestListener(boolean reloadTrips) {
            super();
        }

        @Override
        public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
            super.onResponse(call, response);
            if (isResoponseOK() && response.body() != null) {
                // The response may arrive after the fragment has detached, so nothing runs without
                // an activity.
                if (getActivity() != null) {

                    final ADTripInstance adTripInstance = response.body();

                    ((BaseActivity) getActivity()).setActionProgressBarPresence(false);

                    Log.d(TAG, "Starting RTL activity...");

                    if (adTripInstance != null && "leave".equals(adTripInstance.getStatus())) {
                        Log.d(TAG, "Setting intent for RTL activity!");
                        final Intent intent = new Intent(getActivity(), RealTimeActivity.class);
                        // TRIP_ID carries the short id that Utils.extractShortIdFrom derives, and
                        // ORIGINAL_TRIP_ID carries the full id. Both come from originalTripId,
                        // which holds the id from onCreate or the id of the last instance tapped
                        // with OK or NO.
                        intent.putExtra(TRIP_ID, Utils.extractShortIdFrom(originalTripId));
                        intent.putExtra("ORIGINAL_TRIP_ID", originalTripId);
                        getActivity().startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ADTripInstance> call, Throwable t) {
            super.onFailure(call, t);
        }
    }
}
