/*
 * Shows one coin's purchases in a RecyclerView whose rows can be tapped, edited, deleted and
 * reordered by drag and drop. onViewCreated builds the PurchasesAdapter with callbacks that
 * forward taps to the Moxy-injected PurchasesPresenter. It also attaches an ItemTouchHelper whose
 * listener swaps adapter items during a drag; when the drag finishes, the listener saves the new
 * order and switches sorting to USER. The presenter drives the screen back through PurchasesView:
 * showPurchases diffs new items into the adapter, and the open and confirm methods start
 * activities or show a delete dialog. The callbacks read the adapter field, which onViewCreated
 * sets.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevik.cryptonews.presentation.portfolio.purchase.add.AddPurchaseActivity;
import com.pribevik.cryptonews.presentation.portfolio.purchase.edit.EditPurchaseActivity;

import app.shared.core.ViewIds;
import app.main.core.presentation.list.CoinItem;
import com.pribevik.cryptonews.presentation.portfolio.purchases.adapter.PurchaseItemDelegate;
import com.pribevik.cryptonews.presentation.portfolio.purchases.adapter.PurchasesAdapter;
import com.pribevik.cryptonews.presentation.portfolio.purchases.adapter.PurchasesDiffCallback;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType;
import com.pribevik.cryptonews.base.ErrorDisplay;
import app.main.core.ui.base.BaseFragment;
import com.pribevik.cryptonews.ui.recycler.DragAndDropCallback;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import moxy.presenter.InjectPresenter;

public final class PurchasesFragment extends BaseFragment implements PurchasesView, ErrorDisplay {
    /**
     * Maps a view id to its view for the RecyclerView lookup in onViewCreated; onDestroyView
     * clears it so a recreated view is looked up afresh.
     */
    public HashMap viewCache;
    /**
     * Set in onViewCreated; the item handlers and the drag listener read it through getAdapter.
     */
    public PurchasesAdapter adapter;
    @InjectPresenter
    public PurchasesPresenter presenter;

    /**
     * Used by the click handlers; throws UninitializedPropertyAccessException when Moxy has not
     * injected the presenter.
     */
    public final PurchasesPresenter requirePresenter() {
        PurchasesPresenter purchasesPresenter = this.presenter;
        if (purchasesPresenter != null) {
            return purchasesPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * Static accessor through which ItemActionHandler reaches the adapter; it throws if called
     * before onViewCreated has set the adapter.
     */
    public static final PurchasesAdapter getAdapter(PurchasesFragment fragment) {
        PurchasesAdapter purchasesAdapter = fragment.adapter;
        if (purchasesAdapter != null) {
            return purchasesAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("purchasesAdapter");
        throw null;
    }

    @Override
    public void onPageHidden() {
        PurchasesPresenter purchasesPresenter = this.presenter;
        if (purchasesPresenter != null) {
            // Ends "Coin Purchases" with parameters built from the presenter; onPageShown starts
            // the same screen name.
            purchasesPresenter.analytics.endScreen("Coin Purchases", new PurchasesScreenParams(purchasesPresenter));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onPageShown() {
        PurchasesPresenter purchasesPresenter = this.presenter;
        if (purchasesPresenter != null) {
            purchasesPresenter.analytics.trackScreenStart("Coin Purchases");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    /**
     * A null id throws, while a detached fragment with a null context just returns without
     * starting anything.
     */
    @Override
    public void openAddPurchase(String portfolioCoinId) {
        if (portfolioCoinId != null) {
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue(context, "context");
                startActivity(AddPurchaseActivity.createIntent(context, portfolioCoinId));
                return;
            }
            return;
        }
        Intrinsics.throwJavaNpe("portfolioCoinId");
        throw null;
    }

    /**
     * Builds the intent with the two extras that EditPurchaseActivity's presenter binder requires.
     * Both ids must be non-null, and a detached fragment starts nothing.
     */
    @Override
    public void openEditPurchase(String portfolioCoinId, String purchaseId) {
        if (portfolioCoinId == null) {
            Intrinsics.throwJavaNpe("portfolioCoinId");
            throw null;
        } else if (purchaseId != null) {
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Intent intent = new Intent(context, EditPurchaseActivity.class);
                intent.putExtra("extra_portfolio_coin_id", portfolioCoinId);
                intent.putExtra("extra_purchase_id", purchaseId);
                startActivity(intent);
            }
        } else {
            Intrinsics.throwJavaNpe("purchaseId");
            throw null;
        }
    }

    /**
     * Shows a yes/no dialog. Unlike the open methods, a detached fragment throws here instead of
     * returning quietly.
     */
    @Override
    public void confirmDelete(Function1<? super Boolean, Unit> onClick) {
        if (onClick != null) {
            Context context = getContext();
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(com.cryptonews.R.string.portfolio_delete_purchase);
                // DialogChoiceListener with type 0 calls onClick with true and type 1 calls it
                // with false; both dismiss the dialog.
                builder.setPositiveButton(com.cryptonews.R.string.yes, new DialogChoiceListener(0, onClick));
                builder.setNegativeButton(com.cryptonews.R.string.no, new DialogChoiceListener(1, onClick));
                builder.create().show();
                return;
            }
            Intrinsics.throwJavaNpe();
            throw null;
        }
        Intrinsics.throwJavaNpe("onClick");
        throw null;
    }

    @Override
    public void showPurchases(List<? extends CoinItem> list) {
        if (list == null) {
            Intrinsics.throwJavaNpe("items");
            throw null;
        }
        // Throws if the presenter pushes items before onViewCreated has created the adapter.
        PurchasesAdapter purchasesAdapter = this.adapter;
        if (purchasesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("purchasesAdapter");
            throw null;
        }
        Object items = purchasesAdapter.items;
        Intrinsics.checkNotNullExpressionValue(items, "items");
        List oldItems = (List) items;
        // The diff is computed from the old contents before they are replaced, because items is
        // changed in place below. Computing it after the clear and addAll would compare the new
        // list with itself and dispatch no changes.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PurchasesDiffCallback(oldItems, list));
        Intrinsics.checkNotNullExpressionValue(diffResult, "DiffUtil.calculateDiff(diffCallback)");
        ((List) purchasesAdapter.items).clear();
        ((List) purchasesAdapter.items).addAll(list);
        // Dispatched after the swap, so the adapter already holds the new items when RecyclerView
        // rebinds the changed rows.
        diffResult.dispatchUpdatesTo(purchasesAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // attachToRoot is false because the fragment manager adds the returned view to its
            // container.
            return layoutInflater.inflate(com.cryptonews.R.layout.fragment_purchases, viewGroup, false);
        }
        Intrinsics.throwJavaNpe("inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views of the destroyed hierarchy, so the next onViewCreated finds the new
        // RecyclerView instead of a stale one.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.throwJavaNpe("view");
            throw null;
        }
        super.onViewCreated(view, bundle);
        // The adapter inflates its row views with an inflater from this fragment's context.
        LayoutInflater from = LayoutInflater.from(getContext());
        Intrinsics.checkNotNullExpressionValue(from, "LayoutInflater.from(context)");
        // Sort menu callback. The choice is saved in preferences and then pushed into
        // sortTypeSubject, which PurchasesPresenter.onFirstViewAttach combines with the purchases
        // stream to redraw the sorted list.
        final class OnSortTypeSelected extends Lambda implements Function1 {
            public OnSortTypeSelected() {
                super(1);
            }

            @Override
            public Object invoke(Object selected) {
                PurchasesSortType sortType = (PurchasesSortType) selected;
                if (sortType == null) {
                    Intrinsics.throwJavaNpe("sortType");
                    throw null;
                }
                PurchasesPresenter purchasesPresenter = PurchasesFragment.this.requirePresenter();
                purchasesPresenter.preferences.setPurchasesSortType(sortType);
                purchasesPresenter.sortTypeSubject.onNext(sortType);
                return Unit.INSTANCE;
            }
        }
        OnSortTypeSelected onSortTypeSelected = new OnSortTypeSelected();
        // The three row handlers share one class and differ only by kind.
        ItemActionHandler onPurchaseClick = new ItemActionHandler(0, this);
        ItemActionHandler onEditClick = new ItemActionHandler(1, this);
        ItemActionHandler onDeleteClick = new ItemActionHandler(2, this);
        // Add button callback: the position is read but not used, and a null view throws.
        // Otherwise the presenter opens the add screen for its coin and logs the tap.
        final class OnAddClicked extends Lambda implements Function2 {
            public OnAddClicked() {
                super(2);
            }

            @Override
            public Object invoke(Object clicked, Object position) {
                View clickedView = (View) clicked;
                ((Number) position).intValue();
                if (clickedView == null) {
                    Intrinsics.throwJavaNpe("<anonymous parameter 0>");
                    throw null;
                }
                PurchasesPresenter purchasesPresenter = PurchasesFragment.this.requirePresenter();
                // Going through getViewState lets Moxy deliver openAddPurchase to this fragment.
                purchasesPresenter.getViewState().openAddPurchase(purchasesPresenter.portfolioCoinId);
                purchasesPresenter.analytics.trackEvent("PurchaseAction", new PurchaseActionParams(purchasesPresenter, "Add", "Tap"));
                return Unit.INSTANCE;
            }
        }
        OnAddClicked onAddClicked = new OnAddClicked();
        // Callback order is positional: sort, row tap, edit, delete, add.
        adapter = new PurchasesAdapter(from, onSortTypeSelected, onPurchaseClick, onEditClick, onDeleteClick, onAddClicked);
        // onItemMoved and canDrag only touch the adapter in memory; onDragFinished writes the
        // order and the sort type.
        DragAndDropCallback.Listener dragListener = new DragAndDropCallback.Listener() {
            @Override
            public void onDragFinished() {
                PurchasesPresenter purchasesPresenter = PurchasesFragment.this.requirePresenter();
                Object items = PurchasesFragment.getAdapter(PurchasesFragment.this).items;
                Intrinsics.checkNotNullExpressionValue(items, "items");
                Iterable iterable = (Iterable) items;
                // Only Purchase entries are kept, so other rows drop out of the saved order: for
                // items [X, A, B], where X is not a Purchase, the saved list is [A, B].
                ArrayList purchases = new ArrayList<>();
                for (Object item : iterable) {
                    if (item instanceof PurchaseListItem.Purchase) {
                        purchases.add(item);
                    }
                }
                if (purchasesPresenter == null) {
                    throw null;
                }
                // A manual reorder switches the list to the user's own sorting
                PurchasesSortType sortType = PurchasesSortType.USER;
                if (sortType == null) {
                    Intrinsics.throwJavaNpe("sortType");
                    throw null;
                }
                // The preference is written before the subject emits, the same order the sort menu
                // callback uses.
                purchasesPresenter.preferences.setPurchasesSortType(sortType);
                purchasesPresenter.sortTypeSubject.onNext(sortType);
                CompositeDisposable compositeDisposable = purchasesPresenter.disposables;
                // The order is saved on the IO scheduler, and its Disposable joins the presenter's
                // disposables, so PurchasesPresenter.onDestroy cancels a save that is still
                // pending.
                Disposable disposable = Completable.fromCallable(new SavePurchasesOrderCallable(purchasesPresenter, purchases)).subscribeOn(Schedulers.io()).subscribe();
                Intrinsics.checkNotNullExpressionValue(disposable, "Completable.fromCallable\u2026edulers.io()).subscribe()");
                compositeDisposable.add(disposable);
            }

            @Override
            public boolean onItemMoved(int from, int to) {
                PurchasesAdapter purchasesAdapter = PurchasesFragment.getAdapter(PurchasesFragment.this);
                boolean moved;
                // Both ends must be purchases. instanceof is false for null, so a position where
                // getPurchase gives nothing blocks the move and returns false, leaving items
                // unchanged.
                if (purchasesAdapter.getPurchase(from) instanceof PurchaseListItem.Purchase && purchasesAdapter.getPurchase(to) instanceof PurchaseListItem.Purchase) {
                    Object items = purchasesAdapter.items;
                    Intrinsics.checkNotNullExpressionValue(items, "items");
                    // Exchanges the two entries: items [A, B, C] with from 0 and to 1 become [B,
                    // A, C].
                    Collections.swap((List) items, from, to);
                    // notifyItemMoved lets RecyclerView animate the row to its new place without a
                    // full refresh.
                    purchasesAdapter.notifyItemMoved(from, to);
                    moved = true;
                } else {
                    moved = false;
                }
                return moved;
            }

            @Override
            public boolean canDrag(RecyclerView.ViewHolder viewHolder) {
                if (viewHolder == null) {
                    Intrinsics.throwJavaNpe("viewHolder");
                    throw null;
                }
                // Only rows bound by PurchaseItemDelegate can start a drag; other row types stay
                // fixed.
                return viewHolder instanceof PurchaseItemDelegate.ViewHolder;
            }
        };
        DragAndDropCallback dragTouchCallback = new DragAndDropCallback(dragListener);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragTouchCallback);
        // The RecyclerView is found through viewCache. With no root view yet, the lookup gives
        // null and nothing is cached.
        int recyclerViewId = ViewIds.recyclerView;
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View cachedView = (View) this.viewCache.get(recyclerViewId);
        if (cachedView == null) {
            View rootView = getView();
            if (rootView == null) {
                cachedView = null;
            } else {
                cachedView = rootView.findViewById(recyclerViewId);
                this.viewCache.put(recyclerViewId, cachedView);
            }
        }
        RecyclerView recyclerView = (RecyclerView) cachedView;
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Tells RecyclerView that changes to the items do not change its own size.
        recyclerView.setHasFixedSize(true);
        PurchasesAdapter purchasesAdapter = this.adapter;
        if (purchasesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("purchasesAdapter");
            throw null;
        }
        recyclerView.setAdapter(purchasesAdapter);
        // Connects dragTouchCallback, so drags on this list reach dragListener.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
}
