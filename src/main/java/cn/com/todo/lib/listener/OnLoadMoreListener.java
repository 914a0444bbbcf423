package cn.com.todo.lib.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoading when the user scrolls a list laid out by a LinearLayoutManager to its last item.
 * A layout alone (the list filled or changed) calls nothing.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    private boolean scrolling;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (scrolling && layoutManager instanceof LinearLayoutManager) {
            int countItem = layoutManager.getItemCount();
            int lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (lastItem == countItem - 1) {
                onLoading(countItem, lastItem);
            }
        }
    }

    protected abstract void onLoading(int countItem, int lastItem);
}
