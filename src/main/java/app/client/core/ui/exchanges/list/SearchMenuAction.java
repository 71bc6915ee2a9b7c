/*
 * Invoked with a Context, it builds an explicit intent for ExchangeSearchActivity and starts it
 * through the held fragment. The fragment must be attached at that moment, or startActivity fails.
 */
package app.client.core.ui.exchanges.list;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pribevik.cryptonews.presentation.exchanges.search.ExchangeSearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Opens exchange search from the list's menu. */
public final class SearchMenuAction implements Function1<Context, Unit> {
    private final Fragment fragment;

    public SearchMenuAction(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Context context) {
        fragment.startActivity(new Intent(context, ExchangeSearchActivity.class));
        return Unit.INSTANCE;
    }
}
