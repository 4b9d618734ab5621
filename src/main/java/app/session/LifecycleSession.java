/*
 * A Session with attach, detach, pause and resume lifecycle calls.
 */
package app.session;

import chart.ChartEvent;

public interface LifecycleSession extends Session {
    void attach(ChartEvent chartEvent);

    void detach();

    void pause();

    void resume();
}
