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
import app.mobile.news.presentation.common.CoinItem;
import app.mobile.news.presentation.portfolio.purchases.PurchaseActionParams;
import app.mobile.news.presentation.portfolio.purchases.PurchasesScreenParams;
import app.mobile.news.presentation.portfolio.purchases.PurchasesView;
import app.mobile.news.presentation.portfolio.purchases.SavePurchasesOrderCallable;
import app.mobile.news.presentation.portfolio.purchases.adapter.PurchaseItemDelegate;
import app.mobile.news.presentation.portfolio.purchases.adapter.PurchasesAdapter;
import app.mobile.news.presentation.portfolio.purchases.adapter.PurchasesDiffCallback;
import app.mobile.news.presentation.portfolio.purchases.model.PurchaseListItem;
import app.mobile.news.presentation.portfolio.purchases.model.PurchasesSortType;
import app.mobile.news.ui.ErrorDisplay;
import app.mobile.news.ui.base.BaseFragment;
import app.mobile.news.ui.drag.DragTouchCallback;

import i0.b.k.h;
import i0.v.t;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import m0.s.b.l;
import m0.s.c.i;
import m0.s.c.j;

import moxy.presenter.InjectPresenter;

/**
 * Shows the purchases of one portfolio coin, with a sort choice, add, edit, delete and drag
 * reordering.
 */
public final class PurchasesFragment extends BaseFragment implements PurchasesView, ErrorDisplay {
    public HashMap _$_findViewCache;
    public PurchasesAdapter adapter;
    @InjectPresenter
    public PurchasesPresenter presenter;

    /**
     * Throws if called before Moxy has injected the presenter.
     */
    public final PurchasesPresenter requirePresenter() {
        PurchasesPresenter purchasesPresenter = this.presenter;
        if (purchasesPresenter != null) {
            return purchasesPresenter;
        }
        i.b("presenter");
        throw null;
    }

    /**
     * Static accessor used by ItemActionHandler and the drag listener. It throws if onViewCreated
     * has not yet created the adapter.
     */
    public static final PurchasesAdapter getAdapter(PurchasesFragment fragment) {
        PurchasesAdapter purchasesAdapter = fragment.adapter;
        if (purchasesAdapter != null) {
            return purchasesAdapter;
        }
        i.b("purchasesAdapter");
        throw null;
    }

    @Override
    public void stopAnalytics() {
        PurchasesPresenter purchasesPresenter = this.presenter;
        if (purchasesPresenter != null) {
            purchasesPresenter.analytics.trackScreenEnd("Coin Purchases", new PurchasesScreenParams(purchasesPresenter));
        } else {
            i.b("presenter");
            throw null;
        }
    }

    @Override
    public void startAnalytics() {
        PurchasesPresenter purchasesPresenter = this.presenter;
        if (purchasesPresenter != null) {
            purchasesPresenter.analytics.trackScreenStart("Coin Purchases");
        } else {
            i.b("presenter");
            throw null;
        }
    }

    @Override
    public void openAddPurchase(String str) {
        if (str != null) {
            Context context = getContext();
            if (context != null) {
                i.a((Object) context, "context");
                startActivity(AddPurchaseActivity.createIntent(context, str));
                return;
            }
            return;
        }
        i.a("portfolioCoinId");
        throw null;
    }

    @Override
    public void openEditPurchase(String str, String str2) {
        if (str == null) {
            i.a("portfolioCoinId");
            throw null;
        } else if (str2 != null) {
            Context context = getContext();
            if (context != null) {
                i.a((Object) context, "context");
                Intent intent = new Intent(context, EditPurchaseActivity.class);
                intent.putExtra("extra_portfolio_coin_id", str);
                intent.putExtra("extra_purchase_id", str2);
                startActivity(intent);
            }
        } else {
            i.a("purchaseId");
            throw null;
        }
    }

    @Override
    public void confirmDelete(l<? super Boolean, m0.l> lVar) {
        if (lVar != null) {
            Context context = getContext();
            if (context != null) {
                h.a builder = new h.a(context);
                builder.a(com.cryptonews.R.string.portfolio_delete_purchase);
                builder.b(com.cryptonews.R.string.yes, new DialogChoiceListener(0, lVar));
                builder.a(com.cryptonews.R.string.no, new DialogChoiceListener(1, lVar));
                builder.a().show();
                return;
            }
            i.a();
            throw null;
        }
        i.a("onClick");
        throw null;
    }

    @Override
    public void showPurchases(List<? extends CoinItem> list) {
        if (list == null) {
            i.a("items");
            throw null;
        }
        e.j.a.a purchasesAdapter = this.adapter;
        if (purchasesAdapter == null) {
            i.b("purchasesAdapter");
            throw null;
        }
        Object items = purchasesAdapter.d;
        i.a(items, "items");
        List oldItems = (List) items;
        // oldItems is the adapter's own list, not a copy, so the diff must be calculated before
        // the clear and addAll below change it. If it were calculated afterwards, it would compare
        // the new list with itself.
        i0.q.e.p.c diffResult = i0.q.e.p.a(new PurchasesDiffCallback(oldItems, list));
        i.a(diffResult, "DiffUtil.calculateDiff(diffCallback)");
        ((List) purchasesAdapter.d).clear();
        ((List) purchasesAdapter.d).addAll(list);
        // The changes are dispatched only after the adapter data already holds the new list.
        diffResult.a(purchasesAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(com.cryptonews.R.layout.fragment_purchases, viewGroup, false);
        }
        i.a("inflater");
        throw null;
    }

