/*
 * Single-method interface whose createSchedule returns a pg.i_2 value.
 */
package app.queue;

import pg.i_2;

public interface ScheduleSource {
    i_2 createSchedule();
}
