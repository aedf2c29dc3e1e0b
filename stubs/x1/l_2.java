// Stand-in for the Play in-app review library's review-info request call, run by the service connector.
package x1;

import tasks.TaskSource;

import z1.g_2;

public class l_2 {
    public l_2(g_2 client, TaskSource<?> source, TaskSource<?> resultSource) {
    }
}
