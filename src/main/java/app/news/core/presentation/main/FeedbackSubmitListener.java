/*
 * Checks the typed message, records a "Yes" answer, then sends the feedback off the main thread
 * and shows a toast on success.
 */
package app.news.core.presentation.main;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.main.MainPresenter;

import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The feedback dialog's positive button: sends the message to the server and closes the dialog.
 */
public final class FeedbackSubmitListener implements View.OnClickListener {
    /** Theme of the feedback written in the main screen's dialog (the app as a whole). */
    public static final int FEEDBACK_THEME_APP = 0;

    private final MainActivity activity;
    private final AlertDialog dialog;
    private final EditText messageInput;
    private final String question;

    public FeedbackSubmitListener(MainActivity activity, AlertDialog dialog, EditText messageInput, String question) {
        this.activity = activity;
        this.dialog = dialog;
        this.messageInput = messageInput;
        this.question = question;
    }

    @Override
    public void onClick(View view) {
        // Trimmed first, so a message of only spaces counts as empty.
        String message = messageInput.getText().toString().trim();
        if (message.isEmpty()) {
            // Returning keeps the dialog open, because this View listener on the button does not
            // close the dialog by itself.
            messageInput.setError(activity.getString(R.string.please_tell));
            return;
        }
        dialog.dismiss();
        // Logged before the send finishes, so it counts attempts, not deliveries.
        MainActivity.getDialogAnswers(activity).sendAnswer(question, "Yes");
        MainPresenter presenter = activity.presenter;
        // The send runs on the I/O scheduler and the toast on the main thread, and the
        // subscription joins the presenter's disposables. Theme 0 and two empty strings go with
        // the message, and failures are only logged.
        ActivityInjector.addTo(presenter.disposables, presenter.feedbackInteractor
                .sendFeedback(FEEDBACK_THEME_APP, "", "", message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Toast.makeText(activity, R.string.feedback_sent, Toast.LENGTH_SHORT).show(),
                        throwable -> Timber.e(throwable, "feedback not sent")));
    }
}
