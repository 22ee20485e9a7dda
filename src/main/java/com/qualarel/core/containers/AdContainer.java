/*
 * Finds the title and text views of an ad row once and fills them from an ADAd's title and text.
 */
package com.qualarel.core.containers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualarel.core.model.ADAd;
import com.qualarel.sura_v3.R;

/**
 * An ad row of the trip list.
 */
public class AdContainer extends RecyclerView.ViewHolder {
    public final TextView mTitleTextView;
    public final TextView mTextTextView;

    public AdContainer(View itemView) {
        super(itemView);
        mTitleTextView = (TextView) itemView.findViewById(R.id.ad_title);
        mTextTextView = (TextView) itemView.findViewById(R.id.ad_text);
    }

    /**
     * Overwrites both texts on each call, so a reused row keeps nothing from the previous ad.
     */
    public void fillAdData(ADAd ad, Context context) {
        mTitleTextView.setText(ad.getTitle());
        mTextTextView.setText(ad.getText());
    }
}
