/*
 * A Session that can be attached with a ChartEvent and later released.
 */
package app.session;

import chart.ChartEvent;

public interface AttachableSession extends Session {
    void attach(ChartEvent chartEvent);

    void release();
}
