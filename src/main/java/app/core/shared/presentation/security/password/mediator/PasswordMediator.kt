package app.core.shared.presentation.security.password.mediator

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Hands the result of a passcode entry (true when it was right) to whoever waits for it. */
class PasswordMediator {
    private val results = PublishSubject.create<Boolean>()

    fun getEnteredPasswordResult(): Observable<Boolean> = results

    fun onPasswordEntered(correct: Boolean) = results.onNext(correct)
}
