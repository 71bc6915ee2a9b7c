/*
 * Loads the news sources for the stored language and keeps the displayed list in step with the
 * search text and the user's chosen sources. The activity feeds trimmed text into searchSubject;
 * loadSources combines it with the repository's chosen-sources stream and maps each pair with
 * SourceMapper into list items, which reach the view on the main thread along with progress and
 * error states. Source selection runs as coroutines in scope, and both the Rx subscriptions and
 * the scope end in onDestroy.
 */
package com.pribevik.cryptonews.presentation.source;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.pribevik.cryptonews.analytics.Analytics;
import app.shared.core.base.errors.ErrorDisplayView;
import app.main.core.data.repository.ArticleSourcesRepository;
import app.client.core.domain.repository.Preferences;
import app.main.core.presentation.source.NewsFeedSourcesView;
import app.main.core.presentation.source.SourceMapper;

import app.client.core.errors.ErrorType;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableConcatArray;
import io.reactivex.internal.operators.flowable.FlowableJust;
import io.reactivex.internal.operators.single.SingleToFlowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import org.reactivestreams.Publisher;

@InjectViewState
public final class NewsFeedSourcesPresenter extends MvpPresenter<NewsFeedSourcesView> {
    public final Preferences preferences;
    public final Analytics analytics;
    public final ArticleSourcesRepository articleSourcesRepository;
    public final CompositeDisposable disposables;
    /**
     * Hot subject: only queries sent after loadSources has received the source list reach the
     * stream, so the initial empty query stands until the next keystroke.
     */
    public final PublishSubject<String> searchSubject;
    public String query;
    public final CoroutineExceptionHandler exceptionHandler;
    public final CoroutineScope scope;

    public NewsFeedSourcesPresenter(Preferences preferences, Analytics analytics, ArticleSourcesRepository articleSourcesRepository) {
        super();
        this.preferences = preferences;
        this.analytics = analytics;
        this.articleSourcesRepository = articleSourcesRepository;
        disposables = new CompositeDisposable();
        PublishSubject<String> subject = PublishSubject.create();
        searchSubject = subject;
        query = "";
        exceptionHandler = new CoroutineErrorHandler(CoroutineExceptionHandler.Key);
        // Main-immediate dispatcher, a SupervisorJob so one failed coroutine does not cancel the
        // others, and the rethrowing CoroutineErrorHandler.
        scope = CoroutineScopeKt.plus(CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate()), SupervisorKt.SupervisorJob((Job) null)), exceptionHandler);
    }

    // Makes the first case-insensitive match of the query bold.
    public static final CharSequence highlightMatch(NewsFeedSourcesPresenter presenter, String text, String query) {
        CharSequence result = text;
        // An empty query returns the plain text; otherwise the bold span covers the first match
        // found ignoring case, e.g. text "Bitcoin News" and query "coin" match at 3 and bold
        // characters 3 to 6 (end 7 exclusive).
        if (query.length() != 0) {
            int matchIndex = kotlin.text.StringsKt.indexOf(text, query, 0, true);
            if (matchIndex != -1) {
                SpannableString spannedResult = SpannableString.valueOf(text);
                result = spannedResult;
                spannedResult.setSpan(new StyleSpan(Typeface.BOLD), matchIndex, query.length() + matchIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return result;
    }

    public final void loadSources() {
        // The progress shown here is hidden by the first list or by an error.
        getViewState().showProgress(true);
        CompositeDisposable disposables = this.disposables;
        Single sourcesRequest = articleSourcesRepository.getSources(preferences.getLanguageCode());
        // The single sources request is turned into a Flowable so it can be flatMapped into the
        // long-lived combined stream.
        Disposable disposable = (sourcesRequest instanceof FuseToFlowable ? ((FuseToFlowable) sourcesRequest).fuseToFlowable() : new SingleToFlowable<>(sourcesRequest)).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                List sources = (List) o;
                Flowable<String> queries = searchSubject.toFlowable(BackpressureStrategy.LATEST);
                ObjectHelper.requireNonNull("", "value is null");
                Publisher[] publishers = new Publisher[2];
                ObjectHelper.requireNonNull("", "item is null");
                publishers[0] = new FlowableJust<>("");
                publishers[1] = queries;
                // The search queries, starting with an empty one.
                FlowableConcatArray queriesWithInitial = new FlowableConcatArray<>(publishers, false);
                Flowable chosenSources = articleSourcesRepository.observeChosenSources(preferences.getLanguageCode());
                // A new query or a change of the chosen sources re-emits the mapped list from the latest of both.
                // Nothing is emitted until chosenSources has emitted once.
                Flowable combined = Flowable.combineLatest(queriesWithInitial, chosenSources, kotlin.TuplesKt::to);
                // Each pair emitted by combined is passed with the loaded list to SourceMapper,
                // whose output the subscriber below casts to a list.
                return combined.map(new SourceMapper(NewsFeedSourcesPresenter.this, sources));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                List listItems = (List) o;
                // Each emitted list clears any earlier error and the progress before being shown.
                getViewState().hideError();
                getViewState().showProgress(false);
                NewsFeedSourcesView viewState = getViewState();
                viewState.showSources(listItems);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) {
                // Any failure, of the request or of later emissions, ends this subscription;
                // ErrorType.of picks the message, and the refresh button calls loadSources again.
                Throwable throwable = (Throwable) o;
                getViewState().showProgress(false);
                ErrorDisplayView viewState = getViewState();
                viewState.showError(ErrorType.of(throwable));
            }
        });
        ActivityInjector.addTo(disposables, disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose, unlike clear, also disposes any later additions at once; cancelling the scope
        // stops pending source selections.
        disposables.dispose();
        CoroutineScopeKt.cancel(scope, null);
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The list loads once per presenter, not on each re-attachment of the view.
        loadSources();
    }
}
