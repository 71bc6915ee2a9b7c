package app.core.shared.presentation.settings.fingerprint.mediator

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Hands the result of a fingerprint check (true when recognised) to whoever waits for it. */
class FingerprintMediator {
    private val results = PublishSubject.create<Boolean>()

    fun getFingerprintResult(): Observable<Boolean> = results

    fun onFingerprintResult(recognised: Boolean) = results.onNext(recognised)
}