    /**
     * The cache is cleared so that views from the destroyed hierarchy are not returned after the
     * next onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            i.a("view");
            throw null;
        }
        super.onViewCreated(view, bundle);
        LayoutInflater from = LayoutInflater.from(getContext());
        i.a(from, "LayoutInflater.from(context)");
        // The chosen sort is both stored in preferences and pushed into sortTypeSubject, which
        // re-sorts the presenter's combined stream.
        final class OnSortTypeSelected extends j implements l {
            public OnSortTypeSelected() {
                super(1);
            }

            @Override
            public Object invoke(Object o1) {
                PurchasesSortType sortType = (PurchasesSortType) o1;
                if (sortType == null) {
                    i.a("sortType");
                    throw null;
                }
                PurchasesPresenter purchasesPresenter = PurchasesFragment.this.requirePresenter();
                purchasesPresenter.preferences.setPurchasesSortType(sortType);
                purchasesPresenter.sortTypeSubject.a(sortType);
                return m0.l.a;
            }
        }
        OnSortTypeSelected onSortTypeSelected = new OnSortTypeSelected();
        // Kinds 0 and 1 both open the purchase for editing, and kind 2 asks to delete it.
        ItemActionHandler onPurchaseClick = new ItemActionHandler(0, this);
        ItemActionHandler onEditClick = new ItemActionHandler(1, this);
        ItemActionHandler onDeleteClick = new ItemActionHandler(2, this);
        // The position argument is ignored, because adding always targets the presenter's
        // portfolio coin.
        final class OnAddClicked extends j implements m0.s.b.p {
            public OnAddClicked() {
                super(2);
            }

            @Override
            public Object invoke(Object o1, Object o2) {
                View clickedView = (View) o1;
                ((Number) o2).intValue();
                if (clickedView == null) {
                    i.a("<anonymous parameter 0>");
                    throw null;
                }
                PurchasesPresenter purchasesPresenter = PurchasesFragment.this.requirePresenter();
                purchasesPresenter.getViewState().openAddPurchase(purchasesPresenter.portfolioCoinId);
                purchasesPresenter.analytics.trackEvent("PurchaseAction", new PurchaseActionParams(purchasesPresenter, "Add", "Tap"));
                return m0.l.a;
            }
        }
        OnAddClicked onAddClicked = new OnAddClicked();
        adapter = new PurchasesAdapter(from, onSortTypeSelected, onPurchaseClick, onEditClick, onDeleteClick, onAddClicked);
        // Dragging reorders the adapter list immediately. The new order is persisted only once the
        // drag finishes.
        DragTouchCallback.Listener dragListener = new DragTouchCallback.Listener() {
            @Override
            public void onDragFinished() {
                PurchasesPresenter purchasesPresenter = PurchasesFragment.this.requirePresenter();
                Object items = PurchasesFragment.getAdapter(PurchasesFragment.this).d;
                i.a(items, "items");
                Iterable iterable = (Iterable) items;
                // Only Purchase rows are saved, in their current adapter order; other row types
                // are skipped.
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
                    i.a("sortType");
                    throw null;
                }
                purchasesPresenter.preferences.setPurchasesSortType(sortType);
                purchasesPresenter.sortTypeSubject.a(sortType);
                k0.d.a0.b compositeDisposable = purchasesPresenter.disposables;
                // The order save is kept in presenter.disposables, so the presenter's onDestroy
                // ends it.
                k0.d.a0.c disposable = k0.d.b.a(new SavePurchasesOrderCallable(purchasesPresenter, purchases)).b(k0.d.g0.a.c).b();
                i.a(disposable, "Completable.fromCallable\u2026edulers.io()).subscribe()");
                e.i.b.d.b0.f.a(compositeDisposable, disposable);
            }

            @Override
            public boolean onItemMoved(int from, int to) {
                PurchasesAdapter purchasesAdapter = PurchasesFragment.getAdapter(PurchasesFragment.this);
                boolean moved;
                // A move is accepted only between two Purchase rows, so a purchase can never pass
                // a row of another type. Returning false rejects the move.
                if (purchasesAdapter.getPurchase(from) instanceof PurchaseListItem.Purchase && purchasesAdapter.getPurchase(to) instanceof PurchaseListItem.Purchase) {
                    Object items = purchasesAdapter.d;
                    i.a(items, "items");
                    t.a((List) items, from, to);
                    purchasesAdapter.a_5.a(from, to);
                    moved = true;
                } else {
                    moved = false;
                }
                return moved;
            }

            @Override
            public boolean isDraggable(RecyclerView.d0 d0Var) {
                if (d0Var == null) {
                    i.a("viewHolder");
                    throw null;
                }
                return d0Var instanceof PurchaseItemDelegate.ViewHolder;
            }
        };
        DragTouchCallback dragTouchCallback = new DragTouchCallback(dragListener);
        i0.q.e.t itemTouchHelper = new i0.q.e.t(dragTouchCallback);
        int recyclerViewId = ViewIds.recyclerView;
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View cachedView = (View) this._$_findViewCache.get(recyclerViewId);
        if (cachedView == null) {
            // onViewCreated runs after onCreateView has returned the root view, so getView is set
            // by this point.
            View rootView = getView();
            if (rootView == null) {
                cachedView = null;
            } else {
                cachedView = rootView.findViewById(recyclerViewId);
                this._$_findViewCache.put(recyclerViewId, cachedView);
            }
        }
        RecyclerView recyclerView = (RecyclerView) cachedView;
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Content changes do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        PurchasesAdapter purchasesAdapter = this.adapter;
        if (purchasesAdapter == null) {
            i.b("purchasesAdapter");
            throw null;
        }
        recyclerView.setAdapter(purchasesAdapter);
        itemTouchHelper.a(recyclerView);
    }
}
