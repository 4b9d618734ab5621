/*
 * Callback pair: a failure receives a ChartEvent, while a success receives an object and returns
 * one.
 */
package app.session;

import chart.ChartEvent;

public interface ResultListener {
    void onFailure(ChartEvent chartEvent);

    Object onSuccess(Object obj);
}
