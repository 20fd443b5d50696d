/*
 * Receives Pusher channel events and writes each one's string form to the error log, tagged
 * "onEvent", through Sentry's logcat adapter.
 */
package events;

import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import io.sentry.android.core.SentryLogcatAdapter;

public final class PusherEventLogger implements SubscriptionEventListener {
    public final int kind;

    public PusherEventLogger(int kind) {
        this.kind = kind;
    }

    @Override // com.pusher.client.channel.SubscriptionEventListener
    public final void onEvent(PusherEvent event) {
        // Every kind value, 0 or any other, logs the event the same way.
        switch (this.kind) {
            case 0:
                SentryLogcatAdapter.e("onEvent", event.toString());
                break;
            default:
                SentryLogcatAdapter.e("onEvent", event.toString());
                break;
        }
    }
}
