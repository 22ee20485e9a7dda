package com.qualarel.core.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The footer row shown while more rows load.
 */
public class ProgressContainer extends RecyclerView.ViewHolder {

    public ProgressContainer(View itemView) {
        super(itemView);
    }
}
