// Stand-in for the transport runtime's JobInfoSchedulerService: a JobService DeferredAction finishes jobs for.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
}
