/*
 * Callback for a list row's more action, given row view and position.
 */
package com.telvara.document.listener;

import android.view.View;

public interface OnRecyclerViewMoreClickListener {
    void OnItemMoreClick(View itemView, int position);
}
