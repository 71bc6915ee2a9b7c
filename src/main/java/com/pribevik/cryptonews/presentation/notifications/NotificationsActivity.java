/*
 * Shows the notification list as a Moxy view. NotificationsPresenter, injected through
 * presenterProvider before super.onCreate, drives it through the NotificationsView methods, which
 * only toggle views and hand lists to ItemsAdapter. Input flows back the other way: reaching the
 * last row calls loadNotifications, and the swipe and both retry buttons call refresh. Full-screen
 * failures use errorLayout, while refresh failures show as a short toast.
 */
package com.pribevik.cryptonews.presentation.notifications;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cryptonews.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import app.client.core.errors.ErrorType;
import app.common.android.support.helpers.ActivityInjector;
import app.news.core.base.BaseActivity2;
import app.shared.core.ui.list.items.NotificationListItem;
import app.shared.core.ui.notifications.NotificationsView;

import moxy.presenter.InjectPresenter;

/**
 * The notification centre: the user's notifications page by page, the one it was opened for
 * highlighted. Pull to refresh reloads; scrolling to the end loads the next page.
 */
public final class NotificationsActivity extends BaseActivity2 implements NotificationsView {
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final Companion companion = new Companion();

    /**
     * Public so that NotificationsActivity$$PresentersBinder can assign the presenter and read
     * presenterProvider.
     */
    @InjectPresenter public NotificationsPresenter presenter;
    public Provider<NotificationsPresenter> presenterProvider;

    private final ItemsAdapter itemsAdapter = new ItemsAdapter();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View progressBar;
    private View pageProgressBar;
    private View pageErrorLayout;
    private View errorLayout;
    private TextView errorMessageTextView;
    private View emptyTextView;
    private View markAllReadButton;
    private TextView unreadCountTextView;

    public static final class Companion {
        /**
         * The notification id goes into the intent under EXTRA_NOTIFICATION_ID. Callers reach this
         * method through NotificationsActivity.companion.
         */
        public Intent createIntent(Context context, int notificationId) {
            Intent intent = new Intent(context, NotificationsActivity.class);
            intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
            return intent;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // presenterProvider must be set before super.onCreate binds the presenter.
        ActivityInjector.inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_notifications);
        setTitle(R.string.notifications_title);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);
        pageProgressBar = findViewById(R.id.pageProgressBar);
        pageErrorLayout = findViewById(R.id.pageErrorLayout);
        errorLayout = findViewById(R.id.errorLayout);
        errorMessageTextView = findViewById(R.id.errorMessageTextView);
        emptyTextView = findViewById(R.id.emptyTextView);
        markAllReadButton = findViewById(R.id.markAllReadButton);
        unreadCountTextView = findViewById(R.id.unreadCountTextView);

        // The scroll listener below needs this manager to find the last visible row, so it is kept
        // as a local variable.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Near the end of the list the next page loads, while there is one.
                if (layoutManager.findLastVisibleItemPosition() >= itemsAdapter.getItemCount() - 1
                        && presenter.page <= presenter.pageCount) {
                    presenter.loadNotifications();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Only the swipe sets isRefreshing, and the two retry buttons call refresh without it.
            presenter.isRefreshing = true;
            presenter.refresh();
        });
        findViewById(R.id.errorRefreshButton).setOnClickListener(v -> presenter.refresh());
        findViewById(R.id.pageRetryButton).setOnClickListener(v -> presenter.refresh());
    }

    @Override
    public void showRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showProgress(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPageProgress(boolean visible) {
        pageProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPageError(boolean visible) {
        pageErrorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Hiding the swipe container hides the list with it, and only showList(true) brings it
        // back.
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMarkAllReadVisible(boolean visible) {
        markAllReadButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showList(boolean visible) {
        swipeRefreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // showList(false) leaves the empty text as it is.
        if (visible) {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnreadCount(int count) {
        // The count fills the format argument of the notifications_unread string.
        unreadCountTextView.setText(getString(R.string.notifications_unread, count));
    }

    @Override
    public void showNotifications(List<NotificationListItem> notifications) {
        itemsAdapter.setItems(notifications);
    }

    @Override
    public void showRefreshError(ErrorType errorType) {
        // Unlike showError, this leaves the list on screen and shows a toast that goes away by
        // itself.
        Toast.makeText(this, errorText(errorType), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(ErrorType errorType) {
        errorMessageTextView.setText(errorText(errorType));
        errorLayout.setVisibility(View.VISIBLE);
    }

    private int errorText(ErrorType errorType) {
        // Only NETWORK gets the network message, and every other error type gets the server
        // message.
        return errorType == ErrorType.NETWORK ? R.string.error_network : R.string.error_server;
    }

    /** The rows: date, title and message; the selected one highlighted, unread ones in bold. */
    static final class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.Holder> {
        private List<NotificationListItem> items = new ArrayList<>();

        void setItems(List<NotificationListItem> items) {
            // The caller's list is kept by reference, and every row is rebound.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            NotificationListItem item = items.get(position);
            holder.date.setText(item.date);
            holder.title.setText(item.title);
            // A null family with a style applies that style to the default typeface, so unread
            // rows show in bold.
            holder.title.setTypeface(null, item.isRead ? Typeface.NORMAL : Typeface.BOLD);
            holder.message.setText(item.message);
            // The row view's selected state marks the notification the screen was opened for.
            holder.itemView.setSelected(item.isSelected);
        }

        /**
         * Finds the three text views once per row view, so binding does no lookups.
         */
        static final class Holder extends RecyclerView.ViewHolder {
            final TextView date;
            final TextView title;
            final TextView message;

            Holder(View view) {
                super(view);
                date = view.findViewById(R.id.dateTextView);
                title = view.findViewById(R.id.titleTextView);
                message = view.findViewById(R.id.messageTextView);
            }
        }
    }
}
