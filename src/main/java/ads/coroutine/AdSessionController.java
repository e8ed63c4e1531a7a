/*
 * Contract for ad sessions. requestAd and awaitResult take an explicit Continuation and return
 * Object, the shape of Kotlin suspend functions seen from Java. The event start and end hooks are
 * plain synchronous calls.
 */
package ads.coroutine;

import mediafilter.SortingCriteria;
import mediafilter.MediaTimeRangeFilter;

import app.media2.ContentChangeObserver;

import kotlin.coroutines.Continuation;

public interface AdSessionController {
    Object requestAd(int width, int height, SortingCriteria sortingCriteria,
            MediaTimeRangeFilter timeRangeFilter, Continuation continuation);

    void onEventStart(ContentChangeObserver eventType);

    void onEventEnd(ContentChangeObserver eventType);

    Object awaitResult(Continuation continuation);
}
