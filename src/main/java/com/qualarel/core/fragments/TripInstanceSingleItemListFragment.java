/*
 * Shows a single trip-instance row outside any RecyclerView. onCreate builds a TripInstanceAdapter
 * from the host BaseActivity's Realm and the trip id in the arguments. onCreateView asks that
 * adapter for one view holder, adds its item view to the layout, and fills it in the
 * undefined-date form. The fragment registers as the adapter's callback and passes OK and NO taps
 * on to a Callback the host supplies through setCallbackListener. The adapter must exist before
 * onCreateView runs, and the fragment lifecycle ensures this by calling onCreate first.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.adapters.AbstractRealmAdapter;
import com.qualarel.core.adapters.TripInstanceAdapter;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.sura_v3.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TripInstanceSingleItemListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TripInstanceSingleItemListFragment extends Fragment implements
        TripInstanceAdapter.Callback {

    /**
     * Implemented by the host to hear about OK, NO and passenger actions on the shown row;
     * register it through setCallbackListener.
     */
    public interface Callback {
        void onClickOK(ADTripInstance adTripInstance);

        void onClickNO(ADTripInstance adTripInstance);

        void onClickPassengers(ADTripInstance adTripInstance);
    }

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TRIP_ID = "TRIP_ID";

    private int mParam1;
    private int mParam2;
    private String mTripId;

    private Callback mCallback;
    private TripInstanceAdapter mTripInstanceAdapter;
    private TripInstanceAdapter.TripInstanceContainer mViewHolder;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TripInstanceSingleItemListFragment.
     */
    public static TripInstanceSingleItemListFragment newInstance(int param1, int param2, String tripId) {
        TripInstanceSingleItemListFragment fragment = new TripInstanceSingleItemListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(TRIP_ID, tripId);
        fragment.setArguments(args);
        return fragment;
    }

    public TripInstanceSingleItemListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
            mTripId = getArguments().getString(TRIP_ID);
        }

        // The adapter is built here, ahead of any view, because onCreateView takes its view holder
        // from it. The host must be a BaseActivity for the Realm cast to succeed.
        mTripInstanceAdapter = new TripInstanceAdapter(((BaseActivity) getActivity()).getRealm(), mTripId, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_trip_instance_single_item_list, container, false);

        final RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.trip_instances);
        // The adapter's onCreateViewHolder is called directly with the ITEM type's ordinal. The
        // row therefore looks like a list row, but its item view is added as a plain child of the
        // RelativeLayout.
        mViewHolder = mTripInstanceAdapter.onCreateViewHolder(container, AbstractRealmAdapter.ItemType.ITEM.ordinal());

        rl.addView(mViewHolder.itemView);
        // Row taps reach this fragment first and are passed on only if a host Callback has been
        // set.
        mTripInstanceAdapter.setCallbackListener(TripInstanceSingleItemListFragment.this);

        setAsUndefinedDate();

        return v;
    }

    public void setAsUndefinedDate() {
        // Needs mViewHolder, so it has an effect only after onCreateView has created the holder;
        // before that the adapter receives null.
        mTripInstanceAdapter.fillInstancesAsUndefinedDate(mViewHolder);
    }

    public void setCallbackListener(final Callback listener) {
        // Can be called before or after the view exists; taps that arrive while no callback is set
        // are dropped by the null checks below.
        mCallback = listener;
    }

    public void refreshInstances() {
        // Only tells the adapter's registered observers that the data changed; the row here is not
        // attached to a RecyclerView.
        mTripInstanceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickOnConfirm(ADTripInstance instance) {

    }
    @Override
    public void onCLickOnLeaveIn(ADTripInstance instance) {

    }
    @Override
    public void onClickOnLeave(ADTripInstance instance) {

    }
    @Override
    public void onClickOK(ADTripInstance instance) {
        // Taps that come before the host registers a callback are ignored instead of failing.
        if (mCallback != null) {
            mCallback.onClickOK(null);
        }
    }
    @Override
    public void onClickNO(ADTripInstance instance) {
        if (mCallback != null) {
            mCallback.onClickNO(null);
        }
    }
    @Override
    public void onClickPassengers(ADTripInstance instance) {

    }

    /**
     * Reports an OK tap to the host callback, doing nothing when no callback is set.
     */
    private final class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                mCallback.onClickOK(null);
            }
        }
    }

    /**
     * Reports a NO tap to the host callback, doing nothing when no callback is set.
     */
    private final class NoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                mCallback.onClickNO(null);
            }
        }
    }


}
