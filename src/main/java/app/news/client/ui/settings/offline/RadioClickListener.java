/*
 * Forwards the tapped view's id unchanged. It belongs only on views whose ids ActivityModeListener
 * knows, because any other id means manual.
 */
package app.news.client.ui.settings.offline;

import android.view.View;

/**
 * Hands a tapped mode radio's id to the mode listener.
 */
public final class RadioClickListener implements View.OnClickListener {
    private final ActivityModeListener listener;

    public RadioClickListener(ActivityModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onModeSelected(view.getId());
    }
}
