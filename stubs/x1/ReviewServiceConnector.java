// Stand-in for the Play in-app review library's service connector (the type of z1.g_2.a); without a Play Store none exists.
package x1;

import tasks.TaskSource;

public interface ReviewServiceConnector {
    void b(l_2 call, TaskSource<?> source);
}
