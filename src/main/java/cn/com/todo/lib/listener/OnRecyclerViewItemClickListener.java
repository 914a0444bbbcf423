/*
 * Callbacks through which an adapter reports a row click or long click by position.
 */
package cn.com.todo.lib.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void OnItemClick(View itemView, int position);

    void OnItemLongClick(View itemView, int position);
}
